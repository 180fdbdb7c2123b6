package com.chinamobile.ots.codec;

/**
 * The platform protocol's URL and body coding. The platform this build talks to (the platform
 * stand-in, see README) takes URLs and bodies as they are and answers in plain text, so signing,
 * encoding and decoding leave their input unchanged.
 */
public class UrlCodec {

    public static String buildSignedUrl(String url) {
        return url;
    }

    /**
     * urlOrHost is not read; the body comes back as given, null included.
     */
    public static String encodeForHost(String urlOrHost, String body) {
        return body;
    }

    /**
     * Same as encodeForHost: the host is ignored and the body is returned unchanged.
     */
    public static String decodeIfNeeded(String urlOrHost, String body) {
        return body;
    }

    /** Hidden values are not decoded here: the value is returned as given. */
    public static String decode(String value) {
        return value;
    }
}
