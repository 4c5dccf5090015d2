/*
 * Opens one scene where a spinner and a scrollbar are both bound to variable a, plus a menu and a
 * button, and checks that input through any of them updates the variable and the other widgets.
 * Events run on the AWT event thread through invokeAndWait, so each assertion sees the handler's
 * finished work. The spinner's text field serves as the typed input, and the scrollbar's field
 * shows a with fixed=no.
 */
package com.torvotia.descgui;

import static org.junit.Assert.*;

import com.torvotia.descartes.Descartes;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import org.junit.Before;
import org.junit.Test;
import unnamed.Scenes;
import static unnamed.Scenes.find;

public class NumericControlTest {
    private Descartes d;
    private TextField spin, scroll;

    @Before public void open() throws Exception {
        d = Scenes.open("<param name=\"language\" value=\"english\">"
            + "<param name=\"C_01\" value=\"type=numeric id=a gui=spinner region=south value=1 incr=0.5 min=-2 max=10 discrete=yes\">"
            + "<param name=\"C_02\" value=\"type=numeric id=a gui=scrollbar region=east value=1 incr=1 min=-2 max=10 decimals=1 fixed=no\">"
            + "<param name=\"C_03\" value=\"type=numeric id=m gui=menu region=north options='one, two, three'\">"
            + "<param name=\"C_04\" value=\"type=numeric id=k gui=button region=west name=go action=calculate parameter='a=a+1;m=1'\">");
        // Both fields are looked up again for each test, because @Before opens a fresh scene every
        // time.
        spin = find(d, Spinner.class).get(0).field;
        scroll = find(d, ScrollBarControl.class).get(0).field;
    }

    private static void fire(Component c, AWTEvent e) throws Exception {
        // invokeAndWait blocks until dispatch on the event thread returns, which keeps the test
        // and the controls in step.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
    }

    private void type(String s) throws Exception {
        spin.setText(s);
        fire(spin, new ActionEvent(spin, ActionEvent.ACTION_PERFORMED, s));
    }

    @Test public void spinnerStepsAndTakesExpressions() throws Exception {
        // The spinner shows two decimals, while the scrollbar with fixed=no shows 1.5 below with
        // no trailing zero.
        assertEquals("1.00", spin.getText());
        // The spinner's second Button steps up by incr 0.5, from 1 to 1.5.
        Button up = find(find(d, Spinner.class).get(0), Button.class).get(1);
        fire(up, new ActionEvent(up, ActionEvent.ACTION_PERFORMED, "+"));
        assertEquals(1.5, d.p.value("a"), 1e-9);
        assertEquals("1.5", scroll.getText());
        // Typed text is evaluated as an expression, so 2*3 sets a to 6; the malformed 2* leaves a
        // unchanged.
        type("2*3");
        assertEquals(6, d.p.value("a"), 1e-9);
        assertEquals("6.00", spin.getText());
        assertEquals("6", scroll.getText());
        type("2*");
        assertEquals(6, d.p.value("a"), 1e-9);
    }

    @Test public void boundsAndDiscreteHold() throws Exception {
        // Values outside [-2,10] are clamped to the bounds, and discrete=yes snaps 6.3 to the
        // nearest step of 0.5, which is 6.5.
        type("100");
        assertEquals(10, d.p.value("a"), 1e-9);
        type("-7");
        assertEquals(-2, d.p.value("a"), 1e-9);
        type("6.3");
        assertEquals(6.5, d.p.value("a"), 1e-9);
    }

    @Test public void scrollbarScrolls() throws Exception {
        Scrollbar bar = find(d, Scrollbar.class).get(0);
        // The bar position counts steps of incr from min: a=1 with min -2 and incr 1 is position
        // 3, and moving to 6 gives a = -2+6 = 4.
        assertEquals(3, bar.getValue());
        fire(bar, new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 6));
        assertEquals(4, d.p.value("a"), 1e-9);
        assertEquals("4.00", spin.getText());
    }

    @Test public void menuChooses() throws Exception {
        Choice menu = find(d, Choice.class).get(0);
        assertEquals("three", menu.getItem(2));
        // Options are split at commas with the spaces dropped; selecting the third item sets m to
        // its zero-based index, 2.
        menu.select(2);
        fire(menu, new ItemEvent(menu, ItemEvent.ITEM_STATE_CHANGED, "three", ItemEvent.SELECTED));
        assertEquals(2, d.p.value("m"), 1e-9);
    }

    @Test public void buttonRunsItsAction() throws Exception {
        Button go = find(find(d, ButtonControl.class).get(0), Button.class).get(0);
        // The button runs a=a+1;m=1, and both the spinner and the menu follow, showing 2.00 and
        // item 1.
        fire(go, new ActionEvent(go, ActionEvent.ACTION_PERFORMED, "go"));
        assertEquals(2, d.p.value("a"), 1e-9);
        assertEquals("2.00", spin.getText());
        assertEquals(1, find(d, Choice.class).get(0).getSelectedIndex());
    }

    @Test public void zoomStepsTheScaleByATenth() throws Exception {
        // A visible scale control appears as a spinner holding the preset 48; its step is
        // 0.1*escala, so one step up adds 4.8, giving 52.8.
        Descartes z = Scenes.open("<param name=\"language\" value=\"english\">"
            + "<param name=\"C_01\" value=\"type=numeric id=scale visible=yes\">");
        Spinner zoom = find(z, Spinner.class).get(0);
        assertEquals("48", zoom.field.getText());
        Button up = find(zoom, Button.class).get(1);
        fire(up, new ActionEvent(up, ActionEvent.ACTION_PERFORMED, "+"));
        assertEquals(52.8, z.p.value("E00.escala"), 1e-9);
    }
}
