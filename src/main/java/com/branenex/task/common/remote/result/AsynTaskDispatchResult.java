/*
 * Answer to a task submission: a success flag, the task id to poll with, and an error message.
 */
package com.branenex.task.common.remote.result;

import java.io.Serializable;

public class AsynTaskDispatchResult implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false, so a result on which only the message is set reads as refused.
	 */
	boolean dispatchOK = false;

	Long taskId;

	String exceptionMsg;

	public boolean isDispatchOK()
	{
		return dispatchOK;
	}

	public void setDispatchOK(boolean dispatchOK)
	{
		this.dispatchOK = dispatchOK;
	}

	public Long getTaskId()
	{
		return taskId;
	}

	public void setTaskId(Long taskId)
	{
		this.taskId = taskId;
	}

	public String getExceptionMsg()
	{
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg)
	{
		this.exceptionMsg = exceptionMsg;
	}

	@Override
	public String toString()
	{
		return "AsynTaskDispatchResult [dispatchOK=" + dispatchOK + ", taskId=" + taskId
				+ ", exceptionMsg=" + exceptionMsg + "]";
	}
}
