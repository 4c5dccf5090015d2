/*
 * Stand-in for the applet of the other kind that Nippe loads (Nippe.DESCARTES2, archive
 * Descartes.jar), which is outside this project: it takes what Nippe hands it and shows a plain
 * panel saying what it stands in for.
 */
package com.zenderen.desc2.descartes;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;

public class Descartes extends Applet {

  public static String version() {
    return "2";
  }

  public void setAppletParams( Hashtable<String,String> params ) {}
  public void setAppletContext( AppletContext context ) {}
  public void setCodeBase( URL codebase ) {}
  public void setDocBase( URL docbase ) {}
  public void setInGescenas( boolean inGescenas ) {}
  public void addActionListener( ActionListener al ) {}

  public void init() {
    setLayout( new BorderLayout() );
    add( new Label( "Stand-in for the applet of archive Descartes.jar, which is outside this program", Label.CENTER ) );
  }
}
