/*
 * Latest reported state of one task, which the polling callers in this code read until the status
 * is no longer R.
 */
package com.branenex.task.common.remote.result;

import java.io.Serializable;

public class AsynTaskExecuteResult implements Serializable
{

	private static final long serialVersionUID = 1L;

	Long taskId;

	/**
	 * 执行状态：R 执行中，O 成功，F 失败
	 */
	String status;

	/**
	 * Free text from the run; for failures the tests expect it to contain the cause, such as the
	 * missing method name.
	 */
	String message;

	public Long getTaskId()
	{
		return taskId;
	}

	public void setTaskId(Long taskId)
	{
		this.taskId = taskId;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "AsynTaskExecuteResult [taskId=" + taskId + ", status=" + status
				+ ", message=" + message + "]";
	}
}
