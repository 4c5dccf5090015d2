/*
 * Part of the stand-in for the applet of the other kind (see com.zenderen.desc2.descartes.Descartes):
 * the class that Nippe loads for it.
 */
package unnamed;

public class Descartes2 extends com.zenderen.desc2.descartes.Descartes {
}
