/*
 * Runs one job instance as a Runnable. It logs the instance as running, passes the service URL,
 * payload and extra map to the TaskInvoker, and then records the outcome through the
 * InstanceService bean. A null result, a failed remote result and any thrown exception all end
 * with the instance and its log marked "F". Only a successful result writes "O".
 */
package com.branenex.task.basetask;

import com.branenex.entity.task.JobInstance;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.log.LogUtil;
import com.branenex.task.common.remote.result.ServiceInvokeResult;
import com.branenex.task.schedular.service.InstanceService;

import java.util.HashMap;

/**
 * 任务实例对象
 * 
 * 调用时序：
 * <br/>
 * 更新任务日志信息 -->远程调用任务对应服务（传递参数） --> 根据调用结果更新任务实例信息 <br/>
 */
public class TaskInstance implements Runnable{


	/**
	 * Its template id and task id key every status update and log entry written by run.
	 */
	JobInstance subInstance;

	Object param =null;

	String serviceURL = null;

	TaskInvoker invoker = null;

	HashMap<String, Object> exeParam = null;

	public TaskInstance(JobInstance subInstance,Object param,String surl,TaskInvoker taskInvoker,HashMap<String, Object> map){
		this.subInstance = subInstance;
		this.param = param;
		this.invoker = taskInvoker;
		this.serviceURL = surl;
		this.exeParam = map;
	}

	@Override
	public void run() {
		// The bean is looked up on each run, outside the try, so a failed lookup escapes run
		// instead of being recorded as "F".
		InstanceService service = (InstanceService)ApplicationUtil.getBean("instanceService");
		try{
			//更新日志状态为执行中
			service.logInstance(subInstance.getTemplateId(), subInstance.getTaskId(), "R", "开始执行！");

			ServiceInvokeResult result = invoker.executeService(serviceURL, param,exeParam);//调用业务接口

			if(result==null){
				// Throwing here sends a null result down the same catch path as invoker
				// exceptions, so its message lands in the "F" log.
				throw new Exception("url"+serviceURL+"调用失败！返回结果空！");
				
			}else if(result.isInvokeOK()){
				//更新任务状态及日志状态为正常
				service.updateInstance(subInstance.getTaskId(), "O");
				service.logInstance(subInstance.getTemplateId(), subInstance.getTaskId(), "O", "执行成功！");
			}else{
				//更新任务状态及日志状态为失败
				service.updateInstance(subInstance.getTaskId(), "F");
				service.logInstance(subInstance.getTemplateId(), subInstance.getTaskId(), "F", "任务远程执行失败！原因:"+result.getExceptionMsg());
			}
		}catch(Exception e){
			// The catch also covers failures of the success updates, so a failing "O" write can be
			// followed by "F" writes.
			LogUtil.getFrameworkLoger().error(subInstance.getTaskId()+"任务实例执行异常!");
			service.updateInstance(subInstance.getTaskId(), "F");
			service.logInstance(subInstance.getTemplateId(), subInstance.getTaskId(), "F", "任务执行失败！原因："+e.getMessage());
		}
	}
}
