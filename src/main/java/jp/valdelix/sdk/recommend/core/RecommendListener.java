/*
 * Receives outcomes: a close or an error from the web-view activity, and request failures.
 */
package jp.valdelix.sdk.recommend.core;

public interface RecommendListener {

    void onClose();

    void onError(int errorCode, String description);

    void onFailure(Throwable t);

}
