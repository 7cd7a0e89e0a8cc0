/*
 * Client entry point for one-off asynchronous tasks. It lazily builds a Hessian proxy to
 * AsynTaskDispatcher at TaskClientConfig.ansy_task_proxy_url and caches it in a static field.
 * sendAsynTask serializes the arguments and dispatches them by template id, and queryTask fetches
 * status by task id. The URL must be set before the first call, because later changes are not
 * picked up once the proxy exists.
 */
package com.branenex.task.client.util;

import com.caucho.hessian.client.HessianProxyFactory;
import com.branenex.ep.log.LogUtil;
import com.branenex.task.client.config.TaskClientConfig;
import com.branenex.task.common.remote.asyn.AsynTaskDispatcher;
import com.branenex.task.common.remote.result.AsynTaskDispatchResult;
import com.branenex.task.common.remote.result.AsynTaskExecuteResult;
import com.branenex.task.common.util.ParamSerialUtil;

import java.net.MalformedURLException;

/**
 * 异步任务工具类
 * 
 * 适用于一次性的批量任务逻辑。
 * 
 * 任务不重复，立即执行，不产生调度，任务为一次性。
 * 
 */
public class AsynTaskUtil {

	private AsynTaskUtil(){};
	
	/**
	 * 远程异步调用对象，采用单例模式
	 */
	private static AsynTaskDispatcher asynTaskDispatcher;
	
	/**
	 * 初始化远程调用对象
	 */
	private static void initAsynTaskDispatcher(){
		if(asynTaskDispatcher == null){
			HessianProxyFactory factory = new HessianProxyFactory();  
			try {
				asynTaskDispatcher = 
					(AsynTaskDispatcher)factory.create(AsynTaskDispatcher.class, TaskClientConfig.ansy_task_proxy_url);
			} catch (MalformedURLException e) {
				// The field stays null after a malformed URL, so the next call attempts creation
				// again.
				LogUtil.getFrameworkLoger().error("发送异步任务失败！");
			} 
		}
	}
	
	
	/**
	 * 提交异步任务
	 */
	public static AsynTaskDispatchResult sendAsynTask(long templateID, Object [] params) {
		initAsynTaskDispatcher();
		
		Object paramObj = null;
		
		try {
			// A serialization failure returns a result that holds only the message, without
			// contacting the dispatcher.
			paramObj = ParamSerialUtil.serialArgs(params);
		} catch (Exception e) {
			LogUtil.getFrameworkLoger().error("参数序列化发生错误！");
			AsynTaskDispatchResult failResult = new AsynTaskDispatchResult();
			failResult.setExceptionMsg("参数序列化发生错误！" + e.getMessage());
			return failResult;
		}
		
		// The server's dispatch result is returned as it comes.
		return asynTaskDispatcher.dispatchTask(templateID, paramObj);
	}
	
	  
    /**
     * 查询某个Task的任务执行情况
     */
    public static AsynTaskExecuteResult queryTask(Long taskId){
    	initAsynTaskDispatcher();
    	return asynTaskDispatcher.queryTask(taskId);
    }
	
	
	
	
}
