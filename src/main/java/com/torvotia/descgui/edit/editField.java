/*
 * Plain data for one editable field; the longer constructors delegate to the shorter ones, adding
 * the font flag, fontKey and options to key, null value, kind and width.
 */
package com.torvotia.descgui.edit;

import com.torvotia.lang.data;

/** One field of an edited object: its translator key, null value, kind of input and width. **/
public class editField {
    public int key;
    public String null_val;
    public int kind;
    public int width;
    public int[] options;
    // A text field whose 9th argument is data.font has a font, read from the attribute named by
    // that word, plus "_" and the word of fontKey when fontKey is not -1.
    public boolean hasFont;
    public int fontKey = -1;

    public editField(int key, String s, String null_val, int kind, int width) {
        this.key = key; this.null_val = null_val; this.kind = kind; this.width = width;
    }
    public editField(int key, String s, String null_val, int kind, int width, int a, boolean b,
                     int c, int font, int fontKey, int d, int[] options) {
        this(key, s, null_val, kind, width);
        // Only a font argument equal to data.font marks a field as having a font.
        this.hasFont = font == data.font;
        this.fontKey = fontKey;
        this.options = options;
    }
    public editField(int key, String s, String null_val, int kind, int width, int a, boolean b,
                     int c, int font, int fontKey, int d, int[] options, boolean e, int f) {
        this(key, s, null_val, kind, width, a, b, c, font, fontKey, d, options);
    }
}
