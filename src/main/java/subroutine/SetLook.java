/*
 * Switches Swing to the platform's native look and feel; a failure only prints a stack trace and
 * keeps the current look.
 */
package subroutine;

import javax.swing.UIManager;

/***************************************************
 * 概要：Look&Feel設定（OS標準）
 *
 *
 ****************************************************/

public class SetLook {

  //設定
  public void setLook() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
