/*
 * Fixes the numbering of the program's text entries. The comments treat each int constant as a
 * line offset inside a per-language section, with langName at 0 and False at 1. Every later name
 * is counted from False or FormulEd, or chained from an earlier name. A version string and five
 * short name prefixes sit beside them. The closing arrays pick some of these offsets in a set
 * order: four button names, two control kinds, twelve graphic-creation names, twenty 3D graphic
 * names and nine message locations. Each array's order follows its own listing, not the numeric
 * values.
 */
package com.torvotia.lang;

/** Initialisation, common literals, etc. **/
public class data {
    // Version
    public static final String Version = "3.716";
    /**
     * The prefixes are final String compile-time constants, as is Version, so Java inlines them
     * into the classes that use them; changing one here only takes effect in those classes once
     * they are recompiled too.
     */
    public static final String spacePrefix = "E_";
    public static final String controlPrefix = "C_";
    public static final String auxPrefix = "A_";
    public static final String graphPrefix = "G_";
    public static final String graph3Prefix = "S_";

    // Language names, begins at line 0 of each section
    final public static int numLang = 5; //Number of supported languages
    final public static int defLang = 1; //Suggested default language
    /**
     * Every line offset below is built up from this 0, so moving the language-name line would
     * shift all of them together; False lands at 1 and True at 2.
     */
    final public static int langName = 0; //Line where language name is found

    // literals
    final public static int False = langName + 1;
    /**
     * True, No and Yes are written as offsets from False rather than chained, giving 2, 3 and 4.
     */
    final public static int True = False + 1;
    final public static int No = False + 2;
    final public static int Yes = False + 3;
    /**
     * The thirteen colour names run black to white, taking 5 to 17 without a gap.
     */
    final public static int black = False + 4;
    final public static int magenta = False + 5;
    final public static int blue = False + 6;
    final public static int cyan = False + 7;
    final public static int green = False + 8;
    final public static int yellow = False + 9;
    final public static int orange = False + 10;
    final public static int red = False + 11;
    final public static int pink = False + 12;
    final public static int darkGray = False + 13;
    final public static int gray = False + 14;
    final public static int lightGray = False + 15;
    final public static int white = False + 16;

    //Space/auxiliary/graphics names
    final public static int p_scale = False + 17;
    /**
     * The count runs on without gaps: p_scale is 18 and value, closing this group, is 60.
     * Inserting a name in the middle means renumbering every later False offset by hand, because
     * each is a literal added to False rather than chained to its neighbour.
     */
    final public static int textapplet = False + 18;
    final public static int name = False + 19;
    final public static int editable = False + 20;
    final public static int visible = False + 21;
    final public static int trace = False + 22;
    final public static int control = False + 23;
    final public static int background = False + 24;
    final public static int color = False + 25;
    final public static int parameter = False + 26;
    final public static int sequence = False + 27;
    final public static int size = False + 28;
    final public static int decimals = False + 29;
    /**
     * Java names are case-sensitive, so the upper-case entries are separate from the lower-case
     * ones: background is 25 while BACKGROUND is 31.
     */
    final public static int BACKGROUND = False + 30;
    final public static int NET = False + 31;
    final public static int NET10 = False + 32;
    final public static int AXES = False + 33;
    final public static int TEXT = False + 34;
    final public static int about = False + 35;
    final public static int config = False + 36;
    final public static int init = False + 37;
    final public static int clear = False + 38;
    final public static int incr = False + 39;
    final public static int inf = False + 40;
    final public static int sup = False + 41;
    final public static int fill = False + 42;
    final public static int fillplus = False + 43;
    final public static int fillminus = False + 44;
    final public static int arrow = False + 45;
    final public static int widthness = False + 46;
    final public static int spear = False + 47;
    final public static int region = False + 48;
    final public static int north = False + 49;
    final public static int south = False + 50;
    final public static int east = False + 51;
    final public static int west = False + 52;
    final public static int external = False + 53;
    final public static int expr = False + 54;
    final public static int type = False + 55;
    final public static int position = False + 56;
    final public static int constraint = False + 57;
    final public static int infinity = False + 58;
    final public static int value = False + 59;

