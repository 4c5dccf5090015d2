/*
 * Runs one interactive scene: init reads the host's params, builds a Space and the border regions
 * around it, collects control descriptions, and setup turns them into numeric and graphic
 * controls, condition-driven events and an optional animation. All of these share the parser p as
 * the store of variables. Every change ends in the same pair of calls, scene.updateScene then
 * updateSpinners with events, whether it comes from a control, a drag in the space, a button, an
 * animation step or a host action. Those calls redraw, refresh the shown values and fire the
 * events whose conditions now hold. Each scene reports its actions through doLMS from init to
 * destroy.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.NumericControl;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editWindow;
import com.torvotia.descutil.mjaStr;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.parser.Algorithm;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.Attribute;
import com.torvotia.util.BasicStr;
import com.torvotia.util.doLMS;
import com.zenderen.nippe.AbstractNippe;

import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** The scene applet: a space, its controls, events and animation. **/
public class Descartes extends AbstractNippe {

    /**
     * restart replaces this with a new Parser, which drops every variable; objects that read D.p
     * each time see the new one.
     */
    public Parser p = new Parser();
    public translator Tr;
    public Panel mainP;
    public Space scene;
    public boolean inWeb = true;
    public ActionListener actionListener;

    /**
     * init builds everything from this table, so the host's table must be set with setAppletParams
     * before init for the scene to have content.
     */
    private Hashtable<String,String> params = new Hashtable<String,String>();
    private AppletContext context;
    private URL codeBase, docBase;
    private boolean inGescenas;

    /**
     * Every control description, the defaults included; the editor edits this same vector and
     * buildControls rebuilds from it.
     */
    private Vector<editObject> ctrls = new Vector<editObject>();
    /**
     * Invisible controls are kept here too, so updateSpinners still refreshes their values.
     */
    private Vector<NumericControl> spinners = new Vector<NumericControl>();
    private Vector<Action> events = new Vector<Action>();
    private Panel north, south, east, west, buttonRow;
    /**
     * Exists only while at least one visible control is in the external region.
     */
    private Frame external;

    /**
     * animA stays null when the scene has no animation, and initAnimation then returns at once.
     */
    private Algorithm animA;
    private Node animWhile;
    private int animDelay;
    private boolean animLoop, animAuto, animPaused;
    /**
     * Stopping only clears this field; the thread ends once it sees the field no longer holds it.
     */
    private Thread animThread;

    private Object activity;
    /**
     * Shared by all scenes; destroy ends the LMS program when it drops to zero.
     */
    private static int scenes;

    public static String version() { return data.Version; }

    public void setAppletParams(Hashtable<String,String> params) { this.params = params; }
    public void setAppletContext(AppletContext context) { this.context = context; }
    public void setCodeBase(URL codeBase) { this.codeBase = codeBase; }
    public void setDocBase(URL docBase) { this.docBase = docBase; }
    public void setInGescenas(boolean inGescenas) { this.inGescenas = inGescenas; }
    public void addActionListener(ActionListener al) { actionListener = AWTEventMulticaster.add(actionListener, al); }

    public AppletContext getAppletContext() { return context; }
    public URL getDocumentBase() { return docBase; }

    /** The host's questions (_info_, _action_) first, then the scene's params. **/
    public String getParameter(String name) {
        String v = filterParameter(name);
        return v != null ? v : params.get(name);
    }

    /** The param named by the key's word in any language, or "". **/
    private String param(int key) {
        // The scan returns the first match in table order, so the name may be written in any
        // language the translator knows.
        for (Enumeration<String> e = params.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            if (translator.equals(name, key)) return params.get(name);
        }
        return "";
    }

