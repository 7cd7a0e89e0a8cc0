/*
 * Serializable result holder for a service invocation, recording whether it succeeded, the task id
 * it produced and an exception message, with fields defaulting to false and null.
 */
package com.branenex.task.common.remote.result;

import java.io.Serializable;

public class ServiceInvokeResult implements Serializable
{

	private static final long serialVersionUID = 1L;

	boolean invokeOK = false;

	String taskId;

	String exceptionMsg;
	
	
	public boolean isInvokeOK()
	{
		return invokeOK;
	}

	public void setInvokeOK(boolean invokeOK)
	{
		this.invokeOK = invokeOK;
	}

	public String getTaskId()
	{
		return taskId;
	}

	public void setTaskId(String taskId)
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
		// The text starts with DispatchResult rather than the class name.
		return "DispatchResult [invokeOK=" + invokeOK + ", taskId=" + taskId
				+ ", exceptionMsg=" + exceptionMsg + "]";
	}
}
