/*
 * Full-screen web view that shows the ad page named in its launch intent. onCreate presets an OK
 * result and configures the web view with JavaScript and storage enabled. It then loads the URL
 * extended with the installed ad ids, country, category, an is_sdk flag and URL-encoded client
 * parameters.
 */
package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import jp.valdelix.sdk.net.util.ApiUtils;

public class RecommendWebViewActivity extends Activity {

    Intent intent;

    ProgressDialog progressDialog;

    /**
     * Does nothing while finishing. The dialog is created on first show and reused afterwards, and
     * exceptions from dismiss are swallowed.
     */
    public void showProgress(boolean show) {
        if (isFinishing()) {
            return;
        }

        if (show) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "Please wait", "Now Loading...");
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An OK result with an empty intent is the default, which RecommendSdk.onActivityResult
        // reports as onClose.
        intent = new Intent();
        setResult(RESULT_OK, intent);

        WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        webView.setWebViewClient(new ActivityWebViewClient(this, this));

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

        setContentView(webView);

        Intent i = getIntent();
        String url = i.getStringExtra("url");

        ArrayList ls = new ArrayList();
        String countryCode = i.getStringExtra("country_code");
        String categoryId = i.getStringExtra("category_id");
        String adIds = i.getStringExtra("install_ad_id_list");
        String[] adIdList = null;
        if (adIds != null) {
            // Each non-empty id becomes a repeated install_ad_id_list[] pair, so "12;34;" gives
            // two pairs and an empty string gives none.
            adIdList = adIds.split(";");
            for (String s : adIdList) {
                if (s != null && !s.equals("")) {
                    ls.add(new BasicNameValuePair("install_ad_id_list[]", s));
                }
            }
        }
        ls.add(new BasicNameValuePair("country_code", countryCode));
        ls.add(new BasicNameValuePair("category_id", categoryId));
        ls.add(new BasicNameValuePair("is_sdk", "1"));
        ls.addAll(ApiUtils.getUserAgentParams(true));
        // isSdkRequest is false, so no cr or format pair is added, and country and category are
        // appended without encoding. A typical result is
        // url?install_ad_id_list[]=12&country_code=JP&category_id=5&is_sdk=1&ua_appli_id=null&...
        StringBuilder sb = ApiUtils.buildUrl(url, false, ls);
        RecommendSdk.log(new String(sb));
        webView.loadUrl(new String(sb));
    }

}
