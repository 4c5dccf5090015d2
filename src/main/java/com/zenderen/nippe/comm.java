/*
 * Forwards a command string to the ActionListener set on the given Descartes, wrapped as an
 * ACTION_PERFORMED event whose source is that Descartes.
 */
package com.zenderen.nippe;

import com.torvotia.descartes.Descartes;

import java.awt.event.ActionEvent;

/** Passes a command from a scene to its host. **/
public class comm {

  public static final String _nippe_ = AbstractNippe._nippe_;

  private Descartes D;

  public comm( Descartes D ) {
    this.D = D;
  }

  /**
   * The command goes as an ActionEvent to the scene's ActionListeners, which Nippe registered
   * for the host.
   */
  public void processCommand( String cmd ) {
    // With no listener set, the command is dropped and nothing is reported.
    if ( D.actionListener!=null )
      D.actionListener.actionPerformed( new ActionEvent(D,ActionEvent.ACTION_PERFORMED,cmd) );
  }

}
