/*
 * Test helpers that write an applet page to a temporary file, open it through AppletHost, and then
 * work on what was opened. They search component trees, capture standard output, fire button
 * actions and paint a scene into an image. click runs inside printed, so whatever the buttons'
 * listeners print comes back as its result.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Opens test pages through the host, and finds components. */
public class Scenes {

    /** An applet tag of the scene kind with these params, opened as the program opens pages. */
    public static com.torvotia.descartes.Descartes open(String params) throws Exception {
        // The page holds a single tag, so element 0 is the one applet opened; an empty list or an
        // applet of another class throws here.
        return (com.torvotia.descartes.Descartes)openPage("<applet code=\"Descartes.class\" archive=\"Descartes3.jar\" "
            + "width=600 height=400>\n" + params + "</applet>").get(0);
    }

    public static List<Applet> openPage(String html) throws Exception {
        // AppletHost hands this file's folder to Nippe as the directory. The file is removed when
        // the JVM exits.
        File page = File.createTempFile("scene", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), html.getBytes("UTF-8"));
        return new AppletHost().open(page);
    }

    public static <T> List<T> find(Component c, Class<T> k) {
        List<T> out = new ArrayList<T>();
        // Depth first, with c itself ahead of its children, so every match comes back in tree
        // order, not just the first.
        if (k.isInstance(c)) out.add(k.cast(c));
        if (c instanceof Container) for (Component x : ((Container)c).getComponents()) out.addAll(find(x, k));
        return out;
    }

    /** The windows that show now, the host's frames among them. */
    public static List<Window> windows() {
        List<Window> out = new ArrayList<Window>();
        for (Window w : Window.getWindows()) if (w.isShowing()) out.add(w);
        return out;
    }

    /** What r prints. */
    public static String printed(Runnable r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is replaced for the whole JVM while r runs, and the finally puts it back even
        // if r throws.
        System.setOut(new PrintStream(out));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    /** Clicks the buttons with that label inside c; returns what they printed. */
    public static String click(Component c, String label) {
        return printed(() -> {
            // dispatchEvent runs the action listeners on this thread before it returns, so their
            // output is captured. Every button with that label is clicked.
            for (Button b : find(c, Button.class))
                if (b.getLabel().equals(label)) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
        });
    }

    /** The scene's space as it paints now. */
    public static BufferedImage paint(com.torvotia.descartes.Descartes d) {
        // The size is taken from the scene as it is now; a scene with zero width or height makes
        // the BufferedImage constructor throw.
        BufferedImage img = new BufferedImage(d.scene.getWidth(), d.scene.getHeight(), BufferedImage.TYPE_INT_RGB);
        d.scene.paint(img.getGraphics());
        return img;
    }
}
