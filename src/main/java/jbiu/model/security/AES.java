package jbiu.model.security;

import core.io.Application;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class can be used to easily encrypt or decrypt something using AES
 */
public class AES {
	private static final String SALT = "SALT_PLACEHOLDER";
	private static final byte[] SEED = "SEED_PLACEHOLDER".getBytes(Application.UTF8);
	private static final byte[] OBFUSCATION = "OBFUSCATION_PLACEHOLDER".getBytes(Application.UTF8);

	/**
	 * Encrypts a byte array with a key derived from the given password
	 * 
	 * @param input the byte array to be encrypted
	 * @param pass the password the key is derived from
	 * @return the md5 of the salted input and the encrypted bytes, or {@code null} on failure
	 */
	public static byte[][] encrypt(byte[] input, byte[] pass) {
		return perform(input, pass, Cipher.ENCRYPT_MODE);
	}

	/**
	 * Decrypts a byte array with a key derived from the given password
	 * 
	 * @param input the byte array to be decrypted
	 * @param pass the password the key is derived from
	 * @return the decrypted bytes, or {@code null} on failure
	 */
	public static byte[] decrypt(byte[] input, byte[] pass) {
		byte[][] bytes = perform(input, pass, Cipher.DECRYPT_MODE);
		if (bytes == null)
			return null;
		return bytes[1];
	}

	public static byte[] decrypt(byte[] input, byte[] pass, byte[] md5) {
		byte[][] bytes = perform(input, pass, Cipher.DECRYPT_MODE);
		if (bytes == null)
			return null;
		if (Arrays.equals(bytes[0], md5))
			return bytes[1];
		return null;
	}

	/**
	 * Returns {md5, output}. When encrypting, md5 covers the plaintext plus SALT. When decrypting,
	 * it covers the decrypted bytes plus SALT. So it matches the md5 from encrypt only when
	 * decryption reproduced the plaintext.
	 */
	private static byte[][] perform(byte[] input, byte[] pass, int mode) {
		try {

			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom rnd = new SecureRandom(SEED);
			rnd.setSeed(0);
			kgen.init(rnd);

			// new String uses the platform default charset, so both MD5 values depend on it.
			String key = new String(input) + SALT;

			byte[] raw = new byte[16];
			int k = 0;
			for (int i = 0; i < pass.length; i++) {
				raw[k] += pass[i];
				k = (k + 1) % raw.length;
			}
			for (int i = 0; i < OBFUSCATION.length; i++) {
				raw[k] = (byte) ((raw[k] + OBFUSCATION[i]) % 256);
				k = (k + 1) % raw.length;
			}

			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(mode, skeySpec);

			byte[][] bytes = new byte[2][0];
			bytes[1] = cipher.doFinal(input);
			if (mode == Cipher.DECRYPT_MODE) {
				bytes[0] = MD5.getMD5(new String(bytes[1]) + SALT);
				return bytes;
			}
			bytes[0] = MD5.getMD5(key);
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
