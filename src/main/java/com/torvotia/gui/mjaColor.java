/*
 * Gives a colour either fixed or computed from three expressions. The expressions become parser
 * nodes only after analyse, and they are evaluated again on each getAdaptedColor call.
 */
package com.torvotia.gui;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.awt.Color;

/** A fixed colour, or one of (r,g,b) expressions from 0 to 1 that follows its variables. **/
public class mjaColor {

    private Color c = Color.black;
    private String[] exp;
    private Node[] n;

    public mjaColor(Color c) { this.c = c; }

    public mjaColor(String r, String g, String b) { exp = new String[] {r, g, b}; }

    public void analyse(Parser p) {
        // Fixed colours have no expressions to parse.
        if (exp == null) return;
        n = new Node[3];
        // An empty or bad component parses as a constant 0.
        for (int i=0; i<3; i++) n[i] = p.Analyse(exp[i], 0.0);
    }

    public Color getAdaptedColor() {
        if (n == null) return c;
        float[] v = new float[3];
        // A result that is not finite counts as 0, and each component is clamped to 0..1.
        for (int i=0; i<3; i++) v[i] = (float)Math.max(0, Math.min(1, n[i].Evaluate(0.0)));
        return new Color(v[0], v[1], v[2]);
    }

    public static Color bestContrast(Color c) {
        // The weighted sum of red, green and blue is divided by 1000 and compared with 128. Pure
        // red gives 299*255/1000 = 76, so white is returned.
        return (299*c.getRed() + 587*c.getGreen() + 114*c.getBlue())/1000 >= 128 ? Color.black : Color.white;
    }
}
