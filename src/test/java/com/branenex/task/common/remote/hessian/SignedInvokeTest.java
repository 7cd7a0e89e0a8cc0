/*
 * Starts the example app on one port and, on another, a bare servlet that passes every request to
 * a TaskHessianServerServiceExpoter wrapping RemoteInvokeProxy. Hessian proxies put a timestamp
 * and its DSA signature into request headers. The example endpoint refuses calls that are
 * unsigned, stale or signed with the client key, while the second endpoint refuses the server key
 * and serves client-signed calls. Effects are checked on the demoService bean that ApplicationUtil
 * returns.
 */
package com.branenex.task.common.remote.hessian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.task.client.invokeproxy.impl.RemoteInvokeProxy;
import com.branenex.task.common.dsa.DSACoder;
import com.branenex.task.common.dsa.DSAKeyFileUtil;
import com.branenex.task.common.remote.invoke.RemoteServiceInvoke;
import com.branenex.task.common.remote.result.ServiceInvokeResult;
import com.branenex.task.common.util.ParamSerialUtil;
import com.branenex.task.example.DemoService;
import com.branenex.task.example.ExampleApp;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 任务服务器经签名的Hessian调用进入示例业务系统（example.xml）
 */
public class SignedInvokeTest
{

	static Server example;

	static Server taskServer;

	static String exampleUrl;

	static String serverUrl;

