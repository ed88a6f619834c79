/*
 * Drives the DayAuth1010 window and its DayAuth1011 edit dialog with Swing events, then reads the
 * SQLite file directly to check what was saved. Each test points user.dir at a fresh temporary
 * folder, optionally writes an ini naming the db and log folders, seeds rows and starts the app.
 * Clicks that open modal dialogs are queued with invokeLater and helpers poll for the windows that
 * appear.
 */
package welsatix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//権限画面を起動から操作し、DBと一覧を確かめる
class DayAuthTest {

  @TempDir
  Path dir;

  @AfterEach
  void close() {
    for (Window w : Window.getWindows()) {
      w.dispose();
    }
  }

  @Test
  void listsLoginsInLoginidOrderWithDelButton() throws Exception {
    // b is inserted before a, so the a-first result shows the list is sorted by login id.
    JTable t = start(true, "INSERT INTO authtbl VALUES ('b', '花子', 'x')", "INSERT INTO authtbl VALUES ('a', '太郎', 'x')");
    assertEquals(List.of("a|太郎", "b|花子"), list(t));
    // The renderer returns one shared button, so asking it for any cell of column 2 shows the
    // caption.
    JButton del = (JButton) t.getCellRenderer(0, 2).getTableCellRendererComponent(t, "", false, false, 0, 2);
    assertEquals("del", del.getText());
  }

  @Test
  void startWithoutIniMakesDatabaseUnderFolderDB() throws Exception {
    assertEquals(List.of(), list(start(false)));
    // Without an ini the database lands in folderDB under user.dir, and opening it leaves a
    // non-empty file.
    assertTrue(Files.size(dir.resolve("folderDB/dayservice.sqlite")) > 0);
  }

  @Test
  void sqlFailureIsLogged() throws Exception {
    Files.createDirectories(dir.resolve("db"));
    // Text that is not a database makes the queries fail, so the list stays empty and a DayLogin=
    // line reaches the log folder named in the ini.
    Files.writeString(dir.resolve("db/dayservice.sqlite"), "not a database, not a database, not a database");
    assertEquals(List.of(), list(start(true)));
    assertTrue(Files.readString(dir.resolve("log/dayservice.log")).contains("DayLogin="));
  }

  @Test
  void addSavesLoginWithCheckedProgram() throws Exception {
    JTable t = start(true);
    DayAuth1011 d = clickNew();
    type(d, "txtloginid", "u1");
    type(d, "txtname", "山田");
    type(d, "txtpassword", "pw");
    toggle(d);
    // Null means the button raised no message dialog.
    assertNull(press(d, "btnupd"));
    assertEquals(List.of("u1|山田"), sql("SELECT loginid, name FROM authtbl"));
    // Toggling the first tree row grants the first program by progid.
    assertEquals(List.of("u1|DayAuth1010"), sql("SELECT * FROM authprogtbl"));
    // The list refreshes after the dialog closes, so the test polls for the new row.
    until(() -> t.getRowCount() == 1);
  }

  @Test
  void modifyChangesNameAndPrograms() throws Exception {
    JTable t = start(true, "INSERT INTO authtbl VALUES ('u1', '山田', 'pw')", "INSERT INTO authprogtbl VALUES ('u1', 'DayAuth1010')");
    DayAuth1011 d = clickRow(t, 0, 0);
    assertEquals("山田", ((JTextField) field(d, "txtname")).getText());
    type(d, "txtname", "佐藤");
    // The login already holds that grant, so toggling clears it and the grant table ends up empty.
    toggle(d);
    assertNull(press(d, "btnupd"));
    assertEquals(List.of("u1|佐藤"), sql("SELECT loginid, name FROM authtbl"));
    assertEquals(List.of(), sql("SELECT * FROM authprogtbl"));
    until(() -> "佐藤".equals(t.getValueAt(0, 1)));
  }

  @Test
  void delColumnDeletesLoginAndGrants() throws Exception {
    JTable t = start(true, "INSERT INTO authtbl VALUES ('u1', '山田', 'pw')", "INSERT INTO authprogtbl VALUES ('u1', 'DayAuth1010')");
    // Clicking column 2 opens the dialog in delete mode; saving removes the login and its grant.
    assertNull(press(clickRow(t, 0, 2), "btnupd"));
    assertEquals(List.of(), sql("SELECT * FROM authtbl", "SELECT * FROM authprogtbl"));
    until(() -> t.getRowCount() == 0);
  }

  @Test
  void copyTakesAnotherLoginsPrograms() throws Exception {
    JTable t = start(true, "INSERT INTO authtbl VALUES ('u1', '山田', 'pw')", "INSERT INTO authtbl VALUES ('u2', '佐藤', 'pw')",
        "INSERT INTO authprogtbl VALUES ('u2', 'DayAuth1010')");
    DayAuth1011 d = clickRow(t, 0, 0);
    type(d, "txtcopyid", "u9");
    // An unknown source only shows a message; copying u2 and then saving gives u1 the same grant.
    assertEquals("複写元ＩＤが登録されていません", press(d, "btncopy"));
    type(d, "txtcopyid", "u2");
    assertNull(press(d, "btncopy"));
    assertNull(press(d, "btnupd"));
    assertEquals(List.of("u1|DayAuth1010", "u2|DayAuth1010"), sql("SELECT * FROM authprogtbl ORDER BY loginid"));
  }

