/*
 * Exercises draggable points in a scene: dragging under an equation constraint, solving again when
 * a linked numeric field changes, and a free point with a drawif condition, a text label and a
 * trace. Mouse events go straight to the Space, and positions are pixel offsets from its centre,
 * where the origin sits at 48 pixels per unit.
 */
package com.torvotia.descartes;

import static org.junit.Assert.*;
import static unnamed.Scenes.paint;

import java.awt.Cursor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;
import unnamed.Scenes;

public class GraphicControlTest {

    /**
     * Builds a button-1 mouse event at (x,y) with click count 1 and delivers it synchronously
     * through dispatchEvent.
     */
    private static void mouse(Space s, int id, int x, int y) {
        s.dispatchEvent(new MouseEvent(s, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Sets the text of the i-th TextField in the scene, then fires an action event as pressing
     * Enter would; that event is what makes the control read the text.
     */
    private static void type(Descartes d, int i, String s) {
        TextField f = Scenes.find(d, TextField.class).get(i);
        f.setText(s);
        f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, s));
    }

    @Test public void constraintsHoldWhileDraggedAndWhenVariablesChange() throws Exception {
        Descartes d = Scenes.open("<param name=language value=english>"
            + "<param name=C_01 value=\"type=graphic id=g expr=(2,0) constraint='x^2+y^2=4'\">"
            + "<param name=C_02 value=\"type=graphic id=h expr=(1,1) constraint='y=x^2'\">"
            + "<param name=C_03 value=\"type=numeric id=g.x\"><param name=C_04 value=\"type=numeric id=h.x\">");
        Space s = d.scene;
        int w = s.getWidth(), h = s.getHeight();
        // Point g starts at (2,0), which is 96 pixels right of centre, so hovering there shows the
        // hand cursor.
        mouse(s, MouseEvent.MOUSE_MOVED, w/2 + 96, h/2);
        assertEquals(Cursor.HAND_CURSOR, s.getCursor().getType());
        mouse(s, MouseEvent.MOUSE_PRESSED, w/2 + 96, h/2);
        // Dragging to the pixel for (2,2) is projected back onto the circle x^2+y^2=4, landing at
        // (√2,√2), and the g.x field shows the value with two decimals.
        mouse(s, MouseEvent.MOUSE_DRAGGED, w/2 + 96, h/2 - 96);
        mouse(s, MouseEvent.MOUSE_RELEASED, w/2 + 96, h/2 - 96);
        double x = d.p.value("g.x"), y = d.p.value("g.y");
        assertEquals(Math.sqrt(2), x, 1e-6);
        assertEquals(Math.sqrt(2), y, 1e-6);
        assertEquals(String.format("%.2f", x), Scenes.find(d, TextField.class).get(0).getText());
        mouse(s, MouseEvent.MOUSE_MOVED, 5, 5);
        assertNotEquals(Cursor.HAND_CURSOR, s.getCursor().getType());
        // Typing 0 into g.x moves the point back onto the circle, here to (0,2).
        type(d, 0, "0");
        assertEquals(0, d.p.value("g.x"), 1e-9);
        assertEquals(2, d.p.value("g.y"), 1e-6);
        // Setting h.x to 3 under y=x^2 gives h.y = 9.
        type(d, 1, "3");
        assertEquals(9, d.p.value("h.y"), 1e-9);
    }

    @Test public void freePointsConditionLabelAndTrace() throws Exception {
        Descartes d = Scenes.open("<param name=language value=english><param name=E_00 value=\"net=no net10=no axes=no\">"
            + "<param name=C_01 value=\"type=graphic id=f expr=(-2,-2) drawif='a>0' text='[f.x]' decimals=1 trace=green\">"
            + "<param name=C_02 value=\"type=graphic id=k expr=(-2,2) text='-2.0'\">");
        Space s = d.scene;
        int w = s.getWidth(), h = s.getHeight();
        // With a=0, drawif hides f, so its pixel at (-2,-2) is white; once a=1, the point is
        // painted red.
        assertEquals(0xffffff, paint(d).getRGB(w/2 - 96, h/2 + 96) & 0xffffff);
        d.p.Var("a").r = 1;
        BufferedImage img = paint(d);
        assertEquals(0xff0000, img.getRGB(w/2 - 96, h/2 + 96) & 0xffffff);
        // Compares a 40x16 block beside k at (-2,2) with the same block beside f, so f's text
        // [f.x] at one decimal must render exactly like the literal -2.0.
        for (int i = 0; i < 40; i++)
            for (int j = 0; j < 16; j++)
                assertEquals(img.getRGB(w/2 - 92 + i, h/2 - 116 + j), img.getRGB(w/2 - 92 + i, h/2 + 76 + j));
        // f has no constraint, so after the drag its coordinates equal what injection gives for
        // the release pixel; the drag also leaves a green trace, sampled at a pixel on the path.
        mouse(s, MouseEvent.MOUSE_PRESSED, w/2 - 96, h/2 + 96);
        mouse(s, MouseEvent.MOUSE_DRAGGED, w/2 + 10, h/2 + 20);
        mouse(s, MouseEvent.MOUSE_DRAGGED, w/2 + 50, h/2 + 50);
        mouse(s, MouseEvent.MOUSE_RELEASED, w/2 + 50, h/2 + 50);
        assertEquals(s.injection(w/2 + 50, h/2 + 50).x, d.p.value("f.x"), 1e-9);
        assertEquals(s.injection(w/2 + 50, h/2 + 50).y, d.p.value("f.y"), 1e-9);
        assertEquals(0x00ff00, paint(d).getRGB(w/2 + 6, h/2 + 20) & 0xffffff);
        // clear(false) wipes the trace, leaving white background at the sampled pixel.
        d.clear(false);
        assertEquals(0xffffff, paint(d).getRGB(w/2 + 6, h/2 + 20) & 0xffffff);
    }
}
