/*
 * Hands every caller the same commons-logging Log under the com.branenex.framework category.
 */
package com.branenex.ep.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志工具类
 */
public class LogUtil
{

	private static final Log FRAMEWORK_LOGGER = LogFactory.getLog("com.branenex.framework");

	/**
	 * 获取框架日志对象
	 */
	public static Log getFrameworkLoger()
	{
		return FRAMEWORK_LOGGER;
	}
}
