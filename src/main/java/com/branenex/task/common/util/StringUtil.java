/*
 * Blankness relies on String.trim, so only characters up to U+0020 count as whitespace.
 */
package com.branenex.task.common.util;

/**
 * 字符串工具类
 */
public class StringUtil
{

	/**
	 * 判断字符串是否为null、空或只含空白
	 */
	public static boolean isEmptyOrWhitespace(String str)
	{
		return str == null || str.trim().isEmpty();
	}
}
