/*
 * Shows a fixed-size Swing window that lists the rows of the authtbl table, sorted by loginid, in
 * a read-only table with a delete-button column. At startup it reads dayservice.ini from the
 * working directory, stores six folder paths in the static CommonArea fields, and then loads the
 * table. The new button opens the DayAuth1011 dialog in "add" mode. Clicking the first two columns
 * of a row opens it in "mdy" mode, and clicking the third opens it in "del" mode. After each
 * dialog call the table is cleared and reloaded from the database.
 */
package welsatix;

import connect.CnSQLite;

import dbaccess.DbAuth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetLook;

public class DayAuth1010 extends javax.swing.JFrame {

  private static final long serialVersionUID = 1L;
  private final String programname = "DayLogin";
  /**
   * Set only in main. It is passed as the owner of every DayAuth1011 dialog, so it is null if this
   * class is built any other way.
   */
  public static JFrame frame = null;

  private JPanel jPanel;
  private String sqlQuery = "";
  // 桌上部
  private JButton btnend = null;
  private JButton btnnew = null;
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  /**
   * Column 0 holds loginid, which is the id handed to the dialog. Column 1 holds the name, and
   * column 2 is left empty for the button renderer to draw.
   */
  private String[] cname1 = { "id", "login名", "" };
  /**
   * This single blank row only seeds the model; setInitial removes it before loading.
   */
  private String[][] rowData1 = { { "", "", "" } };
  private int row = 0;

  /**
   * Holds "add", "mdy" or "del" for the dialog, and tblid is the matching loginid, empty for
   * "add".
   */
  private String tblmode = "";
  private String tblid = "";

  //Pathクラス
  private String savDbPath = null;
  private String strSAVEPATH = "";
  private String strPDFPATH = "";
  private String strLOGPATH = "";
  private String strCSVPATH = "";
  private String strEXCELPATH = "";

  //接続クラス
  private CnSQLite cnSQLite;
  //ＳＱＬクラス
  private DbAuth dbAuth;
  private ResultSet rsAuth;
  //ログ書込
  private LogWrite logWrite = new LogWrite();

  //コンストラクタ
  private DayAuth1010() {

    //look&Feel
    SetLook setLook = new SetLook();
    setLook.setLook();

    //画面表示
    this.setSize(310, 430);
    this.setLocationRelativeTo(null);
    this.setTitle("権限");
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // setItem must run after the panel is added, because it puts its buttons and table onto the
    // jPanel that getJPanel creates.
    add(getJPanel(), null);
    setItem();
  }

