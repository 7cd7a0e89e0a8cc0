package com.branenex.task.stub;

import com.branenex.entity.task.JobInstance;
import com.branenex.task.basetask.TaskInstance;
import com.branenex.task.basetask.TaskInvoker;
import com.branenex.task.common.remote.asyn.AsynTaskDispatcher;
import com.branenex.task.common.remote.hessian.TaskHessianProxyFactory;
import com.branenex.task.common.remote.invoke.RemoteServiceInvoke;
import com.branenex.task.common.remote.result.AsynTaskDispatchResult;
import com.branenex.task.common.remote.result.AsynTaskExecuteResult;
import com.branenex.task.example.ExampleApp;
import com.branenex.task.schedular.service.InstanceService;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 任务服务器的替身（stand-in），不是真正的任务服务器：只为让本库的代码能运行。
 * 任务模板只是 模板id -> 服务URL 的映射（见 taskserver.xml），任务实例与日志只保存在内存中。
 * 端口由系统属性 taskserver.port 给出，业务系统地址由 business.url 给出。
 */
public class TaskServerStub implements AsynTaskDispatcher, InstanceService
{

	private final AtomicLong taskIds = new AtomicLong();

	/**
	 * 每个任务最后一条日志：状态与信息
	 */
	private final Map<Long, AsynTaskExecuteResult> logs = new ConcurrentHashMap<Long, AsynTaskExecuteResult>();

	private Map<Long, String> templates;

	private String invokeUrl;

	public void setTemplates(Map<Long, String> templates)
	{
		this.templates = templates;
	}

	public void setInvokeUrl(String invokeUrl)
	{
		this.invokeUrl = invokeUrl;
	}

	public static void main(String[] args) throws Exception
	{
		ExampleApp.start("classpath:taskserver.xml", Integer.getInteger("taskserver.port", 8090));
	}

	@Override
	public AsynTaskDispatchResult dispatchTask(long templateId, Object params)
	{
		AsynTaskDispatchResult result = new AsynTaskDispatchResult();
		String serviceURL = templates.get(templateId);
		if (serviceURL == null)
		{
			result.setExceptionMsg("任务模板不存在：" + templateId);
			return result;
		}
		JobInstance instance = new JobInstance();
		instance.setTemplateId(templateId);
		instance.setTaskId(taskIds.incrementAndGet());
		try
		{
			TaskInvoker invoker = (TaskInvoker) new TaskHessianProxyFactory().create(RemoteServiceInvoke.class, invokeUrl);
			new Thread(new TaskInstance(instance, params, serviceURL, invoker, null)).start();
		} catch (MalformedURLException e)
		{
			result.setExceptionMsg(e.getMessage());
			return result;
		}
		result.setDispatchOK(true);
		result.setTaskId(instance.getTaskId());
		return result;
	}

	@Override
	public AsynTaskExecuteResult queryTask(Long taskId)
	{
		return logs.get(taskId);
	}

	@Override
	public void logInstance(Long templateId, Long taskId, String status, String message)
	{
		System.out.println("任务" + taskId + "（模板" + templateId + "）[" + status + "] " + message);
		AsynTaskExecuteResult log = new AsynTaskExecuteResult();
		log.setTaskId(taskId);
		log.setStatus(status);
		log.setMessage(message);
		logs.put(taskId, log);
	}

	@Override
	public void updateInstance(Long taskId, String status)
	{
		//替身不保存任务实例表，查询回答最后一条日志的状态
		System.out.println("任务" + taskId + "状态：" + status);
	}
}
