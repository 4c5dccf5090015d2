/*
 * Measures a font's ascent through the graphics of a one-pixel off-screen image, so no visible
 * component is needed.
 */
package com.torvotia.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class TFont {

    private FontMetrics fm;

    public TFont(Font font) {
        fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
    }

    public int getAscent() {
        return fm.getAscent();
    }
}
