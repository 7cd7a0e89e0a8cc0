/*
 * Serializable pair of template id and task id that names one run of a task template; both stay
 * null until set.
 */
package com.branenex.entity.task;

import java.io.Serializable;

/**
 * 任务实例实体
 */
public class JobInstance implements Serializable
{

	private static final long serialVersionUID = 1L;

	private Long templateId;

	private Long taskId;

	public Long getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTaskId()
	{
		return taskId;
	}

	public void setTaskId(Long taskId)
	{
		this.taskId = taskId;
	}
}
