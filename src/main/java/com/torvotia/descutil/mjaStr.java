/*
 * Parses a font description into an AWT Font, falling back to a given default.
 */
package com.torvotia.descutil;

import java.awt.Font;
import java.util.StringTokenizer;

public class mjaStr {

    /** Reads "Name,STYLE,size" (STYLE: PLAIN, BOLD, ITALIC or BOLD+ITALIC); def when empty or bad. **/
    public static Font parseFont(String s, Font def) {
        try {
            StringTokenizer st = new StringTokenizer(s, ",");
            // A missing name, style or size token makes nextToken throw, which the catch turns
            // into def.
            String name = st.nextToken().trim(), style = st.nextToken().trim().toUpperCase();
            int size = Integer.parseInt(st.nextToken().trim());
            // The style is matched by substring, so "bold" gives BOLD and "BOLD+ITALIC" gives
            // both; "Serif,bold,14" gives a bold Serif font of size 14.
            return new Font(name, (style.indexOf("BOLD") >= 0 ? Font.BOLD : 0)
                                | (style.indexOf("ITALIC") >= 0 ? Font.ITALIC : 0), size);
        } catch (Exception e) {
            return def;
        }
    }
}
