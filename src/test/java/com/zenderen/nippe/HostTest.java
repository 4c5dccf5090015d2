/*
 * Checks how a scene talks to its host: queries passed in as getParameter names, button commands
 * that reach the host, and reports printed for actions, clearing and closing. Printed output is
 * taken from what Scenes.click and Scenes.printed return.
 */
package com.zenderen.nippe;

import static org.junit.Assert.*;

import com.torvotia.descartes.Descartes;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import org.junit.Test;
import unnamed.Scenes;

public class HostTest {

    private static Descartes open() throws Exception {
        return Scenes.open("<param name=language value=english><param name=Buttons value=\"clear=yes\">"
            + "<param name=speed value=fast><param name=C_01 value=\"type=numeric id=x\">"
            + "<param name=C_02 value=\"type=numeric gui=button id=b name=go action=openScene parameter=_nippe__info_x\">"
            + "<param name=C_03 value=\"type=numeric gui=button id=c name=calc action=calculate parameter='x=7'\">");
    }

    @Test public void answersTheHostsQuestions() throws Exception {
        Descartes d = open();
        TextField f = Scenes.find(d, TextField.class).get(0);
        f.setText("5");
        f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "5"));
        // A name beginning _info_ returns the named variable as a double's text; one beginning
        // _action_ runs the rest as that action and returns empty text, so x becomes 5*3 and the
        // field shows 15.00.
        assertEquals("5.0", d.getParameter("_info_x"));
        assertEquals("", d.getParameter("_action_calculate_x=x*3"));
        assertEquals(15, d.p.value("x"), 0);
        assertEquals("15.00", f.getText());
        // A bare _info_ yields an error string rather than null, while other names are ordinary
        // applet parameters.
        assertEquals("Error: Invalid paramName: _info_", d.getParameter("_info_"));
        assertEquals("fast", d.getParameter("speed"));
        assertNull(d.getParameter("slow"));
    }

    @Test public void commandsAndReportsReachTheHost() throws Exception {
        Descartes d = open();
        d.p.Var("x").r = 3;
        // openScene with a _nippe_ parameter is passed to the host as a command, which answers
        // with the variable's current value.
        String out = Scenes.click(d, "go");
        assertTrue(out, out.contains("command: _nippe__info_x\n_info_x = 3.0"));
        out = Scenes.click(d, "calc");
        // Each action is reported with the document base, the control id, and the action followed
        // by its parameter; the clear button and closing the frame are reported in the same way.
        assertTrue(out, out.contains(": action " + d.getDocumentBase() + " c action='calculate'\nx=7"));
        out = Scenes.click(d, "clear");
        assertTrue(out, out.contains(": action " + d.getDocumentBase() + " clear"));
        final Frame frame = (Frame)d.getParent();
        out = Scenes.printed(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(out, out.contains(": finish " + d.getDocumentBase() + "\n") && out.contains(": program finish"));
    }
}
