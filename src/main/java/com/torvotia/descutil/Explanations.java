/*
 * Holds one constant: the help text for the control editor, written as plain lines joined by
 * newline characters.
 */
package com.torvotia.descutil;

/** Help texts of the editors. **/
public class Explanations {

    /**
     * Lines indented with two spaces continue the kind of control described on the line above
     * them.
     */
    public static final String Control =
        "Controls change the scene's variables.\n" +
        "A numeric control (spinner, scrollbar, menu or button) gives its id the value it shows;\n" +
        "  it sits in a region: north, south, east, west, external or interior (at expr=(x,y,w,h)).\n" +
        "  incr is the step, min and max bound it, discrete keeps it on min+k*incr,\n" +
        "  decimals and fixed set how it shows, options are the menu's items (a,b,c).\n" +
        "A graphic control is a point in the space: id.x and id.y hold its position, expr=(x,y) its start;\n" +
        "  constraint keeps it on a curve (e.g. x^2+y^2=4), trace leaves its trail,\n" +
        "  text is its label, where [expr] shows a value.\n" +
        "A control's action (message, calculate, open URL, open scene ...) runs with its parameter\n" +
        "  each time the user changes it.";
}
