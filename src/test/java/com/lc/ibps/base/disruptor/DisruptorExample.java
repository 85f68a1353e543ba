/*
 * Starts a Spring Boot application and gets its engine. It then publishes two events per
 * command-line word, one function event and one method event, and waits until all of them have
 * printed before closing the context.
 */
package com.lc.ibps.base.disruptor;

import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例：每个单词发布一个函数事件和一个方法事件
 */
@SpringBootApplication
public class DisruptorExample {
	/**
	 * Static because greet runs on a separate DisruptorExample created for each word, while main
	 * runs statically, and both must count down the same latch.
	 */
	private static CountDownLatch printed;

	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = SpringApplication.run(DisruptorExample.class, args);
		DisruptorEngine engine = context.getBean(DisruptorEngine.class);
		// Only non-option arguments are words. For example, "a b --x=1" yields [a, b].
		List<String> words = context.getBean(ApplicationArguments.class).getNonOptionArgs();
		// Two events per word, so three words give a count of 6. With no words the count is 0 and
		// await returns at once.
		printed = new CountDownLatch(words.size() * 2);
		for (String word : words) {
			DisruptorModel<String> function = new DisruptorModel<>();
			function.setExecution(input -> {
				System.out.println(Thread.currentThread().getName() + " function: " + input.toUpperCase());
				printed.countDown();
				// The function's result is not used, so null is returned.
				return null;
			});
			function.setExecutionInput(word);
			engine.publishEvent(function);
			DisruptorModel<String> method = new DisruptorModel<>();
			method.setHandler(new DisruptorExample());
			method.setMethod("greet");
			method.setSources(new Object[] { word });
			engine.publishEvent(method);
		}
		// Waits for every print before closing the context, so pending events are not cut off by
		// shutdown.
		printed.await();
		context.close();
	}

	public void greet(String word) {
		System.out.println(Thread.currentThread().getName() + " method: " + word);
		printed.countDown();
	}
}
