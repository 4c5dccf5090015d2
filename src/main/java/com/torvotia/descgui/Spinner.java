/*
 * Steps the variable up or down by incr from its current value, through setValue so the result is
 * snapped and bounded; Enter in the field falls through to the base class.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;

import java.awt.Button;
import java.awt.event.ActionEvent;

/** The name, a field with the value, and two buttons that step it by incr. **/
public class Spinner extends NumericControl {

    private final Button down, up;

    public Spinner(Descartes d, String name, String id, String decimals, boolean fixed, String value,
                   String incr, String inf, String sup, boolean visible, String notexp) {
        super(d, name, id, decimals, fixed, incr, inf, sup, visible, notexp);
        makeField();
        down = part(new Button("-"));
        up = part(new Button("+"));
        down.addActionListener(this);
        up.addActionListener(this);
        update();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == up) setValue(D.p.value(id) + step());
        else if (e.getSource() == down) setValue(D.p.value(id) - step());
        else super.actionPerformed(e);
    }

    protected void place(int x, int w, int h) {
        // Each button is a square as wide as the row is high, at the right end, and the field
        // takes the rest.
        field.setBounds(x, 0, w - 2*h, h);
        down.setBounds(x + w - 2*h, 0, h, h);
        up.setBounds(x + w - h, 0, h, h);
    }
}
