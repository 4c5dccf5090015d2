/*
 * Builds an AWT frame around a shared vector of editObject items: a list of their ids on the left,
 * rows of inputs for the selected object's shown fields, and a help area. Selecting, adding,
 * deleting or applying first copies the visible inputs back into the selected object through
 * store, so edits survive a change of selection. Subclasses supply create, which makes an object
 * from a type word and an id, and apply(Vector), which receives the edited vector after every
 * object's info is updated. The list's rows and the vector's elements share indexes, and each
 * change updates both together.
 */
package com.torvotia.descgui.edit;

import com.torvotia.lang.data;
import com.torvotia.lang.translator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Vector;

/**
 * The editor of a scene's objects: their list, a menu of types with add and delete, and a row for
 * each field that the selected object's type shows. The scene creates the objects and rebuilds
 * itself from the edited list.
 */
public abstract class editWindow extends Frame {

    private final translator Tr;
    private final editObject proto;
    /**
     * Shared with the caller: the window adds and removes elements in place, and apply hands this
     * same vector back.
     */
    private final Vector objects;
    private final List list = new List(10);
    private final Choice types = new Choice();
    private final Panel rows = new Panel(new GridBagLayout());
    private final TextArea help = new TextArea("", 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
    /**
     * The object whose fields are shown, or null when nothing is selected.
     */
    private editObject sel;
    /**
     * Both arrays are indexed by field index, so hidden fields leave null slots; fonts holds a
     * second text field only for kind 4 fields with hasFont.
     */
    private Component[] inputs, fonts;

    public editWindow(translator Tr, editObject proto, Vector objects) {
        super(proto.getListTitle(Tr));
        this.Tr = Tr; this.proto = proto; this.objects = objects;
        // Row k of the list always shows obj(k)'s id, which lets list indexes select vector
        // elements directly.
        for (int i=0; i<objects.size(); i++) list.add(obj(i).getId());
        list.addItemListener(e -> select(list.getSelectedIndex()));
        for (int n=0; n<proto.getNumTypes(); n++) types.add(proto.getType(Tr, n));
        Button add = new Button(Tr.getTr(data.add)), delete = new Button(Tr.getTr(data.delete));
        Button apply = new Button(Tr.getTr(data.apply)), close = new Button(Tr.getTr(data.close));
        add.addActionListener(e -> add());
        delete.addActionListener(e -> delete());
        apply.addActionListener(e -> apply());
        close.addActionListener(e -> dispose());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { dispose(); }
        });
        Panel typeP = new Panel(new GridLayout(0, 1));
        typeP.add(new Label(proto.getTypesInfo(Tr))); typeP.add(types); typeP.add(add); typeP.add(delete);
        Panel left = new Panel(new BorderLayout());
        left.add(new Label(proto.getListTitle(Tr)), BorderLayout.NORTH);
        left.add(list, BorderLayout.CENTER);
        left.add(typeP, BorderLayout.SOUTH);
        ScrollPane scroll = new ScrollPane();
        scroll.setSize(480, 360);
        Panel top = new Panel(new FlowLayout(FlowLayout.LEFT));
        top.add(rows);
        scroll.add(top);
        help.setEditable(false);
        help.setText(proto.expl);
        Panel buttons = new Panel();
        buttons.add(apply); buttons.add(close);
        Panel center = new Panel(new BorderLayout());
        center.add(scroll, BorderLayout.CENTER);
        center.add(help, BorderLayout.SOUTH);
        add(left, BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        // Shows the first object at once; with an empty vector the rows stay empty until add is
        // used.
        if (objects.size() > 0) { list.select(0); select(0); }
    }

    /** A new object of that type word, with that id. **/
    protected abstract editObject create(String type, String id);

    /** The scene rebuilds itself from the edited objects. **/
    protected abstract void apply(Vector objects);

    private editObject obj(int i) { return (editObject)objects.elementAt(i); }

    private void select(int i) {
        // Stores before switching, so text typed for the old object is not lost.
        store();
        // A list index of -1 or one past the end leaves no selection and clears the rows.
        sel = (i>=0 && i<objects.size()) ? obj(i) : null;
        showRows(sel);
    }

