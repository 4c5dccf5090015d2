/*
 * Describes one applet found in a document, with its type, archive and code attributes, its size
 * and its document and code base URLs. Static helpers map the type constants to jar and class
 * names, classify a type and archive pair, and compute a relative code base path. getApplet builds
 * and initialises a Descartes2 or Descartes3 instance from the stored tag. getEmptyAppletCode
 * writes default applet markup for either version.
 */
package com.zenderen.nippe;

import com.zenderen.desc2.descartes.Descartes;
import com.torvotia.file.mjaHtml;
import com.torvotia.util.BasicStr;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import unnamed.Descartes2;
import unnamed.Descartes3;

public class Nippe {

  /**
   * NONE must stay 0, because isNippe treats any positive Type result as a recognised applet.
   */
  public static final int NONE = 0, 
                          DESCARTES3 = 1, DESCARTES2 = 2, 
                          ALGEBRA_TUTOR = 3, PECEI = 4;

  public String docdir;                       // Document Path: the source document path
  public String type;                         // apptag: the type
  public String archive;                      // apptag: the archive
  public String name;                         // apptag: the name
  public String code;                         // apptag: the code
  public Dimension d;                         // apptag: the size

  public URL docbase;                         // the applet document base
  public URL codebase;                        // the applet code base

  private ActionListener al;

  /**
   * Unknown constants give "", so getRelativeCodeBase would look for a path ending in a bare
   * separator.
   */
  public static String archive( int nippe ) {
    switch ( nippe ) {
      case Nippe.DESCARTES3: return "Descartes3.jar";
      case Nippe.DESCARTES2: return "Descartes.jar";
      case Nippe.ALGEBRA_TUTOR: return "AlgebraTutor.jar";
      case Nippe.PECEI: return "pecei.jar";
    }
    return "";
  }

  public static String code( int nippe ) {
    switch ( nippe ) {
      case Nippe.DESCARTES3: return "Descartes";
      case Nippe.DESCARTES2: return "Descartes";
      case Nippe.ALGEBRA_TUTOR: return "AlgebraTutor";
      case Nippe.PECEI: return "pecei";
    }
    return "";
  }

  /**
   *  Attempts to calculate the difference between two pathnames (URI) in relation
   *  to a base path (absolute)
   *
   *  @param base   The absolute path base (i.e. /gescenas/Nippes/Descartes/trunk
   *  @param path   The absolute path (URI) for which a relative path is wanted 
   *                (i.e. /gescenas/Nippes/Descartes/trunk/xml/demo01)
   *  @return       A relative path 
   *                (i.e. ../../..)
   */
  public static String getRelativeCodeBase( int nippe, String base, String path ) {
    // The prefix test ignores case and takes whole directory names only: "/a/bc" is not inside
    // "/a/b". Each separator left after the base adds one "../": base "/a/b" and path "/a/b/x/y"
    // leave "/x/y", which gives "../../".
    if ( path.toUpperCase().startsWith(base.toUpperCase())
         && ( path.length()==base.length() || base.endsWith(File.separator)
              || path.startsWith(File.separator, base.length()) ) ) {
      String dir = path.substring( base.length() );
      String codebase = "";
      while ( dir.indexOf(File.separator)>=0 ) {
        dir = dir.substring( dir.indexOf(File.separator)+1 );
        codebase += "../";
      }
      return codebase;
    } else {
      // When path is not inside base, this walks up from path looking for the archive jar, adding
      // one "../" per level. Example: path "/a/b" with the jar in "/a" checks "/a/b/" and then
      // "/a/", and returns "../". A jar found in path itself returns "./". If no ancestor holds
      // the jar, the loop ends once no separator is left and returns base unchanged.
      String dir = path, codebase="";
      File f;
      while ( true ) {
        f = new File(dir+File.separator+archive(nippe));
        if ( f.exists() ) {
          if ( codebase.equals("") ) codebase = "./";
          return codebase;
        } else {
          int pos = dir.lastIndexOf(File.separator);
          if ( pos<0 ) {
            return base;
          } else if ( pos==0 ) {
            // Separator at position 0: the next check looks for the jar at the root, and the check
            // after that returns base.
            dir = "";
          } else {
            dir = dir.substring(0,pos);
          }
          codebase+="../";
        }
      }
    }
  }

  /**
   * code holds the applet tag markup: name, codebase and size are all read from it. docdir has to
   * be set before getURL runs, because every relative URL is built from it.
   */
  public Nippe( ActionListener al, String type, String archive, String code, String docdir ) {
    this.al = al;
    this.type = type; this.archive = archive; this.code = code; this.docdir = docdir;
    name = mjaHtml.getAppletAttribute(this.code,"name");
    codebase = getURL( mjaHtml.getAppletAttribute(this.code,"codebase") );
    // An empty relative path makes docbase the URL of docdir itself.
    docbase = getURL("");
    // 480×360 is kept when getAppletSize throws.
    d = new Dimension(480,360);
    try {
      d = mjaHtml.getAppletSize(this.code);
    } catch ( Exception e ) {
    }
  }

