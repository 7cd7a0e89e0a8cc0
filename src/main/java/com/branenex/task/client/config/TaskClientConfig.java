/*
 * Holds the async-dispatch endpoint in a static field that AsynTaskUtil reads. The setter appends
 * HESSIAN_PROXY_URL_SUFFIX to the base it is given, and the field stays empty until the setter
 * runs.
 */
package com.branenex.task.client.config;

/**
 * 任务客户端配置类
 */
public class TaskClientConfig {

	private TaskClientConfig(){}
	
	public static final String HESSIAN_PROXY_URL_SUFFIX = "/taskserver_hessian/asynTaskDispatchService";
	
	public static String ansy_task_proxy_url="";

	public String getAnsy_task_proxy_url() {
		return ansy_task_proxy_url;
	}

	public void setAnsy_task_proxy_url(String ansy_task_proxy_url) {
		TaskClientConfig.ansy_task_proxy_url = ansy_task_proxy_url + HESSIAN_PROXY_URL_SUFFIX;
	}
	
	
	
}
