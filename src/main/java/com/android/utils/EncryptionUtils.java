/*
 * Computes HMAC-SHA256 digests of text under a text key, with getBytes using the platform default
 * charset.
 */
package com.android.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils
{
	public static byte[] getHashWithHmac256(String data, String secretKey)
	{
		// Stays null when hashing fails, for example with a null key or null data, so callers must
		// check the result.
		byte[] hash = null;
		try
		{
			hash = hmac("HmacSHA256", secretKey.getBytes(), data.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return hash;
	}

	public static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException
	{
		Mac mac = Mac.getInstance(algorithm);
		mac.init(new SecretKeySpec(key, algorithm));
		return mac.doFinal(message);
	}
}
