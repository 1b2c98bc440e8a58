package jp.valdelix.sdk.core;

/**
 * 
 * SDKのコールバック処理用定義クラス
 * 
 */
public abstract class Callback {
    /**
     * ｺｰﾙﾊﾞｯｸ正常終了時の処理
     * @param obj 処理対象
     */
    public abstract void onSuccess(Object obj);

    /**
     * ｺｰﾙﾊﾞｯｸエラー発生時の処理
     * @param t 処理対象
     */
    public abstract void onError(Throwable t);
}
