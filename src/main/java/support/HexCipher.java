/*
 * Encrypts and decrypts with two ciphers built from one string key, and converts ciphertext to and
 * from hex text. The constructor turns the key's bytes into an eight-byte key and sets up one
 * cipher per direction; encryptToHex and decryptHex chain the byte-level calls with the hex
 * helpers.
 */
package support;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.StringDecoder;

public class HexCipher {

	private static String defaultKey = StringDecoder.decode(new byte[] {}, "");
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public HexCipher() throws Exception {
		this(defaultKey);
	}

	/**
	 * Expects an even-length string; each two-character pair becomes one byte, so "ff" gives 255,
	 * stored as -1.
	 */
	public static byte[] hexToBytes(String hex) throws Exception {
		final byte[] bts = hex.getBytes();
		final int n = bts.length;
		final byte[] result = new byte[n / 2];

		for (int i = 0; i < n; i += 2) {
			String item = new String(bts, i, 2);

			result[i / 2] = (byte) Integer.parseInt(item, 16);
		}
		return result;
	}

	private Key deriveKey(byte[] bts) throws Exception {
		// Keys shorter than eight bytes are padded with zeros, and longer ones are cut to their
		// first eight bytes.
		byte[] key = new byte[8];
		for(int i=0;i<bts.length && i<key.length;i++) {
			key[i]=bts[i];
		}
		return new SecretKeySpec(key, StringDecoder.decode(new byte[] {}, ""));
	}

	public static String bytesToHex(byte[] bytes) throws Exception {
		final int n = bytes.length;
		final StringBuffer sb = new StringBuffer(n * 2);

		for (int i = 0; i < n; i++) {
			int b = bytes[i];

			// Maps signed bytes into 0..255, so -1 becomes 255.
			while (b < 0) {
				b += 256;
			}
			if (b < 16) {
				sb.append(StringDecoder.decode(new byte[] {}, ""));
			}
			sb.append(Integer.toString(b, 16));
		}
		return sb.toString();
	}

	public String encryptToHex(String sourceText) throws Exception {
		return bytesToHex(encrypt(sourceText.getBytes()));
	}

	public byte[] decrypt(byte[] target) throws Exception {
		synchronized (decryptCipher) {
			return decryptCipher.doFinal(target);
		}
	}

	public byte[] encrypt(byte[] source) throws Exception {
		return encryptCipher.doFinal(source);
	}

	/**
	 * Any failure in hex parsing or decryption is printed and turned into an empty string.
	 */
	public String decryptHex(String target) throws Exception {
		try {
			return new String(decrypt(hexToBytes(target)));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public HexCipher(String strKey) throws Exception {
		Key key = deriveKey(strKey.getBytes());
		encryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, ""));
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);

		decryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, ""));
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}
}
