/*
 * Maps a wait-strategy name to a new LMAX Disruptor WaitStrategy instance. Only the two timeout
 * strategies use the timeout and unit arguments.
 */
package com.lc.ibps.base.core.helper;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.BusySpinWaitStrategy;
import com.lmax.disruptor.LiteBlockingWaitStrategy;
import com.lmax.disruptor.LiteTimeoutBlockingWaitStrategy;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.TimeoutBlockingWaitStrategy;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.YieldingWaitStrategy;

import java.util.concurrent.TimeUnit;

public class DisruptorHelper {
	/**
	 * 按名称创建等待策略，未知名称为 blocking
	 */
	public static WaitStrategy createWaitStrategy(String strategy, long timeout, TimeUnit unit) {
		// A null name throws NullPointerException, because switching on a null String does.
		// Matching is exact and case-sensitive, so "Sleeping" or " sleeping" falls through to the
		// default branch.
		switch (strategy) {
		case "liteblocking":
			return new LiteBlockingWaitStrategy();
		case "timeoutblocking":
			return new TimeoutBlockingWaitStrategy(timeout, unit);
		case "litetimeoutblocking":
			return new LiteTimeoutBlockingWaitStrategy(timeout, unit);
		case "sleeping":
			return new SleepingWaitStrategy();
		case "yielding":
			return new YieldingWaitStrategy();
		case "busyspin":
			return new BusySpinWaitStrategy();
		default:
			// The default branch also handles "blocking" itself, as the engine test checks.
			return new BlockingWaitStrategy();
		}
	}
}
