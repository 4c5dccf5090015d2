/*
 * Drives Action through scenes opened by Scenes.open: every action kind fired from a button, the
 * three condition modes, and lookup of action names in English or Spanish. Each scene is built
 * from param tags, buttons are clicked by name, and results are checked by reading variables
 * through d.p.value or by sampling painted pixels measured from the scene centre.
 */
package com.torvotia.descartes;

import static org.junit.Assert.*;
import static unnamed.Scenes.click;

import com.torvotia.gui.mjaText;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import unnamed.Scenes;

public class ActionTest {

    /**
     * The button's id and label are both the given name, so click(d, name) can find it; the
     * parameter is single-quoted so it can hold semicolons and spaces.
     */
    private static String button(String name, String action, String param) {
        return "<param name=C_" + name + " value=\"type=numeric gui=button id=" + name + " name=" + name
            + " action=" + action + " parameter='" + param + "'\">";
    }

    private static int pixel(Descartes d, int x, int y) {
        // Offsets are from the scene centre, and the mask drops the alpha byte so results compare
        // as 0xRRGGBB.
        return Scenes.paint(d).getRGB(d.scene.getWidth()/2 + x, d.scene.getHeight()/2 + y) & 0xffffff;
    }

    @Test public void eachActionFromAButton() throws Exception {
        Descartes d = Scenes.open("<param name=language value=english><param name=E_00 value=\"net=no net10=no axes=no\">"
            + button("10", "calculate", "a=a+2;p.x=a") + button("11", "message", "hello\\nworld")
            + button("12", "openURL", "other.txt") + button("13", "animate", "") + button("14", "clear", "")
            + button("15", "inicio", "") + button("16", "openScene", "other_scene.html")
            + "<param name=C_20 value=\"type=graphic id=p expr=(0,0) trace=green\">"
            + "<param name=A_01 value=\"event=yes condition='a>=4' action=calculate parameter='e=e+1' execution=once\">"
            + "<param name=Animation value=\"delay=10 loop=yes init='t=5' do='t=t+1' while='t<8'\">");
        // The first click takes a to 2 and the second to 4, which makes the event condition a>=4
        // true; with execution=once, e is raised a single time, to 1.
        click(d, "10");
        click(d, "10");
        assertEquals(4, d.p.value("a"), 0);
        assertEquals(1, d.p.value("e"), 0);
        // Moving p along the x axis leaves a green trace, sampled just short of 96 pixels right of
        // centre.
        assertEquals(0x00ff00, pixel(d, 96 - 4, 0));
        click(d, "11");
        // The message text is split at the escaped \n into separate Labels in a new window, so the
        // collected label texts hold hello;world; in that order.
        String text = "";
        for (Window w : Scenes.windows())
            for (Label l : Scenes.find(w, Label.class)) text += l.getText() + ";";
        assertTrue(text, text.contains("hello;world;"));
        // openURL resolves its parameter against the document base and shows up as a showDocument
        // line in the text that click returns.
        assertTrue(click(d, "12").contains("showDocument: " + d.getDocumentBase() + "other.txt"));
        File page = new File(new File(d.getDocumentBase().toURI()), "other_scene.html");
        page.deleteOnExit();
        // openScene needs the target page to exist beside the document base; its single applet
        // opens in a new Frame titled with the file name, which is the last window listed.
        Files.write(page.toPath(), "<applet code=Descartes.class archive=Descartes3.jar></applet>".getBytes());
        click(d, "16");
        assertTrue(((Frame)Scenes.find(Scenes.windows().get(Scenes.windows().size() - 1), Descartes.class).get(0).getParent())
            .getTitle().equals("other_scene.html"));
        // animate starts the animation: init sets t to 5, and do raises it while t<8; with
        // loop=yes it starts over, so t always lies in [5,8).
        click(d, "13");
        Thread.sleep(300);
        double t = d.p.value("t");
        assertTrue(t >= 5 && t < 8);
        // A second click pauses it; after a 50 ms settle, t may drift by at most 1 over the next
        // 200 ms.
        click(d, "13");
        Thread.sleep(50); // a step queued before the pause may still run
        t = d.p.value("t");
        Thread.sleep(200);
        assertEquals(t, d.p.value("t"), 1);
        // clear erases the trace, so the sampled pixel is back to the white background.
        click(d, "14");
        assertEquals(0xffffff, pixel(d, 96 - 4, 0));
        // inicio resets the scene: a returns to 0, and the animation's init runs again, leaving t
        // at 5.
        click(d, "15");
        assertEquals(0, d.p.value("a"), 0);
        assertEquals(5, d.p.value("t"), 0);
    }

    @Test public void conditionModes() throws Exception {
        Descartes d = Scenes.open("");
        // The three actions differ only in the numeric code passed to the constructor, and that
        // code selects how checkCondition treats a>0.
        Action once = new Action(d, "o", 122, "a>0", "calculate", "", mjaText.Courier, data.center);
        Action alternate = new Action(d, "l", 215, "a>0", "calculate", "", mjaText.Courier, data.center);
        Action always = new Action(d, "w", 123, "a>0", "calculate", "", mjaText.Courier, data.center);
        String seen = "";
        // Tracing a over 0,1,1,0,1: once fires only at the first change to true; alternate fires
        // at every change from false to true; always fires whenever a>0 holds.
        for (double a : new double[] {0, 1, 1, 0, 1}) {
            d.p.Var("a").r = a;
            seen += (once.checkCondition() ? "o" : "-") + (alternate.checkCondition() ? "l" : "-")
                  + (always.checkCondition() ? "w" : "-") + " ";
        }
        assertEquals("--- olw --w --- -lw ", seen);
        // An Action built without a condition reports false from checkCondition.
        assertFalse(new Action(d, "n", "calculate", "", mjaText.Courier, data.center).checkCondition());
    }

    /**
     * ActionIndex ignores case and accepts the Spanish name as well as the English one, even with
     * an English translator.
     */
    @Test public void actionIndexInEitherLanguage() {
        translator Tr = new translator("english");
        assertEquals(217, Action.ActionIndex(Tr, "calcular"));
        assertEquals(214, Action.ActionIndex(Tr, "MESSAGE"));
        assertEquals(212, Action.ActionIndex(Tr, "abrir_Escena"));
        assertEquals(192, Action.ActionIndex(Tr, "init_animation"));
        assertEquals(194, Action.ActionIndex(Tr, "fly"));
    }
}
