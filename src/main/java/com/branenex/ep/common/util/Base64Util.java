/*
 * Turns bytes into gzip-compressed Base64 text and back, each method undoing the other.
 */
package com.branenex.ep.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Base64编码工具类
 */
public class Base64Util
{

	/**
	 * 压缩字节数组并编码为Base64字符串
	 */
	public static String zipAndEncode64(byte[] bytes)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(out))
		{
			zip.write(bytes);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		// The try block has already closed the gzip stream, which writes its trailer; reading the
		// buffer before that would give incomplete gzip data.
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * 解码Base64字符串并解压为字节数组
	 */
	public static byte[] decode64AndUnzip(String str)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Malformed Base64 throws an unchecked IllegalArgumentException, while data that is not
		// gzip fails with an IOException rethrown as UncheckedIOException.
		try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str))))
		{
			byte[] buffer = new byte[4096];
			for (int n; (n = zip.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