	@BeforeClass
	public static void start() throws Exception
	{
		// Key files are regenerated before either server starts, since signing and checking read
		// them.
		DSAKeyFileUtil.genKeyFile("task-server-seed", "task-client-seed");
		int port = freePort();
		example = ExampleApp.start("classpath:example.xml", port);
		exampleUrl = "http://localhost:" + port + "/remoteInvokeProxy";

		TaskHessianServerServiceExpoter exporter = new TaskHessianServerServiceExpoter();
		exporter.setService(new RemoteInvokeProxy());
		exporter.setServiceInterface(RemoteServiceInvoke.class);
		// Outside a Spring context nothing calls afterPropertiesSet, so it is called here once the
		// service and its interface are set.
		exporter.afterPropertiesSet();
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new HttpServlet()
		{
			@Override
			protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
			{
				try
				{
					exporter.handleRequest(request, response);
				} catch (Exception e)
				{
					// This override declares only IOException, so any other exception from the
					// exporter is wrapped.
					throw new IOException(e);
				}
			}
		}), "/");
		port = freePort();
		taskServer = new Server(port);
		taskServer.setHandler(context);
		taskServer.start();
		serverUrl = "http://localhost:" + port + "/";
	}

	@AfterClass
	public static void stop() throws Exception
	{
		example.stop();
		taskServer.stop();
	}

	public static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			// Binding port 0 lets the operating system pick a free port; the socket is closed
			// again before the number is returned for Jetty to bind.
			return socket.getLocalPort();
		}
	}

	static RemoteServiceInvoke signedProxy() throws Exception
	{
		// The tests below expect calls made through this factory to be accepted by the example
		// endpoint.
		return (RemoteServiceInvoke) new TaskHessianProxyFactory().create(RemoteServiceInvoke.class, exampleUrl);
	}

	/**
	 * 以给定时间戳和私钥签名的代理，私钥为null时不带签名
	 */
	static RemoteServiceInvoke proxy(String url, long time, String keyFile) throws Exception
	{
		// A null keyFile gives a null key, and the request then carries neither header.
		String privateKey = keyFile == null ? null : DSAKeyFileUtil.getKeyFromFile(keyFile).get(DSAKeyFileUtil.PRIVATE_KEY);
		HessianProxyFactory factory = new HessianProxyFactory()
		{
			@Override
			public URLConnection openConnection(URL url) throws IOException
			{
				URLConnection conn = super.openConnection(url);
				try
				{
					if (privateKey != null)
					{
						// task-data holds the time as decimal text and task-sign is the signature
						// over exactly those bytes, so time 5000 signs the bytes of "5000".
						conn.setRequestProperty("task-data", "" + time);
						// Base64 may contain '+', '/' and '=', so the signature is URL-encoded
						// before it goes into the header.
						conn.setRequestProperty("task-sign", URLEncoder.encode(DSACoder.sign(("" + time).getBytes(), privateKey), "utf8"));
					}
				} catch (Exception e)
				{
					// openConnection may only throw IOException, so signing errors are wrapped.
					throw new IOException(e);
				}
				return conn;
			}
		};
		return (RemoteServiceInvoke) factory.create(RemoteServiceInvoke.class, url);
	}

	static ServiceInvokeResult greet(RemoteServiceInvoke proxy, String name) throws Exception
	{
		// The first argument picks the bean and method, the arguments go serialised by
		// ParamSerialUtil, and the third argument is left null.
		return proxy.executeService("servicename=demoService&method=greet", ParamSerialUtil.serialArgs(new Object[] { name, "你好" }), null);
	}

	@Test
	public void signedCallReachesTheBusinessBeanWithItsArguments() throws Exception
	{
		ServiceInvokeResult result = greet(signedProxy(), "Tom");

		assertTrue(result.isInvokeOK());
		assertEquals("Tom: 你好", ((DemoService) ApplicationUtil.getBean("demoService")).getLastGreeting());
	}

	@Test
	public void missingMethodAnswersNotOkWithItsReason() throws Exception
	{
		ServiceInvokeResult result = signedProxy().executeService("servicename=demoService&method=missing", ParamSerialUtil.serialArgs(new Object[0]), null);

		assertFalse(result.isInvokeOK());
		assertTrue(result.getExceptionMsg(), result.getExceptionMsg().contains("missing"));
	}

	@Test
	public void getParamsAnswersEachArgumentListSerialised() throws Exception
	{
		List<Object> params = signedProxy().getParams("servicename=demoParams");

		// One serialised entry for each argument list of demoParams, and each entry deserialises
		// to an array of {name, type, value} triples.
		assertEquals(2, params.size());
		Object[] first = ParamSerialUtil.deserialArgs(params.get(0));
		assertArrayEquals(new Object[] { "eventId", String.class.getName(), "EVT-000003" }, (Object[]) first[0]);
		assertArrayEquals(new Object[] { "pageNumber", Integer.class.getName(), 1 }, (Object[]) ParamSerialUtil.deserialArgs(params.get(1))[1]);
	}

	@Test
	public void exportersRefuseCallsWithoutAValidFreshSignature() throws Exception
	{
		long now = System.currentTimeMillis();
		// Four refusals: no signature, a timestamp a minute old, the client key at the example
		// endpoint, and the server key at the second endpoint.
		assertRefused(proxy(exampleUrl, now, null));
		assertRefused(proxy(exampleUrl, now - 60 * 1000, DSAKeyFileUtil.SERVER_FILEPATH_STRING));
		assertRefused(proxy(exampleUrl, now, DSAKeyFileUtil.CLIENT_FILEPATH_STRING));
		assertRefused(proxy(serverUrl, now, DSAKeyFileUtil.SERVER_FILEPATH_STRING));
	}

	@Test
	public void serverExporterServesCallsSignedWithTheClientKey() throws Exception
	{
		assertTrue(greet(proxy(serverUrl, System.currentTimeMillis(), DSAKeyFileUtil.CLIENT_FILEPATH_STRING), "Ann").isInvokeOK());
	}

	static void assertRefused(RemoteServiceInvoke proxy)
	{
		try
		{
			greet(proxy, "Eve");
		} catch (Exception e)
		{
			// A refused call must not have set the Eve greeting on the bean.
			assertFalse("Eve: 你好".equals(((DemoService) ApplicationUtil.getBean("demoService")).getLastGreeting()));
			return;
		}
		fail("call was served");
	}
}
