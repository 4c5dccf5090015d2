/*
 * Draws a Cartesian space and converts between its units and pixels, reading scale and origin from
 * parser variables on every call, so a change shows on the next paint. updateScene adjusts the
 * graphic controls given by setGraphics, which are drawn over the background, net and axes and can
 * be dragged with the mouse. Traces build up in a separate image that outlives repaints until
 * clear replaces it.
 */
package com.torvotia.descartes;

import com.torvotia.gui.mjaColor;
import com.torvotia.lang.data;
import com.torvotia.math.R2;
import com.torvotia.util.Attribute;
import com.torvotia.util.MouseCursorHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The Cartesian space E00: its origin is at the centre moved by E00.Ox and E00.Oy pixels, with
 * E00.escala pixels a unit.
 */
public class Space extends Panel {

    /**
     * Prefix of the variables for scale and origin.
     */
    public String id = "E00";
    private Descartes D;
    private mjaColor background, net, net10, axes;
    private Vector<controlConfig> graphics = new Vector<controlConfig>();
    /**
     * The graphic control being dragged, null when none.
     */
    private controlConfig active;
    /**
     * Transparent trace image, created lazily by clear and laid over the net in paint.
     */
    private BufferedImage trace;
    /**
     * Offscreen buffer, recreated when the size changes.
     */
    private Image buffer;
    private MouseCursorHandler mch = new MouseCursorHandler(this);

    Space(Descartes D, String param) {
        this.D = D;
        setLayout(null);
        Attribute[] a = Attribute.parse(param);
        background = color(a, data.BACKGROUND, Color.white);
        net = color(a, data.NET, Color.lightGray);
        net10 = color(a, data.NET10, Color.gray);
        axes = color(a, data.AXES, Color.darkGray);
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // When several controls lie under the pointer, the last one in graphics wins.
                for (controlConfig c : graphics) if (over(c, e)) active = c;
                if (active != null) { active.isActive = true; repaint(); }
            }
            public void mouseDragged(MouseEvent e) {
                if (active == null) return;
                active.setControlPos(e.getX(), e.getY());
                // A drag redraws with traces, so a tracing control leaves its path.
                updateScene(true);
                Space.this.D.updateSpinners(null, true);
            }
            public void mouseReleased(MouseEvent e) {
                if (active != null) active.isActive = false;
                active = null;
                repaint();
            }
            public void mouseMoved(MouseEvent e) {
                boolean over = false;
                for (controlConfig c : graphics) over |= over(c, e);
                if (over) mch.setHand(); else mch.setNull();
            }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
    }

    private static boolean over(controlConfig c, MouseEvent e) {
        R2 q = c.getControlPos();
        // The hit area is a square of half-side size pixels: size 4 at (100,50) takes presses from
        // x 96 to 104 and y 46 to 54.
        return Math.abs(q.x-e.getX()) <= c.size && Math.abs(q.y-e.getY()) <= c.size;
    }

    /** The colour of the attribute named by key; "no" and other words that are no colour: none. **/
    private mjaColor color(Attribute[] a, int key, Color def) {
        mjaColor c = D.Tr.parseColor(D.Tr.getValue(a, key), new mjaColor(def), null);
        // A null colour stays null, and paint then skips that layer.
        if (c != null) c.analyse(D.p);
        return c;
    }

    private double scale() { return D.p.value(id + ".escala"); }
    private double ox() { return getWidth()/2 + D.p.value(id + ".Ox"); }
    private double oy() { return getHeight()/2 + D.p.value(id + ".Oy"); }

    public R2 injection(double px, double py) {
        // Width 400, height 300, Ox=Oy=0, escala 20 give ox=200 and oy=150, so pixel (240,110) is
        // the point (2,2), and projection maps (2,2) back; y grows upward, hence oy minus py.
        return new R2((px - ox())/scale(), (oy() - py)/scale());
    }

    public R2 projection(R2 q) {
        return new R2(ox() + q.x*scale(), oy() - q.y*scale());
    }

    void setGraphics(Vector<controlConfig> graphics) { this.graphics = graphics; }

    /**
     * The graphic controls adjust to the variables; with trace, those that trace leave their mark.
     * The scale control's incr and decimals read the scale as escala.
     */
    public void updateScene(boolean trace) {
        D.p.Var("escala").r = scale();
        for (controlConfig c : graphics) c.adjust();
        // Traces are drawn only once the panel has a width; the first time, clear creates the
        // trace image.
        if (trace && getWidth() > 0) {
            if (this.trace == null) clear();
            Graphics[] g = { this.trace.getGraphics() };
            for (controlConfig c : graphics) if (c.hasTrace) c.drawControl(true, g);
        }
        repaint();
    }

    /** The traces go. **/
    void clear() {
        // At least 1 by 1, because BufferedImage rejects a zero size before the panel is laid out.
        trace = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_ARGB);
        repaint();
    }

    /**
     * Skips AWT's clearing before paint, which would flicker; paint draws the whole frame into the
     * buffer.
     */
    public void update(Graphics g) { paint(g); }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (buffer == null || buffer.getWidth(null) != w || buffer.getHeight(null) != h) buffer = createImage(w, h);
        // createImage gives null while the panel is not displayable, and nothing is painted then.
        if (buffer == null) return;
        Graphics b = buffer.getGraphics();
        if (background != null) { b.setColor(background.getAdaptedColor()); b.fillRect(0, 0, w, h); }
        double s = scale(), x0 = ox(), y0 = oy();
        // The net needs at least 4 pixels a unit. k runs over the integers whose line falls in the
        // panel: width 400, x0=200, s=20 give k from -10 to 10.
        if (s >= 4) for (int k = (int)Math.floor(-x0/s); k <= (w-x0)/s; k++) line(b, k, true, x0 + k*s, w, h);
        if (s >= 4) for (int k = (int)Math.floor((y0-h)/s); k <= y0/s; k++) line(b, k, false, y0 - k*s, w, h);
        if (axes != null) {
            b.setColor(axes.getAdaptedColor());
            b.drawLine(0, (int)Math.round(y0), w, (int)Math.round(y0));
            b.drawLine((int)Math.round(x0), 0, (int)Math.round(x0), h);
        }
        // Layers: background, net, axes, traces, the controls, then child components through
        // super.paint.
        if (trace != null) b.drawImage(trace, 0, 0, null);
        Graphics[] gs = { b };
        for (controlConfig c : graphics) c.drawControl(false, gs);
        g.drawImage(buffer, 0, 0, null);
        super.paint(g);
    }

    /** A net line k units from the origin: every tenth in the net10 colour. **/
    private void line(Graphics g, int k, boolean vertical, double at, int w, int h) {
        // 0 and negative multiples count as tenths too, since -10 % 10 is 0; a null colour skips
        // the line.
        mjaColor c = (k % 10 == 0) ? net10 : net;
        if (c == null) return;
        g.setColor(c.getAdaptedColor());
        int a = (int)Math.round(at);
        if (vertical) g.drawLine(a, 0, a, h); else g.drawLine(0, a, w, a);
    }
}
