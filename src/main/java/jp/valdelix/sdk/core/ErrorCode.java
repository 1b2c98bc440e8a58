/*
 * Enumerates the SDK's failure kinds, and each constant carries a fixed integer code from 1000 to
 * 1011 in declaration order. The number is set once by the constructor and kept in a private
 * field, so code outside the enum works with the constants themselves.
 */
package jp.valdelix.sdk.core;

/**
 * エラー定義クラス
 */
public enum ErrorCode {

    /** 想定外エラー */
    VALDELIX_UNEXPECTED_ERROR(1000),
    /** パラメータエラー */
    VALDELIX_PARAMETER_ERROR(1001),
    /** 認証ログインエラー */
    VALDELIX_AUTH_LOGIN_ERROR(1002),
    /** サーバレスポンス無し */
    VALDELIX_RESPONSE_EMPTY_ERROR(1003),
    /** ログイントークン取得エラー */
    VALDELIX_LOGIN_TOKEN_GET_FAILED(1004),
    /** ログイントークン取得時のHTTPエラー */
    VALDELIX_LOGIN_TOKEN_REQUEST_ERROR(1005),
    /** アドサーバへのHTTPエラー */
    VALDELIX_CONTENTS_SERVER_ERROR(1006),
    /** アドサーバのHTTPステータスエラー */
    VALDELIX_INVALID_CONTENTS_SERVER_STATUS(1007),
    /** Applilinkアプリインストールエラー */
    VALDELIX_APPLICATION_INSTALL_ERROR(1008),
    /** Applilinkアプリが見つからない */
    VALDELIX_APPLICATION_NOT_FOUND(1009),
    /** 初期化未実施 */
    VALDELIX_NEED_TO_INITIALIZE(1010),
    /** アプリ一覧が空 */
    VALDELIX_APPLI_LIST_EMPTY_ERROR(1011);

    /**
     * Numeric value given in each constant's declaration, for example 1003 for
     * VALDELIX_RESPONSE_EMPTY_ERROR.
     */
    private int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
