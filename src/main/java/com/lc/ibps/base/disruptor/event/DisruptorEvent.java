/*
 * Ring-buffer slot carrying either a function with its input or a target object, method name and
 * arguments. execute applies the function, while invoke finds a public method by name and
 * arguments and calls it reflectively. Both then clear the handler, method and arguments so the
 * slot keeps no references between uses.
 */
package com.lc.ibps.base.disruptor.event;

import com.lc.ibps.base.disruptor.model.DisruptorModel;

import java.lang.reflect.Method;

import org.springframework.util.MethodInvoker;
import org.springframework.util.ReflectionUtils;

/**
 * 消息事件实现类
 */
public class DisruptorEvent<T> extends DisruptorModel<T> {
	private static final long serialVersionUID = 5650198225565445151L;
	
	/**
	 * 校验是否是一个方法
	 */
	public boolean validateFunction(){
		if(getExecution() != null && getExecutionInput() != null)
		return true;
		else 
			return false;
	}
	
	/**
	 * 执行事件对应的方法
	 */
	public void execute() {
		getExecution().apply(getExecutionInput());
		clear();
	}
	
	public boolean validateMethod(){
		if(getHandler() != null && getMethod() != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 执行事件对应的方法
	 */
	public void invoke() {
		Class<?>[] cls;
		if(getSources() == null) {
			cls = new Class<?>[0];
		} else {
			cls = new Class<?>[getSources().length];
			for(int i=0, l=getSources().length; i<l; i++) {
				if(getSources()[i] == null) {
					cls[i] = Object.class;
				} else {
					cls[i] = getSources()[i].getClass();
				}
			}
		}
		
		// An exact match on the arguments' runtime classes is tried first, with null typed as
		// Object; failing that, the same-named method of equal arity with the lowest
		// type-difference weight is chosen.
		Method method = ReflectionUtils.findMethod(getHandler().getClass(), getMethod(),  cls);
		int best = Integer.MAX_VALUE;
		if(method == null) {
			for(Method m : getHandler().getClass().getMethods()) {
				int weight = m.getName().equals(getMethod()) && m.getParameterCount() == cls.length ? MethodInvoker.getTypeDifferenceWeight(m.getParameterTypes(), getSources()) : best;
				if(weight < best) {
					best = weight;
					method = m;
				}
			}
		}
		ReflectionUtils.invokeMethod(method, getHandler(), getSources());
		clear();
	}
	
	public void clear(){
		sources = null;
		handler = null;
		method = null;
	}
	
}
