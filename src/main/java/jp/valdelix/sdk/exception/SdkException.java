/*
 * Checked exception for SDK failures that carries a message; its error code stays
 * VALDELIX_UNEXPECTED_ERROR because this constructor leaves it unchanged.
 */
package jp.valdelix.sdk.exception;

import jp.valdelix.sdk.core.ErrorCode;

/**
 * SDK例外処理用クラス
 */
public class SdkException extends Exception {

    private ErrorCode errorCode = ErrorCode.VALDELIX_UNEXPECTED_ERROR;

    /**
     * SdkExceptionコンストラクタ
     * @param message 例外発生時のメッセージ
     */
    public SdkException(String message) {
        super(message);
    }

}
