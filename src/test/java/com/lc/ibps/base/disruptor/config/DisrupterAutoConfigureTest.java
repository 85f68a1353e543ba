/*
 * Starts a minimal auto-configured Spring application to check three things: the engine bean runs
 * an event; a property can switch the engine off; and a bad buffer size stops startup with a
 * specific message.
 */
package com.lc.ibps.base.disruptor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.NestedExceptionUtils;

class DisrupterAutoConfigureTest {
	/**
	 * No beans of its own; everything comes from auto-configuration.
	 */
	@EnableAutoConfiguration
	static class App {
	}

	@Test
	void engineBeanRunsAnEvent() throws Exception {
		try (ConfigurableApplicationContext context = SpringApplication.run(App.class, "--disruptor.threadSize=2")) {
			CompletableFuture<String> done = new CompletableFuture<>();
			DisruptorModel<String> model = new DisruptorModel<>();
			// The future's complete method serves as the Function. The future completes with the
			// event's input, so receiving "event" proves the function ran.
			model.setExecution(done::complete);
			model.setExecutionInput("event");
			context.getBean(DisruptorEngine.class).publishEvent(model);
			// The 10-second limit keeps the test from hanging if the event is never consumed.
			assertEquals("event", done.get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	void switchedOffLeavesNoEngine() {
		try (ConfigurableApplicationContext context = SpringApplication.run(App.class, "--com.lc.disruptor.enabled=false")) {
			// With the switch set to false, no DisruptorEngine bean may exist at all.
			assertTrue(context.getBeansOfType(DisruptorEngine.class).isEmpty());
		}
	}

	@Test
	void settingsReachTheEngine() {
		// 1000 is not a power of 2, so startup must fail. getMostSpecificCause unwraps Spring's
		// wrapping exceptions down to the root message.
		Exception failure = assertThrows(Exception.class, () -> SpringApplication.run(App.class, "--disruptor.bufferSize=1000"));
		assertEquals("bufferSize must be a power of 2", NestedExceptionUtils.getMostSpecificCause(failure).getMessage());
		// Expects AppUtil to hold no context after the failed startup. A context still held would
		// return the configured "1000" rather than the default "1024".
		assertEquals("1024", AppUtil.getProperty("disruptor.bufferSize", "1024"));
	}
}
