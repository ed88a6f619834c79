/*
 * Paints table cells as a button whose caption is fixed at construction; it only draws, so clicks
 * must be handled by the table's own listeners.
 */
package subroutine;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/***************************************************
 * 概要：表のセルをボタンで表示（クリックは表側で処理）
 *
 *
 ****************************************************/

public class BtnCellRenderer extends JButton implements TableCellRenderer {

  private static final long serialVersionUID = 1L;

  //コンストラクタ（ボタンの文字）
  public BtnCellRenderer(String text) {
    super(text);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // The same button is returned for every cell, whatever its value.
    return this;
  }
}
