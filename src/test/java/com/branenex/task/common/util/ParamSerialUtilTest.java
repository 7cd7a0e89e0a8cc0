/*
 * Round-trips an argument array through serialArgs and deserialArgs and expects equal elements
 * back, including a null, a Date and a map.
 */
package com.branenex.task.common.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class ParamSerialUtilTest
{

	@Test
	public void serialArgsThenDeserialArgsGivesTheSameArguments()
	{
		Object[] args = { "事件", 20, null, new Date(0), Collections.singletonMap("tel", 3L) };
		assertArrayEquals(args, ParamSerialUtil.deserialArgs(ParamSerialUtil.serialArgs(args)));
	}
}
