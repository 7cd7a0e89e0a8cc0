package com.branenex.task.schedular.service;

/**
 * 任务实例服务，由任务服务器实现
 */
public interface InstanceService
{

	/**
	 * 记录任务实例日志
	 */
	public void logInstance(Long templateId, Long taskId, String status, String message);

	/**
	 * 更新任务实例状态
	 */
	public void updateInstance(Long taskId, String status);
}
