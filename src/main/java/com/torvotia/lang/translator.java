/*
 * Loads every language's word list once, from lang.txt, when the class is loaded; each instance
 * then points at one language's row. Static lookups compare a word against every language, so
 * values saved in one language are still recognised in another. Also parses colour, location and
 * attribute values through those words.
 */
package com.torvotia.lang;

import com.torvotia.gui.mjaColor;
import com.torvotia.util.Attribute;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** The words of data's keys, one section of data.NN lines a language, read from lang.txt. **/
public class translator {

    /**
     * Indexed as words[language][key].
     */
    private static final String[][] words = load();
    private static final Color[] colors = {
        Color.black, Color.magenta, Color.blue, Color.cyan, Color.green, Color.yellow, Color.orange,
        Color.red, Color.pink, Color.darkGray, Color.gray, Color.lightGray, Color.white
    };
    private final String[] tr;

    public translator(String language) {
        int l = data.defLang;
        for (int i=0; i<words.length; i++) if (words[i][data.langName].equalsIgnoreCase(language)) l = i;
        // When several languages match, the last one wins; no match uses data.defLang.
        tr = words[l];
    }

    private static String[][] load() {
        ArrayList<String> lines = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                translator.class.getResourceAsStream("lang.txt"), "UTF-8"))) {
            for (String s; (s = in.readLine()) != null; ) lines.add(s.trim());
        } catch (Exception e) { throw new RuntimeException("lang.txt: " + e); }
        // Integer division drops any incomplete section at the end of the file.
        String[][] w = new String[lines.size()/data.NN][];
        for (int i=0; i<w.length; i++) w[i] = lines.subList(i*data.NN, (i+1)*data.NN).toArray(new String[0]);
        return w;
    }

    public String getTr(int key) { return tr[key]; }

    public static boolean equals(String s, int key) {
        if (s == null) return false;
        for (String[] w : words) if (w[key].equalsIgnoreCase(s)) return true;
        return false;
    }

    public int getIndex(int[] keys, String word, int def) {
        // Returns the first key whose word in any language equals word, ignoring case.
        for (int k : keys) if (equals(word, k)) return k;
        return def;
    }

    public static boolean isTrue(String s) { return equals(s, data.True) || equals(s, data.Yes); }

    public static boolean isNotFalse(String s) { return !equals(s, data.False) && !equals(s, data.No); }

    public mjaColor parseColor(String s, mjaColor def, mjaColor fallback) {
        // Empty or null text keeps def.
        if (!BasicStr.hasContent(s)) return def;
        s = s.trim();
        // Named colours run from key data.black to data.white, and colors is indexed by the offset
        // from data.black.
        for (int k=data.black; k<=data.white; k++) if (equals(s, k)) return new mjaColor(colors[k-data.black]);
        String h = s.startsWith("#") ? s.substring(1) : s;
        // Six hex digits, with or without '#', give an opaque RGB colour.
        if (h.matches("[0-9a-fA-F]{6}")) return new mjaColor(new Color(Integer.parseInt(h, 16)));
        try {
            String[] t = BasicStr.getTokens(s);
            // "(r,g,b)" gives an expression colour, such as "(x,0,1-x)"; it needs analyse before
            // use.
            if (t.length == 3) return new mjaColor(t[0], t[1], t[2]);
        } catch (Exception e) {}
        // Anything else, including a list of another length, gives fallback.
        return fallback;
    }

    public int parseLocation(String s) { return getIndex(data.msglocs, s, data.center); }

    public String getValue(Attribute[] attr, int key) {
        for (Attribute a : attr) if (equals(a.name, key)) return a.value;
        return null;
    }
}
