/*
 * Supplies two argument lists for parameter queries; each list holds two {name, type class name,
 * value} triples, the first starting with eventId as a String.
 */
package com.branenex.task.example;

import com.branenex.task.common.param.ParamSupport;

import java.util.Arrays;
import java.util.List;

/**
 * 示例参数提供bean：两组参数，每个参数为 {参数名, 类型, 值}
 */
public class DemoParamSupport implements ParamSupport
{

	@Override
	public List<Object[]> getParams()
	{
		return Arrays.asList(
				new Object[] { new Object[] { "eventId", String.class.getName(), "EVT-000003" },
						new Object[] { "pageSize", Integer.class.getName(), 20 } },
				new Object[] { new Object[] { "eventName", String.class.getName(), "事件名称" },
						new Object[] { "pageNumber", Integer.class.getName(), 1 } });
	}
}
