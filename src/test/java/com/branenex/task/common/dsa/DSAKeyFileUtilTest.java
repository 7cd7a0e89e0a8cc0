/*
 * Checks how the key files pair up: a signature by the server file's private key verifies with the
 * client file's public key, but not with the server file's own public key and not once the data
 * changes by one digit.
 */
package com.branenex.task.common.dsa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class DSAKeyFileUtilTest
{

	@Test
	public void serverPrivateKeySignsWhatOnlyTheClientFileVerifies() throws Exception
	{
		DSAKeyFileUtil.genKeyFile("server-seed", "client-seed");
		Map<String, String> server = DSAKeyFileUtil.getKeyFromFile(DSAKeyFileUtil.SERVER_FILEPATH_STRING);
		Map<String, String> client = DSAKeyFileUtil.getKeyFromFile(DSAKeyFileUtil.CLIENT_FILEPATH_STRING);
		String sign = DSACoder.sign("1392601805097".getBytes(), server.get(DSAKeyFileUtil.PRIVATE_KEY));

		assertTrue(DSACoder.verify("1392601805097".getBytes(), client.get(DSAKeyFileUtil.PUBLIC_KEY), sign));
		assertFalse(DSACoder.verify("1392601805098".getBytes(), client.get(DSAKeyFileUtil.PUBLIC_KEY), sign));
		assertFalse(DSACoder.verify("1392601805097".getBytes(), server.get(DSAKeyFileUtil.PUBLIC_KEY), sign));
	}
}
