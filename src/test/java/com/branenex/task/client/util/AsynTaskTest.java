/*
 * Runs the example app and TaskServerStub in one Jetty on one free port and sends asynchronous
 * tasks through AsynTaskUtil, checking accepted and refused submissions and how success or failure
 * shows up when a task is queried.
 */
package com.branenex.task.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branenex.entity.task.JobInstance;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.task.basetask.TaskInstance;
import com.branenex.task.common.dsa.DSAKeyFileUtil;
import com.branenex.task.common.remote.hessian.SignedInvokeTest;
import com.branenex.task.common.remote.result.AsynTaskDispatchResult;
import com.branenex.task.common.remote.result.AsynTaskExecuteResult;
import com.branenex.task.example.DemoService;
import com.branenex.task.example.ExampleApp;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 异步任务：示例业务系统经任务服务器替身（stubs/taskserver.xml）执行，两者在同一个Spring上下文中
 */
public class AsynTaskTest
{

	static Server server;

	@BeforeClass
	public static void start() throws Exception
	{
		// Key files are written before the server starts, because the signing code reads them from
		// the classpath root.
		DSAKeyFileUtil.genKeyFile("task-server-seed", "task-client-seed");
		int port = SignedInvokeTest.freePort();
		System.setProperty("taskserver.url", "http://localhost:" + port);
		// Both URLs name this one server, so submissions and the calls back into the business
		// beans stay in the same context.
		System.setProperty("business.url", "http://localhost:" + port);
		server = ExampleApp.start("classpath:example.xml,classpath:taskserver.xml", port);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	static AsynTaskExecuteResult finished(Long taskId) throws InterruptedException
	{
		AsynTaskExecuteResult result = null;
		// Polls at most 100 times 100 ms apart, about 10 s, and can return null or a status still
		// R when time runs out.
		for (int i = 0; i < 100 && (result == null || "R".equals(result.getStatus())); i++)
		{
			Thread.sleep(100);
			result = AsynTaskUtil.queryTask(taskId);
		}
		return result;
	}

	@Test
	public void taskOnAnExistingMethodEndsOkWithItsArguments() throws Exception
	{
		AsynTaskDispatchResult dispatch = AsynTaskUtil.sendAsynTask(1, new Object[] { "Lee", "早" });

		assertTrue(dispatch.isDispatchOK());
		assertEquals("O", finished(dispatch.getTaskId()).getStatus());
		assertEquals("Lee: 早", ((DemoService) ApplicationUtil.getBean("demoService")).getLastGreeting());
	}

	@Test
	public void taskOnAMissingMethodEndsFailedWithTheReason() throws Exception
	{
		AsynTaskExecuteResult result = finished(AsynTaskUtil.sendAsynTask(2, new Object[0]).getTaskId());

		assertEquals("F", result.getStatus());
		assertTrue(result.getMessage(), result.getMessage().contains("missing"));
	}

	@Test
	public void unknownTemplateIsNotAccepted()
	{
		AsynTaskDispatchResult dispatch = AsynTaskUtil.sendAsynTask(99, new Object[0]);

		assertFalse(dispatch.isDispatchOK());
		assertTrue(dispatch.getExceptionMsg().contains("99"));
	}

	@Test
	public void argumentsThatCannotBeSerialisedAreNotSent()
	{
		// A plain Object is not Serializable, so these arguments cannot be serialised and the
		// submission must come back refused.
		AsynTaskDispatchResult dispatch = AsynTaskUtil.sendAsynTask(1, new Object[] { new Object() });

		assertFalse(dispatch.isDispatchOK());
	}

	@Test
	public void taskInstanceRecordsFailedWhenTheInvokerThrows() throws Exception
	{
		JobInstance instance = new JobInstance();
		instance.setTemplateId(7L);
		// A negative id cannot clash with the ids TaskServerStub hands out, which count up from 1.
		instance.setTaskId(-7L);
		// run is called directly on this thread, so the failure is logged before queryTask below;
		// the lambda stands in for the remote invoker and throws on every call.
		new TaskInstance(instance, null, "servicename=x&method=y", (url, param, exeParam) -> {
			throw new Exception("服务器不可达");
		}, null).run();

		AsynTaskExecuteResult result = AsynTaskUtil.queryTask(-7L);
		assertEquals("F", result.getStatus());
		assertTrue(result.getMessage(), result.getMessage().contains("服务器不可达"));
	}
}
