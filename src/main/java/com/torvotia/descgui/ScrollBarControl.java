/*
 * Joins a text field and an AWT Scrollbar whose positions count steps of incr from low, and turns
 * each position into a value through setValue, so snapping and bounds apply. update moves the bar
 * back to the variable's value.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;
import com.torvotia.util.BasicStr;

import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A scrollbar from min to max in steps of incr, with the field. A vertical one has max at the top;
 * without a max it spans 100 steps.
 */
public class ScrollBarControl extends NumericControl implements AdjustmentListener {

    private final Scrollbar bar;
    private final boolean vertical;

    public ScrollBarControl(Descartes d, String name, String id, String decimals, boolean fixed, String value,
                            String incr, String inf, String sup, boolean visible, String notexp, boolean vertical) {
        super(d, name, id, decimals, fixed, incr, inf, sup, visible, notexp);
        this.vertical = vertical;
        makeField();
        bar = part(new Scrollbar(vertical ? Scrollbar.VERTICAL : Scrollbar.HORIZONTAL));
        bar.addAdjustmentListener(this);
        update();
    }

    private int steps() {
        double hi = low() + 100*step();
        if (sup != null) hi = sup.Evaluate(hi);
        // With low 0, step 0.1 and max 2, (2-0)/0.1 gives 20 steps; there is always at least one.
        return (int)Math.max(1, Math.round((hi - low())/step()));
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Vertical bars count from the top: with 20 steps, position 0 gives low plus 20 steps, the
        // max.
        setValue(low() + (vertical ? steps() - e.getValue() : e.getValue())*step());
    }

    public void update() {
        super.update();
        int n = steps(), k = (int)Math.round((D.p.value(id) - low())/step());
        // Visible amount 1 and maximum n+1 let the knob reach position n.
        bar.setValues(vertical ? n - k : k, 1, 0, n + 1);
    }

    public Dimension getPreferredSize() {
        return vertical ? new Dimension(50, 150) : super.getPreferredSize();
    }

    public void doLayout() {
        if (!vertical) { super.doLayout(); return; }
        int w = getWidth(), h = getHeight(), r = BasicStr.lineVSize(), top = label == null ? 0 : r;
        if (label != null) label.setBounds(0, 0, w, r);
        // Vertical layout: label in the top row, field in the bottom row, bar in between.
        bar.setBounds(0, top, w, h - top - r);
        field.setBounds(0, h - r, w, r);
    }

    protected void place(int x, int w, int h) {
        // Field and bar share the width; an odd pixel goes to the bar.
        field.setBounds(x, 0, w/2, h);
        bar.setBounds(x + w/2, 0, w - w/2, h);
    }
}
