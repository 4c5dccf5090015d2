/*
 * Checks translator lookups with a Spanish translator: words by index, matching words of either
 * language, reading attribute lists, truth words, colours and locations. An unknown language name
 * falls back to English.
 */
package com.torvotia.lang;

import static org.junit.Assert.*;

import com.torvotia.gui.mjaColor;
import com.torvotia.parser.Parser;
import com.torvotia.util.Attribute;
import java.awt.Color;
import org.junit.Test;

public class translatorTest {
    /**
     * The language name matches despite upper case, as the Spanish word fondo returned below
     * shows.
     */
    private final translator Tr = new translator("ESPAÑOL");

    @Test public void wordsOfEitherLanguage() {
        assertEquals("fondo", Tr.getTr(data.BACKGROUND));
        assertEquals("english", new translator("klingon").getTr(data.langName));
        // The static equals accepts the word of either language, ignores case, and answers false
        // for null.
        assertTrue(translator.equals("Scrollbar", data.scrollbar) && translator.equals("barra", data.scrollbar));
        assertFalse(translator.equals(null, data.scrollbar));
        // getIndex returns the index whose word matches in either language, or the given default
        // when none does.
        assertEquals(data.south, Tr.getIndex(new int[] {data.north, data.south}, "sur", 0));
        assertEquals(data.north, Tr.getIndex(new int[] {data.north, data.south}, "north", 0));
        assertEquals(7, Tr.getIndex(new int[] {data.north}, "nowhere", 7));
        // Single quotes keep a value containing a space together, and extra spaces between pairs
        // are skipped; getValue finds a key by its indexed word, Attribute.getValue by the literal
        // key ignoring case, and a missing key gives null.
        Attribute[] a = Attribute.parse("red='gris Claro' ejes=gris  texto=no");
        assertEquals("gris Claro", Tr.getValue(a, data.NET));
        assertEquals("gris", Tr.getValue(a, data.AXES));
        assertEquals("no", Attribute.getValue(a, "TEXTO"));
        assertNull(Tr.getValue(a, data.BACKGROUND));
    }

    @Test public void truthWords() {
        // isTrue accepts affirmative words of either language and refuses no and empty text;
        // isNotFalse also accepts empty text and null, refusing negative words such as No and
        // falso.
        assertTrue(translator.isTrue("si") && translator.isTrue("YES") && translator.isTrue("true"));
        assertFalse(translator.isTrue("no") || translator.isTrue(""));
        assertTrue(translator.isNotFalse("") && translator.isNotFalse(null) && translator.isNotFalse("si"));
        assertFalse(translator.isNotFalse("No") || translator.isNotFalse("falso"));
    }

    @Test public void colours() {
        mjaColor def = new mjaColor(Color.gray);
        // Empty text returns the very default object; a colour name may be Spanish or in any case,
        // a # value is read as hexadecimal RGB, and no gives null.
        assertSame(def, Tr.parseColor("", def, null));
        assertEquals(Color.lightGray, Tr.parseColor("grisClaro", def, null).getAdaptedColor());
        assertEquals(Color.red, Tr.parseColor("RED", def, null).getAdaptedColor());
        assertEquals(new Color(0x12ab34), Tr.parseColor("#12AB34", def, null).getAdaptedColor());
        assertNull(Tr.parseColor("no", def, null));
        // A triple of expressions is read only once analyse binds it to a parser; components are
        // fractions of full intensity, so with a=0.6 the value 2*a=1.2 is clipped to 1.
        mjaColor c = Tr.parseColor("(a,0,2*a)", def, null);
        Parser p = new Parser();
        c.analyse(p);
        p.Var("a").r = 0.6;
        assertEquals(new Color(0.6f, 0f, 1f), c.getAdaptedColor());
        p.Var("a").r = 0;
        assertEquals(Color.black, c.getAdaptedColor());
    }

    @Test public void locations() {
        // An unknown location word falls back to center.
        assertEquals(data.bottom_right, Tr.parseLocation("bottom_right"));
        assertEquals(data.top_left, Tr.parseLocation("arriba_izq"));
        assertEquals(data.center, Tr.parseLocation("elsewhere"));
    }
}
