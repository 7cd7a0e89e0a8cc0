/*
 * Converts a method argument array to a compressed Base64 string and back with Java serialization,
 * so each element must be serializable, and deserialArgs casts its input to String.
 */
package com.branenex.task.common.util;

import com.branenex.ep.common.util.Base64Util;

import org.apache.commons.lang.SerializationUtils;

/**
 * 参数序列化工具类，提供参数序列化方法和参数反序列化方法
 */
public class ParamSerialUtil
{

	/**
	 * 串行化方法参数，返回可发送的字符串
	 */
	public static Object serialArgs(Object[] params)
	{
		byte[] result = SerializationUtils.serialize(params);
		// 将字节数组压缩并编码为字符串
		return Base64Util.zipAndEncode64(result);
	}

	/**
	 * 反串行化传递过来的参数
	 */
	public static Object[] deserialArgs(Object param)
	{
		// 先解码为字节数组
		byte[] bytes = Base64Util.decode64AndUnzip((String) param);
		// 然后恢复对象
		return (Object[]) SerializationUtils.deserialize(bytes);
	}

}
