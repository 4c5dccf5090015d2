/*
 * Opens the configuration window from a scene's config button, edits the existing numeric control,
 * adds a graphic one and applies, then checks that the live scene was rebuilt to match. Labels and
 * inputs are found by walking the window's components, and the window itself is located among all
 * Frames, since the click does not return it.
 */
package com.torvotia.descgui.edit;

import static org.junit.Assert.*;

import com.torvotia.descartes.Descartes;
import com.torvotia.descgui.Spinner;
import java.awt.*;
import java.util.List;
import org.junit.Test;
import unnamed.Scenes;
import static unnamed.Scenes.find;

public class editWindowTest {

    /** The input in the row of the field with that word. **/
    private static Component input(Container w, String word) {
        for (Label l : find(w, Label.class)) if (l.getText().equals(word)) {
            Container row = l.getParent();
            for (int i=0; i<row.getComponentCount(); i++) if (row.getComponent(i) == l) return row.getComponent(i+1);
        }
        throw new AssertionError(word);
    }

    @Test public void editsAndAddsControls() throws Exception {
        Descartes d = Scenes.open("<param name=\"language\" value=\"english\"><param name=\"Buttons\" value=\"config=yes\">"
            + "<param name=\"C_00\" value=\"type=numeric id=a gui=spinner region=south value=1 incr=1\">");
        Scenes.click(d, "config");
        editWindow w = null;
        // Only a displayable editWindow counts, so windows from earlier tests that have been
        // disposed are skipped.
        for (Frame f : Frame.getFrames()) if (f instanceof editWindow && f.isDisplayable()) w = (editWindow)f;
        assertNotNull(w);
        assertEquals("a (numeric)", find(w, java.awt.List.class).get(0).getSelectedItem());
        ((TextField)input(w, "name")).setText("speed");
        ((TextField)input(w, "incr")).setText("0.25");
        ((Choice)input(w, "region")).select("north");
        // The kind Choice is the one whose first item is numeric; switching it to graphic before
        // add makes the new control a point, which receives the id g1.
        for (Choice c : find(w, Choice.class)) if (c.getItem(0).equals("numeric")) c.select("graphic");
        Scenes.click(w, "add");
        ((TextField)input(w, "expr")).setText("(2,3)");
        Scenes.click(w, "apply");

        // After apply, the new point exists at (2,3), and the single spinner is relabelled speed,
        // moved to the north of mainP's BorderLayout, and laid out with a nonzero height.
        assertEquals(2, d.p.value("g1.x"), 1e-9);
        List<Spinner> spinners = find(d, Spinner.class);
        assertEquals(1, spinners.size());
        Spinner s = spinners.get(0);
        assertEquals("speed", find(s, Label.class).get(0).getText());
        assertSame(((BorderLayout)d.mainP.getLayout()).getLayoutComponent(BorderLayout.NORTH), s.getParent());
        assertTrue(s.isShowing() && s.getHeight() > 0);
        // The new incr of 0.25 is in effect: one + step takes a from 1 to 1.25.
        Scenes.click(s, "+");
        assertEquals(1.25, d.p.value("a"), 1e-9);
        // close disposes the window.
        Scenes.click(w, "close");
        assertFalse(w.isDisplayable());
    }
}
