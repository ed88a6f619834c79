package subroutine;

/***************************************************
 * 概要：項目チェック
 *
 *
 ****************************************************/

public class ItemCheck {


    private boolean rtn_code;
    private String err_msg;

    /**
     * Each check method overwrites this field, so interleaved calls on one instance change each
     * other's result.
     */
    private ItemBaseCheck itemBaseCheck = new ItemBaseCheck();

    /**
     * 引数なしコンストラクタ
     */
    public ItemCheck() {}


    /**
     * コンストラクタ
     * @param rtn_code チェック結果
     * @param err_msg エラーメッセージ
     */
    public ItemCheck(boolean rtn_code, String err_msg) {
        this.rtn_code = rtn_code;
        this.err_msg = err_msg;

    }

    /**
     * @return rtn_code チェック結果を返す
     */
    public boolean getRtncode() {
        // An instance built with no arguments reports false here and a null message.
        return this.rtn_code;
    }

    /**
     * @return err_msg エラーメッセージを返す
     */
    public String getErrmsg() {
        return this.err_msg;
    }

    /**********************************************************
     * 補足：ここからItemCheckクラスのメソッド
    ***********************************************************/
    /**
     * ItemBaseCheckからの結果に対しメッセージを渡すメソッド
     * @param lnkobj ItemBaseCheckの戻り値をObjectに
     * @return 項目チェックの結果に対応したメッセージのItemCheck型オブジェクト
     */
    private ItemCheck itemCheck(ItemBaseCheck lnkobj) {

        ItemCheck itemcheck = null;
        boolean rtn = false;
        String errmsg = "";

        if (lnkobj.getRtncode()) {
            // Success always yields an empty message, never null.
            errmsg = "";
            rtn = true;
        }
        else {
            // The failure branch reads the field rather than lnkobj, so every caller must assign
            // the field to the returned check before calling this method.
            errmsg = itemBaseCheck.getErrmsg();
            rtn = itemBaseCheck.getRtncode();
        }
        itemcheck = new ItemCheck(rtn, errmsg);
        return itemcheck;

    }

	/***********************************************************
	 * 補足：ここからチェックのメソッド
	 ***********************************************************/

	/**
	 * ログインIDが条件通りか否かを確認
	 * ①50文字までで入力されるか
	 * @param lnkitem チェック対象となる文字
	 * @param lnkrequired 入力必須のチェック対象になるか否か
	 * @return チェックの結果
	 */
	public ItemCheck checkloginid(String lnkitem, boolean lnkrequired) {
		// The field is replaced by the returned object, so one instance keeps only the latest
		// check; the next check runs on that object.
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50, "ログインＩＤ");
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 複写元IDが条件通りか否かを確認
	 * ①50文字までで入力されるか
	 * @param lnkitem チェック対象となる文字
	 * @param lnkrequired 入力必須のチェックの対象になるか否か
	 * @return チェックの結果
	 */
	public ItemCheck checkCopyid(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50, "複写元ＩＤ");
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 名前が条件通りか否かを確認
	 * ①20文字までで入力されるか
	 * @param lnkitem チェック対象となる文字
	 * @param lnkrequired 入力必須のチェック対象になるか否か
	 * @return チェックの結果
	 */
	public ItemCheck checkName(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 20, "名前");
		return itemCheck(itemBaseCheck);
	}

	/**
	 * パスワードが条件通りか否かを確認
	 * ①50文字までで入力されるか
	 * @param lnkitem チェック対象となる文字
	 * @param lnkrequired 入力必須のチェック対象になるか否か
	 * @return チェックの結果
	 */
	public ItemCheck checkPassword(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50, "パスワード");
		return itemCheck(itemBaseCheck);
	}


}