    // Graphics types
    final public static int t_equation = False + 60;
    /**
     * The graphic type names here take 62 to 68, with t_equation at 61. The 3D shape names come
     * much further down from t_triangle at 147, so the t_ names are not one contiguous block.
     */
    final public static int t_curve = False + 61;
    final public static int t_text = False + 62;
    final public static int t_point = False + 63;
    final public static int t_segment = False + 64;
    final public static int t_arc = False + 65;
    final public static int t_polygon = False + 66;
    final public static int t_image = False + 67;
    
    // Space/auxiliary/graphics members names
    final public static int p_version = False + 68;
    /**
     * The p_ member names run from p_version at 69 to p_anim at 78. p_scale at 18 and p_graphR3 at
     * 197 share the prefix but sit elsewhere in the numbering.
     */
    final public static int p_language = False + 69;
    final public static int p_space = False + 70;
    final public static int p_Ox = False + 71;
    final public static int p_Oy = False + 72;
    final public static int p_controls = False + 73;
    final public static int p_auxiliaries = False + 74;
    final public static int p_graphics = False + 75;
    final public static int p_buttons = False + 76;
    final public static int p_anim = False + 77;

    // Buttons
    final public static int constant = False + 78;
    /**
     * Button labels continue from constant at 79 to redo at 95.
     */
    final public static int original = False + 79;
    final public static int newcfg = False + 80;
    final public static int apply = False + 81;
    final public static int close = False + 82;
    final public static int cancel = False + 83;
    final public static int accept = False + 84;
    final public static int add = False + 85;
    final public static int insert = False + 86;
    final public static int delete = False + 87;
    final public static int moveup = False + 88;
    final public static int movedown = False + 89;
    final public static int rename = False + 90;
    final public static int auxiliary = False + 91;
    final public static int font = False + 92;
    final public static int undo = False + 93;
    final public static int redo = False + 94;

    //Controls components
    final public static int c_numeric = False + 95;
    /**
     * c_numeric at 96 and c_graphic at 97 are the two entries that ctrlix collects.
     */
    final public static int c_graphic = False + 96;
    final public static int initialPos = False + 97;
    final public static int ini = False + 98;
    final public static int doWord = False + 99;
    final public static int whileWord = False + 100;
    final public static int evaluate = False + 101;
    final public static int var = False + 102;
    final public static int func = False + 103;
    final public static int alg = False + 104;
    final public static int array = False + 105;
    final public static int zoom = False + 106;

    // Graphics
    final public static int cond = False + 107;
    /**
     * cond at 108 opens this group, which runs on through icolor at 126 across the unheaded lines
     * that follow.
     */
    final public static int range = False + 108;
    final public static int delay = False + 109;
    final public static int stop = False + 110;
    final public static int x_axis = False + 111;
    final public static int y_axis = False + 112;
    final public static int numbers = False + 113;
    final public static int notexp = False + 114;

    final public static int family = False + 115;
    final public static int interval = False + 116;
    final public static int steps = False + 117;
    final public static int center = False + 118;
    final public static int radius = False + 119;
    final public static int end = False + 120;
    final public static int once = False + 121;
    final public static int always = False + 122;
    final public static int copy = False + 123;
    final public static int paste = False + 124;
    final public static int icolor = False + 125;

    final public static int loop = False + 126;
    /**
     * loop is 127, and this run ends with space at 137.
     */
    final public static int controls = False + 127;
    final public static int appletc = False + 128;
    final public static int noedit = False + 129;
    final public static int anim = False + 130;
    final public static int pause = False + 131;
    final public static int auto = False + 132;
    final public static int heightness = False + 133;
    final public static int left = False + 134;
    final public static int top = False + 135;
    final public static int space = False + 136;

    final public static int Nu = False + 137;
    /**
     * Nu and Nv are 138 and 139, followed by ancho, largo and alto at 140 to 142.
     */
    final public static int Nv = False + 138;
    final public static int ancho = False + 139;
    final public static int largo = False + 140;
    final public static int alto = False + 141;

    final public static int backColor = False + 142;
    final public static int edges = False + 143;
    final public static int inirot = False + 144;
    final public static int inipos = False + 145;