  //画面の土台
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new java.awt.Color(255, 240, 240));
      jPanel.setPreferredSize(new java.awt.Dimension(590, 800));
      // With a null layout, every child is placed only by its own setBounds.
      jPanel.setLayout(null);

    }
    return jPanel;
  }

  // 終了
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(200, 10, 80, 30);
      btnend.setText("終了");
      btnend.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // This ends the whole JVM, the same as the window close set in the constructor.
          System.exit(0);
        }
      });
    }
    return btnend;
  }

  // 新規
  private JButton getBtnnew() {
    if (btnnew == null) {
      btnnew = new JButton();
      btnnew.setBounds(20, 350, 60, 25);
      btnnew.setText("新規");
      btnnew.setFocusable(false);
      btnnew.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // dataNew ignores its argument. Clearing the selection afterwards leaves no row
          // highlighted in the reloaded table.
          dataNew(0);
          jTable1.clearSelection();
        }
      });
    }
    return btnnew;
  }

  //明細
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane1.setBounds(20, 50, 260, 300);
      jScrollPane1.setViewportView(getJTable1());
    }

    return jScrollPane1;
  }

  private JTable getJTable1() {
    if (jTable1 == null) {
      // Every cell refuses editing, so clicks only open dialogs and never change the model
      // directly.
      model1 = new DefaultTableModel(rowData1, cname1) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
          return false;
        }
      };
      jTable1 = new JTable(model1);
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // With single selection, getSelectedRow identifies exactly one row for the click handler.
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable1.setFocusable(false);
      jTable1.setRowHeight(25);

      TableColumnModel columnMode = jTable1.getColumnModel();

      columnMode.getColumn(0).setPreferredWidth(80);
      columnMode.getColumn(1).setPreferredWidth(100);
      columnMode.getColumn(2).setPreferredWidth(60);

      //ボタン列名変更
      jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));

      jTable1.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // A value of -1 means no row is selected, so the click does nothing.
          int i = jTable1.getSelectedRow();
          if (i != -1) {
            int rowNo = jTable1.getSelectedRow();
            int colNo = jTable1.getSelectedColumn();
            // The click is routed by column. For example, a click on column 1 of row 3 calls
            // dataMdy(3), while a click on column 2 of row 3 calls dataDel(3).
            if (colNo != 2) {
              // Mdy
              dataMdy(rowNo);
            }
            if (colNo == 2) {
              // del
              dataDel(rowNo);
            }
          }
        }
      });
    }
    return jTable1;
  }

  /*
   * Main method
   */
  public static void main(String[] args) {

    frame = new DayAuth1010();
    frame.setVisible(true);
  }

  private void setItem() {
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnnew(), null);
    jPanel.add(getJScrollPane1(), null);

    //ini路径
    String userPath = System.getProperty("user.dir");
    readIni(userPath);

    setInitial();
  }

  /**
   * Each line is split at its first "=". For example, "DBPATH=C:\db" gives item "DBPATH" and value
   * "C:/db". Lines without "=" are skipped, unknown keys are ignored, keys match case-sensitively
   * with no trimming, and a repeated key overwrites the earlier value.
   */
  private void readIni(String userPath) {

    String pathName = userPath;
    String svini = pathName.replace('\\', '/') + "/dayservice.ini";

    try {
      FileInputStream fr = new FileInputStream(svini);
      //InputStreamReader インスタンス化
      InputStreamReader in = new InputStreamReader(fr, "UTF-8");
      //BufferedReader インスタンス化
      BufferedReader br = new BufferedReader(in);
      String str;
      while ((str = br.readLine()) != null) {
        //=が存在位置
        int p = str.indexOf("=", 0);
        if (p == -1) {
          continue;
        }
        //項目名
        String item = str.substring(0, p);
        //値
        String value = str.substring(p + 1);

        if (item.equals("DBPATH")) {
          savDbPath = value.replace('\\', '/');
        }
        if (item.equals("SAVEPATH")) {
          strSAVEPATH = value.replace('\\', '/');
        }
        if (item.equals("PDFPATH")) {
          strPDFPATH = value.replace('\\', '/');
        }
        if (item.equals("LOGPATH")) {
          strLOGPATH = value.replace('\\', '/');
        }
        if (item.equals("CSVPATH")) {
          strCSVPATH = value.replace('\\', '/');
        }
        if (item.equals("EXCELPATH")) {
          strEXCELPATH = value.replace('\\', '/');
        }
      }
      //おしまい
      br.close();
    } catch (IOException e) {
      // A missing or unreadable ini file sets all six paths to subfolders of the working
      // directory. This also replaces any values read before the error.
      savDbPath = pathName + "/folderDB";
      strSAVEPATH = pathName + "/folderSAVE";
      strPDFPATH = pathName + "/folderPDF";
      strLOGPATH = pathName + "/folderLOG";
      strCSVPATH = pathName + "/folderCSV";
      strEXCELPATH = pathName + "/folderEXCEL";
    } catch (Exception e) {
      String strLog = programname + "=" + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }

    //パス保存
    CommonArea.dtbsPath = savDbPath;
    CommonArea.savePath = strSAVEPATH;
    CommonArea.pdfPath = strPDFPATH;
    CommonArea.logPath = strLOGPATH;
    CommonArea.csvPath = strCSVPATH;
    CommonArea.excelPath = strEXCELPATH;
  }

  //初期処理----------------------------------------------------------------------------------------
  private void setInitial() {

    //初期化
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }

    row = 0;

    try {

      //接続クラス
      cnSQLite = new CnSQLite();
      dbAuth = new DbAuth();

      rsAuth = null;

      sqlQuery = "";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " *";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " authtbl";
      sqlQuery = sqlQuery + " ORDER BY";
      sqlQuery = sqlQuery + " loginid";

      // The loop treats a null ResultSet as the end of the data. readSequential supplies the first
      // row, and each readNext moves to the next.
      rsAuth = dbAuth.readSequential(sqlQuery, programname);
      while (rsAuth != null) {
        String loginid = rsAuth.getString("loginid");
        String loginname = rsAuth.getString("name");
        // The third cell stays empty, and its column renderer draws the delete button there.
        model1.addRow(new Object[] { loginid, loginname, "" });
        row++;
        rsAuth = dbAuth.readNext(programname);
      }

    } catch (Exception e) {
      //getStackTrace 行数と発声個所を取得する
      StackTraceElement st[] = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      //DBクローズ
      dbAuth.closeDB(programname);
      cnSQLite.closeCN();
    }
    //明細行利用枠設定
    jTable1.setDefaultRenderer(Object.class, new MyRenderer());
  }

  //  列の詳細設定
  private static class MyRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      // Column 0 is centred and column 1 is left-aligned. In practice column 2 uses its button
      // renderer instead.
      switch (column) {
      case 0:
        setHorizontalAlignment(CENTER);
        break;
      case 1:
      case 2:
        setHorizontalAlignment(LEFT);
        break;
      default:
        setHorizontalAlignment(CENTER);
        break;
      }
      //背景色指定
      if (row % 2 == 0) {
        this.setBackground(new Color(255, 255, 255));
      } else {
        this.setBackground(new Color(245, 245, 245));
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  private void dataNew(int rowno) {

    tblmode = "add";
    tblid = "";
    moveDialog(tblmode, tblid);

  }

  private void dataMdy(int rowno) {

    //修正にする選択行のID取得
    tblmode = "mdy";
    // Column 0 holds the loginid, so that is the id the dialog edits.
    tblid = (String) jTable1.getValueAt(rowno, 0);
    //画面遷移
    moveDialog(tblmode, tblid);
  }

  private void dataDel(int rowno) {

    //削除にする選択行のID取得
    tblmode = "del";
    tblid = (String) jTable1.getValueAt(rowno, 0);
    //画面遷移
    moveDialog(tblmode, tblid);
  }

  private void moveDialog(String tblmode, String tblid) {
    //編集画面
    new DayAuth1011(frame, "権限(DayAuth1011)", true, tblmode, tblid);
    //再初期化
    setInitial();
  }

}
