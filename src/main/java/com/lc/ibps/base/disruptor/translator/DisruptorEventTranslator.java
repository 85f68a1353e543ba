/*
 * Copies a published model's five fields into the reused ring-buffer event. The handler also uses
 * it to copy an event into a private instance.
 */
package com.lc.ibps.base.disruptor.translator;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.EventTranslatorOneArg;

/**
 * 将发布的模型复制到队列中的事件
 */
public class DisruptorEventTranslator implements EventTranslatorOneArg<DisruptorEvent, DisruptorModel> {
	@Override
	public void translateTo(DisruptorEvent event, long sequence, DisruptorModel model) {
		event.setExecution(model.getExecution());
		event.setExecutionInput(model.getExecutionInput());
		event.setHandler(model.getHandler());
		event.setMethod(model.getMethod());
		event.setSources(model.getSources());
	}
}