    public void init() {
        // The translator comes first because the space, the controls and the buttons all look up
        // their words through Tr.
        Tr = new translator(param(data.p_language));
        setLayout(new BorderLayout());
        mainP = new Panel(new BorderLayout());
        add(mainP, BorderLayout.CENTER);
        north = new Panel(new GridLayout(1, 0));
        south = new Panel(new GridLayout(0, 1));
        east = new Panel(new GridLayout(0, 1));
        west = new Panel(new GridLayout(0, 1));
        mainP.add(north, BorderLayout.NORTH);
        mainP.add(south, BorderLayout.SOUTH);
        mainP.add(column(east), BorderLayout.EAST);
        mainP.add(column(west), BorderLayout.WEST);
        // The space reads its colours through Tr and p, so it is built after the translator.
        scene = new Space(this, params.get(data.spacePrefix + "00"));
        mainP.add(scene, BorderLayout.CENTER);
        // buttons runs before setup because buildControls appends buttonRow to the south region.
        buttons();
        // Control params carry two digits, 00 to 99: i=7 looks up controlPrefix + "07", i=42
        // controlPrefix + "42"; missing numbers are skipped.
        for (int i=0; i<100; i++) {
            String s = params.get(data.controlPrefix + (i<10 ? "0" : "") + i);
            if (s != null) ctrls.add(new controlConfig(Tr, s));
        }
        // A default control is added only when no described control has the same name, so a scene
        // overrides a default by reusing its name.
        for (controlConfig c : controlConfig.defaultControls(Tr)) {
            boolean found = false;
            for (editObject o : ctrls) found |= ((controlConfig)o).getName().equals(c.getName());
            if (!found) ctrls.add(c);
        }
        setup();
        // The LMS gets the code base's host, or "" when no code base was set.
        doLMS.initLMS(codeBase != null ? codeBase.getHost() : "");
        activity = doLMS.LMSInitialize(String.valueOf(docBase), getClass().getName(), params.get("name"), version(), String.valueOf(codeBase));
        scenes++;
    }

    /** The controls of a column keep their height, at its top. **/
    private Panel column(Panel p) {
        Panel c = new Panel(new BorderLayout());
        c.add(p, BorderLayout.NORTH);
        return c;
    }

    /** Builds the controls, the events and the animation from the scene's description. **/
    private void setup() {
        buildControls();
        events.clear();
        // Events come from the auxiliary params, numbered like the controls; only those whose
        // event attribute is true become Actions.
        for (int i=0; i<100; i++) {
            String s = params.get(data.auxPrefix + (i<10 ? "0" : "") + i);
            if (s == null) continue;
            Attribute[] a = Attribute.parse(s);
            if (!translator.isTrue(Tr.getValue(a, data.event))) continue;
            // The execution mode defaults to Action.modes[1], and the message font falls back to
            // Courier.
            events.add(new Action(this, value(a, data.id),
                                  Tr.getIndex(Action.modes, Tr.getValue(a, data.execution), Action.modes[1]),
                                  value(a, data.condition), value(a, data.action), value(a, data.parameter),
                                  mjaStr.parseFont(Attribute.getValue(a, Tr.getTr(data.font) + "_" + Tr.getTr(data.parameter)), mjaText.Courier),
                                  Tr.parseLocation(Tr.getValue(a, data.msgloc))));
        }
        Attribute[] a = Attribute.parse(param(data.p_anim));
        animA = null;
        if (a.length > 0) {
            animA = new Algorithm(p, false, value(a, data.ini), value(a, data.doWord), "");
            // The while expression is tested after each step; the delay in milliseconds is
            // evaluated once here, 60 by default.
            animWhile = p.Analyse(value(a, data.whileWord), "1");
            animDelay = (int)p.Analyse(value(a, data.delay), 60).Evaluate(60);
            animLoop = translator.isTrue(Tr.getValue(a, data.loop));
            animAuto = translator.isTrue(Tr.getValue(a, data.auto));
            // Without auto the algorithm is only initialized, and the animation waits for
            // toggleAnimation.
            if (animAuto) initAnimation(false);
            else animA.initialize();
        }
        // No traces are drawn on a build, but events are checked once against the starting values.
        scene.updateScene(false);
        updateSpinners(null, true);
    }

