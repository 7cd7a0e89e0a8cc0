/*
 * Hessian client proxy factory that adds two headers to each connection it opens: a millisecond
 * timestamp and a DSA signature of that timestamp, which TaskHessianServiceExporter.handleRequest
 * checks on the server side. openConnection first applies an optional connect timeout by
 * reflection. It then has getSignature sign the current time with the private key that
 * getServerPrivateKey reads from the server key file under the classpath root.
 */
package com.branenex.task.common.remote.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.branenex.ep.log.LogUtil;
import com.branenex.task.common.dsa.DSACoder;
import com.branenex.task.common.dsa.DSAKeyFileUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TaskHessianProxyFactory extends HessianProxyFactory
{

	/**
	 * The signature is URL-encoded with this charset, so the server exporter must decode it with
	 * the same charset or the decoded signature will not match.
	 */
	private String charset = "utf8";

	public String getCharset()
	{
		return charset;
	}

	public void setCharset(String charset)
	{
		this.charset = charset;
	}

	private long connectTimeOut = 0;

	public long getConnectTimeOut()
	{
		return connectTimeOut;
	}

	public void setConnectTimeOut(long connectTimeOut)
	{
		this.connectTimeOut = connectTimeOut;
	}

	@Override
	public URLConnection openConnection(URL url) throws IOException
	{
		URLConnection conn = super.openConnection(url);
		// Zero, the default, leaves the connection's own timeout alone; a positive value is cast
		// to int, so values above Integer.MAX_VALUE wrap around.
		if (this.connectTimeOut > 0)
		{
			try
			{
				Method method = conn.getClass().getMethod("setConnectTimeout",
						int.class);
				if (method != null)
				{
					method.invoke(conn, (int) this.connectTimeOut);
				}
			} catch (Throwable e)
			{
				// A failure to set the timeout is only printed, and the request still goes on to
				// be signed.
				e.printStackTrace();
			}
		}
		try
		{
			long timeStamp = System.currentTimeMillis();
			String sign = getSignature(timeStamp);
			//签名包含一些经过base64变换的字符，需要提前经过URLEncoder变换。否则发到服务端会无法解析
			sign = URLEncoder.encode(sign, charset);
			//设置时间戳和签名头信息
			conn.setRequestProperty("task-data", "" + timeStamp);
			conn.setRequestProperty("task-sign", sign);
			return conn;
		} catch (Exception e)
		{
			System.err.println("设置头信息错误！原因：" + e.getClass() + ":"
					+ e.getMessage());
			LogUtil.getFrameworkLoger().error(
					"设置头信息错误！原因：" + e.getClass() + ":" + e.getMessage());
			throw new IOException("设置头信息错误！原因：" + e.getClass() + ":"
					+ e.getMessage());
		}
	}

	/**
	 * 获取签名
	 */
	private String getSignature(long timeStamp)
	{
		try
		{
			return DSACoder.sign(("" + timeStamp).getBytes(),
					getServerPrivateKey());
		} catch (Exception e)
		{
			LogUtil.getFrameworkLoger().error(
					"加密hessian数据失败！原因：" + e.getClass() + ":" + e.getMessage());
			// The empty signature is still sent, and the server exporter then rejects the request
			// as having no signature.
			return "";
		}
	}

	/**
	 * 获取私钥
	 */
	private String getServerPrivateKey() throws Exception
	{
		String path = getClass().getClassLoader()
				.getResource("").getPath();

		Map<String, String> map = DSAKeyFileUtil
				.getKeyFromFile(path + DSAKeyFileUtil.SERVER_FILEPATH_STRING);
		String key = map.get(DSAKeyFileUtil.PRIVATE_KEY);
		if (key == null)
		{
			throw new Exception("获取授权文件失败！" + path
					+ DSAKeyFileUtil.SERVER_FILEPATH_STRING);
		}
		return key;
	}
}
