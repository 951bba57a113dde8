/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, two characters per
 * digest byte, so the 16-byte digest always gives 32 characters.
 */
package com.obderen.gxpb.wxapi;

import java.security.MessageDigest;

public class MD5Util {
	public static String MD5Encode(String origin, String charsetname) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null or empty charset name falls back to the platform default encoding, so the
			// same text can hash differently on devices with different defaults.
			if (charsetname == null || "".equals(charsetname))
				resultString = toHex(md.digest(resultString.getBytes()));
			else
				resultString = toHex(md.digest(resultString
						.getBytes(charsetname)));
		} catch (Exception exception) {
		}
		return resultString;
	}

	private static String toHex(byte bytes[]) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buffer.append(byteToHex(bytes[i]));
		}

		return buffer.toString();
	}

	private static String byteToHex(byte bt) {
		int n = bt;
		// Java bytes are signed, so adding 256 maps -1 to 255 and keeps n in 0..255 for the table
		// lookups.
		if (n < 0) {
			n += 256;
		}
		// d1 is the high nibble and d2 the low one: for n = 171, d1 = 10 and d2 = 11, giving "ab".
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
		"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
}