    private String value(Attribute[] a, int key) {
        String v = Tr.getValue(a, key);
        // A missing attribute reads as "", and a literal backslash followed by n becomes a line
        // break.
        return v == null ? "" : BasicStr.replace(v, "\\n", "\n");
    }

    /** Places the numeric controls in their regions and joins the graphic ones to the space. **/
    private void buildControls() {
        // Controls from an earlier build leave their containers first, so restart and the editor's
        // apply leave no duplicates.
        for (NumericControl nc : spinners) if (nc.getParent() != null) nc.getParent().remove(nc);
        spinners.clear();
        Vector<controlConfig> graphics = new Vector<controlConfig>();
        Panel ext = new Panel(new GridLayout(0, 1));
        for (editObject o : ctrls) {
            controlConfig c = (controlConfig)o;
            // Graphic controls are bound to the space, which draws them and lets them be dragged;
            // they take no place in a region.
            if (c.type == data.c_graphic) {
                c.Initialize(this, scene);
                graphics.add(c);
                continue;
            }
            NumericControl nc = c.makeNumericControl(this);
            spinners.add(nc);
            if (!nc.isVisible()) continue;
            // Interior controls go inside the space, which has no layout, and locate places them;
            // any region other than north, east, west or external goes south.
            if (nc.isInterior()) scene.add(nc);
            else if (c.region == data.north) north.add(nc);
            else if (c.region == data.east) east.add(nc);
            else if (c.region == data.west) west.add(nc);
            else if (c.region == data.external) ext.add(nc);
            else south.add(nc);
        }
        scene.setGraphics(graphics);
        // On each rebuild the old external window is disposed, and a new one is made only if some
        // control is external, placed at the screen x that equals the applet's width.
        if (external != null) external.dispose();
        external = null;
        if (ext.getComponentCount() > 0) {
            external = new Frame(Tr.getTr(data.controls));
            external.add(ext);
            external.pack();
            external.setLocation(getWidth(), 0);
            external.setVisible(true);
        }
        // The button row is added after the controls, so it stays the last row of south.
        if (buttonRow.getComponentCount() > 0) south.add(buttonRow);
        validate();
    }

