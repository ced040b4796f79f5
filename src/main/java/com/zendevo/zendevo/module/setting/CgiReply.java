/*
 * Static helpers that pull tag text out of a camera reply by plain string search, used to check
 * whether a CGI write reported success.
 */
package com.zendevo.zendevo.module.setting;

/**
 * Reads values out of a camera's CGI reply ("&lt;CGI_Result&gt;&lt;result&gt;0&lt;/result&gt;...").
 */
public final class CgiReply {

    private CgiReply() {
    }

    /** The text between the first name tags, or null when the reply has no such tag. */
    public static String tag(Object reply, String name) {
        String xml = String.valueOf(reply);
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        // The offset skips the opening tag, which is the name plus two angle brackets: for
        // "<result>0</result>" start is 0, the text begins at 8 and end is 9, giving "0".
        return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end).trim();
    }

    /** The tag as a number; fallback when it is missing or no number. */
    public static int intTag(Object reply, String name, int fallback) {
        try {
            // A missing tag gives null, and parseInt(null) also throws NumberFormatException, so
            // both cases return fallback.
            return Integer.parseInt(tag(reply, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** True when the reply carries result 0. */
    public static boolean isOk(Object reply) {
        return intTag(reply, "result", -1) == 0;
    }
}
