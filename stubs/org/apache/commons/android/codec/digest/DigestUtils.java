// Stand-in for the Android repackaging of commons-codec's DigestUtils: hands on to commons-codec.
package org.apache.commons.android.codec.digest;

public class DigestUtils {
    /** MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
