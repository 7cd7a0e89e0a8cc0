package com.branenex.task.common.remote.invoke;

import com.branenex.task.basetask.TaskInvoker;

import java.util.List;

/**
 * 服务远程调用接口，调度应用系统远程服务调用使用该类<br>
 * 注意：
 * <br>1、应用系统该类的实现类必须继承TaskInvoker；
 * <br>2、应用系统实现该类时，如果有自定义参数，则返回的参数必须可序列化；
 */
public interface RemoteServiceInvoke extends TaskInvoker
{

	/**
	 * 获取参数，调度系统远程调用参数<br>
	 * 
	 * @param serviceURL
	 *            服务URL：servicename=参数提供bean名
	 * @return 参数列表，元素必须可以被序列化
	 */
	public List<Object> getParams(String serviceURL) throws Exception;

}
