/*
 * Keeps an edited object's field values, filled by initialize from an attribute string, while
 * subclasses supply names, types and info through the abstract methods.
 */
package com.torvotia.descgui.edit;

import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.util.Attribute;

/** An object that the editor edits: the text values of its fields and of their fonts. **/
public abstract class editObject {
    public String[] s_value, h_value;
    public String expl = "";
    public editField[] fields;
    public editObjectType[] types;
    private String id = "";

    public void setId(String id) { this.id = id; }
    public String getId() { return id; }

    public void initialize(translator Tr, editField[] fields, editObjectType[] types, String s, String[] val) {
        this.fields = fields; this.types = types;
        Attribute[] attr = Attribute.parse(s);
        s_value = new String[fields.length];
        h_value = new String[fields.length];
        for (int i=0; i<fields.length; i++) {
            // The attribute named by the key's word wins, else val[i], so val needs an entry for
            // every field.
            String v = Tr.getValue(attr, fields[i].key);
            s_value[i] = (v!=null) ? v : val[i];
            h_value[i] = "";
            if (fields[i].hasFont) {
                String fn = Tr.getTr(data.font) + (fields[i].fontKey!=-1 ? "_"+Tr.getTr(fields[i].fontKey) : "");
                v = Attribute.getValue(attr, fn);
                // h_value stays "" without a font or a font attribute.
                if (v!=null) h_value[i] = v;
            }
        }
        // updateInfo runs after all values are read, so it sees the full s_value and h_value.
        updateInfo(Tr);
    }

    public abstract void updateInfo(translator Tr);
    public abstract void setEditName(String s);
    public abstract String getEditName();
    public abstract int getNumTypes();
    public abstract String getType(translator Tr, int n);
    public abstract String getDefaultExpresion(translator Tr, int n);
    public abstract String getListTitle(translator Tr);
    public abstract String getTypesInfo(translator Tr);
    public abstract int getTypeIndex(translator Tr);
}
