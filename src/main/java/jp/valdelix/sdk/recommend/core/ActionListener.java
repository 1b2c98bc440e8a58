/*
 * Single no-argument hook that showView hands to every RecommendWebView it creates.
 */
package jp.valdelix.sdk.recommend.core;

public interface ActionListener {

    void onAction();
}
