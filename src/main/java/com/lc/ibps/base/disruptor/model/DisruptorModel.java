/*
 * Describes one unit of work in one of two forms. The first is a Function applied to its input.
 * The second is a method, named by string, called on a handler object with positional arguments.
 */
package com.lc.ibps.base.disruptor.model;

import java.io.Serializable;
import java.util.function.Function;

/**
 * 消息模型：函数及其输入，或处理对象、方法名及参数
 */
public class DisruptorModel<T> implements Serializable {
	/**
	 * Applied to executionInput. The value it returns is not used by the shown consumers.
	 */
	protected Function<T, ?> execution;
	protected T executionInput;
	protected Object handler;
	/**
	 * Looked up on handler by name, as in the example's "greet" and the test's "record".
	 */
	protected String method;
	/**
	 * Arguments passed in order to the named method. Elements may be null, as the engine test
	 * shows with a null CharSequence.
	 */
	protected Object[] sources;

	public Function<T, ?> getExecution() {
		return execution;
	}

	public void setExecution(Function<T, ?> execution) {
		this.execution = execution;
	}

	public T getExecutionInput() {
		return executionInput;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	public Object getHandler() {
		return handler;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object[] getSources() {
		return sources;
	}

	public void setSources(Object[] sources) {
		this.sources = sources;
	}
}
