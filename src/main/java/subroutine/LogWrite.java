/*
 * Appends one timestamped UTF-8 line to dayservice.log, using CommonArea.logPath or, when that is
 * null or empty, userPath joined with logName. The folder is created and the file reopened on
 * every call, and a write failure is only printed to standard error.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/***************************************************
 * 概要：ログ書込（logPathが未設定ならuserPath/folderLOG）
 *
 *
 ****************************************************/

public class LogWrite {

  // ログファイル名
  private static final String fileName = "dayservice.log";

  //書込
  public void logWrite(String strLog) {
    String path = CommonArea.logPath;
    if (path == null || path.isEmpty()) {
      path = CommonArea.userPath + "/" + CommonArea.logName;
    }
    new File(path).mkdirs();
    String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    try (Writer out = new OutputStreamWriter(new FileOutputStream(path + "/" + fileName, true), "UTF-8")) {
      out.write(now + " " + strLog + System.lineSeparator());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
