/*
 * Gathers static string helpers: blank checks, integer parsing with separate fallbacks, splitting
 * of parenthesised lists, path tidying and number formatting.
 */
package com.torvotia.util;

import java.util.ArrayList;
import java.util.Locale;

/** String helpers shared by the controls, the translator and Nippe. **/
public class BasicStr {

    public static boolean hasContent(String s) { return s != null && s.trim().length() > 0; }

    public static String replace(String s, String from, String to) { return s == null ? s : s.replace(from, to); }

    public static int parseInteger(String s, int ifEmpty, int ifBad) {
        // ifEmpty covers null and blank text; ifBad covers text that is not an integer.
        if (!hasContent(s)) return ifEmpty;
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return ifBad; }
    }

    /** "(a,b,c)" gives its items split at the commas outside inner parentheses. **/
    public static String[] getTokens(String s) throws Exception {
        s = s.trim();
        if (!s.startsWith("(") || !s.endsWith(")")) throw new Exception("not a list: " + s);
        ArrayList<String> t = new ArrayList<String>();
        int depth = 0, st = 1;
        for (int i=1; i<s.length()-1; i++) {
            char c = s.charAt(i);
            // Depth keeps commas inside inner parentheses together: "(1,(2,3),4)" gives 1, (2,3)
            // and 4.
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) { t.add(s.substring(st, i).trim()); st = i+1; }
        }
        // The last item is always added, so "()" gives one empty item.
        t.add(s.substring(st, s.length()-1).trim());
        return t.toArray(new String[0]);
    }

    public static int lineVSize() { return 23; }

    public static String convertToFilePath(String s) { return s.replace('\\', '/'); }

    /** Drops the "." and "dir/.." parts of a path, keeping a "scheme://" prefix. **/
    public static String reducePath(String s) {
        int p = s.indexOf("://");
        String prefix = p < 0 ? "" : s.substring(0, p+3);
        ArrayList<String> parts = new ArrayList<String>();
        // The limit -1 keeps empty segments, so leading and trailing slashes survive.
        for (String seg : s.substring(prefix.length()).split("/", -1)) {
            int last = parts.size()-1;
            if (seg.equals(".")) continue;
            // ".." removes the previous segment unless that is ".." or the empty root:
            // "a/./b/../c" gives "a/c", while "../a" and "/../x" stay as they are.
            if (seg.equals("..") && last >= 0 && !parts.get(last).equals("..") && !(last == 0 && parts.get(0).isEmpty()))
                parts.remove(last);
            else parts.add(seg);
        }
        StringBuilder b = new StringBuilder(prefix);
        for (int i=0; i<parts.size(); i++) b.append(i > 0 ? "/" : "").append(parts.get(i));
        return b.toString();
    }

    /** Exponential notation (unless notexp) for |value| >= 1e9 or non-zero |value| < 10^-decimals. **/
    public static String DoubleToString(double value, int decimals, boolean fixed, boolean notexp) {
        // Decimals are clamped to 0..15.
        int d = Math.max(0, Math.min(15, decimals));
        double a = Math.abs(value);
        // Infinity never switches to exponential form.
        boolean exp = !notexp && ((a >= 1e9 && a != Double.POSITIVE_INFINITY) || (a != 0 && a < Math.pow(10, -d)));
        String s = String.format(Locale.US, "%." + d + (exp ? "E" : "f"), value);
        String e = "";
        int i = s.indexOf('E');
        // The exponent is rewritten without padding: 0.0001 with 2 decimals is "1.00E-04", which
        // becomes "1.00" and "E-4".
        if (exp && i >= 0) { e = "E" + Integer.parseInt(s.substring(i+1)); s = s.substring(0, i); }
        // Checking for '.' first stops "100" from losing its zeros; otherwise "2.500" becomes
        // "2.5", "3.000" becomes "3", and the last example gives "1E-4".
        if (!fixed && s.indexOf('.') >= 0) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s + e;
    }
}
