/*
 * Opens the SQLite database named in CommonArea, creating its folder first, and runs every
 * non-blank statement of the bundled schema.sql on each connection. The connection sits in the
 * static cn field, which DbAuth reads, so a CnSQLite must be built before any DbAuth call and
 * closed with closeCN afterwards.
 */
package connect;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import subroutine.CommonArea;
import subroutine.LogWrite;

/***************************************************
 * 概要：SQLite接続（テーブルが無ければschema.sqlで作成）
 *
 *
 ****************************************************/

public class CnSQLite {

  //接続（DbAuthが使う）
  public static Connection cn = null;
  //ログ書込
  private LogWrite logWrite = new LogWrite();

  //コンストラクタ（接続）
  public CnSQLite() {
    try {
      new File(CommonArea.dtbsPath).mkdirs();
      cn = DriverManager.getConnection("jdbc:sqlite:" + CommonArea.dtbsPath + "/" + CommonArea.dtbsName);
      //テーブル作成
      String schema = new String(CnSQLite.class.getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8");
      Statement stmt = cn.createStatement();
      // Splitting on ; leaves a blank piece after the last statement, which the isBlank check
      // skips.
      for (String sql : schema.split(";")) {
        if (!sql.isBlank()) {
          stmt.executeUpdate(sql);
        }
      }
      stmt.close();
    } catch (Exception e) {
      logWrite.logWrite("CnSQLite=" + e.getClass().getName() + ": " + e.getMessage());
    }
  }

  //切断
  public void closeCN() {
    try {
      if (cn != null) {
        cn.close();
      }
    } catch (Exception e) {
      logWrite.logWrite("CnSQLite=" + e.getClass().getName() + ": " + e.getMessage());
    }
  }
}