    private void showRows(editObject o) {
        rows.removeAll();
        inputs = fonts = null;
        if (o != null) {
            help.setText(o.expl);
            inputs = new Component[o.fields.length];
            fonts = new Component[o.fields.length];
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(1, 4, 1, 4);
            // The object's current type decides which fields appear; y counts only the shown ones,
            // so grid rows have no gaps.
            BitSet shown = o.types[o.getTypeIndex(Tr)].fields;
            for (int i=0, y=0; i<o.fields.length; i++) if (shown.get(i)) {
                editField f = o.fields[i];
                String v = o.s_value[i];
                Component in;
                // Kind 0 fields are yes/no values, read with isTrue, so a word for true or yes in
                // any language ticks the box.
                if (f.kind == 0) in = new Checkbox("", translator.isTrue(v));
                else if (f.kind == 5 && f.options != null) {
                    Choice ch = new Choice();
                    for (int k=0; k<f.options.length; k++) {
                        ch.add(Tr.getTr(f.options[k]));
                        if (translator.equals(v, f.options[k])) ch.select(k);
                    }
                    in = ch;
                }
                else in = new TextField(v, f.width);
                // Kept at the field's own index, so store writes each input back into the same
                // s_value slot.
                inputs[i] = in;
                c.gridy = y++;
                c.gridx = 0; rows.add(new Label(Tr.getTr(f.key)), c);
                c.gridx = 1; rows.add(in, c);
                if (f.kind == 4 && f.hasFont) {
                    fonts[i] = new TextField(o.h_value[i], 16);
                    c.gridx = 2; rows.add(fonts[i], c);
                }
            }
        }
        rows.validate();
        validate();
    }

    /** Writes the inputs into the selected object's values. **/
    private void store() {
        // Nothing to write when no object is selected or its rows were dropped on purpose.
        if (sel == null || inputs == null) return;
        for (int i=0; i<inputs.length; i++) {
            Component in = inputs[i];
            // The box is saved as the current language's Yes or No word, which isTrue reads back
            // later.
            if (in instanceof Checkbox) sel.s_value[i] = Tr.getTr(((Checkbox)in).getState() ? data.Yes : data.No);
            else if (in instanceof Choice) sel.s_value[i] = ((Choice)in).getSelectedItem();
            else if (in instanceof TextField) sel.s_value[i] = ((TextField)in).getText();
            if (fonts[i] != null) sel.h_value[i] = ((TextField)fonts[i]).getText();
        }
    }

    private void add() {
        // With no type chosen, the first type is used.
        int n = Math.max(types.getSelectedIndex(), 0);
        String expr = proto.getDefaultExpresion(Tr, n), id;
        // Tries 1, 2, 3, and so on in place of "?" until no object has that edit name; with "p?"
        // while p1 and p2 exist, the id becomes p3.
        for (int k=1; ; k++) {
            id = expr.replace("?", String.valueOf(k));
            boolean used = false;
            for (int i=0; i<objects.size(); i++) used |= id.equals(obj(i).getEditName());
            if (!used) break;
        }
        editObject o = create(proto.getType(Tr, n), id);
        objects.addElement(o);
        list.add(o.getId());
        list.select(objects.size()-1);
        select(objects.size()-1);
    }

    private void delete() {
        int i = list.getSelectedIndex();
        if (i < 0) return;
        // Cleared so that select's store skips the object being removed.
        inputs = null;
        objects.removeElementAt(i);
        list.remove(i);
        // The next object moves up into the freed row; deleting the last row selects the one
        // before it, and an emptied vector gives -1, which means no selection.
        i = Math.min(i, objects.size()-1);
        if (i >= 0) list.select(i);
        select(i);
    }

    private void apply() {
        // Stores first, so the values still in the inputs are applied as well.
        store();
        // Values written while another object was selected take effect too.
        for (int i=0; i<objects.size(); i++) {
            obj(i).updateInfo(Tr);
            // Relabels every row, since updateInfo may change an object's id.
            list.replaceItem(obj(i).getId(), i);
        }
        // Keeps the list's highlight on the object that is being edited.
        int i = objects.indexOf(sel);
        if (i >= 0) list.select(i);
        inputs = null;
        // Rebuilds the rows, so they show the values as updateInfo left them.
        showRows(sel);
        // The scene receives the same vector object it passed in.
        apply(objects);
    }
}
