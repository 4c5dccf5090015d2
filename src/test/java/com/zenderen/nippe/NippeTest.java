/*
 * Checks how Nippe loads Descartes applets from page HTML, the empty scene used when there is no
 * page, the mapping between pixels and scene coordinates, and the static helpers that classify
 * applet tags, pick archives and work out code bases.
 */
package com.zenderen.nippe;

import static org.junit.Assert.*;

import com.torvotia.descartes.Descartes;
import com.torvotia.math.R2;
import java.applet.Applet;
import java.awt.Button;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import unnamed.AppletHost;
import unnamed.Scenes;

public class NippeTest {

    /**
     * Joins button labels in component order, so both which buttons exist and their order are
     * pinned.
     */
    private static String words(List<Button> buttons) {
        String s = "";
        for (Button b : buttons) s += b.getLabel() + " ";
        return s.trim();
    }

    private static int pixel(Descartes d, int x, int y) {
        return Scenes.paint(d).getRGB(x, y) & 0xffffff;
    }

    @Test public void opensThePagesScenes() throws Exception {
        // Both applets on the page are loaded; width and height set the size, Buttons picks the
        // buttons, and E_00 makes the background black and the axes red, sampled at a corner and
        // at the top of the vertical axis. The plain Descartes.jar archive yields a Descartes2
        // instance.
        List<Applet> a = Scenes.openPage("<applet code=\"Descartes.class\" archive=\"Descartes3.jar\" width=500 height=300>"
            + "<param name=\"Language\" value=\"english\"><param name=\"Buttons\" value=\"about=yes clear=yes config=no\">"
            + "<param name=\"E_00\" value=\"background=black net=no net10=no axes=red\"></applet>"
            + "<applet code=\"Descartes.class\" archive=\"Descartes.jar\" width=200 height=100></applet>");
        Descartes d = (Descartes)a.get(0);
        assertEquals(new Dimension(500, 300), d.getSize());
        assertEquals("about clear", words(Scenes.find(d, Button.class)));
        assertEquals(0x000000, pixel(d, 3, 3));
        assertEquals(0xff0000, pixel(d, d.scene.getWidth()/2, 3));
        assertEquals(unnamed.Descartes2.class, a.get(1).getClass());
    }

    @Test public void opensTheEmptySceneWithoutAPage() throws Exception {
        // Without a page the defaults are Spanish, with four buttons; half a unit from the origin
        // is white, a whole unit is light grey, and the axis is dark grey.
        Descartes d = (Descartes)new AppletHost().open(null).get(0);
        assertEquals("créditos config inicio limpiar", words(Scenes.find(d, Button.class)));
        int w = d.scene.getWidth(), h = d.scene.getHeight();
        assertEquals(0xffffff, pixel(d, w/2 + 24, h/2 + 24));
        assertEquals(0xc0c0c0, pixel(d, w/2 + 48, h/2 + 24));
        assertEquals(0x404040, pixel(d, w/2, h/2 + 24));
    }

    @Test public void spaceMapsBothWays() throws Exception {
        Descartes d = Scenes.open("");
        int w = d.scene.getWidth(), h = d.scene.getHeight();
        // With the default scale of 48 and the origin at the centre, pixel +96,-48 maps to (2,1),
        // y growing upwards. With scale 10 and the origin moved to (w/2+20, h/2-30), the pixel
        // (w/2+40, h/2-50) is 20 right of and 20 above it, giving (2,2); projection maps it back.
        R2 q = d.scene.injection(w/2 + 96, h/2 - 48);
        assertEquals(2, q.x, 1e-9);
        assertEquals(1, q.y, 1e-9);
        d.p.Var("E00.escala").r = 10;
        d.p.Var("E00.Ox").r = 20;
        d.p.Var("E00.Oy").r = -30;
        q = d.scene.injection(w/2 + 40, h/2 - 50);
        assertEquals(2, q.x, 1e-9);
        assertEquals(2, q.y, 1e-9);
        R2 p = d.scene.projection(q);
        assertEquals(w/2 + 40, p.x, 1e-9);
        assertEquals(h/2 - 50, p.y, 1e-9);
    }

    @Test public void kindsAndArchives() {
        // Type reads a comma-separated archive list and gives DESCARTES3 when Descartes3.jar is
        // among them; a path prefix still lets Descartes.jar count, and another applet code gives
        // NONE.
        assertEquals("Descartes3.jar", Nippe.archive(Nippe.DESCARTES3));
        assertEquals("", Nippe.archive(Nippe.NONE));
        assertEquals("Descartes", Nippe.code(Nippe.DESCARTES2));
        assertEquals(Nippe.DESCARTES3, Nippe.Type("Descartes", "Descartes.jar,Descartes3.jar"));
        assertEquals(Nippe.DESCARTES2, Nippe.Type("Descartes", "lib/Descartes.jar"));
        assertEquals(Nippe.NONE, Nippe.Type("AlgebraTutor", "Descartes3.jar"));
        assertFalse(Nippe.isNippe(null, "Descartes3.jar"));
        assertTrue(Nippe.isNippe("Descartes", "Descartes3.jar"));
    }

    @Test public void relativeCodeBase() throws Exception {
        // Paths that match ignoring case give a climb of two levels; otherwise the archive is
        // looked for upward on disk, giving ../../ or ./, and PECEI keeps the code base it was
        // given.
        assertEquals("../../", Nippe.getRelativeCodeBase(Nippe.DESCARTES3, "/a/b", "/A/b/x/y"));
        File root = Files.createTempDirectory("nippe").toFile();
        File deep = new File(root, "x/y");
        deep.mkdirs();
        new File(root, "Descartes3.jar").createNewFile();
        assertEquals("../../", Nippe.getRelativeCodeBase(Nippe.DESCARTES3, "/elsewhere", deep.getPath()));
        assertEquals("./", Nippe.getRelativeCodeBase(Nippe.DESCARTES3, "/elsewhere", root.getPath()));
        assertEquals("/elsewhere", Nippe.getRelativeCodeBase(Nippe.PECEI, "/elsewhere", deep.getPath()));
    }

    @Test public void emptyCodeAndFallbackSize() {
        // The empty applet code names the kind's archive, a version parameter and the requested
        // size.
        String d3 = Nippe.getEmptyAppletCode(Nippe.DESCARTES3, "cb/", 300, 200);
        assertTrue(d3.contains("archive=\"Descartes3.jar") && d3.contains("value=\"" + Descartes.version() + "\""));
        assertTrue(d3.contains("width=300 height=200"));
        String d2 = Nippe.getEmptyAppletCode(Nippe.DESCARTES2, "cb/", 300, 200);
        assertTrue(d2.contains("archive=\"Descartes.jar") && d2.contains("value=\"2\""));
        // Without width and height in the tag the size falls back to 480x360, and the codebase
        // attribute resolves against the page directory as a file URL.
        Nippe n = new Nippe(null, "Descartes", "Descartes3.jar", "<applet code=Descartes.class codebase=lib/>", "/tmp/page/");
        assertEquals(new Dimension(480, 360), n.d);
        assertEquals("file:/tmp/page/lib/", n.codebase.toString());
        assertEquals(Nippe.DESCARTES3, n.Type());
    }
}