    final public static int t_triangle = False + 146;
    /**
     * The 3D shape names fill 147 to 160 in one unbroken run, t_triangle to t_ellipsoid. gtR3ix
     * lists all fourteen of them in a different order, together with six other t_ names, for
     * twenty entries in all.
     */
    final public static int t_face = False + 147;
    final public static int t_regpoly = False + 148;
    final public static int t_cube = False + 149;
    final public static int t_box = False + 150;
    final public static int t_cone = False + 151;
    final public static int t_cylinder = False + 152;
    final public static int t_sphere = False + 153;
    final public static int t_surface = False + 154;
    final public static int t_tetrahedron = False + 155;
    final public static int t_octahedron = False + 156;
    final public static int t_dodecahedron = False + 157;
    final public static int t_icosahedron = False + 158;
    final public static int t_ellipsoid = False + 159;

    final public static int t_macro = False + 160;

    final public static int id = False + 161;
    /**
     * id is 162 and the run goes on unbroken to file at 180.
     */
    final public static int R3 = False + 162;
    final public static int model = False + 163;
    final public static int plain = False + 164;
    final public static int light  = False + 165;
    final public static int metal  = False + 166;
    final public static int wire  = False + 167;
    final public static int split  = False + 168;
    final public static int render  = False + 169;
    final public static int sort  = False + 170;
    final public static int painter  = False + 171;
    final public static int raytrace  = False + 172;
    final public static int bgimage= False + 173;
    final public static int bgdisplay= False + 174;
    final public static int bgtopleft= False + 175;
    final public static int bgstretch= False + 176;
    final public static int bgpatch = False + 177;
    final public static int bgcenter = False + 178;
    final public static int file = False + 179;

    // macro elements
    // system fields
    final public static int location = False + 180;
    /**
     * location is 181 and rotation 182, then macro at 183 and the macro fields macrotype and
     * textmacro at 184 and 185.
     */
    final public static int rotation = False + 181;
    final public static int macro = False + 182;
    // macro fields
    final public static int macrotype = False + 183;
    final public static int textmacro = False + 184;
    // grids
    final public static int HTMLencoding  = False + 185;
    /**
     * HTMLencoding is 186 and the four grid names take 187 to 190, leaving fixed at 191.
     */
    final public static int rows_north = False + 186;
    final public static int rows_south = False + 187;
    final public static int width_east = False + 188;
    final public static int width_west = False + 189;
    // table
    final public static int fixed = False + 190;

    // runtime environment
    final public static int initAnim = False + 191;
    /**
     * A static int field named equals is legal beside the equals method every class inherits from
     * Object, because Java keeps field and method names apart. Here initAnim is 192 and pop, empty
     * and equals are 193 to 195.
     */
    final public static int pop  = False + 192;
    final public static int empty  = False + 193;
    final public static int equals = False + 194;

    final public static int expl = False + 195;
    /**
     * expl is 196 and p_graphR3 197, so help and tooltip below become 198 and 199.
     */
    final public static int p_graphR3 = False + 196;

    final public static int help = False + 197;
    final public static int tooltip = False + 198;

    final public static int rightClick = False + 199;
    /**
     * This run goes from rightClick at 200 to execution at 216 with no gap.
     */
    final public static int discrete = False + 200;
    final public static int gui = False + 201;
    final public static int spinner = False + 202;
    final public static int choice = False + 203;
    final public static int scrollbar = False + 204;
    final public static int options = False + 205;
    final public static int interior = False + 206;
    final public static int condition = False + 207;
    final public static int action = False + 208;
    final public static int event= False + 209;
    final public static int openURL = False + 210;
    final public static int openScene = False + 211;
    final public static int button = False + 212;
    final public static int message = False + 213;
    final public static int alternate = False + 214;
    final public static int execution = False + 215;

    /**
     * calculate at 217 opens the last group counted from False, which ends with abscoor at 223.
     */
    final public static int calculate = False + 216;
    final public static int symbol = False + 217;
    final public static int unit = False + 218;
    final public static int course = False + 219;
    final public static int animated = False + 220;
    final public static int animfrec = False + 221;
    final public static int abscoor = False + 222;

/**
 * FormulEd is 224, and the editor entries below are written as FormulEd plus an offset instead of
 * False plus one. Moving this single line therefore moves the whole editor block.
 */
final public static int FormulEd = False + 223;
/**
 * TextEd is 225 and the next name, symbols, chains on to 226.
 */
final public static int TextEd = FormulEd + 1;

    // In FormulEditor
final public static int symbols = TextEd + 1;

