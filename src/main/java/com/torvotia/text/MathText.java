/*
 * Splits each line of text into literal pieces and parsed [expr] nodes once, at construction.
 * Every draw evaluates the nodes again, so the text follows the current variable values.
 */
package com.torvotia.text;

import com.torvotia.descartes.Space;
import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/** Lines of text in which each [expr] shows the expression's value. **/
public class MathText {

    private Vector<Vector<Object>> lines = new Vector<Vector<Object>>();
    private Node decimals;
    private boolean fixed;
    private Font font;
    private Color color;

    public MathText(Parser p, translator Tr, String text, Node decimals, boolean fixed, Font font, Color color) {
        this.decimals = decimals; this.fixed = fixed; this.font = font; this.color = color;
        for (String l : text.split("\n")) {
            Vector<Object> parts = new Vector<Object>();
            int i;
            // A '[' with no ']' after it stays literal.
            while ((i = l.indexOf('[')) >= 0 && l.indexOf(']', i) > i) {
                int j = l.indexOf(']', i);
                parts.add(l.substring(0, i));
                // "x=[x] y=[y]" gives the parts "x=", node x, " y=", node y and "".
                parts.add(p.Analyse(l.substring(i+1, j)));
                l = l.substring(j+1);
            }
            // The text after the last bracket pair, possibly empty, ends each line.
            parts.add(l);
            lines.add(parts);
        }
    }

    /** Draws the lines with (x,y) as their top-left corner. **/
    public void draw(Space s, int x, int y, Graphics[] g) {
        // Decimals are read once per draw; a value that is not finite gives 2.
        int d = (int)Math.round(decimals.Evaluate(2.0));
        // Each graphics context receives the same text in the same place.
        for (Graphics gr : g) {
            gr.setFont(font); gr.setColor(color);
            FontMetrics fm = gr.getFontMetrics();
            // y is the top of the text, so the first baseline sits one ascent lower.
            int ly = y + fm.getAscent();
            for (Vector<Object> parts : lines) {
                StringBuilder b = new StringBuilder();
                for (Object o : parts)
                    b.append(o instanceof Node ? BasicStr.DoubleToString(((Node)o).Evaluate(), d, fixed, false) : o);
                gr.drawString(b.toString(), x, ly);
                ly += fm.getHeight();
            }
        }
    }
}
