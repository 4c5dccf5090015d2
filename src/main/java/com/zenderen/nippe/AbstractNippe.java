/*
 * Turns special parameter names into calls to the subclass. A name that starts with _info_ or
 * _action_ is split on underscores into a name and a parameter string, which are passed to getInfo
 * or doAction. Any other name gives null.
 */
package com.zenderen.nippe;

import java.applet.Applet;
import java.util.StringTokenizer;

public abstract class AbstractNippe extends Applet {

  public static final String _info_   = "_info_";
  public static final String _action_ = "_action_";
  public static final String _nippe_  = "_nippe_";

  public abstract String getInfo( String name, String param );
  public abstract void   doAction( String name, String param );

  /**
   * Example: "_info_size_a_b" gives name "size" and param "a_b_", because each token gets a
   * trailing underscore. StringTokenizer skips empty tokens, so "x__y" produces the same result as
   * "x_y".
   */
  public String filterParameter( String paramName ) {
    if ( paramName!=null ) {
      String param = "", name;
      if ( paramName.startsWith( _info_ ) ) {
        String rest = paramName.substring(_info_.length() );
        StringTokenizer st = new StringTokenizer(rest,"_");
        if ( st.hasMoreTokens() ) {
          name = st.nextToken();
          while ( st.hasMoreTokens() ) {
            param += st.nextToken()+"_";
          }
          return getInfo(name,param);
        } else
          return "Error: Invalid paramName: "+paramName;
      } else if ( paramName.startsWith( _action_ ) ) {
        String rest = paramName.substring(_action_.length() );
        StringTokenizer st = new StringTokenizer(rest,"_");
        if ( st.hasMoreTokens() ) {
          name = st.nextToken();
          while ( st.hasMoreTokens() ) {
            param += st.nextToken()+"_";
          }
          doAction(name,param);
          // Actions return "" so that callers can tell them apart from null, which means the name
          // was not recognised.
          return "";
        } else
          return "Error: Invalid paramName: "+paramName;
      }
    }
    return null;
  }
 
}
