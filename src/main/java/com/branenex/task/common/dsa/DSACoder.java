/*
 * Makes DSA key pairs from a string seed, exports the keys as Base64 text, and signs or verifies
 * bytes with SHA1withDSA using those texts; the map from initKey feeds getPublicKey and
 * getPrivateKey.
 */
package com.branenex.task.common.dsa;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * DSA 数字签名：由种子生成密钥对，签名与验证，密钥与签名均为Base64字符串
 */
public class DSACoder
{

	public static final String ALGORITHM = "DSA";

	private static final String SIGNATURE_ALGORITHM = "SHA1withDSA";

	private static final int KEY_SIZE = 1024;

	private static final String PUBLIC_KEY = "DSAPublicKey";

	private static final String PRIVATE_KEY = "DSAPrivateKey";

	/**
	 * 由种子生成密钥对
	 */
	public static Map<String, Object> initKey(String seed) throws Exception
	{
		// The seed is set before any random bytes are drawn, and this source is handed to the
		// generator together with the 1024-bit key size.
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(seed.getBytes("utf-8"));
		KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
		generator.initialize(KEY_SIZE, random);
		KeyPair keyPair = generator.generateKeyPair();

		// The map holds exactly two entries, the public and private key objects, under fixed names
		// that the two getters read back.
		Map<String, Object> keyMap = new HashMap<String, Object>();
		keyMap.put(PUBLIC_KEY, keyPair.getPublic());
		keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
		return keyMap;
	}

	/**
	 * 取得公钥
	 */
	public static String getPublicKey(Map<String, Object> keyMap)
	{
		// getEncoded gives X.509 SubjectPublicKeyInfo bytes here, which verify later decodes with
		// X509EncodedKeySpec.
		return Base64.getEncoder().encodeToString(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
	}

	/**
	 * 取得私钥
	 */
	public static String getPrivateKey(Map<String, Object> keyMap)
	{
		return Base64.getEncoder().encodeToString(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
	}

	/**
	 * 用私钥对数据签名
	 */
	public static String sign(byte[] data, String privateKey) throws Exception
	{
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		// The private key text must be Base64 of PKCS#8 bytes, as getPrivateKey produces; anything
		// else throws from the decoder or the key factory.
		signature.initSign(KeyFactory.getInstance(ALGORITHM).generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
		signature.update(data);
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * 用公钥校验签名
	 */
	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception
	{
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(KeyFactory.getInstance(ALGORITHM).generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
		signature.update(data);
		// A well-formed signature that does not match returns false, whereas a sign string that is
		// not valid Base64 throws instead.
		return signature.verify(Base64.getDecoder().decode(sign));
	}
}
