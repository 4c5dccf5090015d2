/*
 * Checks how controlConfig reads a numeric control's attribute string: presets attached to the
 * scale and origin ids, rewriting of dotted ids, dropping incr and bounds for menus and buttons,
 * and region words in either language. The helper prefixes type=numeric so each case states only
 * what differs, and fields are read through the ix* indexes into s_value.
 */
package com.torvotia.descartes;

import static com.torvotia.descartes.controlConfig.*;
import static org.junit.Assert.*;

import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import org.junit.Test;

public class controlConfigTest {
    private final translator Tr = new translator("english");

    private controlConfig c(String s) { return new controlConfig(Tr, "type=numeric " + s); }

    @Test public void presetsForScaleAndOrigin() {
        // scale and escala both become the hidden E00.escala control, starting at 48 with a step
        // of a tenth of the current scale and placed in the north region.
        for (String id : new String[] {"scale", "escala"}) {
            controlConfig s = c("id=" + id);
            assertEquals("E00.escala", s.getName());
            assertEquals("48", s.s_value[ixvalue]);
            assertEquals("0.1*escala", s.s_value[ixincr]);
            assertEquals("no", s.s_value[ixvisible]);
            assertEquals(data.north, s.region);
        }
        // Ox, o.X and O.x all map to E00.Ox regardless of case or dot, while the shown name keeps
        // the spelling O.x.
        for (String id : new String[] {"Ox", "o.X", "O.x"}) {
            controlConfig o = c("id=" + id);
            assertEquals("E00.Ox", o.getName());
            assertEquals("100", o.s_value[ixincr]);
            assertEquals("O.x", o.s_value[ixname]);
            assertEquals("no", o.s_value[ixvisible]);
        }
        assertEquals("O.y", c("id=O.y").s_value[ixname]);
        // An explicit incr overrides the preset step of 100.
        assertEquals("5", c("id=Oy incr=5").s_value[ixincr]);
    }

    @Test public void dottedIdsRewritten() {
        controlConfig o = c("id=a");
        // Renaming to O.x and calling updateInfo drops the dot from the id, giving Ox.
        o.setEditName("O.x");
        o.updateInfo(Tr);
        assertEquals("Ox", o.getName());
        // With a prefix, only the dot before the coordinate leaves the id, while the name keeps
        // the id as written.
        controlConfig e = c("id=E00.O.x");
        assertEquals("E00.Ox", e.s_value[ixid]);
        assertEquals("E00.O.x", e.s_value[ixname]);
        assertEquals("E00.Oy", c("id=E00.O.y").s_value[ixid]);
        // An explicit name takes precedence over the one derived from the id.
        assertEquals("h", c("id=O.y name=h").s_value[ixname]);
    }

    @Test public void menuAndButtonLoseIncrAndBounds() {
        // Menus and buttons, named in either language, clear incr, min, max and the name; spinners
        // and scrollbars keep all of them.
        for (String gui : new String[] {"gui=menu", "interfaz=menú", "gui=button", "interfaz=botón"}) {
            controlConfig m = c("id=m incr=2 min=0 max=3 " + gui);
            assertEquals("", m.s_value[ixincr] + m.s_value[ixinf] + m.s_value[ixsup]);
            assertEquals("", m.s_value[ixname]);
        }
        for (String gui : new String[] {"gui=spinner", "interfaz=barra"}) {
            controlConfig s = c("id=s incr=2 min=0 max=3 " + gui);
            assertEquals("203", s.s_value[ixincr] + s.s_value[ixinf] + s.s_value[ixsup]);
            assertEquals("s", s.s_value[ixname]);
        }
    }

    @Test public void regionWordsOfEitherLanguage() {
        // A missing region or an unknown word gives south; EXTERIOR shows that the match ignores
        // case.
        assertEquals(data.south, c("id=a").region);
        assertEquals(data.east, c("id=a region=east").region);
        assertEquals(data.west, c("id=a región=oeste").region);
        assertEquals(data.external, c("id=a region=EXTERIOR").region);
        assertEquals(data.interior, c("id=a region=interior").region);
        assertEquals(data.south, c("id=a region=nowhere").region);
    }
}
