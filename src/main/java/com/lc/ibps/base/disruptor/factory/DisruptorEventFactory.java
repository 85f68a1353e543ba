/*
 * Gives the ring buffer a fresh, empty event for each slot.
 */
package com.lc.ibps.base.disruptor.factory;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lmax.disruptor.EventFactory;

/**
 * 以空事件填充环形队列
 */
public class DisruptorEventFactory implements EventFactory<DisruptorEvent> {
	@Override
	public DisruptorEvent newInstance() {
		return new DisruptorEvent();
	}
}
