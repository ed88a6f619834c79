/*
 * Checks one input value and returns a new result object holding a pass flag and a message, empty
 * on success. isValidChar runs the required and length checks of isValidCharFW first and adds the
 * half-width test only when they pass, so the first failing rule decides the message.
 */
package subroutine;

/***************************************************
 * 概要：項目の基本チェック（必須・桁数・半角）
 *
 *
 ****************************************************/

public class ItemBaseCheck {

  private boolean rtn_code;
  private String err_msg;

  /**
   * 引数なしコンストラクタ
   */
  public ItemBaseCheck() {}

  /**
   * コンストラクタ
   * @param rtn_code チェック結果
   * @param err_msg エラーメッセージ
   */
  public ItemBaseCheck(boolean rtn_code, String err_msg) {
    this.rtn_code = rtn_code;
    this.err_msg = err_msg;
  }

  /**
   * @return rtn_code チェック結果を返す
   */
  public boolean getRtncode() {
    return this.rtn_code;
  }

  /**
   * @return err_msg エラーメッセージを返す
   */
  public String getErrmsg() {
    return this.err_msg;
  }

  /**
   * 半角文字のみ・必須・最大文字数のチェック
   */
  public ItemBaseCheck isValidChar(String lnkitem, boolean lnkrequired, int lnkmax, String lnkname) {
    ItemBaseCheck rtn = isValidCharFW(lnkitem, lnkrequired, lnkmax, lnkname);
    // Allows printable ASCII and the half-width katakana block; an empty string matches the
    // starred class.
    if (rtn.getRtncode() && lnkitem != null && !lnkitem.matches("[\\x20-\\x7E\\uFF61-\\uFF9F]*")) {
      return new ItemBaseCheck(false, lnkname + "は半角で入力してください");
    }
    return rtn;
  }

  /**
   * 全角可・必須・最大文字数のチェック
   */
  public ItemBaseCheck isValidCharFW(String lnkitem, boolean lnkrequired, int lnkmax, String lnkname) {
    if (lnkitem == null || lnkitem.isEmpty()) {
      if (lnkrequired) {
        return new ItemBaseCheck(false, lnkname + "を入力してください");
      }
    } else if (lnkitem.length() > lnkmax) {
      return new ItemBaseCheck(false, lnkname + "は" + lnkmax + "文字以内で入力してください");
    }
    return new ItemBaseCheck(true, "");
  }
}
