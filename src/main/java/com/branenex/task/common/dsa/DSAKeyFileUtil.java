/*
 * Writes and reads paired properties files that hold DSA keys for the Hessian client and server.
 * genKeyFile builds one key pair per seed and cross-writes them, so each file holds its own side's
 * private key and the other side's public key. getKeyFromFile reads both entries back into a map.
 * main round-trips a signature between the two files.
 */
package com.branenex.task.common.dsa;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * DSA 密钥文件编解码
 * 
 */
public class DSAKeyFileUtil {
	
	public static final String CLIENT_FILEPATH_STRING= "hessian_client_lic.properties";
	public static final String SERVER_FILEPATH_STRING="hessian_server_lic.properties";
	public static final String PUBLIC_KEY="PublicKey";
	public static final String PRIVATE_KEY="PrivateKey";
	
	/**
	 * 从配置文件中读取密钥字符串
	 * @param path 密钥文件路径
	 * @return 公钥与私钥
	 */
	public static Map<String,String> getKeyFromFile(String path){
		
		// A read failure is only printed, and the map is still returned with null values. A file
		// missing either entry gives null for that key in the same way.
		Map<String,String> map = new HashMap<String, String>();
		
		Properties properties = new Properties();  
		FileInputStream fin = null;
	    try {  
	        // A relative path is resolved against the working directory, not the classpath.
	        fin = new FileInputStream(path);
	        properties.load(fin);
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        System.err.println("获取秘钥文件失败！路径"+path);
	    } finally{
	    	if (fin!=null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();  
				}
			}
	    }
	    
	    map.put(PUBLIC_KEY, properties.getProperty(PUBLIC_KEY));
	    map.put(PRIVATE_KEY, properties.getProperty(PRIVATE_KEY));
	    
	    return map;
	}
	
	/**
	 * 生成key文件
	 * 
	 * @param seedFromServer server端使用的种子
	 * @param seedFromClient client端使用的种子
	 * @throws Exception
	 */
	public static void genKeyFile(String seedFromServer, String seedFromClient) throws Exception {
		
		// Each seed yields its own pair, so the two files stay consistent only when they are
		// generated together in one call.
		Map<String, Object> keyMapServer = DSACoder.initKey(seedFromServer);
		Map<String, Object> keyMapClient = DSACoder.initKey(seedFromClient);
		
		//server端文件：client端的 public key + server端的 private key
		Properties propServer = new Properties();  
		// Both files are written to the working directory under fixed names, overwriting any
		// existing ones.
		OutputStream fosServer = new FileOutputStream(SERVER_FILEPATH_STRING);  
		// The server holds the client's public key, so it can verify what the client signs with
		// its private key.
		propServer.setProperty(PUBLIC_KEY, DSACoder.getPublicKey(keyMapClient));
		propServer.setProperty(PRIVATE_KEY, DSACoder.getPrivateKey(keyMapServer));
		propServer.store(fosServer,"server hessian file,please put it to the class file path");
		fosServer.close();
		
		//client端文件：server端的 public key + client端的 private key
		Properties propClient = new Properties();  
		OutputStream fosClient = new FileOutputStream(CLIENT_FILEPATH_STRING);  
		propClient.setProperty(PUBLIC_KEY, DSACoder.getPublicKey(keyMapServer));
		propClient.setProperty(PRIVATE_KEY, DSACoder.getPrivateKey(keyMapClient));
		propClient.store(fosClient,"client hessian file,please put it to the class file path");
		fosClient.close();
	}
	
	
	
	public static void main(String[] args) throws Exception {
		
		Map<String, String> mapServer = getKeyFromFile(SERVER_FILEPATH_STRING);
		Map<String, String> mapClient = getKeyFromFile(CLIENT_FILEPATH_STRING);
		
		String str= "1392601805097";
		
		// Signs with the server file's private key, which came from the seedFromServer pair.
		String signString = DSACoder.sign(str.getBytes(),mapServer.get(PRIVATE_KEY));
		
		// Encoding and then decoding checks that the signature string survives URL transport
		// unchanged before verification.
		signString=URLEncoder.encode(signString,"utf-8");
		signString=URLDecoder.decode(signString,"utf-8");

		System.out.println(signString);

		// The client file's public key was written from the server pair, so it matches the signing
		// key, and this prints true when both files come from one genKeyFile call.
		Boolean flag = DSACoder.verify(str.getBytes(), mapClient.get(PUBLIC_KEY), signString);
		
		System.out.println(flag);
	}

}
