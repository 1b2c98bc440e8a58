/*
 * Selects the backend: getServerUrl maps each code to a host, and HttpClient also receives the
 * code.
 */
package jp.valdelix.sdk.recommend.core;

public enum ServerEnvironment {
    RELEASE(0),
    STAGING(1),
    DEVELOP(2),
    SANDBOX(3);

    private int code;

    ServerEnvironment(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
