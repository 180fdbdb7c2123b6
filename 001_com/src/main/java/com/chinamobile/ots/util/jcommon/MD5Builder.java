/*
 * Turns a string into a fixed 32-character digest: 16 MD5 bytes, two hex characters each.
 */
package com.chinamobile.ots.util.jcommon;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Builder {

    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String getMD5(String s) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
