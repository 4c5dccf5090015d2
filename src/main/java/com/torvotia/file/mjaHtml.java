/*
 * Reads attributes from HTML-like tag text with one shared regex. The applet's own attributes come
 * only from the text before the first '>', and each param tag is read separately.
 */
package com.torvotia.file;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an applet tag: its attributes, size and params. **/
public class mjaHtml {

    /**
     * An attribute value may be double-quoted, single-quoted, or bare up to whitespace or '>';
     * exactly one of groups 3, 4 and 5 holds it.
     */
    private static final Pattern attribute =
        Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private static Hashtable<String,String> attributes(String tag) {
        Hashtable<String,String> h = new Hashtable<String,String>();
        Matcher m = attribute.matcher(tag);
        while (m.find()) {
            String v = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            // Names are lowercased, so lookups ignore case; a repeated name keeps its last value.
            h.put(m.group(1).toLowerCase(), v);
        }
        return h;
    }

    private static String appletStart(String tag) {
        // Cutting at the first '>' stops the attributes of the param tags from being read as the
        // applet's.
        int end = tag.indexOf('>');
        return end < 0 ? tag : tag.substring(0, end);
    }

    /** The attribute's value in the applet's opening tag, or "" when absent. **/
    public static String getAppletAttribute(String tag, String name) {
        String v = attributes(appletStart(tag)).get(name.toLowerCase());
        return v == null ? "" : v;
    }

    public static Dimension getAppletSize(String tag) throws Exception {
        Hashtable<String,String> h = attributes(appletStart(tag));
        // Fails with an exception when width or height is missing or is not an integer.
        return new Dimension(Integer.parseInt(h.get("width").trim()), Integer.parseInt(h.get("height").trim()));
    }

    /** The params' names and values. **/
    public static Hashtable<String,String> getAppletParams(String tag) {
        Hashtable<String,String> params = new Hashtable<String,String>();
        // Case-insensitive and dot-all; quoted values may contain '>'. For the tag <param name="a"
        // value="1">, a maps to 1.
        Matcher m = Pattern.compile("(?is)<param\\s((?:\"[^\"]*\"|'[^']*'|[^>\"'])*)>").matcher(tag);
        while (m.find()) {
            Hashtable<String,String> h = attributes(m.group(1));
            // Params that lack a name or a value are skipped; param names keep their case.
            if (h.get("name") != null && h.get("value") != null) params.put(h.get("name"), h.get("value"));
        }
        return params;
    }
}
