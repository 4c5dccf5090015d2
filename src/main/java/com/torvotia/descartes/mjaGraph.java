/*
 * One static helper that fills the circle's bounding box from centre and radius.
 */
package com.torvotia.descartes;

import java.awt.Graphics;

public class mjaGraph {

    /** A filled circle of radius r around (x,y). **/
    public static void circle(Graphics g, int x, int y, int r) {
        g.fillOval(x-r, y-r, 2*r, 2*r);
    }
}
