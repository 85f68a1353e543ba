/*
 * Registers a started DisruptorEngine bean as Spring configuration; both com.lc.disruptor.enabled
 * and com.lc.disruptor.engine.enabled must be true or absent for it to load.
 */
package com.lc.ibps.base.disruptor.config;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(AppUtil.class)
@ConditionalOnProperty(prefix="com.lc.disruptor", name="enabled", havingValue="true", matchIfMissing=true)
public class DisrupterAutoConfigure {
    @Bean
    @ConditionalOnProperty(prefix="com.lc.disruptor.engine", name="enabled", havingValue="true", matchIfMissing=true)
    public DisruptorEngine DisruptorEngine() {
        // The bean is returned already started, so events can be published right after injection.
        return new DisruptorEngine().start();
    }
}
