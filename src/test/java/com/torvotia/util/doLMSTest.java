/*
 * Checks doLMS after setup with an empty setting, which returns a client reporting to the local
 * host by printing to System.out. Standard output is captured around the calls and restored in
 * finally.
 */
package com.torvotia.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class doLMSTest {

    @Test public void reportsThroughTheClient() {
        assertEquals("127.0.0.1", doLMS.initLMS(""));
        assertNotNull(doLMS.lms);
        Object activity = doLMS.LMSInitialize("t", "c", "i", "v", "u");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            // The action with empty key and detail prints nothing, while the other prints one line
            // carrying the activity's first field, then the key and the detail.
            doLMS.LMSAddAction(activity, "", "");
            doLMS.LMSAddAction(activity, "k", "d");
        } finally {
            System.setOut(old);
        }
        assertEquals("LMS 127.0.0.1: action t k d", out.toString().trim());
        // While a client is set, the tutor lookup yields null; once lms is cleared, the given
        // fallback is returned.
        assertNull(doLMS.LMSGetTutorEMail(activity, "tutor@school"));
        doLMS.lms = null;
        assertEquals("tutor@school", doLMS.LMSGetTutorEMail(activity, "tutor@school"));
    }
}
