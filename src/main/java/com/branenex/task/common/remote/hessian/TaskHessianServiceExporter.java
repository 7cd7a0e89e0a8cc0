/*
 * Spring Hessian exporter that only dispatches a remote call when three checks pass: the request
 * has a task-data timestamp and a task-sign signature, the timestamp is within timeRange of the
 * server clock, and the signature verifies against the subclass's getKey. Each rejected request is
 * logged, and the method returns without passing it to the Hessian handler.
 */
package com.branenex.task.common.remote.hessian;

import com.branenex.ep.log.LogUtil;
import com.branenex.task.common.dsa.DSACoder;
import com.branenex.task.common.util.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.caucho.HessianServiceExporter;

/**
 * 基于Hessian协议的任务远程服务基类<p>
 * 这里主要是在Hessian服务端进行签名校验以检查请求是否合法<p>
 * 在头中增加一个签名，在服务端进行签名认证
 */
public abstract class TaskHessianServiceExporter extends HessianServiceExporter
{

	/**
	 * 设置访问远程连接的字符集,必须与客户端设置相同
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

	/**
	 * 提供了一个签名验证的实现
	 */
	@Override
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException,
			IOException
	{
		//获取时间戳
		String time = request.getHeader("task-data");
		//获取签名
		String sign = request.getHeader("task-sign");
		//进行解码，还原客户端生成的带签名字符集的文件头
		if (sign != null)
		{
			// Reverses the URLEncoder.encode applied by TaskHessianProxyFactory, restoring base64
			// characters such as '+' that were escaped for the header.
			sign = URLDecoder.decode(sign, charset);
		}
		//判断签名是否存在
		if (StringUtil.isEmptyOrWhitespace(sign))
		{
			LogUtil.getFrameworkLoger().error("Can't get signature");
			System.err.println("Can't get signature");
			return;
		}
		//判断签名生成时间戳是否存在
		if (StringUtil.isEmptyOrWhitespace(time))
		{
			LogUtil.getFrameworkLoger().error("Cant't get timestamp");
			System.err.println("Cant't get timestamp");
			return;
		}
		//获取当前时间毫秒数
		long now = System.currentTimeMillis();
		//计算时间差
		long range = now - Long.parseLong(time);
		//如果不是正值，取负
		if (range < 0)
		{
			// Taking the absolute difference allows clock skew in both directions: with timeRange
			// 10000, a timestamp 3000 ms ahead gives range 3000 and passes, while one 11000 ms
			// behind is rejected.
			range = -range;
		}
		//判断时间差是否在允许的范围以内
		if (range > timeRange)
		{
			LogUtil.getFrameworkLoger().error("Timestamp is timeout");
			System.err.println("Timestamp is timeout");
			return;
		}
		// getKey can throw, for example when the key file has no key entry, and that is caught
		// below in the same way as a failure in the Hessian call itself.
		try
		{
			//验证签名是否正确
			if (DSACoder.verify(time.getBytes(), getKey(), sign))
			{
				//请求合法，处理远程调用
				super.handleRequest(request, response);
			} else
			{
				//签名不合法，拒绝处理远程调用
				LogUtil.getFrameworkLoger().error("No permission to access!");
				System.err.println("No permission to access!");
			}
		} catch (Exception e)
		{
			LogUtil.getFrameworkLoger().error(
					"Failed to process remote request!"
							+ e.getClass() + ":" + e.getMessage());
			System.err.println("Failed to process remote request!");
		}
	}

	/**
	 * 设置时间范围：毫秒
	 * 时间戳在这个范围之内可以访问远程服务
	 */
	private long timeRange = 10 * 1000;

	public long getTimeRange()
	{
		return timeRange;
	}


	public void setTimeRange(long timeRange)
	{
		this.timeRange = timeRange;
	}

	/**
	 * 获取秘钥
	 */
	protected abstract String getKey() throws Exception;

}
