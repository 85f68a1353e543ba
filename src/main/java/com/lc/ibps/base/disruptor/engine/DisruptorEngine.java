/*
 * Runs an LMAX Disruptor ring buffer. publishEvent fills its DisruptorEvent slots from
 * DisruptorModel values, and a worker pool of DisruptorEventHandler instances consumes them, all
 * sharing one thread pool. The no-argument start reads buffer size, consumer count and wait
 * strategy from application properties, then the four-argument start builds and starts the
 * disruptor. The disruptor field is the shared state: start writes it, and publishEvent and
 * destroy read it. Spring calls destroy at shutdown to stop the disruptor.
 */
package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.factory.DisruptorEventFactory;
import com.lc.ibps.base.disruptor.handler.DisruptorEventHandler;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.disruptor.translator.DisruptorEventTranslator;
import com.lmax.disruptor.IgnoreExceptionHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class DisruptorEngine implements DisposableBean {
	Logger logger = LoggerFactory.getLogger(getClass());
	/**
     * 队列
     */
    private Disruptor<DisruptorEvent> disruptor;

    public DisruptorEngine() {
    	logger.debug("DisruptorEngine initial.");
    }
    
    public DisruptorEngine start() {
    	return start(false);
    }
    
    public DisruptorEngine start(boolean queueEnabled) {
    	logger.debug("DisruptorEngine start.");
    	
    	// Both sizes default to 1024. The Disruptor requires bufferSize to be a power of two, and
    	// threadSize sets both the consumer count and the pool size; a non-numeric value throws
    	// NumberFormatException.
    	int bufferSize = Integer.valueOf(AppUtil.getProperty("disruptor.bufferSize", "1024"));
    	int threadSize = Integer.valueOf(AppUtil.getProperty("disruptor.threadSize", "1024"));
    	
    	String waitStrategyStr = AppUtil.getProperty("disruptor.waitStrategy.strategy", "blocking");
    	// The timeout is always taken as seconds, so with no properties set the helper receives
    	// "blocking", 3 and SECONDS.
    	long waitStrategyTimeout = Long.valueOf(AppUtil.getProperty("disruptor.waitStrategy.timeout", "3"));
    	TimeUnit waitStrategyTimeUnit = TimeUnit.SECONDS;
    	
		WaitStrategy waitStrategy = DisruptorHelper.createWaitStrategy(waitStrategyStr, waitStrategyTimeout, waitStrategyTimeUnit); 
		
		start(queueEnabled, bufferSize, threadSize, waitStrategy);
    	
    	return this;
    }
    
    public void start(boolean queueEnabled, int bufferSize, int threadSize, WaitStrategy waitStrategy) {
		// ProducerType.MULTI lets publishEvent be called from several threads at once; the factory
		// names the disruptor's own threads disruptor-thread-1, disruptor-thread-2 and so on.
		disruptor = new Disruptor<DisruptorEvent>(new DisruptorEventFactory(),
				bufferSize,
				new ThreadFactory() {
					private final AtomicInteger index = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable r) {
						return new Thread(null, r, "disruptor-thread-" + index.getAndIncrement());
					}
				},
				ProducerType.MULTI,
				waitStrategy);
		
		 //设置多个消费者，每个消费者消费不同的事件，类似找了个线程池
		disruptor.handleEventsWithWorkerPool(getDefaultConsumers(threadSize));
        // IgnoreExceptionHandler logs handler exceptions and moves on, so one failing event does
        // not stop its consumer.
        disruptor.setDefaultExceptionHandler(new IgnoreExceptionHandler());
        disruptor.start();
	}
    
    
    /**
     * All threadSize handlers share one executor, so with defaults 1024 consumers hand work to
     * 1024 pool threads; in a worker pool each event reaches only one consumer.
     */
    private DisruptorEventHandler[] getDefaultConsumers(int threadSize) {
        Executor executor = getExecutor(threadSize);
        DisruptorEventHandler[] consumers = new DisruptorEventHandler[threadSize];
        for (int i = 0; i < threadSize; i++) {
            consumers[i] = new DisruptorEventHandler(executor);
        }
        return consumers;
    }

    /**
     * Core and maximum are both threadSize and the queue is unbounded, so surplus tasks wait
     * instead of adding threads; threads are daemon, named disruptor-N and normal priority, each
     * in a new group.
     */
    private Executor getExecutor(int threadSize) {
        // 默认1024个线程池
        return new ThreadPoolExecutor(threadSize,
        		threadSize,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicLong threadNumber = new AtomicLong(1);

                    @Override
                    public Thread newThread(final Runnable runnable) {
                        ThreadGroup threadGroup = new ThreadGroup("disruptor");
                        Thread thread = new Thread(threadGroup,
                                runnable, threadGroup.getName() + "-" + threadNumber.getAndIncrement());
                        thread.setDaemon(true);
                        if (thread.getPriority() != Thread.NORM_PRIORITY) {
                            thread.setPriority(Thread.NORM_PRIORITY);
                        }
                        return thread;
                    }
                },
                new ThreadPoolExecutor.AbortPolicy());
    }
    
    /**
     * Falls back to the property-based start if the engine was never started, then claims the next
     * slot and lets DisruptorEventTranslator copy the model in; when the buffer is full this call
     * waits for a free slot.
     */
    public void publishEvent(DisruptorModel model){
    	if(null == disruptor){
    		start();
    	}
        RingBuffer<DisruptorEvent> ringBuffer = disruptor.getRingBuffer();
        ringBuffer.publishEvent(new DisruptorEventTranslator(), model);
    }

	@Override
	public void destroy() throws Exception {
		disruptor.shutdown();
	}
}
