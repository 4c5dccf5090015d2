/*
 * Scans a string for name=value pairs, with values bare or in single quotes.
 */
package com.torvotia.util;

import java.util.ArrayList;

/** One name=value pair of a string such as "name=value name='value with spaces'". **/
public class Attribute {

    public String name, value;

    private Attribute(String name, String value) { this.name = name; this.value = value; }

    public static Attribute[] parse(String s) {
        ArrayList<Attribute> list = new ArrayList<Attribute>();
        // Null text gives an empty array.
        int i = 0, n = (s == null) ? 0 : s.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(s.charAt(i))) i++;
            int st = i;
            while (i < n && s.charAt(i) != '=' && !Character.isWhitespace(s.charAt(i))) i++;
            // An empty name, at the end of the text or before a bare '=', ends the scan.
            if (i == st) break;
            String name = s.substring(st, i), value = "";
            if (i < n && s.charAt(i) == '=') {
                i++;
                if (i < n && s.charAt(i) == '\'') {
                    int e = s.indexOf('\'', i+1);
                    // An unclosed quote takes the rest of the text.
                    if (e < 0) e = n;
                    value = s.substring(i+1, e);
                    i = e+1;
                } else {
                    st = i;
                    while (i < n && !Character.isWhitespace(s.charAt(i))) i++;
                    value = s.substring(st, i);
                }
            }
            // "a=1 b='x y' c" gives (a,1), (b,x y) and (c,""), the last because c has no '='.
            list.add(new Attribute(name, value));
        }
        return list.toArray(new Attribute[0]);
    }

    public static String getValue(Attribute[] a, String name) {
        // The first match wins, ignoring case; null when absent.
        for (Attribute x : a) if (x.name.equalsIgnoreCase(name)) return x.value;
        return null;
    }
}
