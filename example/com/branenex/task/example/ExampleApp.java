/*
 * Runs the example business system in embedded Jetty and, when given a template id and arguments,
 * submits one task and polls its result until it leaves the running state or time runs out.
 */
package com.branenex.task.example;

import com.branenex.task.client.util.AsynTaskUtil;
import com.branenex.task.common.dsa.DSAKeyFileUtil;
import com.branenex.task.common.remote.result.AsynTaskDispatchResult;
import com.branenex.task.common.remote.result.AsynTaskExecuteResult;

import java.util.Arrays;
import java.util.UUID;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * 示例业务系统：在内嵌Jetty中以DispatcherServlet发布example.xml，端口由系统属性example.port给出。
 * 带参数启动时（模板id 参数...）向任务服务器提交异步任务，等到任务执行完成后停止。
 */
public class ExampleApp
{

	public static void main(String[] args) throws Exception
	{
		//签名类从classpath根读取密钥文件，因此须在classpath根目录下启动；每次启动以随机种子生成新的密钥对
		DSAKeyFileUtil.genKeyFile(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		Server server = start("classpath:example.xml", Integer.getInteger("example.port", 8080));
		if (args.length == 0)
		{
			// With no arguments only the server is started, and it keeps serving after main
			// returns.
			return;
		}
		// args[0] must parse as a long template id and the remaining strings become the task
		// arguments, so arguments 1 Lee hi send {"Lee", "hi"} to template 1.
		AsynTaskDispatchResult dispatch = AsynTaskUtil.sendAsynTask(Long.parseLong(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println(dispatch);
		AsynTaskExecuteResult execute = null;
		// At most 120 polls 500 ms apart, about a minute; a failed dispatch skips polling and
		// prints null, while a null result or status R keeps it polling.
		for (int i = 0; dispatch.isDispatchOK() && i < 120 && (execute == null || "R".equals(execute.getStatus())); i++)
		{
			Thread.sleep(500);
			execute = AsynTaskUtil.queryTask(dispatch.getTaskId());
		}
		System.out.println(execute);
		server.stop();
	}

	/**
	 * 在指定端口启动Jetty，由DispatcherServlet加载给定的Spring配置
	 */
	public static Server start(String configLocation, int port) throws Exception
	{
		ServletHolder holder = new ServletHolder(new DispatcherServlet());
		holder.setInitParameter("contextConfigLocation", configLocation);
		// A non-negative init order makes the servlet, and so its Spring context, load while start
		// runs instead of on the first request.
		holder.setInitOrder(1);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(holder, "/");
		Server server = new Server(port);
		server.setHandler(context);
		server.start();
		return server;
	}
}
