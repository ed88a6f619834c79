/*
 * Checks ItemCheck's rules through their results: required fields, length limits at the boundary,
 * half-width only for ids and passwords, full width allowed in names.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

//項目チェックの規則（必須・桁数・半角・全角）
class ItemCheckTest {

  /**
   * Both the pass flag and the exact message must match; a pass carries an empty message.
   */
  private static void check(ItemCheck rtn, boolean ok, String msg) {
    assertEquals(ok, rtn.getRtncode());
    assertEquals(msg, rtn.getErrmsg());
  }

  @Test
  void requiredAndLength() {
    ItemCheck itemCheck = new ItemCheck();
    check(itemCheck.checkloginid("", true), false, "ログインＩＤを入力してください");
    check(itemCheck.checkCopyid(null, true), false, "複写元ＩＤを入力してください");
    check(itemCheck.checkPassword("", false), true, "");
    // 50 characters pass and 51 fail, so the login id limit is inclusive.
    check(itemCheck.checkloginid("a".repeat(50), true), true, "");
    check(itemCheck.checkloginid("a".repeat(51), true), false, "ログインＩＤは50文字以内で入力してください");
    check(itemCheck.checkName("あ".repeat(21), true), false, "名前は20文字以内で入力してください");
  }

  @Test
  void halfWidthForIdsFullWidthForName() {
    ItemCheck itemCheck = new ItemCheck();
    check(itemCheck.checkloginid("ﾔﾏﾀﾞ_01", true), true, "");
    check(itemCheck.checkloginid("山田", true), false, "ログインＩＤは半角で入力してください");
    check(itemCheck.checkPassword("ｐｗ", true), false, "パスワードは半角で入力してください");
    check(itemCheck.checkName("山田　太郎", true), true, "");
  }
}