    private void buttons() {
        Attribute[] a = Attribute.parse(param(data.p_buttons));
        buttonRow = new Panel(new GridLayout(1, 0));
        // One button for each key in data.bnameix whose attribute in the buttons param is true,
        // labelled with that key's word.
        for (final int key : data.bnameix) {
            if (!translator.isTrue(Tr.getValue(a, key))) continue;
            Button b = new Button(Tr.getTr(key));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each listener keeps the final key of its own button; any key not matched
                    // here clears the traces.
                    if (key == data.about) about(true);
                    else if (key == data.config) edit(true);
                    else if (key == data.init) restart(true, true);
                    else clear(true);
                    scene.updateScene(true);
                    updateSpinners(null, true);
                }
            });
            buttonRow.add(b);
        }
    }

    public void updateSpinners(Object src) {
        // The control that caused the change is skipped so its own text is not rewritten while the
        // user works with it; interior ones are moved again because their bounds are expressions.
        for (NumericControl nc : spinners) {
            if (nc != src) nc.update();
            if (nc.isInterior()) nc.locate();
        }
    }

    /** With events, those whose condition now fires are executed once. **/
    public void updateSpinners(Object src, boolean events) {
        updateSpinners(src);
        // Iterating a copy lets an executed action change the event list without disturbing the
        // loop.
        if (events) for (Action a : new Vector<Action>(this.events)) if (a.checkCondition()) a.execute();
    }

    public void showScene(String page) throws Exception {
        getAppletContext().showDocument(new URL(getDocumentBase(), page), "_blank");
    }

    public void about(boolean lms) {
        if (lms) informLMS(Tr.getTr(data.about), "");
        mjaText.msg(mainP, Tr.getTr(data.about), "Descartes " + version(), mjaText.Courier, data.center);
    }

    public void edit(boolean lms) {
        if (lms) informLMS(Tr.getTr(data.config), "");
        // The editor opens on the first control and edits the whole ctrls vector; applying
        // rebuilds the controls and refreshes the scene.
        new editWindow(Tr, ctrls.get(0), ctrls) {
            protected editObject create(String type, String id) { return new controlConfig(Tr, type, id); }
            protected void apply(Vector objects) {
                buildControls();
                scene.updateScene(false);
                updateSpinners(null, true);
            }
        }.setVisible(true);
    }

    /** Variables, controls, events and animation back to their start; with clear, the traces go. **/
    public void restart(boolean clear, boolean lms) {
        if (lms) informLMS(Tr.getTr(data.init), "");
        // The animation stops before the parser is replaced, so its thread ends instead of
        // stepping the new variables; setup then rebuilds everything against the new Parser.
        stopAnimation();
        p = new Parser();
        if (clear) scene.clear();
        setup();
    }

    public void clear(boolean lms) {
        if (lms) informLMS(Tr.getTr(data.clear), "");
        scene.clear();
    }

    public void toggleAnimation(boolean lms) {
        if (lms) informLMS(Tr.getTr(data.anim), "");
        // With no thread a new run starts; with one, a click only pauses or resumes it, and a
        // paused thread keeps waking without stepping.
        if (animThread == null) initAnimation(false);
        else animPaused = !animPaused;
    }

    public void initAnimation(boolean lms) {
        if (lms) informLMS(Tr.getTr(data.initAnim), "");
        if (animA == null) return;
        // Stopping first means only the newest thread steps the algorithm.
        stopAnimation();
        animA.initialize();
        animPaused = false;
        Thread t = new Thread() {
            public void run() {
                final Thread me = this;
                try {
                    while (animThread == me) {
                        Thread.sleep(animDelay);
                        // The step runs on the AWT event thread and checks again there, because
                        // the animation may have been stopped during the sleep; invokeAndWait
                        // holds the thread until the step is done.
                        if (!animPaused) EventQueue.invokeAndWait(new Runnable() {
                            public void run() { if (animThread == me) animationStep(); }
                        });
                    }
                } catch (Exception e) {}
            }
        };
        // A daemon thread does not keep the virtual machine alive.
        t.setDaemon(true);
        animThread = t;
        t.start();
    }

    private void animationStep() {
        animA.perform();
        // A while value of 0 or less ends a run: with loop the algorithm is initialized again,
        // otherwise clearing animThread stops the thread. The last step is still drawn with
        // traces.
        if (animWhile.Evaluate(0) <= 0) {
            if (animLoop) animA.initialize();
            else animThread = null;
        }
        scene.updateScene(true);
        updateSpinners(null, true);
    }

    /**
     * The thread notices on its next check and ends; nothing waits for it.
     */
    private void stopAnimation() { animThread = null; }

    public void informLMS(String name, String value) {
        doLMS.LMSAddAction(activity, name, value);
    }

    public String getInfo(String name, String param) {
        // The answer is the variable's current value as text.
        return String.valueOf(p.value(name));
    }

    /** Runs the action named name; filterParameter ends its param with "_". **/
    public void doAction(String name, String param) {
        if (param.endsWith("_")) param = param.substring(0, param.length()-1);
        // name serves as both the action's id and its text; the scene then redraws with traces and
        // checks events.
        new Action(this, name, name, param, mjaText.Courier, data.center).execute();
        scene.updateScene(true);
        updateSpinners(null, true);
    }

    public void destroy() {
        stopAnimation();
        if (external != null) external.dispose();
        doLMS.LMSFinish(activity);
        // Only the last scene destroyed finishes the LMS program.
        if (--scenes == 0) doLMS.LMSProgramFinish();
    }
}
