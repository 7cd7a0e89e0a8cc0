/*
 * Exporter variant that checks request signatures against the public key read from the server key
 * file under the classpath root, the same file whose private key TaskHessianProxyFactory signs
 * with.
 */
package com.branenex.task.common.remote.hessian;

import com.branenex.task.common.dsa.DSAKeyFileUtil;

import java.util.Map;

public class TaskHessianServerServiceExpoter extends TaskHessianServiceExporter
{

	@Override
	protected String getKey() throws Exception
	{
		return getClientPublicKey();
	}
	
	  private String getClientPublicKey() throws Exception
	  {
	    String path = getClass().getClassLoader().getResource("").getPath();

	    Map<String, String> map = DSAKeyFileUtil.getKeyFromFile(path  + DSAKeyFileUtil.SERVER_FILEPATH_STRING);
	    String key = map.get(DSAKeyFileUtil.PUBLIC_KEY);
	    if (key == null) {
	      throw new Exception("获取授权文件失败！" + path+DSAKeyFileUtil.SERVER_FILEPATH_STRING);
	    }
	    return key;
	  }
}
