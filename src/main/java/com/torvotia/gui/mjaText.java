/*
 * Offers a shared monospaced font and a borderless message window. The window is owned by the
 * nearest Frame above the parent and placed at one of nine spots over the parent.
 */
package com.torvotia.gui;

import com.torvotia.lang.data;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

/** Text helpers: the default font and the message window. **/
public class mjaText {

    public static Font Courier = new Font("Monospaced", Font.PLAIN, 12);

    /**
     * Shows the text's lines in a small window over parent, at loc (one of data.msglocs); a click
     * closes it.
     */
    public static void msg(Component parent, String title, String text, Font font, int loc) {
        Component f = parent;
        while (f != null && !(f instanceof Frame)) f = f.getParent();
        // A parent with no Frame above it gets a new Frame, titled with the title, as the owner.
        final Window w = new Window(f != null ? (Frame)f : new Frame(title));
        w.setLayout(new GridLayout(0, 1));
        MouseAdapter close = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) { w.dispose(); }
        };
        w.addMouseListener(close);
        // Each newline-separated line becomes its own label; empty lines are dropped by the
        // tokenizer.
        StringTokenizer st = new StringTokenizer(text == null ? "" : text, "\n");
        while (st.hasMoreTokens()) {
            Label l = new Label(st.nextToken());
            l.setFont(font != null ? font : Courier);
            // Every label also listens, because clicks on a label do not reach the window's own
            // listener.
            l.addMouseListener(close);
            w.add(l);
        }
        w.pack();
        // The nine places of data.msglocs: column and row from 0 to 2.
        int i = 0;
        while (i < data.msglocs.length - 1 && data.msglocs[i] != loc) i++;
        int col = new int[]{1, 0, 1, 2, 0, 2, 0, 1, 2}[i], row = new int[]{1, 0, 0, 0, 1, 1, 2, 2, 2}[i];
        Point p = parent.isShowing() ? parent.getLocationOnScreen() : new Point(0, 0);
        // The offset is col times half the free space; col 2 gives p.x + parentWidth -
        // windowWidth, which is flush with the parent's right edge.
        w.setLocation(p.x + col * (parent.getWidth() - w.getWidth()) / 2,
                      p.y + row * (parent.getHeight() - w.getHeight()) / 2);
        w.setVisible(true);
    }
}
