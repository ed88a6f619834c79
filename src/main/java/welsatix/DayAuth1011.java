/*
 * Modal dialog that adds, modifies or deletes one login in authtbl with its per-program grants in
 * authprogtbl, as chosen by tblmode add, mdy or del. The constructor lays out the fields, loads
 * the login and a checkbox tree of every program, then shows itself and, when modal, returns only
 * after dispose. Copy rebuilds the tree from another login's grants; register writes the login row
 * and then replaces all its grants from the tree. Each database action opens its own CnSQLite and
 * DbAuth and closes both in a finally block.
 */
package welsatix;

import connect.CnSQLite;

import dbaccess.DbAuth;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

import subroutine.ItemCheck;
import subroutine.LogWrite;

public class DayAuth1011 extends JDialog {

  private static final long serialVersionUID = 1L;
  private final String programname = "DayAuth1011";

  private JPanel jPanel;
  private JTextField txtloginid = null;
  private JTextField txtname = null;
  private JPasswordField txtpassword = null;
  private JTextField txtcopyid = null;
  private JButton btncopy = null;
  private JButton btnupd = null;
  private JButton btnback = null;
  private JScrollPane jScrollPane1 = null;
  private JTree jTree1 = null;
  /**
   * Hidden root of the grant tree; setTree rebuilds its children and dataUpd reads their
   * CheckBoxNode values back.
   */
  private DefaultMutableTreeNode root = new DefaultMutableTreeNode("プログラム");

  // add:新規 mdy:修正 del:削除
  private String tblmode = "";
  private String tblid = "";

  //接続クラス
  private CnSQLite cnSQLite;
  //ＳＱＬクラス
  private DbAuth dbAuth;
  private ResultSet rsAuth;
  //ログ書込
  private LogWrite logWrite = new LogWrite();

  //コンストラクタ（閉じるまで戻らない）
  public DayAuth1011(JFrame owner, String title, boolean modal, String tblmode, String tblid) {
    super(owner, title, modal);
    this.tblmode = tblmode;
    this.tblid = tblid;

    //画面表示
    this.setSize(330, 470);
    this.setLocationRelativeTo(owner);
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    add(getJPanel(), null);
    setItem();
    // Everything is filled in before showing, because with modal true this call blocks until the
    // dialog is disposed.
    this.setVisible(true);
  }

