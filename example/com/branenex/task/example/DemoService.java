/*
 * Remembers the greeting built by the last call, so callers can check which arguments a remote
 * call delivered; it is null until greet runs.
 */
package com.branenex.task.example;

/**
 * 示例业务bean，由任务服务器远程调用
 */
public class DemoService
{

	private String lastGreeting;

	public void greet(String name, String words)
	{
		lastGreeting = name + ": " + words;
		System.out.println("DemoService.greet -> " + lastGreeting);
	}

	public String getLastGreeting()
	{
		return lastGreeting;
	}
}