  @Test
  void addIsRefusedForEmptyOrTakenLoginid() throws Exception {
    start(true, "INSERT INTO authtbl VALUES ('u1', '山田', 'pw')");
    DayAuth1011 d = clickNew();
    type(d, "txtname", "佐藤");
    type(d, "txtpassword", "pw");
    // With the id empty the id message comes first; after a taken id nothing is written and the
    // dialog stays open.
    assertEquals("ログインＩＤを入力してください", press(d, "btnupd"));
    type(d, "txtloginid", "u1");
    assertEquals("このログインＩＤは登録済みです", press(d, "btnupd"));
    assertEquals(List.of("u1|山田"), sql("SELECT loginid, name FROM authtbl"));
    assertTrue(d.isShowing());
  }

  /**
   * Seeding needs the tables, so the app is started once to create them, its frame closed, the
   * rows inserted, and the app started again to list them.
   */
  private JTable start(boolean ini, String... sqls) throws Exception {
    System.setProperty("user.dir", dir.toString());
    if (ini) {
      Files.writeString(dir.resolve("dayservice.ini"), "DBPATH=" + dir + "/db\nLOGPATH=" + dir + "/log\n");
      if (sqls.length > 0) {
        DayAuth1010.main(null);
        DayAuth1010.frame.dispose();
        sql(sqls);
      }
    }
    DayAuth1010.main(null);
    return field(DayAuth1010.frame, "jTable1");
  }

  /**
   * Runs each statement on its own connection; query rows come back as their first two columns
   * joined by |, and other statements add nothing.
   */
  private List<String> sql(String... sqls) throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + dir + "/db/dayservice.sqlite")) {
      for (String s : sqls) {
        Statement st = cn.createStatement();
        for (ResultSet rs = st.execute(s) ? st.getResultSet() : null; rs != null && rs.next();) {
          rows.add(rs.getString(1) + "|" + rs.getString(2));
        }
      }
    }
    return rows;
  }

  @SuppressWarnings("unchecked")
  private static <T> T field(Object o, String name) throws Exception {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  private static void until(BooleanSupplier done) throws Exception {
    // Polls at most 100 times at 100 ms, about ten seconds, then fails if the condition still does
    // not hold.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(done.getAsBoolean());
  }

  //表示中の編集画面（message=false）かメッセージ
  private static Window find(boolean message) {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && (message ? w instanceof JDialog
          && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane : w instanceof DayAuth1011)) {
        return w;
      }
    }
    return null;
  }

  private static DayAuth1011 dialog() throws Exception {
    until(() -> find(false) != null);
    return (DayAuth1011) find(false);
  }

  //一覧の行をクリック（列2は削除ボタン）して編集画面を待つ
  private static DayAuth1011 clickRow(JTable t, int row, int col) throws Exception {
    // invokeLater keeps the test thread free, since the click opens a modal dialog whose
    // constructor does not return until it closes.
    SwingUtilities.invokeLater(() -> {
      t.changeSelection(row, col, false, false);
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    });
    return dialog();
  }

  private static DayAuth1011 clickNew() throws Exception {
    JButton b = field(DayAuth1010.frame, "btnnew");
    SwingUtilities.invokeLater(b::doClick);
    return dialog();
  }

  private static void type(DayAuth1011 d, String name, String text) throws Exception {
    JTextField f = field(d, name);
    SwingUtilities.invokeAndWait(() -> f.setText(text));
  }

  //ツリーの1行目のチェックボックスをマウスで切り替え
  private static void toggle(DayAuth1011 d) throws Exception {
    JTree tree = field(d, "jTree1");
    SwingUtilities.invokeAndWait(() -> {
      Rectangle r = tree.getRowBounds(0);
      // A press and release at the left of the first row, halfway down, toggle its checkbox
      // through the tree editor.
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
        tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
            r.x + 8, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  //ボタンを押し、メッセージがあればその文を返して閉じる
  private static String press(DayAuth1011 d, String button) throws Exception {
    JButton b = field(d, button);
    SwingUtilities.invokeLater(b::doClick);
    // Waits for the queued click: if it opens a modal message, that dialog's event loop runs this
    // empty task while the message is showing; otherwise the click has finished.
    SwingUtilities.invokeAndWait(() -> {});
    JDialog msg = (JDialog) find(true);
    if (msg == null) {
      return null;
    }
    String text = (String) ((JOptionPane) msg.getContentPane().getComponent(0)).getMessage();
    msg.dispose();
    return text;
  }

  private static List<String> list(JTable t) throws Exception {
    List<String> rows = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < t.getRowCount(); i++) {
        rows.add(t.getValueAt(i, 0) + "|" + t.getValueAt(i, 1));
      }
    });
    return rows;
  }
}