        /**
         * fraction is FormulEd+3, which is 227. It only continues straight after symbols because
         * symbols was chained from TextEd, itself FormulEd+1.
         */
        final public static int fraction = FormulEd+3;
        final public static int sqrRoot = FormulEd+4;
        final public static int subIx = FormulEd+5;
        final public static int supIx = FormulEd+6;

        final public static int edit = FormulEd+7;
        final public static int show = FormulEd+8;

        final public static int bold = FormulEd+9;
        final public static int italics = FormulEd+10;
        final public static int undelined = FormulEd+11;
        final public static int overlined = FormulEd+12;

        final public static int formula = FormulEd+13;


    // Mathematische symbols in unicode Alpha
        final public static int Alpha0020 = FormulEd+14;
        /**
         * Alpha0020 to Alpha2600 are sixteen consecutive offsets, FormulEd+14 to FormulEd+29, that
         * is 238 to 253; their values do not depend on the digits in their names.
         */
        final public static int Alpha00A0 = FormulEd+15;
        final public static int Alpha0100 = FormulEd+16;
        final public static int Alpha0180 = FormulEd+17;
        final public static int Alpha0370 = FormulEd+18;
        final public static int Alpha0400 = FormulEd+19;
        final public static int Alpha05D0 = FormulEd+20;
        final public static int Alpha0600 = FormulEd+21;
        final public static int Alpha2000 = FormulEd+22;
        final public static int Alpha20A0 = FormulEd+23;
        final public static int Alpha2100 = FormulEd+24;
        final public static int Alpha2150 = FormulEd+25;
        final public static int Alpha2200 = FormulEd+26;
        final public static int Alpha2500 = FormulEd+27;
        final public static int Alpha2580 = FormulEd+28;
        final public static int Alpha2600 = FormulEd+29;
        /**
         * Alphabets and UnicodeBase go back to chaining, giving 254 and 255, so a new Alpha entry
         * placed after Alpha2600 also needs this line changed.
         */
        final public static int Alphabets = Alpha2600 + 1;
        final public static int UnicodeBase = Alphabets + 1;
        /**
         * image is 256, distinct from images, which comes much later at 269.
         */
        final public static int image = UnicodeBase + 1;

        final public static int doc = image + 1;
        final public static int aux = doc + 1;
        final public static int click = aux + 1;

        /**
         * msgloc is written as aux+2 rather than click+1. Both give 260 only because click is
         * aux+1, so renumbering click alone would open a gap or make two names share a value.
         */
        final public static int msgloc = aux + 2;
        /**
         * The eight location names run 261 to 268. msglocs lists center, 119 from the graphics
         * group, first and then these eight in order.
         */
        final public static int top_left = msgloc + 1;
        final public static int top_center = top_left + 1;
        final public static int top_right = top_center + 1;
        final public static int center_left = top_right + 1;
        final public static int right = center_left + 1;
        final public static int bottom_left = right + 1;
        final public static int bottom = bottom_left + 1;
        final public static int bottom_right = bottom + 1;

        public static final int images = bottom_right + 1;
        public static final int NotFound = images + 1;
        /**
         * NN is 271, one more than NotFound at 270. Since the offsets from 0 to 270 are all used
         * without gaps, 271 also equals the number of lines they cover.
         */
        public static final int NN = NotFound + 1;

    // Button names
    final public static int[] bnameix = new int[] {
        about, config, init, clear
    };
    // Controls names
    final public static int[] ctrlix = new int[] {
        c_numeric, c_graphic
    };
    // Graphics creation names
    final public static int[] gtix = new int[] {
        t_equation, t_curve, sequence, t_point, t_segment, arrow,
        t_polygon, t_arc, fill, t_text, t_image, t_macro
    };

    // Graphics creation names 3d graphics
    final public static int[] gtR3ix = new int[] {
        t_point, t_segment, t_polygon, t_curve,
        t_triangle, t_face, t_regpoly, t_surface,
        t_text, t_macro, t_cube, t_box,
        t_tetrahedron, t_octahedron, t_dodecahedron, t_icosahedron,
        t_sphere, t_ellipsoid, t_cone, t_cylinder
      };
      // Message location names
      public static final int[] msglocs = new int[]{
          center, top_left, top_center, top_right, center_left,
          right, bottom_left, bottom, bottom_right
      };
}
