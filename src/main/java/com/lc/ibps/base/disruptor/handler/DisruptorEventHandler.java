/*
 * Runs each consumed event on an Executor instead of on the consumer thread. It first copies the
 * slot's contents so the work no longer depends on that slot.
 */
package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.translator.DisruptorEventTranslator;
import com.lmax.disruptor.WorkHandler;

import java.util.concurrent.Executor;

/**
 * 消费者：在线程池中执行事件的副本（队列中的事件随后被复用）
 */
public class DisruptorEventHandler implements WorkHandler<DisruptorEvent> {
	private final Executor executor;

	public DisruptorEventHandler(Executor executor) {
		this.executor = executor;
	}

	@Override
	public void onEvent(DisruptorEvent event) {
		DisruptorEvent copy = new DisruptorEvent();
		// The sequence argument is ignored by the translator, so 0 is passed. The event itself
		// serves as the source model.
		new DisruptorEventTranslator().translateTo(copy, 0, event);
		executor.execute(() -> {
			// A function takes precedence. An event that passes both checks runs only its
			// function, and one that passes neither is dropped without notice.
			if (copy.validateFunction()) {
				copy.execute();
			} else if (copy.validateMethod()) {
				copy.invoke();
			}
		});
	}
}
