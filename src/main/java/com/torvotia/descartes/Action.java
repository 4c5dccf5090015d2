/*
 * Holds one scene action: a condition expression, a firing mode and an action kind taken from the
 * translator keys. The condition text is analysed once when the object is built. checkCondition
 * evaluates it on each call and keeps state between calls in firstTime (once mode) and ready
 * (alternate mode) to decide whether the action fires. execute does not test the condition: it
 * first sends a summary to informLMS and then dispatches on the action key.
 */
package com.torvotia.descartes;

import com.zenderen.nippe.comm;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.parser.Algorithm;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;

import java.awt.Font;
import java.net.URL;
import java.util.StringTokenizer;

public class Action{

  // translator keys of the known actions; the first one is the default
  final static int[] actions = {
    data.empty, data.message, data.calculate,
    data.openURL, data.openScene, 
    data.about, data.config, data.ini, 
    data.clear, data.anim, data.initAnim
  };

  // translator keys of the execution modes
  final static int[] modes = {
    data.once, data.alternate, data.always
  };

  /**
   * Null when the second constructor is used; checkCondition then returns false in every mode, so
   * such an action runs only when execute is called directly.
   */
  private Node condN;
  private int mode = data.alternate;       // one of modes
  private int action;           // one of actions
  private String param,condition,name;
  /**
   * ready is the rearm flag for alternate mode: it is cleared when the action fires and set again
   * once the condition is no longer true.
   */
  private boolean ready = true, doit=false;
  private URL codebase;
  private Descartes D;
  private Font font;
  private int msgLocation;
  private Algorithm A;

  
  public Action( Descartes D, String name, int mode, String condition, 
      String action, String param, Font font, int msgLocation ) {
    this.D      = D;
    this.name   = name;
    this.condition = condition;
    // The parsed tree is kept so that checkCondition can re-evaluate it without parsing the text
    // again.
    condN       = D.p.Analyse( condition, 0.0 );
    this.mode   = mode;
    // Names the translator does not match fall back to empty. execute has no branch for empty, so that
    // action only informs the LMS.
    this.action = ActionIndex(D.Tr,action);
    this.param  = param; 
    this.font   = font;
    this.msgLocation = msgLocation;
    prepareCalc();
  }

  public Action( Descartes D, String name, String action, String param, 
      Font font, int msgLocation ) {
    this.D      = D;
    this.name   = name;
    this.condN  = null;
    // Even with mode always, the null condN means checkCondition never reports true for this
    // action.
    this.mode   = data.always;
    this.action = ActionIndex(D.Tr,action);
    this.param  = param; 
    this.font   = font;
    this.msgLocation = msgLocation;
    prepareCalc();
  }

  private void prepareCalc() {
    // Only calculate needs a prepared Algorithm. A stays null for every other action.
    if ( action == data.calculate ) {
      A = new Algorithm( D.p, false, param, "", "" );
    }
  }

  /**
   * Used only in once mode; once it is cleared, nothing in this class sets it back to true.
   */
  private boolean firstTime = true;

  public boolean checkCondition() {
    boolean doit = false;
    if ( mode == data.once ) {
      // fires only the first time the condition holds
      if ( firstTime ) {
        if ( condN != null ) {
          // A condition counts as true only when it evaluates strictly above zero, so 0 and
          // negative results are false.
          if ( condN.Evaluate(0.0)>0.0 ) {
            doit=true; firstTime = false;
          }
        }
      }
    } else if ( mode == data.alternate ) {
      // fires each time the condition becomes true
      if ( condN != null && condN.Evaluate(0.0)>0.0 ) {
        // Example for alternate mode: successive evaluations 1, 1, 0, 1 give true, false, false,
        // true.
        if ( ready ) {
          doit=true; ready = false;
        }
      } else {
        ready = true;
      }
    } else if ( mode == data.always ) {
      // fires whenever the condition holds
      if ( condN != null ) {
        if ( condN.Evaluate(0.0)>0.0 ) {
          doit = true;
        }
      }
    }
    return doit;
  }

  /**
   * Returns the matching translator key itself, not its position in actions. A string that matches
   * no key returns actions[0], which is data.empty.
   */
  public static int ActionIndex( translator Tr, String strAction ) {
    for ( int i=0; i<actions.length; i++ ) {
      if ( Tr.equals(strAction, actions[i]) ) {
        return actions[i];
      }
    }
    return actions[0];
  }

  /**
   * Builds up to three lines, condition='…', action='…' and the first line of param, skipping each
   * part that is missing or empty.
   */
  private void informLMS() {
    String value = "";
    if ( condN!=null && condition!=null ) value += D.Tr.getTr(data.condition)+
                                                  "='"+condition+"'\n";
    String strAction = D.Tr.getTr(action);
    if ( BasicStr.hasContent(strAction)) value += D.Tr.getTr(data.action)+
                                                    "='"+strAction+"'\n";
    if ( BasicStr.hasContent(param) ) {
      // only the first line of the parameter is reported
      StringTokenizer st = new StringTokenizer(param,"\n");
      if (st.hasMoreTokens()) 
        value+=st.nextToken()+"\n";
    }
    D.informLMS( name, value );
  }

  public void execute() {
    informLMS();
    if ( action == data.message ) {
      mjaText.msg(D.mainP,"",param,font,msgLocation);
    } else if ( action == data.calculate ) {
      try {
        // A is never null here, because prepareCalc built it for the calculate action. initialize
        // is called before each perform. Spinners and scene are refreshed only after perform
        // succeeds, and any failure is printed and then dropped.
        A.initialize(); A.perform();
        D.updateSpinners(null,false);
        D.scene.updateScene(false);
      } catch ( Exception e ) {
        System.out.println("Exception performing algorithm");
      }
    } else if ( action==data.openURL ) {
      try {
        // Tries param as an absolute URL first. A malformed value throws and falls through to the
        // fallbacks below.
        D.getAppletContext().showDocument(new URL(param),"_blank");
      } catch ( Exception e ) {
        try {
          if ( param.startsWith("javascript:") ) {
            // A javascript: string becomes the file part of a file URL instead of being parsed as
            // a URL.
            D.getAppletContext().showDocument(new URL("file","",param),"_blank");
          } else {
            // Any other text is resolved against the document base, so "page.html" opens next to
            // the current document.
            D.getAppletContext().showDocument(new URL(D.getDocumentBase(),param),"_blank");
          }
        } catch (Exception ee) {
          System.out.println("error opening "+param);
          ee.printStackTrace();
        }
      }
    } else if ( action==data.openScene ) {
      // A param starting with comm._nippe_ goes to a new comm object on each call; every other
      // param is passed to showScene.
      if ( param!=null && param.startsWith(comm._nippe_) ) {
        comm matlab = new comm(D); matlab.processCommand(param);
      } else {
        try {
          D.showScene(param);
        } catch (Exception e) {
          System.out.println("error opening "+param);
          e.printStackTrace();
        }
      }
    } else if ( action==data.about ) {
      D.about(false);
    } else if ( action==data.config ) {
      D.edit(false);
    } else if ( action==data.ini ) {
      D.restart(true,false);
    } else if ( action==data.clear ) {
      D.clear(false);
    } else if ( action==data.anim ) {
      D.toggleAnimation(false);
    } else if ( action==data.initAnim ) {
      D.initAnimation(false);
    }
  }

}
