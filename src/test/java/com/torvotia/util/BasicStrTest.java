/*
 * Checks BasicStr helpers for splitting bracketed lists, simplifying paths and reading integers
 * with defaults.
 */
package com.torvotia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class BasicStrTest {
    @Test public void tokens() throws Exception {
        // Only commas at the outer bracket level split, so max(1,2) stays whole, and spaces around
        // items are trimmed.
        assertArrayEquals(new String[] {"sin(x)", "max(1,2)", "3"}, BasicStr.getTokens(" (sin(x), max(1,2),3)"));
        assertArrayEquals(new String[] {"0"}, BasicStr.getTokens("(0)"));
    }

    @Test(expected = Exception.class) public void tokensNeedParentheses() throws Exception {
        // Without the enclosing brackets an exception is thrown.
        BasicStr.getTokens("1,2");
    }

    @Test public void paths() {
        assertEquals("/a/c", BasicStr.reducePath("/a/./b/../c"));
        // Backslashes become slashes before . and .. are resolved, and a leading .. with nothing
        // above it to climb is kept.
        assertEquals("file:///d/s/", BasicStr.reducePath(BasicStr.convertToFilePath("file:///d/e/..\\s\\.\\")));
        assertEquals("../x", BasicStr.reducePath("../x"));
    }

    @Test public void integers() {
        // Blank text gives the first default, and text that is not a plain integer gives the
        // second.
        assertEquals(5, BasicStr.parseInteger(" 5 ", 1, 2));
        assertEquals(1, BasicStr.parseInteger(" ", 1, 2));
        assertEquals(2, BasicStr.parseInteger("4*2", 1, 2));
    }
}
