/*
 * Base screen that shows pages in an X5WebView supplied by the subclass. After initWebViewSetting
 * installs its client, like links go to the registered LikeListner, image links are dropped, and
 * any other link loads in the same view. loadWorksUrl opens a page with extra request headers.
 */
package com.vellarex.framework.base;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.customviews.X5WebView;

import java.util.Map;

/**
 * 网页详情基类：页面内的点赞链接（like://id=）交给 LikeListner，图片链接（img://onclick?）不在页内打开，
 * 其余链接在本页的 WebView 中加载
 */
public abstract class BaseX5WebViewActivity extends BaseActivity {

    /**
     * Read only when a like link is followed, so it may be set before or after initWebViewSetting;
     * if it is null, like links are still swallowed.
     */
    private LikeListner likeListner;

    protected abstract X5WebView getWebView();

    public void setLikeListner(LikeListner likeListner) {
        this.likeListner = likeListner;
    }

    /**
     * 初始化WebView设置，子类在 getWebView() 可用后调用
     */
    public void initWebViewSetting() {
        X5WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        // The pages call back through javascript: urls (e.g. lighten()), so scripts must run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the navigation, so the current page stays while onLike
                // runs; the listener is told nothing of the URL.
                if (url.startsWith(HttpServerAPI.URL_H5_LIKE_URL)) {
                    if (likeListner != null) {
                        likeListner.onLike();
                    }
                    return true;
                }
                if (url.startsWith(HttpServerAPI.URL_H5_OPEN_IMG_URL)) {
                    return true;
                }
                // false lets the WebView load the link itself rather than handing it to another
                // app.
                return false;
            }
        });
    }

    /**
     * 加载网页，附带请求头
     */
    public void loadWorksUrl(String url, Map<String, String> headers) {
        getWebView().loadUrl(url, headers);
    }

    /**
     * 网页中点赞
     */
    public interface LikeListner {
        void onLike();
    }
}
