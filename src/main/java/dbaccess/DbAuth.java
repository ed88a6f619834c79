/*
 * Runs parameterised SQL over the shared CnSQLite.cn connection, keeping one statement and one
 * result set open at a time. A query starts with readSequential, which returns the result set
 * already on its first row, and readNext moves on; both return null at the end. Each
 * readSequential or execUpdate first closes the previous statement and result, so a read must
 * finish before the next call.
 */
package dbaccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import connect.CnSQLite;
import subroutine.LogWrite;

/***************************************************
 * 概要：権限関係のＳＱＬ実行（?には値をパラメータで渡す）
 *
 *
 ****************************************************/

public class DbAuth {

  private PreparedStatement stmt = null;
  private ResultSet rs = null;
  //ログ書込
  private LogWrite logWrite = new LogWrite();

  //読込（先頭行、無ければnull）
  public ResultSet readSequential(String sqlQuery, String programname, Object... params) {
    try {
      rs = prepare(sqlQuery, programname, params).executeQuery();
    } catch (Exception e) {
      logWrite.logWrite(programname + "=" + e.getClass().getName() + ": " + e.getMessage());
      // Callers cannot tell this null from an empty result; both read as no row found.
      return null;
    }
    return readNext(programname);
  }

  //次の行（無ければnull）
  public ResultSet readNext(String programname) {
    try {
      if (rs != null && rs.next()) {
        return rs;
      }
    } catch (Exception e) {
      logWrite.logWrite(programname + "=" + e.getClass().getName() + ": " + e.getMessage());
    }
    return null;
  }

  //追加・修正・削除（戻り値：件数、失敗は-1）
  public int execUpdate(String sqlQuery, String programname, Object... params) {
    try {
      return prepare(sqlQuery, programname, params).executeUpdate();
    } catch (Exception e) {
      logWrite.logWrite(programname + "=" + e.getClass().getName() + ": " + e.getMessage());
      return -1;
    }
  }

  //クローズ
  public void closeDB(String programname) {
    try {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
    } catch (Exception e) {
      logWrite.logWrite(programname + "=" + e.getClass().getName() + ": " + e.getMessage());
    }
    // The fields are cleared even if a close failed, so the next prepare does not close them
    // again.
    rs = null;
    stmt = null;
  }

  //前のＳＱＬを閉じ、値をセット
  private PreparedStatement prepare(String sqlQuery, String programname, Object[] params) throws Exception {
    closeDB(programname);
    stmt = CnSQLite.cn.prepareStatement(sqlQuery);
    // Values bind to the ? marks in order from JDBC index 1: params ("u1", 5) set index 1 to u1
    // and index 2 to 5.
    for (int i = 0; i < params.length; i++) {
      stmt.setObject(i + 1, params[i]);
    }
    return stmt;
  }
}