  //画面の土台
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new java.awt.Color(255, 240, 240));
      // With no layout manager each component sits at its setBounds rectangle; the labels at y 20,
      // 50, 80 and 110 line up with the fields at the same y.
      jPanel.setLayout(null);
      addLabel("ログインＩＤ", 20);
      addLabel("名前", 50);
      addLabel("パスワード", 80);
      addLabel("複写元ＩＤ", 110);
    }
    return jPanel;
  }

  //項目名
  private void addLabel(String text, int y) {
    JLabel label = new JLabel(text);
    label.setBounds(20, y, 90, 25);
    jPanel.add(label, null);
  }

  // ログインＩＤ
  private JTextField getTxtloginid() {
    if (txtloginid == null) {
      txtloginid = new JTextField();
      txtloginid.setBounds(110, 20, 180, 25);
    }
    return txtloginid;
  }

  // 名前
  private JTextField getTxtname() {
    if (txtname == null) {
      txtname = new JTextField();
      txtname.setBounds(110, 50, 180, 25);
    }
    return txtname;
  }

  // パスワード
  private JPasswordField getTxtpassword() {
    if (txtpassword == null) {
      txtpassword = new JPasswordField();
      txtpassword.setBounds(110, 80, 180, 25);
    }
    return txtpassword;
  }

  // 複写元ＩＤ
  private JTextField getTxtcopyid() {
    if (txtcopyid == null) {
      txtcopyid = new JTextField();
      txtcopyid.setBounds(110, 110, 110, 25);
    }
    return txtcopyid;
  }

  // 複写
  private JButton getBtncopy() {
    if (btncopy == null) {
      btncopy = new JButton();
      btncopy.setBounds(225, 110, 65, 25);
      btncopy.setText("複写");
      btncopy.setFocusable(false);
      btncopy.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dataCopy();
        }
      });
    }
    return btncopy;
  }

  // 登録・削除
  private JButton getBtnupd() {
    if (btnupd == null) {
      btnupd = new JButton();
      btnupd.setBounds(110, 385, 80, 30);
      // The caption is fixed when the button is first built, so tblmode must already be set when
      // setItem runs.
      btnupd.setText(tblmode.equals("del") ? "削除" : "登録");
      btnupd.setFocusable(false);
      btnupd.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dataUpd();
        }
      });
    }
    return btnupd;
  }

  // 戻る
  private JButton getBtnback() {
    if (btnback == null) {
      btnback = new JButton();
      btnback.setBounds(210, 385, 80, 30);
      btnback.setText("戻る");
      btnback.setFocusable(false);
      btnback.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });
    }
    return btnback;
  }

  //権限（プログラム毎のチェックボックス）
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      jTree1 = new JTree(new DefaultTreeModel(root));
      jTree1.setRootVisible(false);
      jTree1.setCellRenderer(new CheckBoxNodeRenderer());
      jTree1.setCellEditor(new CheckBoxNodeEditor());
      jTree1.setEditable(!tblmode.equals("del"));
      jScrollPane1 = new JScrollPane(jTree1);
      jScrollPane1.setBounds(20, 145, 270, 230);
    }
    return jScrollPane1;
  }

  private void setItem() {
    jPanel.add(getTxtloginid(), null);
    jPanel.add(getTxtname(), null);
    jPanel.add(getTxtpassword(), null);
    jPanel.add(getTxtcopyid(), null);
    jPanel.add(getBtncopy(), null);
    jPanel.add(getBtnupd(), null);
    jPanel.add(getBtnback(), null);
    jPanel.add(getJScrollPane1(), null);

    //修正・削除はIDを変えられない、削除は何も変えられない
    boolean edit = !tblmode.equals("del");
    // Only add mode lets the login id be typed; mdy and del keep the loaded id, which dataUpd uses
    // as the key.
    txtloginid.setEditable(tblmode.equals("add"));
    txtname.setEditable(edit);
    txtpassword.setEditable(edit);
    txtcopyid.setEditable(edit);
    btncopy.setEnabled(edit);

    try {
      cnSQLite = new CnSQLite();
      dbAuth = new DbAuth();
      if (!tblmode.equals("add")) {
        rsAuth = dbAuth.readSequential("SELECT * FROM authtbl WHERE loginid = ?", programname, tblid);
        // Null means no row with that id or a failed query, and the fields then stay empty.
        if (rsAuth != null) {
          txtloginid.setText(rsAuth.getString("loginid"));
          txtname.setText(rsAuth.getString("name"));
          txtpassword.setText(rsAuth.getString("password"));
        }
      }
      // In every mode the tree starts from tblid's grants; an id with none leaves every box
      // unchecked.
      setTree(tblid);
    } catch (Exception e) {
      StackTraceElement st[] = e.getStackTrace();
      // The log line carries the source line of the first stack element, where the exception was
      // raised.
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      //DBクローズ
      dbAuth.closeDB(programname);
      cnSQLite.closeCN();
    }
  }

  //プログラム一覧を読み、loginidに許可されたものをチェック
  private void setTree(String loginid) throws Exception {
    // Clearing first makes a copy replace the current checks instead of appending a second list.
    root.removeAllChildren();
    // The login condition sits in the ON clause, so every program survives the LEFT JOIN and
    // a.loginid is non-null only where a grant exists: with programs DayAuth1010 and DayAuth1011
    // and the grant (u2, DayAuth1010), setTree("u2") yields the first checked and the second
    // unchecked.
    rsAuth = dbAuth.readSequential("SELECT p.progid, p.progname, a.loginid FROM progtbl p"
        + " LEFT JOIN authprogtbl a ON a.progid = p.progid AND a.loginid = ? ORDER BY p.progid", programname, loginid);
    while (rsAuth != null) {
      root.add(new DefaultMutableTreeNode(
          new CheckBoxNode(rsAuth.getString("progid"), rsAuth.getString("progname"), rsAuth.getString("loginid") != null)));
      rsAuth = dbAuth.readNext(programname);
    }
    ((DefaultTreeModel) jTree1.getModel()).reload();
  }

  //複写
  private void dataCopy() {
    String copyid = txtcopyid.getText();
    ItemCheck rtn = new ItemCheck().checkCopyid(copyid, true);
    if (!rtn.getRtncode()) {
      JOptionPane.showMessageDialog(this, rtn.getErrmsg());
      return;
    }
    try {
      cnSQLite = new CnSQLite();
      dbAuth = new DbAuth();
      // Only existence is checked; a source with no grants still clears every box.
      if (dbAuth.readSequential("SELECT loginid FROM authtbl WHERE loginid = ?", programname, copyid) == null) {
        JOptionPane.showMessageDialog(this, "複写元ＩＤが登録されていません");
        return;
      }
      // Nothing is saved here: the copied checks reach the database only when the register button
      // runs dataUpd.
      setTree(copyid);
    } catch (Exception e) {
      logWrite.logWrite(programname + "=" + e.getClass().getName() + ": " + e.getMessage());
    } finally {
      dbAuth.closeDB(programname);
      cnSQLite.closeCN();
    }
  }

  //登録・削除
  private void dataUpd() {
    String loginid = txtloginid.getText();
    String name = txtname.getText();
    String password = new String(txtpassword.getPassword());

    //項目チェック（最初のエラーで止める）
    if (!tblmode.equals("del")) {
      ItemCheck itemCheck = new ItemCheck();
      ItemCheck rtn = itemCheck.checkloginid(loginid, true);
      // Each later check runs only if the earlier one passed, so the dialog shows the first
      // failing field: an empty id is reported even when name and password are also bad.
      if (rtn.getRtncode()) {
        rtn = itemCheck.checkName(name, true);
      }
      if (rtn.getRtncode()) {
        rtn = itemCheck.checkPassword(password, true);
      }
      if (!rtn.getRtncode()) {
        JOptionPane.showMessageDialog(this, rtn.getErrmsg());
        return;
      }
    }

    try {
      cnSQLite = new CnSQLite();
      dbAuth = new DbAuth();
      if (tblmode.equals("add")) {
        // A taken id shows a message and returns before any write, leaving the dialog open for
        // another id.
        if (dbAuth.readSequential("SELECT loginid FROM authtbl WHERE loginid = ?", programname, loginid) != null) {
          JOptionPane.showMessageDialog(this, "このログインＩＤは登録済みです");
          return;
        }
        dbAuth.execUpdate("INSERT INTO authtbl (loginid, name, password) VALUES (?, ?, ?)", programname, loginid, name,
            password);
      }
      if (tblmode.equals("mdy")) {
        dbAuth.execUpdate("UPDATE authtbl SET name = ?, password = ? WHERE loginid = ?", programname, name, password,
            loginid);
      }
      if (tblmode.equals("del")) {
        dbAuth.execUpdate("DELETE FROM authtbl WHERE loginid = ?", programname, loginid);
      }
      //権限を入れ替え
      dbAuth.execUpdate("DELETE FROM authprogtbl WHERE loginid = ?", programname, loginid);
      for (int i = 0; i < root.getChildCount() && !tblmode.equals("del"); i++) {
        CheckBoxNode node = (CheckBoxNode) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
        // checked reflects the user's clicks, which the tree editor writes back into this same
        // object.
        if (node.checked) {
          dbAuth.execUpdate("INSERT INTO authprogtbl (loginid, progid) VALUES (?, ?)", programname, loginid,
              node.progid);
        }
      }
    } finally {
      dbAuth.closeDB(programname);
      cnSQLite.closeCN();
    }
    // Reached only after the writes; closing the dialog lets the modal constructor return to its
    // caller.
    dispose();
  }

  //ツリーの1行（プログラム）
  static class CheckBoxNode {
    final String progid;
    final String progname;
    boolean checked;

    CheckBoxNode(String progid, String progname, boolean checked) {
      this.progid = progid;
      this.progname = progname;
      this.checked = checked;
    }
  }

  //チェックボックスで表示
  static class CheckBoxNodeRenderer implements TreeCellRenderer {
    /**
     * One checkbox is reused for every row, so its text and state are set on each call.
     */
    final JCheckBox checkBox = new JCheckBox();

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus) {
      Object obj = ((DefaultMutableTreeNode) value).getUserObject();
      if (obj instanceof CheckBoxNode) {
        checkBox.setText(((CheckBoxNode) obj).progname);
        checkBox.setSelected(((CheckBoxNode) obj).checked);
      }
      checkBox.setBackground(tree.getBackground());
      return checkBox;
    }
  }

  //クリックでチェックを切り替える編集
  static class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {
    private static final long serialVersionUID = 1L;
    /**
     * A renderer instance of its own keeps the box being edited apart from the one painting the
     * other rows.
     */
    private final CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
    private final CheckBoxItemListener listener = new CheckBoxItemListener(this);
    private CheckBoxNode node;

    /**
     * Called when editing stops: the box state is copied into the node and the node itself is
     * returned, so the tree keeps the same CheckBoxNode as its user object.
     */
    public Object getCellEditorValue() {
      node.checked = renderer.checkBox.isSelected();
      return node;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row) {
      node = (CheckBoxNode) ((DefaultMutableTreeNode) value).getUserObject();
      //表示の切替では通知しない
      renderer.checkBox.removeItemListener(listener);
      renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
      renderer.checkBox.addItemListener(listener);
      return renderer.checkBox;
    }

    //パッケージ内（CheckBoxItemListener）から呼べるように
    protected void fireEditingStopped() {
      super.fireEditingStopped();
    }
  }
}
