package jbiu.model.security;

import core.io.Application;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds md5 hashes of strings and byte arrays
 */
public class MD5 {
	/**
	 * Hashes the bytes in Application.UTF8, not the platform charset, so the same string always
	 * gives the same hash.
	 */
	public static byte[] getMD5(String s) {
		return getMD5(s.getBytes(Application.UTF8));
	}

	public static byte[] getMD5(byte[] b) {
		try {
			return MessageDigest.getInstance("MD5").digest(b);
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has md5
			throw new IllegalStateException(e);
		}
	}
}
