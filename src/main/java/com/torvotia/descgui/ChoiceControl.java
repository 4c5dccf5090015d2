/*
 * Offers the options in an AWT Choice and stores the chosen index through setValue, so bounds and
 * the action apply as for any control.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A menu of the comma-separated options; the value is the chosen option's index. **/
public class ChoiceControl extends NumericControl implements ItemListener {

    private final Choice choice;

    public ChoiceControl(Descartes d, String name, String id, String decimals, boolean fixed, String value,
                         boolean visible, String notexp, String options) {
        super(d, name, id, decimals, fixed, "", "", "", visible, notexp);
        choice = part(new Choice());
        // Options are trimmed: "a, b ,c" gives a, b and c.
        for (String s : options.split(",")) choice.add(s.trim());
        choice.addItemListener(this);
        update();
    }

    public void itemStateChanged(ItemEvent e) { setValue(choice.getSelectedIndex()); }

    public void update() {
        super.update();
        // The value is rounded to an index, so 1.6 selects the third option; an index out of range
        // leaves the selection as it was.
        int i = (int)Math.round(D.p.value(id));
        if (i >= 0 && i < choice.getItemCount()) choice.select(i);
    }

    protected void place(int x, int w, int h) { choice.setBounds(x, 0, w, h); }
}
