/*
 * Holds a named random number whose limit, decimal count and sign option control how it is drawn,
 * and offers an AWT panel for editing those settings. Both constructors store the settings and
 * draw a value at once through the static random method, and recalculate and updateFromControls
 * draw again. getVisualComponent builds the panel once and fills it from the fields.
 * updateFromControls reads the controls back, so it must run after the panel exists.
 */
package com.torvotia.util;

import com.torvotia.cmp.mjaLabel;
import com.torvotia.gui.mjaLayout;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;

public class RandomNumber {

    /**
     * These are the choices offered in the editing panel, so a current max or decimals outside
     * these lists has no matching entry.
     */
    private static final String max_options[] = {"9","99","999","9999"};
    private static final String dec_options[] = {"0","1","2","3","4","5"};

    private String name;
    private double value;

    private int max;
    private int decimals;
    private boolean allowNegatives;

    private Panel editPanel;
    private TextField tf_name;
    private Choice ch_max;
    private Choice ch_dec;
    private Checkbox cb_allowNegatives;

    public RandomNumber(String name,int _max,int _decimals,boolean _allowNegatives) {
        this.name=name;
        max=_max;
        decimals=_decimals;
        allowNegatives=_allowNegatives;

        this.value=random(max,decimals,allowNegatives);
    }

    public RandomNumber(String name,String _max,String _decimals,String _allowNegatives) {
        this.name=name;

        max=BasicStr.parseInteger(_max,9,9);
        decimals=BasicStr.parseInteger(_decimals,0,0);
        // Only the exact strings "no" or "0" disable negatives, and any other text, including
        // null, enables them.
        allowNegatives=
            ("no".equals(_allowNegatives)) || ("0".equals(_allowNegatives))
                ? false
                : true;

        recalculate();
    }

    public void recalculate() {
        value=random(max,decimals,allowNegatives);
    }

    public double getValue() {
        return value;
    }

    public String getStrValue(boolean showPlusSign) {
        return BasicStr.DoubleToString(value,decimals,showPlusSign);
    }

    public String getStrValue() {
        return getStrValue(false);
    }

    public String getName() {
        return name;
    }

    public static double random(int max,int decimals,boolean allowNegative) {
        decimals=Math.max(0,Math.min(8,decimals)); // Sets min=0 and max=8 decimals
        // ndecs is the scale for the decimal places, so decimals=2 gives 100.
        int ndecs=(int)Math.round(Math.pow(10.0,decimals));
        double r;
        // values 0 and 1 are rejected
        do {
            // Scales a uniform draw to the range 0 to max(max,9) in steps of 1/ndecs, so limits
            // below 9 are raised to 9. For example, with max=99, decimals=2 and a draw of 0.5, the
            // scaled value is 0.5*99*100=4950, giving r=49.5.
            long n=Math.round(Math.random()*Math.max(max,9)*ndecs);
            r=(double)n/ndecs;
        } while(r==0 || r==1);
        // The sign is flipped with probability one half after the loop, so 0 is never returned and
        // -1 is not returned either.
        if(allowNegative)
            if(Math.random()<0.5)
                r=-r;
        return r;
    }

    public Component getVisualComponent() {
        // The panel is built only once, and later calls return the same panel holding whatever the
        // user has changed.
        if(editPanel==null) {
            editPanel=new Panel(new FlowLayout(FlowLayout.LEFT,0,0));
            tf_name=new TextField(1);

            ch_max=new Choice();
            for(int i=0;i<max_options.length;i++)
                ch_max.addItem(max_options[i]);

            ch_dec=new Choice();
            for(int i=0;i<dec_options.length;i++)
                ch_dec.addItem(dec_options[i]);

            cb_allowNegatives=new Checkbox("");

            tf_name.setText(name);
            ch_max.select(String.valueOf(max));
            ch_dec.select(String.valueOf(decimals));
            cb_allowNegatives.setState(allowNegatives);

            editPanel.add(mjaLayout.pair(0,1,new mjaLabel("nombre",2,2),tf_name));
            editPanel.add(mjaLayout.pair(0,1,new mjaLabel("máximo",2,2),ch_max));
            editPanel.add(mjaLayout.pair(0,1,new mjaLabel("decimales",2,2),ch_dec));
            editPanel.add(mjaLayout.pair(1,0,new mjaLabel("permitir negativos",2,2),cb_allowNegatives));
        }
        return editPanel;
    }

    /**
     * Needs getVisualComponent to have run first, since the controls are null until then, and it
     * always draws a new value even if nothing changed.
     */
    public void updateFromControls() {
        name=tf_name.getText();

        max=BasicStr.parseInteger(ch_max.getSelectedItem(),9,9);
        decimals=BasicStr.parseInteger(ch_dec.getSelectedItem(),0,0);
        allowNegatives=cb_allowNegatives.getState();
        value=random(max,decimals,allowNegatives);
    }


    public String toString() {
        String yesno="no";
        if(allowNegatives) yesno="si";
        return "("+name+","+max+","+decimals+","+yesno+")";
    }
}
