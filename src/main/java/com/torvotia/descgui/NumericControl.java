/*
 * Base of the numeric controls: it holds the variable's id and expressions for decimals, increment
 * and bounds. User input goes through setValue, which snaps, bounds and stores the value; update
 * shows it, and changed runs the action, redraws with traces and refreshes the other controls.
 * Subclasses add their parts with part, so the tooltip and explanation listeners cover them too,
 * and lay them out in place beside the label.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Action;
import com.torvotia.descartes.Descartes;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A control that shows and changes the variable named by its id. **/
public abstract class NumericControl extends Panel implements ActionListener {

    protected Descartes D;
    protected String id;
    protected Node decimals, incr, inf, sup;
    protected boolean fixed, notexp, discrete;
    protected Label label;
    protected TextField field;
    private boolean interior;
    private String space, tooltip = "", hint = "", explanation = "";
    private Font tooltipFont, explFont;
    private Action action;
    private Node[] bounds;
    private Window tip;

    private final MouseAdapter mouse = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) { showTooltip(); }
        public void mouseExited(MouseEvent e) { hideTooltip(); }
        public void mousePressed(MouseEvent e) {
            hideTooltip();
            // A right or meta click shows the explanation, when there is one.
            if ((e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3) && BasicStr.hasContent(explanation))
                mjaText.msg(D.mainP, "", explanation, explFont, data.center);
        }
    };

    protected NumericControl(Descartes d, String name, String id, String decimals, boolean fixed,
                             String incr, String inf, String sup, boolean visible, String notexp) {
        D = d; this.id = id; this.fixed = fixed;
        // Empty expressions fall back to 2 decimals and a step of 0.1; an empty min or max means
        // no bound.
        this.decimals = d.p.Analyse(decimals, 2.0);
        this.incr = d.p.Analyse(incr, 0.1);
        this.inf = BasicStr.hasContent(inf) ? d.p.Analyse(inf) : null;
        this.sup = BasicStr.hasContent(sup) ? d.p.Analyse(sup) : null;
        this.notexp = translator.isTrue(notexp);
        setLayout(null);
        addMouseListener(mouse);
        // Without a name no label is made, and doLayout gives the whole width to place.
        if (BasicStr.hasContent(name)) label = part(new Label(name));
        if (!visible) setVisible(false);
    }

    /** Adds c to the control, with the control's mouse listener. **/
    protected <T extends Component> T part(T c) {
        add(c);
        c.addMouseListener(mouse);
        return c;
    }

    protected TextField makeField() {
        field = part(new TextField());
        field.addActionListener(this);
        return field;
    }

    public void actionPerformed(ActionEvent e) {
        double v = D.p.Analyse(field.getText()).Evaluate();
        // Text that evaluates to NaN is refused, and the field shows the variable's value again.
        if (Double.isNaN(v)) update(); else setValue(v);
    }

    /** The least value, 0 when min is empty: the start of the discrete steps. **/
    protected double low() { return inf == null ? 0 : inf.Evaluate(0); }

    protected double step() { return incr.Evaluate(0.1); }

    /** A user's change: v, snapped and bounded, becomes the variable's value. **/
    protected void setValue(double v) {
        double s = step();
        // With low 0 and step 0.5, 1.3 becomes 0 + round(2.6)*0.5 = 1.5; a step of 0 or less skips
        // snapping.
        if (discrete && s > 0) v = low() + Math.round((v - low())/s)*s;
        // Bounds apply after snapping, so a bound off the step grid is still reached exactly.
        if (inf != null) v = Math.max(v, inf.Evaluate(v));
        if (sup != null) v = Math.min(v, sup.Evaluate(v));
        D.p.Var(id).r = v;
        update();
        changed();
    }

    protected void changed() {
        if (action != null) action.execute();
        D.scene.updateScene(true);
        // This control is passed as the source, so updateSpinners leaves its text alone; setValue
        // has already called update.
        D.updateSpinners(this, true);
    }

    /** Shows the variable's current value. **/
    public void update() {
        if (field != null) field.setText(BasicStr.DoubleToString(D.p.value(id),
                (int)Math.round(decimals.Evaluate(2)), fixed, notexp));
    }

    public Dimension getPreferredSize() { return new Dimension(150, BasicStr.lineVSize()); }

    public void doLayout() {
        // The label takes a third of the width: at 150 pixels, 50 for the label and 100 for place
        // from x=50.
        int w = getWidth(), lw = label == null ? 0 : w/3;
        if (label != null) label.setBounds(0, 0, lw, getHeight());
        place(lw, w - lw, getHeight());
    }

    /** Lays out the parts other than the name in the row from x, w wide. **/
    protected abstract void place(int x, int w, int h);

    public void setAction(String action, String param, Font font, int msgloc) {
        this.action = BasicStr.hasContent(action) ? new Action(D, id, action, param, font, msgloc) : null;
    }

    public void setInterior(boolean interior) { this.interior = interior; }

    public boolean isInterior() { return interior; }

    public void setSpace(String space) { this.space = space; }

    public void setTooltip(String text, String hint, Font font) {
        tooltip = text; this.hint = hint; tooltipFont = font;
    }

    public void setExplanation(String text, Font font) { explanation = text; explFont = font; }

    public void setDiscrete(boolean discrete) { this.discrete = discrete; }

    public void setNodeBounds(Node x, Node y, Node w, Node h) { bounds = new Node[] {x, y, w, h}; }

    /** Places the control at its bounds' values, in pixels of its space. **/
    public void locate() {
        // Missing values give 0, 0, 100 wide and one line high; setNodeBounds must have run before
        // locate.
        setBounds((int)Math.round(bounds[0].Evaluate(0)), (int)Math.round(bounds[1].Evaluate(0)),
                  (int)Math.round(bounds[2].Evaluate(100)), (int)Math.round(bounds[3].Evaluate(BasicStr.lineVSize())));
    }

    private void showTooltip() {
        Container o = getParent();
        while (o != null && !(o instanceof Window)) o = o.getParent();
        if (o == null || !isShowing() || !BasicStr.hasContent(tooltip)) return;
        hideTooltip();
        tip = new Window((Window)o);
        tip.setLayout(new GridLayout(0, 1));
        tip.setBackground(new Color(255, 255, 225));
        // The hint line is added only when there is an explanation to open.
        String t = tooltip + (BasicStr.hasContent(explanation) ? "\n" + hint : "");
        for (String s : t.split("\n")) {
            Label l = new Label(s);
            l.setFont(tooltipFont);
            tip.add(l);
        }
        tip.pack();
        Point p = getLocationOnScreen();
        // The tooltip appears just below the control.
        tip.setLocation(p.x, p.y + getHeight());
        tip.setVisible(true);
    }

    private void hideTooltip() {
        if (tip != null) tip.dispose();
        tip = null;
    }
}
