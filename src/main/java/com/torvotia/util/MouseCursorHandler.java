/*
 * Switches one AWT component between hand, wait and inherited mouse cursors, and reports whether
 * the hand cursor is showing.
 */
package com.torvotia.util;

import java.awt.Component;
import java.awt.Cursor;

public class MouseCursorHandler{

  Component parent;

  public MouseCursorHandler(Component parent) {
    this.parent = parent;
  }

  public void setHand() {
    parent.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  public void setWait() {
    parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  /**
   * A null cursor makes the component show its parent container's cursor.
   */
  public void setNull() {
    parent.setCursor(null);
  }

  public boolean isHand() {
    if (parent.getCursor()==null) return false;
    return parent.getCursor().getType()==Cursor.HAND_CURSOR;
  }
}
