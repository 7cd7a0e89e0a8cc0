/*
 * Spring hands its context to this bean, which keeps it in a static field for lookups by name from
 * anywhere.
 */
package com.branenex.ep.framework.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文工具类，需要在Spring配置文件中声明为bean
 */
public class ApplicationUtil implements ApplicationContextAware
{

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
	{
		context = applicationContext;
	}

	/**
	 * 根据名称获取bean
	 */
	public static Object getBean(String name)
	{
		// Null until Spring injects a context, so calls before that throw NullPointerException.
		return context.getBean(name);
	}
}
