/*
 * Runs remotely dispatched calls locally. executeService parses a bean name and a method name from
 * a query-style serviceURL, deserializes the arguments and reflectively invokes that method on a
 * bean from ApplicationUtil. It reports completion or the exception message in a
 * ServiceInvokeResult. getParams resolves a ParamSupport bean and serializes each argument array
 * it supplies.
 */
package com.branenex.task.client.invokeproxy.impl;

import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.log.LogUtil;
import com.branenex.task.common.param.ParamSupport;
import com.branenex.task.common.remote.invoke.RemoteServiceInvoke;
import com.branenex.task.common.remote.result.ServiceInvokeResult;
import com.branenex.task.common.util.ParamSerialUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * 提供给外部使用的远程方法代理注册类。
 * 
 * 提供被客户端远程调用-&gt;直接本地方法执行以及执行结果返回。
 * 
 */
public class RemoteInvokeProxy implements RemoteServiceInvoke {

	/**
	 * Never throws: a missing bean, an unmatched method or a deserialization error all come back
	 * with invokeOK false. exceptionMsg starts as "", so on success it is empty, not null.
	 */
	public ServiceInvokeResult executeService(String serviceURL, Object param, HashMap<String, Object> exeParam) {
		ServiceInvokeResult result = new ServiceInvokeResult();
		result.setExceptionMsg("");
		try {
			// 解析URL获取bean名和方法名
			String beanName = getServiceName(serviceURL);
			String methodName = getMethodName(serviceURL);
			Object[] args = ParamSerialUtil.deserialArgs(param);
			Object obj = ApplicationUtil.getBean(beanName);
			LogUtil.getFrameworkLoger().debug("调用业务系统方法："+methodName+"；调用参数："+(args!=null?Arrays.asList(args):"null"));
			// MethodUtils matches a method against the runtime types of args, and its return value
			// is discarded, so only completion counts.
			MethodUtils.invokeMethod(obj, methodName, args);
			result.setInvokeOK(true);
		} catch (Exception e) {
			result.setInvokeOK(false);
			result.setExceptionMsg(e.getMessage());
			LogUtil.getFrameworkLoger().error("调用服务出错！URL:" + serviceURL + "原因：" + e.getClass() + ":" + e.getMessage());
		}
		return result;
	}

	public List<Object> getParams(String serviceURL) {
		String beanName = getParamServiceName(serviceURL);
		ParamSupport bean = (ParamSupport) ApplicationUtil.getBean(beanName);
		List<Object[]> argsList = bean.getParams();
		// Null is returned both here and when any array fails to serialize, so callers never
		// receive a partial list.
		if (argsList == null) {
			return null;
		}
		List<Object> result = new ArrayList<Object>(argsList.size());
		for (int i = 0; i < argsList.size(); i++) {
			try {
				result.add(ParamSerialUtil.serialArgs(argsList.get(i)));
			} catch (Exception e) {
				LogUtil.getFrameworkLoger().error("获取参数失败，原因：" + e.getClass() + ":" + e.getMessage());
				return null;
			}
		}
		return result;
	}

	/**
	 * 获取bean名称
	 */
	private String getServiceName(String serviceURL) {
		// For "servicename=a&method=b" this yields "a". If "&method=" is absent, substringBetween
		// gives null and trim keeps it null.
		return StringUtils.trim(StringUtils.substringBetween(serviceURL, "servicename=", "&method="));
	}

	/**
	 * 获取参数提供bean名称
	 */
	private String getParamServiceName(String serviceURL) {
		// Takes everything after "servicename=", so the URL is expected to have no method part;
		// "servicename=p" gives "p".
		return StringUtils.trim(StringUtils.substringAfter(serviceURL, "servicename="));
	}

	/**
	 * 获取处理方法名称
	 */
	private String getMethodName(String serviceURL) {
		// Uses the last "method=", so "servicename=a&method=b" gives "b". If the marker is
		// missing, the result is "".
		return StringUtils.trim(StringUtils.substringAfterLast(serviceURL, "method="));
	}

}
