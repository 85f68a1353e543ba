/*
 * Exercises DisruptorEngine directly, without Spring. It covers function events, method events
 * with a null argument, publishing before start, and the wait-strategy name mapping. Each test
 * blocks on a latch or future with a timeout before asserting.
 */
package com.lc.ibps.base.disruptor.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.BlockingWaitStrategy;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class DisruptorEngineTest {
	/**
	 * JUnit creates a new instance for each test method, so every test gets its own future.
	 */
	private final CompletableFuture<Object> done = new CompletableFuture<>();

	@Test
	void functionEventsRunOnTheirInputs() throws Exception {
		DisruptorEngine engine = new DisruptorEngine();
		engine.start(false, 4, 2, new BlockingWaitStrategy());
		Set<Integer> seen = ConcurrentHashMap.newKeySet();
		CountDownLatch latch = new CountDownLatch(20);
		// One model is reused for all 20 publishes while its input changes. Twenty distinct values
		// in seen show that each input was captured when it was published.
		DisruptorModel<Integer> model = new DisruptorModel<>();
		model.setExecution(input -> {
			seen.add(input);
			latch.countDown();
			return null;
		});
		for (int i = 0; i < 20; i++) {
			model.setExecutionInput(i);
			engine.publishEvent(model);
		}
		// Waits for all 20 executions before destroying the engine, so the size check sees every
		// result.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		engine.destroy();
		assertEquals(20, seen.size());
	}

	/**
	 * Called reflectively by name. Concatenating a null CharSequence yields "null", so "word" plus
	 * null gives "wordnull".
	 */
	public void record(String word, CharSequence nothing) {
		done.complete(word + nothing);
	}

	@Test
	void methodEventCallsTheHandlerWithItsSources() throws Exception {
		DisruptorEngine engine = new DisruptorEngine();
		engine.start(false, 4, 2, new BlockingWaitStrategy());
		DisruptorModel<Object> model = new DisruptorModel<>();
		model.setHandler(this);
		model.setMethod("record");
		// The null second argument checks that a null source still reaches the method.
		model.setSources(new Object[] { "word", null });
		engine.publishEvent(model);
		assertEquals("wordnull", done.get(10, TimeUnit.SECONDS));
		engine.destroy();
	}

	@Test
	void publishingStartsAnEngineNeverStarted() throws Exception {
		DisruptorEngine engine = new DisruptorEngine();
		DisruptorModel<Object> model = new DisruptorModel<>();
		model.setExecution(done::complete);
		model.setExecutionInput(7);
		engine.publishEvent(model);
		// The Integer 7 is autoboxed and compared with equals, so it matches the completed input.
		assertEquals(7, done.get(10, TimeUnit.SECONDS));
	}

	@Test
	void waitStrategiesByName() {
		for (String name : new String[] { "blocking", "liteblocking", "timeoutblocking", "litetimeoutblocking", "sleeping", "yielding", "busyspin" }) {
			// The name must equal the lowercased class name without its "waitstrategy" suffix. For
			// example, "busyspin" gives BusySpinWaitStrategy, which lowercases to
			// "busyspinwaitstrategy".
			assertEquals(name + "waitstrategy", DisruptorHelper.createWaitStrategy(name, 3, TimeUnit.SECONDS).getClass().getSimpleName().toLowerCase());
		}
	}
}
