/*
 * Pairs a type's name with a BitSet whose set bits are the field indexes that editors show.
 */
package com.torvotia.descgui.edit;

import java.util.BitSet;

/** The fields that one type of edited object shows. **/
public class editObjectType {
    public String name;
    public BitSet fields;

    public editObjectType(String name, BitSet fields) {
        this.name = name; this.fields = fields;
    }
}
