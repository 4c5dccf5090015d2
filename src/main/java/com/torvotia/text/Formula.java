/*
 * Holds a sequence of text nodes that make up one editable mathematical formula, possibly nested
 * inside other formulas. The insert methods wrap text or sub-formulas in a TNode carrying an
 * integer kind and place it at the cursor. draw() lays out and paints in a fixed order: setFonts
 * gives nested formulas scaled fonts, the base size is raised until no nested font is below the
 * minimum, then locate() computes positions and doDraw() paints them. locate() caches x0, y0, A,
 * D, W and the highlight bounds, which contains(), getFormulaAt() and doDraw() read, so it must
 * run before any of them. toExpresion() flattens the nodes into an expression string, and
 * replaceRandomVariables() substitutes values and then tidies doubled signs.
 */
package com.torvotia.text;

import com.torvotia.parser.Parser;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class Formula extends Text
{
  /**
   * Node that holds this formula; contains() and doDraw() read it to widen the box for fraction
   * parts and to frame formulas nested in formula nodes.
   */
  TNode parent;
  private boolean active;
  /**
   * draw() keeps enlarging the base font until the smallest font anywhere in the nested tree
   * reaches this size.
   */
  private final static int min_font_size= 11;
  /**
   * Left edge of the formula, set by locate() and used as the origin for getX() and pixel hit
   * tests.
   */
  private int x0;
  /**
   * x1 and x2 bound the highlight rectangle of the marked segment; locate() sets them only when a
   * segment is marked.
   */
  private int x1;
  private int x2;
  private int x3;
  private int xe;
  /**
   * Baseline y set by locate().
   */
  private int y0;  
  /**
   * Ascent, descent and width cached by the last locate(); doDraw() and contains() rely on them.
   */
  private int A, D, W;
  
  /**
   * Scale factors applied in setFonts: sixp for sub- and super-indexes, ixp for radical and sum or
   * integral limit parts, frp for both fraction parts.
   */
  final static double sixp= 0.66;
  final static double ixp= 0.8;
  final static double frp= 0.9;
  
  public Formula(Parser parser) 
  {
    super(parser);
  }

  public Formula(Parser parser, TFont font, Color fc, Color bc) 
  {
    super(parser, font, fc, bc);
  }

  TNode getParent() 
  { return parent;
  }
  
  /**
   * Each insert method wraps its content in a TNode tagged with an integer kind and inserts it at
   * the current cursor position; String overloads build parts through the parser, Formula
   * overloads take ready formulas.
   */
  void insertSuperIndex(String m)
  { insert(new TNode(this, m, 7), getCursorPos());
  }

  void insertSuperIndex(Formula f)
  { insert(new TNode(this, f, 7), getCursorPos());
  }

  void insertSubIndex(String m)
  { insert(new TNode(this, m, 6), getCursorPos());
  }

  void insertSubIndex(Formula f)
  { insert(new TNode(this, f, 6), getCursorPos());
  }

  void insertRadical(String ix, String bs)
  { insert(new TNode(this, 
                     new FormulaItem(getParser(), ix, bs), 
                     5), getCursorPos());
  }

  void insertRadical(Formula ix, Formula bs)
  { insert(new TNode(this, 
                     new FormulaItem(ix, bs), 
                     5), getCursorPos());
  }

  void insertSum(String base, String from, String upto)
  { insert(new TNode(this, 
                     new FormulaItem(getParser(), base, from, upto), 
                     8), getCursorPos());
  }

  void insertSum(Formula base, Formula from, Formula upto)
  { insert(new TNode(this, 
                     new FormulaItem(base, from, upto), 
                     8), getCursorPos());
  }

  void insertIntegral(String base, String from, String upto)
  { insert(new TNode(this, 
                     new FormulaItem(getParser(), base, from, upto), 
                     9), getCursorPos());
  }

  void insertIntegral(Formula base, Formula from, Formula upto)
  { insert(new TNode(this, 
                     new FormulaItem(base, from, upto), 
                     9), getCursorPos());
  }

  /**
   * The column count comes from the first row only, so every row is taken to have that length; an
   * empty table fails on table[0].
   */
  public void insertMatrix(String[][] table)
  { int rows= table.length;
    int columns= table[0].length;
    insert(new TNode(this, 
                     rows, columns,
                     new FormulaItem(getParser(), table)),  getCursorPos());
  }

  public void insertMatrix(Formula[][] table)
  { int rows= table.length;
    int columns= table[0].length;
    insert(new TNode(this, 
                     rows, columns,
                     new FormulaItem(table)),  getCursorPos());
  }

  void insertExpr(String expr)
  { insert(new TNode(this, parser, expr), 
           getCursorPos());
  }

  /**
   * The decimal expression and the fixed flag are attached only when decexpr is non-empty;
   * otherwise fixed is ignored.
   */
  void insertExpr(String expr, String decexpr, boolean fixed)
  { TNode node= new TNode(this, parser, expr);
    if (decexpr != null && decexpr.length() > 0)
      { node.setDecExpr(decexpr);
        node.setFixed(fixed);
      }
    insert(node, getCursorPos());
  }

  void insertFraction(String num, String den)
  { insert(new TNode(this, 
           new FormulaItem(parser, num, den), 
           4), getCursorPos());
  }

  void insertFraction(Formula num, Formula den)
  { insert(new TNode(this, 
           new FormulaItem(num, den), 
           4), getCursorPos());
  }
  
  void insertFormula(Formula embedded)
  { insert(new TNode(this,  embedded, 11), 
           getCursorPos());
  }

  /**
   * Starts from the font's own ascent, so an empty formula is still one line tall; only char nodes
   * can raise it, and colour and font marker nodes are skipped.
   */
  int getAscent()
  { int A= font.getAscent();
    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isChar())
          A= Math.max(A, node.getAscent(font));
      }
    return A;
  }

  int getDescent()
  { int D= font.getDescent();
    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isChar())
          D= Math.max(D, node.getDescent(font));
      }
    return D;
  }

  /**
   * Hit test that returns the innermost formula under the point: it asks each node's nested
   * formulas in order and stops at the first hit, falls back to this formula, and returns null
   * outside this formula's box. It uses positions from the last locate().
   */
  Formula getFormulaAt(int x, int y)
  { if (contains(x, y))
      { Formula F= null;
        for (int i= begin(); F == null && i < end(); i++)
          { TNode node= TNode(i);
            if (node.getFI() != null)
              for (int j= 0; j < node.getFI().size(); j++)
                {
                  F= node.getFI().getFormula(j).getFormulaAt(x, y);
                  if (F != null)
                    break;
                }
          }
        if (F != null)
          return F;
        else
          return this;
      }
    else
      return null;
  }

  int getHeight()
  { return getAscent() + getDescent();
  }

  /**
   * The y coordinate is not used; the search runs along the single line at x only.
   */
  int getIndexOfTNodeAtPixel(Component comp, int x, int y)
  { return firstChar(getOffsetOfTNodeAtPixel(comp, 0, x));
  }
  
  /**
   * Walks right from x0 and moves past a node only when the point lies beyond two thirds of its
   * width; with x0 = 10 and a 9-pixel node, x = 15 gives offset 0 (10 + 6 is not below 15), while
   * x = 17 moves past it. The walk also stops at an end-of-line node.
   */
  int getOffsetOfTNodeAtPixel(Component comp, int y, int x)
  { int i, dx;
    i= begin();
    dx= x0;
    while (i < end() && !TNode(i).isEndOfLine()
           && dx + 2.0*getCharWidthAtTNode(comp, i, true)/3.0 < x)
      dx+= getCharWidthAtTNode(comp, i++, true);
    return i - begin();
  }

  /**
   * Sums the widths of char nodes, but never returns less than one space width, so an empty
   * formula still gets a box for contains() and the frame.
   */
  int getFormulaWidth(Component comp)
  { FontMetrics fm= comp.getFontMetrics(font.getFont());
    int result= 0;
    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isChar())
          result+= node.getCharWidth(fm, comp, true);
      }
    result= Math.max(result, fm.stringWidth(" "));
    return result;
  }

  /**
   * Counts char nodes from index 0, not from begin(), up to but excluding index, and offsets the
   * sum by x0.
   */
  int getX(Component comp, int index)
  { FontMetrics fm= comp.getFontMetrics(font.getFont());
    int result= 0;
    for (int i= 0; i < index; i++)
      { TNode node= TNode(i);
        if (node.isChar())
          result+= node.getCharWidth(fm, comp, true);
      }
    return x0 + result;
  }
  
  int getY()
  { return y0;
  }
  
  /**
   * Fraction parts share the width of the wider part, centred on it: with W = 20 and the wider
   * part 40, dx = 10 and the box spans x0 - 10 to x0 + 30.
   */
  boolean contains(int x, int y)
  { if (parent.isFraction())
      { int w= Math.max(parent.getFI().getFormula(0).W, 
                        parent.getFI().getFormula(1).W);
        int dx= (w - W)/2;
        if (x0 - dx <= x && x < x0 - dx + w && y0 - A <= y && y < y0 + D)
          return true;
        else
          return false;
      }
    else
      {
        if (x0     <= x && x < x0 + W   && y0 - A <= y && y < y0 + D)
          return true;
        else
          return false;
      }
  }
  
  /**
   * Forwards the same layout parameters to every node in range.
   */
  void calcValues(int Cw, boolean bold, int xoff, boolean enclosed)
  { for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        node.calcValues(Cw, bold, xoff, enclosed);
      }
  }
  
  void setActive(boolean active)
  { this.active= active;
  }

  /**
   * Each retry adds one more point to the original size f (f+1, f+2, ...), and re-applying
   * setFonts rescales all nested formulas from that base. Layout must follow the final font, and
   * drawing must follow layout.
   */
  void draw(Graphics g, Component comp, TFont f, 
            int x0, int y0, 
            boolean isOnTop, 
            boolean isActive)
  { int incsize= 1;
    setFonts(f);
    while (getMinFontSize() < min_font_size)
      setFonts(new TFont(f.getName(),
                         f.getStyle(),
                         f.getSize() + (incsize++)));
    locate(comp, x0, y0);
    this.doDraw(g, isOnTop, isActive);
  }

  /**
   * Minimum over this font and, recursively, every formula held in a char node's FormulaItem.
   */
  int getMinFontSize()
  { int result= font.getSize();
    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isChar())
        if (node.getFI() != null)
          { FormulaItem FI= node.getFI();
            for (int f= 0; f < FI.size(); f++)
              { Formula F= FI.getFormula(f);
                result= Math.min(result, F.getMinFontSize());
              }
          }
      }
    return result;
  }

  /**
   * Stores the font, then gives each nested part a font by the kind of its node. Sub- and
   * super-index parts get 0.66, both fraction parts 0.9, a radical's part 0 gets 0.8 and part 1
   * full size, and sum or integral parts 0 and 1 get 0.8 and part 2 full size. Any other kind
   * passes the font unchanged to every part.
   */
  void setFonts(TFont font) 
  { this.font= font;
  
    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isChar())
        if (node.getFI() != null)
          { FormulaItem FI= node.getFI();
  
            if (node.isSubIndex())
              FI.getFormula(0).setFonts(font.scale(sixp));
            else if (node.isSuperIndex())
              FI.getFormula(0).setFonts(font.scale(sixp));
            else
              if (node.isFormula())
                FI.getFormula(0).setFonts(font);
              else if (node.isFraction())
                { FI.getFormula(0).setFonts(font.scale(frp));
                  FI.getFormula(1).setFonts(font.scale(frp));
                }
              else if (node.isRadical())
                { FI.getFormula(0).setFonts(font.scale(ixp));
                  FI.getFormula(1).setFonts(font);
                }
              else if (node.isSum() || node.isIntegral())
               { FI.getFormula(0).setFonts(font.scale(ixp));
                 FI.getFormula(1).setFonts(font.scale(ixp));
                 FI.getFormula(2).setFonts(font);
               }
              else  
                { for (int f= 0; f < FI.size(); f++)
                    FI.getFormula(f).setFonts(font);
                 }                
          }
      }
  }

  
  /**
   * Stores the colours and pushes them to every node in range.
   */
  void setColors(TColors colors)
  { this.colors= colors;
    for (int i= begin(); i < end(); i++)
      { TNode n= TNode(i);
        n.setColors(colors);
      }
  }
  
  /**
   * Stores the origin and caches ascent, descent and width. It then walks the char nodes left to
   * right, placing each node and its nested formulas relative to the baseline, and advances by the
   * node width.
   */
  void locate(Component comp, int ox, int oy)
  { 
    x0= ox;
    y0= oy;

    A= getAscent();
    D= getDescent();
    W= getFormulaWidth(comp);

    int xi, yi, dx;

    FontMetrics fm= comp.getFontMetrics(font.getFont());

    int da= font.getAscent();
    int dd= font.getDescent();
    // offset from the baseline to the vertical center of the font
    int yadjust= (da - dd)/2;

    int i0= begin();
    int i1= end();
    xi= x0; 
    yi= y0;

    for (int i= i0; i < i1; i++)
      { TNode node= TNode(i);
        if (node.isChar())
          { node.setLocation(xi, yi);
            
            dx= node.getCharWidth(fm, comp, true);
            Formula fi= null;
            if (node.getFI() != null)
              fi= node.getFI().getFormula(0); 
            
            // A sub-index hangs with its top on the middle line; a super-index sits with its
            // bottom on it.
            if (node.isSubIndex())
              { fi.locate(comp, xi + node.getdx2(),
                                yi - yadjust + fi.getAscent());
              }
            else if (node.isSuperIndex())
              { fi.locate(comp, xi + node.getdx2(),
                                 yi - yadjust - fi.getDescent());
              }
            else if (node.isFormula())
              fi.locate(comp, xi + node.getdx2(), yi);
            else if (node.isFraction())
              { int wa, wb;
                Formula a= node.getFI().getFormula(0);
                Formula b= node.getFI().getFormula(1);
                wa= a.getFormulaWidth(comp);
                wb= b.getFormulaWidth(comp);
                int hb= a.getDescent();
                int hh= a.getHeight();
                int ha= b.getAscent(); 
                int ht= b.getHeight();
                int mb= 0;                          
                a.locate(comp, xi + (dx - wa)/2,
                               yi - yadjust - hb + mb);
                b.locate(comp, xi + (dx - wb)/2, 
                               yi - yadjust + ha + mb);
              }
            else if (node.isRadical())
              { Formula bs= node.getFI().getFormula(0);
                Formula ix= node.getFI().getFormula(1);
                bs.locate(comp, xi, 
                                yi - yadjust - bs.getDescent());
                ix.locate(comp, xi + node.getX1() + node.getdx2(), 
                                yi);
              }
            else if (node.isSum())
              { Formula a= node.getFI().getFormula(0);
                Formula b= node.getFI().getFormula(1);
                Formula c= node.getFI().getFormula(2);
                b.locate(comp, xi + (node.getX1()-b.getFormulaWidth(comp))/2,
                               yi - da - b.getDescent() + 1);
                a.locate(comp, xi + (node.getX1()-a.getFormulaWidth(comp))/2,
                               yi + dd + a.getAscent() - 2);
                c.locate(comp, xi + node.getX1(), yi);
              }
           else if (node.isIntegral())
              { Formula a= node.getFI().getFormula(0);
                Formula b= node.getFI().getFormula(1);
                Formula c= node.getFI().getFormula(2);
                b.locate(comp, xi + node.getdX2() + 4,
                               yi - da - b.getDescent() + 1);
                a.locate(comp, xi + node.getdX2() - 1,
                               yi + dd + a.getAscent() - 2);
                c.locate(comp, xi + node.getX1() + 3, yi);
              }
           else if (node.isMatrix())
              { for (int f= 0; f < node.getFI().size(); f++)
                  { Formula cell= node.getFI().getFormula(f);
                    cell.locate(comp, xi + 4*node.getdx2()
                                      + (f%node.getColumns())
                                        *((node.getW() - 2*node.getdx2())/node.getColumns()),
                                    yi - yadjust 
                                       + node.getMaxA() - node.getMatrixHeight()/2 
                                       + (f/node.getColumns())
                                         *(node.getMatrixHeight()/node.getRows()));
                  }
              }
            xi+= dx;
          }
      }
      
    // Highlight bounds run from the later of begin() and segMin() to the earlier of end() and
    // segMax(); a left edge at x0 is pulled 2 pixels left.
    if (segMarked())
      { x1= getX(comp, Math.max(i0, segMin()));
        x2= getX(comp, Math.min(i1, segMax()));
        if (x1 == x0)
          x1-= 2;
        x3= getX(comp, i1);
      }
  }
  
  /**
   * Paints the highlight first, then each node. Colour nodes change the text colour fc for every
   * later node, font nodes draw nothing, and char nodes draw according to their kind. A node is
   * marked when the whole formula is active or its index lies in the marked segment; marked nodes
   * use the highlight foreground and skip the background fill.
   */
  void doDraw(Graphics g, boolean isOnTop, boolean isActive) 
  { TColors colors= null;
    
    Color c0= g.getColor();
    Color fc= c0;

    if (segMarked())
      { g.setColor(BasicText.bestBG(Color.white));
        g.fillRect(x1, y0 - A, x2-x1, A + D);
      }

    g.setColor(c0);

    for (int i= begin(); i < end(); i++)
      { TNode node= TNode(i);
        if (node.isColors())
          { if ((colors= node.getColors()) != null &&
                colors.getTextColor() != null)
              g.setColor((fc= colors.getTextColor()));
          }
        else if (node.isTFont())
          {
          }
        else if (node.isChar())
          { boolean mark= (isActive || segMarked() && segMin() <= i && i < segMax());
            if (mark)
              {
                g.setColor(BasicText.bestFG(Color.white));
              }
            else
              g.setColor(fc);
            g.setFont(font.getFont());
            FormulaItem FI= node.getFI(); 
            // The sign is four strokes: a short lead-in at the top, a down stroke to the bottom,
            // an up stroke to just above part 1, and a bar over part 1 to the node's right end.
            if (node.isRadical())
              { int radstart= node.getX();
                int radcent= node.getX() + node.getX1();
                int radleft= radcent - node.getdX2();
                int righccent= (radleft + radcent)/2;
                int radend= node.getX() + node.getW();
                int radsup=  node.getY() - node.gethe() + 1;
                int radltop= radsup;
                int radlbot= node.getY() + node.getD() - 2;
                int radinf=  node.getY() - FI.getFormula(1).getAscent() - 1;

                fillBack(mark, g, colors, node);
                // Colour is saved and restored because drawing the nested parts may change it.
                Color gc= g.getColor();
                FI.doDraw(g, isOnTop, mark);
                g.setColor(gc);

                g.drawLine(radstart + 2, radsup, radleft + 1, radltop);
                g.drawLine(radleft, radltop, righccent, radlbot);
                g.drawLine(righccent, radlbot, radcent, radinf);
                g.drawLine(radcent, radinf, radend, radinf);
              }
            else if (node.isFormula() 
                     || node.isSubIndex() 
                     || node.isSuperIndex())
              { fillBack(mark, g, colors, node);
                FI.doDraw(g, isOnTop, mark);
              }
            else if (node.isFraction())
              { 
                fillBack(mark, g, colors, node);
                Color gc= g.getColor();
                FI.doDraw(g, isOnTop, mark);
                g.setColor(gc);
                // Bar at gethe() above the baseline, inset by getdx2() on each side.
                g.drawLine(node.getX() + node.getdx2(), 
                           node.getY() - node.gethe(),
                           node.getX() + node.getW() - node.getdx2(), 
                           node.getY() - node.gethe());
              }
            else if (node.isSum())
              { 
                fillBack(mark, g, colors, node);
                g.drawString("∑", 
                             node.getX() + (node.getX1()-node.getdX2())/2,
                             node.getY());                            
                FI.doDraw(g, isOnTop, mark);
              }
            else if (node.isIntegral())
              {
               fillBack(mark, g, colors, node);
               // The integral sign is drawn at 1.5 times the font and pushed down by 0.21 of that
               // size; the font is restored before the limits are drawn.
               g.setFont(font.scale(1.5).getFont());
               g.drawString("∫", 
                            node.getX(),
                            node.getY() - 1 
                              + (int)Math.round(0.21*g.getFont().getSize()));

               g.setFont(font.getFont());

               FI.doDraw(g, isOnTop, mark);
               }
            else if (node.isMatrix())
              {
                // Brackets are vertical lines inset 4 pixels from the node top and bottom, with
                // 2-pixel serifs turned inward at each end.
                fillBack(mark, g, colors, node, A, D);
                int x= node.getX() + node.getdx2();
                int y= node.getY();
                int w= node.getW() - 2*node.getdx2();  
                int x1= x;
                int x2= x + w;
                int y1= y - node.getA() + 4;
                int y2= y + node.getD() - 4;   
                g.drawLine(x1, y1, x1, y2);
                g.drawLine(x1, y1, x1+2, y1-2);
                g.drawLine(x1, y2, x1+2, y2+2);
                g.drawLine(x2, y1, x2, y2);
                g.drawLine(x2, y1, x2-2, y1-2);
                g.drawLine(x2, y2, x2-2, y2+2);
                FI.doDraw(g, isOnTop, mark);
              }
            else
              { 
                int x= node.getX() + node.getdx2();
                int y= node.getY();
                int w= node.getW() - 2*node.getdx2();  
                int yunderl= 2;
                int ya, yd;
                
                ya= node.getA();
                yd= node.getD();
                
                if (node.isChar() && (node.getChar().equals("(") 
                                   || node.getChar().equals(")")))
                 { // parentheses grow to the tallest node up to their matching partner
                   // Scans forward to the matching ")", counting nested pairs, and takes the
                   // largest ascent and descent of the nodes in between.
                   if (node.getChar().equals("("))
                      { int depth= 1;
                        for (int j= i+1; j < end(); j++)
                          { TNode nodea= TNode(j);
                            if (")".equals(nodea.getChar()))
                              { if (--depth == 0)
                                  break;
                              }
                            else if ("(".equals(nodea.getChar()))
                              depth++;
                            ya= Math.max(ya, nodea.getA());
                            yd= Math.max(yd, nodea.getD());
                          }
                      }
                   else
                     { int depth= -1;
                       for (int j= i-1; j >= begin(); j--)
                          { TNode nodeb= TNode(j);
                            if ("(".equals(nodeb.getChar()))
                              { if (++depth == 0)
                                  break;
                              }
                            else if (")".equals(nodeb.getChar()))
                              depth--;
                            ya= Math.max(ya, nodeb.getA());
                            yd= Math.max(yd, nodeb.getD());
                          }
                      }
                   // The arc is part of a circle whose chord is the full height h = ya + yd and
                   // whose bulge is w/2. With w = 8 and h = 16, rx = (64 + 256)/32 = 10 and ax =
                   // round(153*asin(0.8)/π) = 45, so "(" spans 135 to 225 degrees.
                   int cy= y - (ya - yd)/2;
                   int rx= (int)Math.round((w*w + (ya + yd)*(ya + yd))/(4.0*w));
                   int ax= (int)Math.round(153*Math.asin((ya + yd)/(2.0*rx))/Math.PI);
                   
                   fillBack(mark, g, colors, node, ya, yd);

                   if (node.getChar().equals("("))
                     g.drawArc(x + w/2, cy-rx, 2*rx, 2*rx, 180 - ax, 2*ax);
                   else if (node.isChar() && node.getChar().equals(")"))
                     g.drawArc(x + w/2 - 2*rx, cy-rx, 2*rx, 2*rx, -ax, 2*ax);
                 }
               else
                 { fillBack(mark, g, colors, node);
                   g.drawString(node.getChar(), x, y);
                 }
               // Underline and overline are drawn across the inner width and doubled one pixel
               // apart when the font is bold.
               if (font.isUnderline())
                 { 
                   g.drawLine(x, y + yunderl, x+w-1, y + yunderl);
                   if (font.isBold())
                     g.drawLine(x, y + yunderl + 1, x+w-1, y + yunderl + 1);
                 }
               if (font.isOverline())
                 { g.drawLine(x, y - ya, x+w-1, y - ya);
                   if (font.isBold())
                     g.drawLine(x, y - ya + 1, x+w-1, y - ya + 1);
                 }
              }
              
            // On the top-level view, expression nodes get a frame around their box.
            if (isOnTop && node.isExpr())
              { 
                g.drawRect(node.getX() + 1, node.getY() - node.getA(),
                           node.getW() - 2, 
                           node.getA() + node.getD());
              }
          }
      }

    g.setColor(fc);
    
    // Frames the formula when it is on top and either active or nested in a formula node; nested
    // ones are inset by one pixel, and the parent's getdX1() widens the frame.
    if (isOnTop && (active || getParent() != null && getParent().isFormula()))
      { int left= 1;
        if (getParent() != null && getParent().isFormula())
          left= -1;
        if (getParent() != null)
          left+= getParent().getdX1();
        g.drawRect(x0 - left, y0 - A, W + 2*left, A + D);
      }
  }

  private static void fillBack(boolean isHilited, Graphics g, TColors colors, TNode node)
  { fillBack(isHilited, g, colors, node, node.getA(), node.getD());
  }
  
  /**
   * Fills only for unmarked nodes whose colours carry a background, then resets the pen to the
   * colours' text colour.
   */
  private static void fillBack(boolean isHilited, Graphics g, TColors colors, TNode node, int ya, int yd)
  { if (!isHilited && colors != null && colors.getBackColor() != null)
      { g.setColor(colors.getBackColor());
        g.fillRect(node.getX(), node.getY() - ya,
                   node.getW(), ya + yd);
        g.setColor(colors.getTextColor());
      }
  }
  
  /**
   * Copies by writing this formula to RTF and parsing it back into a fresh formula with a cloned
   * font and the same colours and parser.
   */
  public Formula cloneFormula()
  { String rtf= new RTF(this).toRTF(false);
    Formula clone= new Formula(getParser(),
                               font.cloneTFont(),
                               colors.getTextColor(),
                               colors.getBackColor());
    clone.parser= parser;
    RTF.parseRTF(rtf, clone);
    return clone;
  }
  
  /**
   * Joins the expressions of non-blank char nodes. A "*" goes between two consecutive algebraic
   * tokens unless both are num-symbol tokens, the previous token is "(", the current one is ")",
   * or the current one starts with "_". So tokens a then b give "a*b". Any non-algebraic token
   * resets this tracking.
   */
  public String toExpresion(boolean inFormula)
  { String expr= "";
    boolean prev_alg= false;
    boolean lastNumSymbol= false;
    String prev_c= "";
    
    for (int i= begin(); i < end(); i++)
      { TNode term= (TNode)info.elementAt(i);

        if (term.isChar() && !term.isWhiteSpace())
          { if (term.isAlgebraicToken())
              { String s2= term.getChar();
                if (prev_alg && !(lastNumSymbol && term.isNumSymbol())
                             && !"(".equals(prev_c) 
                             && !")".equals(s2)
                             && (s2 == null || !s2.startsWith("_")))
                  expr+= "*";
                prev_alg= true;

                lastNumSymbol= term.isNumSymbol();
                prev_c= s2;
                if (prev_c == null)
                  prev_c= "";
              }
            else
              { prev_alg= false;
                lastNumSymbol= false;
                prev_c= "";
              }
            expr+= term.toExpresion(inFormula);
          }
      }
    
    return expr;
  }

  /**
   * Substitutes in every node and tidies signs, but only when there is at least one value.
   */
  public void replaceRandomVariables(Vector rands)
  { if (rands.size() > 0)
     {
       for (int i= begin(); i < end(); i++)
         { TNode node= TNode(i);
           node.replaceRandomVariables(rands);
         }
       cleanSigns();
     }
  }

  /**
   * Folds a sign node into a following negative literal such as "-3". "+" then "-3" becomes "-"
   * then "3". "-" then "-3" becomes "+" then "3", except that after "=" or "(" the "-" node is
   * removed, so "= - -3" becomes "= 3".
   */
  private void cleanSigns()
  { TNode n1= null;
    TNode n2;
    for (int i= begin(); i < end(); i++)
      { n2= TNode(i);
        if (n1 != null && n1.isPureChar() && n2.isPureChar())
          { String c1= n2.getChar();
            if (c1.startsWith("-") && c1.length() > 1)
              { if (n1.getChar().equals("+"))
                  { n1.setChar("-");
                    n2.setChar(c1.substring(1));
                  }
                else if (n1.getChar().equals("-"))
                  { TNode n0= null;
                    if (i >= begin() + 2)
                      n0= TNode(i - 2);
                    if (n0 != null && n0.isPureChar() 
                        && (n0.getChar().equals("=") || n0.getChar().equals("(")))
                      remove(--i);
                    else
                      n1.setChar("+");
                    n2.setChar(c1.substring(1));
                  }
              }
          }
        n1= n2;
      }
  }
}
