/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex digits,
 * wrapping the checked exceptions as IllegalStateException.
 */
package pts.lianshangpintai.control;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 【MD5加密】
 */
public class MDCode {

    /**
     * 小写十六进制的MD5值
     */
    public static String getMd5Value(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 prints as ff
                // and byte 10 as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
