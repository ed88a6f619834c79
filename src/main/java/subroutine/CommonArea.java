package subroutine;

/***************************************************
 * 概要：共通エリア（自アプリメソッドの為の変数保管）
 *
 *
 ****************************************************/

public class CommonArea {

    // 動かすOSの名前（C:¥とかのドライブではなく）
    public static String osName = null;

    // データの暗号化・復号化のキー
    public static final String key = "KEY_PLACEHOLDER_";

    // 元となるフォルダの場所（アプリが動いた場所）
    public static String userPath = System.getProperty("user.dir");

    // データベースファイルが入っている親フォルダのフルパス
    public static String dtbsPath = null;

    // データベースファイルが入っているフォルダ名
    public static final String dtbsFold = "folderDB";
    // データベースファイル（SQlite）の名前
    public static final String dtbsName = "dayservice.sqlite";

    // 圧縮前の各ファイルが入っている親フォルダのフルパス
    public static String savePath = null;
    // 圧縮前の各ファイルが入っているフォルダ名
    public static final String saveName = "folderSAVE";

    // PDFを保存する先の親フォルダのフルパス
    public static String pdfPath = null;
    // PDFを保存する先のフォルダ名
    public static final String pdfName = "folderPDF";

    // ログファイルの置き場所フルパス
    public static String logPath = null;
    // ログファイルの置き場所（フォルダ名）
    public static final String logName = "folderLOG";

    // csvファイルの置き場所フォルダのフルパス
    public static String csvPath = null;
    // csvファイルの置き場所のフォルダ名
    public static final String csvName = "folderCSV";

    // Excelファイルの置き場所のフォルダのフルパス
    public static String excelPath = null;
    // Excelファイルの置き場所のフォルダ名
    public static final String excelName = "folderEXCEL";

}
