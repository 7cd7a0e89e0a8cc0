package com.branenex.task.common.remote.asyn;

import com.branenex.task.common.remote.result.AsynTaskDispatchResult;
import com.branenex.task.common.remote.result.AsynTaskExecuteResult;

/**
 * Two-step asynchronous contract: dispatch a task built from a template id, then query its
 * execution result by task id.
 */
public interface AsynTaskDispatcher
{

	/**
	 * 调度异步任务执行
	 * 
	 * @param templateId
	 *            任务模板id
	 * @param params
	 *            参数
	 * @return 调度结果
	 */
	public AsynTaskDispatchResult dispatchTask(long templateId,
			Object params);

	/**
	 * 查询异步任务执行结果
	 * 
	 * @param taskId
	 *            任务id
	 */
	public AsynTaskExecuteResult queryTask(Long taskId);
}
