/*
 * Makes the numeric control a single button with no label and no field; a click only calls
 * changed, which runs the action and refreshes the scene and the other controls.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;

import java.awt.Button;
import java.awt.event.ActionEvent;

/** A button with its name; a click runs the action, and the variable keeps its value. **/
public class ButtonControl extends NumericControl {

    private final Button button;

    public ButtonControl(Descartes d, String name, String id, String value, String inf, String sup) {
        super(d, "", id, "", true, "", inf, sup, true, "");
        button = part(new Button(name));
        button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) { changed(); }

    protected void place(int x, int w, int h) { button.setBounds(x, 0, w, h); }
}
