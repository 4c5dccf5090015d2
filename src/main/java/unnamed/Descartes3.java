package unnamed;

/** The scene applet as Nippe loads it (archive Descartes3.jar). **/
public class Descartes3 extends com.torvotia.descartes.Descartes {
}
