package com.branenex.task.basetask;

import com.branenex.task.common.remote.result.ServiceInvokeResult;

import java.util.HashMap;

/**
 * 
 * 远程服务调用器<br/>
 * 
 * 远程服务调用，并返回调用结果<br/>
 */
public interface TaskInvoker {

	/**
	 * 
	 * 执行业务逻辑，根据serviceURL进行远程调用<br/>
	 * <br/>
	 * 返回业务逻辑的执行结果<br/>
	 */
	public ServiceInvokeResult executeService(String serviceURL, Object param, HashMap<String, Object> exeParam) throws Exception;
}
