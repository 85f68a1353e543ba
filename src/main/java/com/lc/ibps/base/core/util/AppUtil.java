/*
 * Keeps the Spring application context in a static field so that static code can read
 * configuration. getProperty falls back to the caller's default whenever no context is held.
 */
package com.lc.ibps.base.core.util;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有运行中的应用上下文，读取其配置
 */
public class AppUtil implements ApplicationContextAware, DisposableBean {
	/**
	 * Static and shared by all instances, so the last context set or cleared wins for every
	 * caller.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	@Override
	public void destroy() {
		// Once the context is cleared on shutdown, getProperty returns only defaults.
		context = null;
	}

	/**
	 * 配置值；未配置或无上下文时为默认值
	 */
	public static String getProperty(String key, String defaultValue) {
		return context == null ? defaultValue : context.getEnvironment().getProperty(key, defaultValue);
	}
}
