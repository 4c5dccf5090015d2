/*
 * Holds the editable settings of one control as string values in s_value and h_value, indexed by
 * the ix constants, and turns them into working objects; numeric and graphic controls are the two
 * kinds handled. The constructor parses an attribute string, fills per-field defaults (with
 * presets for the scale and the two origin coordinates) and passes them to initialize; updateInfo
 * then derives type, label, fonts, colours and region from those strings. A numeric control is
 * produced by makeNumericControl. A graphic control must get Initialize first, since
 * setControlPos, getControlPos, adjust and drawControl use the Descartes and Space stored there
 * and share the point with the parser through variables named id.x and id.y.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.ButtonControl;
import com.torvotia.descgui.ChoiceControl;
import com.torvotia.descgui.NumericControl;
import com.torvotia.descgui.ScrollBarControl;
import com.torvotia.descgui.Spinner;
import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.descutil.Explanations;
import com.torvotia.descutil.mjaStr;
import com.torvotia.gui.mjaColor;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.math.R2;
import com.torvotia.math.R2Newton;
import com.torvotia.parser.Node;
import com.torvotia.text.MathText;
import com.torvotia.text.TFont;
import com.torvotia.util.Attribute;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.BitSet;

public class controlConfig extends editObject {

    public int type;
    public translator Tr;
    public String label = "", explanation = "" , tooltip = "", parameter = "" ;

    /**
     * Choice list for the region field; updateInfo also searches it to turn the region text back
     * into a data code.
     */
    private static final int[] regions = {
        data.south, data.north, data.east, data.west, data.external, data.interior
    };

    /**
     * Choice list offered by the gui field; makeNumericControl compares the gui text against these
     * same terms.
     */
    private static final int[] guis = {
        data.spinner, data.choice, data.scrollbar, data.button
    };

    /**
     * Numeric region code; only updateInfo (numeric type only) and setRegion change it.
     */
    public int region = data.south;

    public int msgloc = 0;

    /**
     * Each constant indexes controlfield, s_value and h_value; the constructor reads
     * controlfield[i] for every i below numFields, so controlfield must keep exactly this order
     * and at least numFields entries.
     */
    public static final int
        ixtype       =  0,
        ixid         =  1,
        ixgui        =  2,
        ixregion     =  3,
        ixspace      =  4,
        ixcolor      =  5,
        ixicolor     =  6,
        ixexpr       =  7,
        ixvalue      =  8,
        ixsize       =  9,
        ixconstraint = 10,
        ixtext       = 11,
        ixdecimals   = 12,
        ixfixed      = 13,
        ixname       = 14,
        ixincr       = 15,
        ixinf        = 16,
        ixsup        = 17,
        ixdiscrete   = 18,
        ixnotexp     = 19,
        ixvisible    = 20,
        ixtrace      = 21,
        ixcond       = 22,
        ixtooltip    = 23,
        ixexpl       = 24,
        ixoptions    = 25,
        ixaction     = 26,
        ixparam      = 27,
        ixmsgloc     = 28,

        numFields    = 29;

    public Font tooltip_font;
    public Font expl_font;
    public Font param_font;

    /**
     * One editField per ix constant, in the same order; the constructor takes each entry's
     * null_val as the starting value of its field.
     */
    private static final editField[] controlfield = {
        new editField(data.type,       "",          "",           1, 0,  -1, true,  -1, -1, -1,  data.empty, null),
        new editField(data.id,         "",          "",           1, 6),
        new editField(data.gui,        "spinner",   "spinner",    5, 1,  -1, true,  -1, -1, -1,  data.empty, guis),
        new editField(data.region,     "south",     "south",      5, 1,  -1, true,  -1, -1, -1,  data.empty, regions),
        new editField(data.space,      "",          "",           5, 1,  -1, true,  -1, -1, -1,  data.space, null),
        new editField(data.color,      "blue",      "blue",       2, 1),
        new editField(data.icolor,     "red",       "red",        2, 1),
        new editField(data.expr,       "(0,0)",     "(0,0)",      1, 10, -1, true,  -1, -1, -1,  data.initialPos, null),
        new editField(data.value,      "0",         "0",          1, 6),
        new editField(data.size,       "4",         "4",          1, 4),
        new editField(data.constraint, "",          "",           1, 16),
        new editField(data.t_text,     "",          "",           4, 25, -1, true,  -1, data.font, -1, data.t_text, null, false, 5),
        new editField(data.decimals,   "2",         "2",          1, 10),
        new editField(data.fixed,      "si",        "si",         0, 1),
        new editField(data.name,       "",          "",           1, 6),
        new editField(data.incr,       "0.1",       "0.1",        1, 6),
        new editField(data.inf,        "",          "",           1, 6),
        new editField(data.sup,        "",          "",           1, 6),
        new editField(data.discrete,   "no",        "no",         0, 1),
        new editField(data.notexp,     "",          "",           1, 25),
        new editField(data.visible,    "yes",       "yes",        0, 1),
        new editField(data.trace,      "gray",      "no",         3, 1),
        new editField(data.cond,       "",          "",           1, 30),
        new editField(data.tooltip,    "",          "",           4, 45, -1, true,  -1, data.font, data.tooltip, data.tooltip, null),
        new editField(data.expl,       "",          "",           4, 45, -1, true,  -1, data.font, data.expl, data.expl, null),
        new editField(data.options,    "",          "",           1, 45),
        new editField(data.action,     "",          "",           5, 1,  -1, true,  -1, -1, -1,  data.action, Action.actions),
        new editField(data.parameter,  "",          "",           4, 20, -1, true,  -1, data.font, data.parameter, data.parameter, null),
        new editField(data.msgloc,     "center",    "center",     5, 1,  -1, true,  -1, -1, -1,  data.msgloc, data.msglocs)
    };
    /**
     * Built lazily by the first constructor call and then shared by every instance.
     */
    private static editObjectType[] controlEOT;

    /**
     * Rebuilds the cached fields from the current string values and normalises origin ids, so it
     * must run again whenever s_value changes.
     */
    public void updateInfo(translator Tr) {
        type         = Tr.getIndex(data.ctrlix, s_value[ixtype], data.c_numeric) ;
        // Turns each two-character sequence backslash-n into a real line break; the parameter and
        // explanation lines below do the same.
        tooltip      = BasicStr.replace( s_value[ixtooltip], "\\n", "\n" ) ;
        tooltip_font = mjaStr.parseFont( h_value[ixtooltip], mjaText.Courier ) ;
        explanation  = BasicStr.replace( s_value[ixexpl   ], "\\n", "\n" ) ;
        expl_font    = mjaStr.parseFont( h_value[ixexpl   ], mjaText.Courier ) ;
        parameter    = BasicStr.replace(s_value[ixparam], "\\n", "\n");
        param_font   = mjaStr.parseFont( h_value[ixparam], mjaText.Courier ) ;
        // Ids naming an origin coordinate with a dot are rewritten without it; the dotted form is
        // kept as the name when no name was given.
        if ( "O.x".equals( s_value[ixid] ) ) {
            if ( ! BasicStr.hasContent(s_value[ixname]) ) s_value[ixname] = s_value[ixid] ;
            s_value[ixid] = "Ox" ;
        }
        else if ( "O.y".equals( s_value[ixid] ) ) {
            if ( ! BasicStr.hasContent(s_value[ixname]) ) s_value[ixname] = s_value[ixid] ;
            s_value[ixid] = "Oy" ;
        }
        else if ( s_value[ixid].endsWith (".O.x") ) {
            if ( ! BasicStr.hasContent(s_value[ixname]) ) s_value[ixname] = s_value[ixid] ;
            // Drops the last three characters and appends Ox, e.g. "E00.O.x" (length 7) keeps
            // "E00." and becomes "E00.Ox".
            s_value[ixid] = s_value[ixid].substring(0,s_value[ixid].length()-3) + "Ox";
        }
        else if ( s_value[ixid].endsWith (".O.y") ) {
            if ( ! BasicStr.hasContent(s_value[ixname]) ) s_value[ixname] = s_value[ixid] ;
            s_value[ixid] = s_value[ixid].substring(0,s_value[ixid].length()-3) + "Oy";
        }
        if (type == data.c_numeric) {
            label = s_value[ixname] ;
            // Increment and bounds are cleared unless the gui is spinner or scrollbar; for those two
            // an empty name falls back to the id.
            if ( ! (translator.equals(s_value[ixgui],data.spinner) )
              && ! (translator.equals(s_value[ixgui],data.scrollbar) ) ) {
                s_value[ixincr]  = "";
                s_value[ixinf]   = "";
                s_value[ixsup]   = "";
            }
            else {
                if ( ! BasicStr.hasContent(s_value[ixname]) ) s_value[ixname] = s_value[ixid]  ;
            }
        }
        else if (type == data.c_graphic) {
            label    = s_value[ixid] ;
            // The current colour is passed both as default and as fallback, so unparsable text
            // leaves the colour unchanged.
            ccolor   = Tr.parseColor(s_value[ixcolor],  ccolor, ccolor) ;
            icolor   = Tr.parseColor(s_value[ixicolor], icolor, icolor) ;
            font     = mjaStr.parseFont( h_value[ixtext], font ) ;
            // Null as the fallback means trace text that does not parse as a colour switches
            // tracing off, instead of keeping the old trace colour.
            mjaColor c= Tr.parseColor(s_value[ixtrace], tcolor, null );
            if (c!=null) {hasTrace=true; tcolor=c;} else hasTrace=false;
        }
        // The displayed id combines the control's id with its translated type word.
        setId( getName() + " (" + Tr.getTr(type) + ")" ) ;
        // Only a numeric control reads its region; other types keep the current region value.
        if (type==data.c_numeric) { region=Tr.getIndex(regions,s_value[ixregion],region);  }
        // Read for every type, unlike region.
        msgloc = Tr.parseLocation (s_value[ixmsgloc]);
    }
    public void setEditName( String s ) { setName(s) ; }
    public String getEditName(){ return getName() ;}
    /**
     * One default expression per control type; getNumTypes reports how many types exist from its
     * length.
     */
    private static final String[] defaultExpresion = {"n?","g?" };
    public int getNumTypes(){return defaultExpresion.length;}
    public String getType(translator Tr,int n){return Tr.getTr(data.ctrlix[n]);}
    public String getDefaultExpresion(translator Tr, int n){return defaultExpresion[n];}
    public String getListTitle(translator Tr){return Tr.getTr(data.p_controls);}
    public String getTypesInfo(translator Tr){return Tr.getTr(data.control);}
    /**
     * Returns the position of type within data.ctrlix, or 0 when it is absent.
     */
    public int getTypeIndex(translator Tr){
        for (int i=0;i<data.ctrlix.length;i++)
        if (type==data.ctrlix[i])return i; return 0;
    }
    /**
     * The numeric key is translated into its word and used as the type value.
     */
    public controlConfig(translator Tr, int translatorID, String fncn){
        this(Tr,Tr.getTr(translatorID),fncn);
    }
    public controlConfig(translator Tr, String id, String fncn){
        // Builds an attribute string of two pairs, the translated type key with id and the
        // translated id key with fncn, and parses it through the next constructor.
        this(Tr,Tr.getTr(data.type)+"="+id+" "+Tr.getTr(data.id)+"="+fncn);
    }
    public controlConfig(translator Tr, String s) {
        // The attribute string is parsed once here; the type falls back to c_numeric when the value
        // for the type key matches no entry of data.ctrlix.
        expl = Explanations.Control ;
        this.Tr=Tr;
        // Must precede initialize, which receives controlEOT.
        if (controlEOT==null) createControlEOT();
        Attribute[] attr = Attribute.parse(s);
        type       = Tr.getIndex(data.ctrlix,
                                 Tr.getValue (attr, data.type), data.c_numeric) ;
        String[] val     = new String[numFields];
        for (int i=0; i<val.length; i++) val[i] = controlfield[i].null_val; // No null value
        // These overwrite the null values with translated words, so a new control starts as a
        // spinner in the south region.
        val[ixgui]    = Tr.getTr(data.spinner) ;
        val[ixregion] = Tr.getTr(data.south) ;
        if ((type==data.c_numeric)) {
            String typestr = Attribute.getValue(attr,"id");
            // Scale preset: a hidden zoom control starting at 48 whose increment grows with its
            // own value, bounded between 0.001 and 1000000.
            if (translator.equals(typestr,data.p_scale)) {
                val[ixid]           = "E00.escala" ;
                val[ixname]         =  Tr.getTr( data.zoom ) ;
                val[ixregion]       = Tr.getTr( data.north ) ;
                val[ixvalue]        = "48" ;
                val[ixdecimals]     = "4*(escala<10)" ;
                val[ixincr]         = "0.1*escala" ;
                val[ixinf]          = "0.001" ;
                val[ixsup]          = "1000000" ;
                val[ixvisible]      = "no" ;
            }
            // The plain ids "Ox" and "O.x" are matched case-insensitively, next to the translated
            // term p_Ox.
            if ( typestr.equalsIgnoreCase("Ox")
              || typestr.equalsIgnoreCase("O.x")
              || translator.equals(typestr, data.p_Ox)) {
                val[ixid]          = "E00.Ox" ;
                val[ixname]        = "O.x" ;
                val[ixregion]      = Tr.getTr( data.north ) ;
                val[ixvalue]       = "0" ;
                val[ixdecimals]    = "0" ;
                val[ixincr]        = "100" ;
                val[ixvisible]     = "no" ;
            }
            if ( typestr.equalsIgnoreCase("Oy")
              || typestr.equalsIgnoreCase("O.y")
              || translator.equals(typestr,data.p_Oy)) {
                val[ixid]          = "E00.Oy" ;
                val[ixname]        = "O.y" ;
                val[ixregion]      = Tr.getTr( data.north ) ;
                val[ixvalue]       = "0" ;
                val[ixdecimals]    = "0" ;
                val[ixincr]        = "100" ;
                val[ixvisible]     = "no" ;
            }
        }
        // The attribute string is applied over val, so explicit attributes can override preset
        // values.
        initialize(Tr, controlfield, controlEOT, s, val);
        // A preset's id replaces the scale or origin word that the id attribute gave.
        if (!val[ixid].equals(controlfield[ixid].null_val)) { s_value[ixid] = val[ixid]; updateInfo(Tr); }
    }
    /**
     * Builds the two field sets the editor uses for the two types: the first holds gui, region,
     * increment and bound fields, the second colour, size, constraint, text and trace fields.
     */
    private static void createControlEOT(){
        BitSet left=new BitSet(numFields); for(int i=0;i<numFields;i++)left.clear(i);
        left.set(ixid);
        left.set(ixtype);
        left.set(ixgui);
        left.set(ixregion);
        left.set(ixspace);
        left.set(ixvalue);
        left.set(ixexpr);
        left.set(ixname);
        left.set(ixdecimals);
        left.set(ixfixed);
        left.set(ixincr);
        left.set(ixinf);
        left.set(ixsup);
        left.set(ixdiscrete);
        left.set(ixnotexp);
        left.set(ixvisible);
        left.set(ixexpl);
        left.set(ixtooltip);
        left.set(ixoptions);
        left.set(ixaction);
        left.set(ixparam);
        left.set(ixmsgloc);
        BitSet right=new BitSet(numFields); for(int i=0;i<numFields;i++)right.clear(i);
        right.set(ixid);
        right.set(ixtype);
        right.set(ixspace);
        right.set(ixexpr);
        right.set(ixcolor);
        right.set(ixicolor);
        right.set(ixsize);
        right.set(ixconstraint);
        right.set(ixtext);
        right.set(ixdecimals);
        right.set(ixfixed);
        right.set(ixtrace);
        right.set(ixcond);
        right.set(ixexpl);
        right.set(ixtooltip);
        controlEOT = new editObjectType[]{
           new editObjectType("",left),
           new editObjectType("",right)
        };
    }
    /**
     * Private; outside callers rename a control through setEditName.
     */
    private void setName( String s ) { s_value[ixid]=s; }
    public String getName() { return s_value[ixid]; }
    /**
     * Passing the translated scale and origin words as id selects the presets in the constructor,
     * giving three hidden numeric controls.
     */
    static controlConfig [] defaultControls(translator Tr) {
        controlConfig [] ctrl = new controlConfig[3] ;
        ctrl[0] = new controlConfig (Tr, data.c_numeric, Tr.getTr( data.p_scale ) ) ;
        ctrl[1] = new controlConfig (Tr, data.c_numeric, Tr.getTr( data.p_Ox ) ) ;
        ctrl[2] = new controlConfig (Tr, data.c_numeric, Tr.getTr( data.p_Oy ) ) ;
        return ctrl ;
    }
    /**
     * Creates the widget chosen by the gui field and copies the remaining settings onto it.
     */
    NumericControl makeNumericControl(Descartes d) {
        int lineVSize = BasicStr.lineVSize();
        // Defaults for x, y, width and height; the height defaults to one text line.
        String [] expresions = {"0","0","100",String.valueOf(lineVSize)};
        try {
            String [] tmp = BasicStr.getTokens(s_value[ixexpr]);
            // Two tokens replace only the position, four also replace the size; any failure in
            // tokenising leaves the defaults in place.
            if (tmp.length>=2) {
                expresions[0]=tmp[0];
                expresions[1]=tmp[1];
            }
            if (tmp.length>=4) {
                expresions[2]=tmp[2];
                expresions[3]=tmp[3];
            }
        }
        catch (Exception e) {}
        Node [] tmp = new Node[expresions.length];
        tmp[0] = d.p.Analyse(expresions[0], 0.0);
        tmp[1] = d.p.Analyse(expresions[1], 0.0);
        tmp[2] = d.p.Analyse(expresions[2], 100);
        tmp[3] = d.p.Analyse(expresions[3], lineVSize);
        // Width and height are evaluated only to pick a vertical scrollbar for an interior control
        // taller than it is wide.
        int w = (int)Math.round(tmp[2].Evaluate(100));
        int h = (int)Math.round(tmp[3].Evaluate(lineVSize));
        // The parser variable named by the id gets the initial value before the widget is built.
        d.p.Var(s_value[ixid]).r = d.p.Analyse(s_value[ixvalue], 0.0).Evaluate(0.0);
        NumericControl nc;
        // Any gui text other than button, scrollbar or choice produces a Spinner.
        if ( translator.equals( s_value[ixgui], data.button) ) {
            nc = new ButtonControl (d, s_value[ixname], s_value[ixid], s_value[ixvalue],
                                    s_value[ixinf], s_value[ixsup] ) ;
        }
        else if ( translator.equals( s_value[ixgui], data.scrollbar) ) {
            nc = new ScrollBarControl (d, s_value[ixname], s_value[ixid], s_value[ixdecimals],
                      translator.isNotFalse(s_value[ixfixed]), s_value[ixvalue], s_value[ixincr],
                      s_value[ixinf], s_value[ixsup], translator.isNotFalse(s_value[ixvisible]), s_value[ixnotexp],
                      translator.equals( s_value[ixregion], data.interior) && (w<h) ) ;
        }
        else if ( translator.equals( s_value[ixgui], data.choice) ) {
            nc = new ChoiceControl (d, s_value[ixname], s_value[ixid], s_value[ixdecimals],
                      translator.isNotFalse(s_value[ixfixed]), s_value[ixvalue], translator.isNotFalse(s_value[ixvisible]), s_value[ixnotexp], s_value[ixoptions]) ;
        }
        else {
            nc = new Spinner( d, s_value[ixname], s_value[ixid], s_value[ixdecimals],
                      translator.isNotFalse(s_value[ixfixed]), s_value[ixvalue], s_value[ixincr],
                      s_value[ixinf], s_value[ixsup], translator.isNotFalse(s_value[ixvisible]), s_value[ixnotexp] ) ;
        }
        nc.setAction(s_value[ixaction], parameter, param_font, msgloc);
        nc.setInterior( translator.equals(s_value[ixregion],data.interior) );
        nc.setSpace(s_value[ixspace]);
        nc.setTooltip(tooltip, Tr.getTr(data.rightClick), tooltip_font);
        nc.setExplanation(explanation, expl_font);
        nc.setDiscrete( translator.isTrue( s_value[ixdiscrete] ));
        // Interior controls keep their bounds as expressions and are positioned by locate.
        if (nc.isInterior()) { nc.setNodeBounds(tmp[0],tmp[1],tmp[2],tmp[3]);
                               nc.locate(); }
        return nc;
    }
    /**
     * Keeps the region code and its text field in step.
     */
    public void setRegion(int rg){
        region=rg;
        s_value[ixregion]=Tr.getTr(rg);
    }
    /**
     * Fields from here on serve the graphic control and are set by updateInfo and Initialize.
     */
    public Font font = mjaText.Courier;
    public mjaColor ccolor=new mjaColor(Color.blue), icolor=new mjaColor(Color.red), tcolor=new mjaColor(Color.gray);
    public boolean hasTrace;
    public static final String _x=".x",_y=".y";
    private Descartes D; private Space s;
    private MathText mthtxt;
    /**
     * expresion holds the constraint equation; funcOfX and funcOfY hold its right side when it
     * solves explicitly for y or for x.
     */
    private Node expresion,decimals,cond,funcOfX,funcOfY;
    private R2Newton newt;
    public R2 cpos;
    public int size;
    /**
     * When true, drawControl adds an inner contrasting ring.
     */
    boolean isActive;
    /**
     * Prepares a graphic control for drawing and dragging; it must run before any of the position
     * methods.
     */
    void Initialize(Descartes d,Space s){
        D=d; this.s=s;
        ccolor.analyse(d.p);
        icolor.analyse(d.p);
        tcolor.analyse(d.p);
        decimals=d.p.Analyse(s_value[ixdecimals],2.0);
        mthtxt=new MathText(d.p,d.Tr,s_value[ixtext],decimals,translator.isNotFalse(s_value[ixfixed]),font,ccolor.getAdaptedColor());
        size=BasicStr.parseInteger(s_value[ixsize],2,2);
        if (BasicStr.hasContent(s_value[ixconstraint])) {
            expresion=d.p.Analyse(s_value[ixconstraint]);
            // Only an equation is kept as a constraint; any other expression is dropped so the
            // point moves freely.
            if (expresion.getSymbol().equals("=")) {
                Node left=expresion.getLeft(); Node ri=expresion.getRight()[0];
                // For "y=x*x" the left side is y and the right side has no y, so funcOfX is set;
                // Newton's solver is built for every equation as the general fallback.
                if (left.getSymbol().equals("y")&&!ri.contains("y")) funcOfX=ri;
                else if (left.getSymbol().equals("x")&&!ri.contains("x")) funcOfY=ri;
                newt=new R2Newton(d.p,expresion);
            }
            else expresion=null;
        }
        // An empty condition reads as 1, so the point is shown by default.
        cond=d.p.Analyse(s_value[ixcond],"1");
        cpos=new R2(0,0);
        try {
            String [] tmp = BasicStr.getTokens(s_value[ixexpr]);
            if (tmp.length>=2) {
                Node x = d.p.Analyse(tmp[0]);
                Node y = d.p.Analyse(tmp[1]);
                cpos = new R2( x.Evaluate(0), y.Evaluate(0) ) ;
            }
            else System.out.println("wrong expression: "+s_value[ixexpr]);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        // Publishes the position so other expressions can read id.x and id.y.
        d.p.Var(s_value[ixid]+_x).r = cpos.x ;
        d.p.Var(s_value[ixid]+_y).r = cpos.y ;
    }
    /**
     * Converts pixel coordinates to space coordinates, snaps them onto the constraint with
     * Newton's method and keeps the unsnapped point if that throws; then publishes the point and
     * refreshes the numeric controls.
     */
    void setControlPos (double px, double py) {
        cpos = s.injection(px,py) ;
        if (expresion!=null) {
            try { cpos = newt.findZero(cpos); } catch (Exception e) {};
        }
        D.p.Var(s_value[ixid]+_x).r=  cpos.x ;
        D.p.Var(s_value[ixid]+_y).r=  cpos.y ;
        D.updateSpinners(null);
    }
    /**
     * Converts the stored space position back to pixel coordinates.
     */
    R2 getControlPos () { return s.projection(cpos); }
    /**
     * Re-reads id.x and id.y, which other code may have changed, and re-imposes the constraint on
     * the result.
     */
    void adjust() {
        double xini = cpos.x, yini = cpos.y ;
        cpos.x= D.p.value(s_value[ixid]+_x);
        cpos.y= D.p.value(s_value[ixid]+_y);
        Node x=D.p.Var("x"), y=D.p.Var("y");
        synchronized(x){synchronized(y){
            double tx=x.r,ty=y.r;
            x.r=cpos.x; y.r=cpos.y;
            if (expresion!=null) {
                try {
                    // With "y=x*x", moving x from 1 to 2 recomputes y as 4; a moved y under x=g(y)
                    // recomputes x; otherwise Newton's method projects the point, and any
                    // exception reverts to the previous position.
                    if (funcOfX!=null&&cpos.x!=xini) cpos.y=funcOfX.Evaluate();
                    else if (funcOfY!=null&&cpos.y!=yini) cpos.x=funcOfY.Evaluate();
                    else cpos = newt.findZero(cpos);
                } catch (Exception e) {cpos.x=xini;cpos.y=yini;};
            }
            x.r=tx;y.r=ty;
        }}
        D.p.Var(s_value[ixid]+_x).r=  cpos.x ;
        D.p.Var(s_value[ixid]+_y).r=  cpos.y ;
        D.updateSpinners(null);
    }
    /**
     * Draws the point on every Graphics in g, binding x and y to it while the condition is
     * evaluated, as adjust does.
     */
    void drawControl(boolean forTracing, Graphics[] g) {
        Node x=D.p.Var("x"), y=D.p.Var("y");
        synchronized(x){synchronized(y){
            double tx=x.r,ty=y.r;
            x.r=cpos.x; y.r=cpos.y;
            if (cond.Evaluate(1)>0) {
                R2 q = s.projection(cpos);

                for (int i=0;i<g.length;i++)
                if (forTracing) {
                    g[i].setColor(tcolor.getAdaptedColor());
                    g[i].drawOval(q.ix()-size, q.iy()-size, 2*size, 2*size);
                }
                else {
                    g[i].setColor(icolor.getAdaptedColor());
                    mjaGraph.circle(g[i],q.ix(), q.iy(), size);
                    if (isActive) {
                        g[i].setColor(mjaColor.bestContrast(icolor.getAdaptedColor()));
                        g[i].drawOval(q.ix()-size+2, q.iy()-size+2, 2*size-4, 2*size-4);
                    }
                    g[i].setColor(ccolor.getAdaptedColor());
                    g[i].drawOval(q.ix()-size, q.iy()-size, 2*size, 2*size);
                }
                if (!forTracing) {
                    // The text starts at the upper right of the circle: for a centre (100,50),
                    // size 4 and ascent 10 it is placed at (104,36).
                    int ascent = new TFont(font).getAscent();
                    R2 loc = new R2(q.ix()+size, q.iy()-size-ascent);
                    mthtxt.draw(s,loc.ix(),loc.iy(),g);
                }
            }
            x.r=tx;y.r=ty;
        }}
    }
}
