/*
 * Stand-in for the applet host (a browser or the program that embeds scenes), and the program's
 * start: it opens an HTML page's applets through Nippe, each in a window of its own. It is the
 * scenes' AppletContext and the ActionListener that Nippe registers for the host.
 */
package unnamed;

import com.zenderen.nippe.AbstractNippe;
import com.zenderen.nippe.Nippe;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletContext, ActionListener {

  private final Vector<Applet> applets = new Vector<Applet>();

  public static void main( String[] args ) throws Exception {
    new AppletHost().open( args.length>0 ? new File(args[0]) : null );
  }

  /** Opens each applet of the page (with none, the empty scene) in a window; returns them. */
  public List<Applet> open( File page ) throws Exception {
    String html = page!=null
      ? new String( Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8 )
      : Nippe.getEmptyAppletCode( Nippe.DESCARTES3, "./", 480, 360 );
    String dir = ( page!=null ? page.getAbsoluteFile().getParent() : new File("").getAbsolutePath() ) + File.separator;
    List<Applet> opened = new ArrayList<Applet>();
    Matcher m = Pattern.compile( "(?is)<applet.*?</applet>" ).matcher( html );
    while ( m.find() ) {
      String tag = m.group();
      Nippe n = new Nippe( this, attribute(tag,"code").replaceAll("\\.class$",""), attribute(tag,"archive"), tag, dir );
      Applet a = n.getApplet( this );
      if ( a!=null ) {
        show( a, n.name.length()>0 ? n.name : (page!=null ? page.getName() : "Nippe") );
        opened.add( a );
      }
    }
    return opened;
  }

  private static String attribute( String tag, String name ) {
    return com.torvotia.file.mjaHtml.getAppletAttribute( tag, name );
  }

  private void show( final Applet a, String title ) {
    final Frame f = new Frame( title );
    a.setPreferredSize( a.getSize() );
    f.add( a );
    f.addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) {
        a.stop(); a.destroy();
        applets.remove( a );
        f.dispose();
      }
    });
    f.pack();
    f.setVisible( true );
    applets.add( a );
    a.start();
  }

  /** Prints each command; for _nippe_ and a name, prints the scene's answer to that name. */
  public void actionPerformed( ActionEvent e ) {
    String cmd = e.getActionCommand();
    System.out.println( "command: "+cmd );
    if ( cmd.startsWith(AbstractNippe._nippe_) ) {
      String name = cmd.substring( AbstractNippe._nippe_.length() );
      System.out.println( name+" = "+((Applet)e.getSource()).getParameter(name) );
    }
  }

  /**
   * Only a local .html link is opened, by this host in new windows. Any other link is only
   * printed, unlike a browser, which shows the document.
   */
  public void showDocument( URL url, String target ) {
    try {
      if ( url.getProtocol().equals("file") && url.getPath().toLowerCase().endsWith(".html") ) {
        open( new File(url.toURI()) );
        return;
      }
    } catch ( Exception e ) {
      System.out.println( "error opening "+url+": "+e );
    }
    System.out.println( "showDocument: "+url+" "+target );
  }

  public void showDocument( URL url ) { showDocument( url, "_self" ); }
  public void showStatus( String status ) { System.out.println( status ); }
  public Image getImage( URL url ) { return Toolkit.getDefaultToolkit().getImage( url ); }
  public AudioClip getAudioClip( URL url ) { return Applet.newAudioClip( url ); }
  /**
   * This stub always gives null, whereas a browser's AppletContext returns the page's applet of
   * that name.
   */
  public Applet getApplet( String name ) { return null; }
  public Enumeration<Applet> getApplets() { return applets.elements(); }
  /**
   * setStream drops the stream and getStream always gives null here, whereas AppletContext keeps
   * streams under their keys.
   */
  public void setStream( String key, InputStream stream ) {}
  public InputStream getStream( String key ) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
}