  public void setCodebase( String cb ) {
    this.codebase = getURL( cb );
  }

  private URL getURL( String relpath ) {
    String strURL = "";
    if ( relpath.startsWith("file:") )
      strURL = relpath;
    else 
      strURL = BasicStr.reducePath( BasicStr.convertToFilePath( "file://"+docdir+relpath ) );
    try {
      return new URL(strURL);
    } catch ( Exception e ) {}
    return null;
  }

  public static boolean isNippe( String type, String archive ) {
    return Nippe.Type(type,archive)>0;
  }

  public int Type() {
    return Nippe.Type(type,archive);
  }

  /**
   * Only type "Descartes" is recognised, and the archive is tested by substring. An archive list
   * that contains both jars is classed as DESCARTES3, because that test runs first. ALGEBRA_TUTOR
   * and PECEI are never returned here.
   */
  public static int Type( String type, String archive ) {
    if ( type!=null ) {
      if ( type.equals("Descartes") ) {
        if (archive.indexOf("Descartes3.jar")>=0) {
          return Nippe.DESCARTES3;
        } else if (archive.indexOf("Descartes.jar")>=0) {
          return Nippe.DESCARTES2;
        }
      }
    }
    return Nippe.NONE;
  }

  /**
   * Returns null for any other type or when construction throws. Size and bounds come from d and
   * are set before init, which runs once here.
   */
  public Applet getApplet( AppletContext context ) {
    Applet nippe = null;
    if ( Type() == DESCARTES3 ) {
      try {
        Descartes3 NippeD3 = new Descartes3();
        NippeD3.setAppletParams( mjaHtml.getAppletParams( code ) );
        NippeD3.setAppletContext( context );
        NippeD3.setCodeBase(codebase);
        NippeD3.setDocBase(docbase);
        // Only the Descartes3 instance gets inWeb set to false.
        NippeD3.inWeb = false;
        NippeD3.setInGescenas( true );
        NippeD3.addActionListener( al ); 
        nippe = NippeD3;
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    } else if ( Type() == DESCARTES2 ) {
      try {
        Descartes2 NippeD2 = new Descartes2();
        NippeD2.setAppletParams( mjaHtml.getAppletParams( code ) );
        NippeD2.setAppletContext( context );
        NippeD2.setCodeBase(codebase);
        NippeD2.setDocBase(docbase);
        NippeD2.setInGescenas( true );
        NippeD2.addActionListener( al ); 
        nippe = NippeD2;
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    }
    if ( nippe!=null ) {
      nippe.setSize(d);
      nippe.setBounds(0,0,d.width,d.height);
      nippe.init();
    }
    return nippe;
  }

  /**
   * The two version helpers read from two different Descartes classes, one for each generated tag.
   */
  private static String D3ver() {
    return com.torvotia.descartes.Descartes.version();
  }

  private static String D2ver() {
    return Descartes.version();
  }

  /**
   * Both branches differ only in archive, version source and the final display parameter, E_00 or
   * Espacio. Any other type gives just "<applet </applet>\n". Example: width 600 and height 400
   * write "width=600 height=400>".
   */
  public static String getEmptyAppletCode( int type, String codebase, int width, int height ) {
    String appletCode = "<applet ";
    if ( type == Nippe.DESCARTES3 ) {
      appletCode += "code=\"Descartes.class\"\n"+
                 "        codebase=\""+codebase+"\"\n"+
                 "        archive=\"Descartes3.jar";
      appletCode += "\"\n        MAYSCRIPT\n";
      appletCode += "        width="+width+" height="+height+">\n";
      appletCode += "<param name=\"Versi\u00f3n\" value=\""+D3ver()+"\">";
      appletCode += "<param name=\"Idioma\" value=\"espa\u00f1ol\">"; 
      appletCode += "<param name=\"Botones\" value=\"cr\u00e9ditos=si config=si inicio=si limpiar=si\">"; 
      appletCode += "<param name=\"E_00\" value=\"despl_imagen='arr-izq' fondo='blanco' red='grisClaro' red10='gris' "+
                                                    "ejes='grisObscuro' texto='no'\">"; 
    } else if ( type == Nippe.DESCARTES2 ) {
      appletCode += "code=\"Descartes.class\"\n"+
                 "        codebase=\""+codebase+"\"\n"+
                 "        archive=\"Descartes.jar";
      appletCode += "\"\n        MAYSCRIPT\n";
      appletCode += "        width="+width+" height="+height+">\n";
      appletCode += "<param name=\"Versi\u00f3n\" value=\""+D2ver()+"\">";
      appletCode += "<param name=\"Idioma\" value=\"espa\u00f1ol\">"; 
      appletCode += "<param name=\"Botones\" value=\"cr\u00e9ditos=si config=si inicio=si limpiar=si\">"; 
      appletCode += "<param name=\"Espacio\" value=\"fondo=blanco red=grisClaro red10=gris ejes=gris "+
                                                       "texto=grisObscuro eje-x=no eje-y=no\">"; 
    }
    appletCode += "</applet>\n";
    return appletCode;
  }

}
