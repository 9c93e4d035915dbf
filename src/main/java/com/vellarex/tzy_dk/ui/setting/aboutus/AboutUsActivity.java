/*
 * Shows an "about us" web page in a WebView under a title bar whose left button closes the screen.
 * initView finds the views, starts loading the page and clears the cache. initBar sets the title
 * and shows the back button, and initListener wires that button. initWebView then sets the
 * viewport options and a client. The client keeps http and https links in the WebView, hands tel:
 * and mailto: links to other apps, and shows a loading dialog from each page start to its finish.
 */
package com.vellarex.tzy_dk.ui.setting.aboutus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.tzy_dk.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView include_title_bar_title_tv;

    private ImageButton include_title_bar_left_ibtn;


    private WebView tab_setting_about_us_webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // initView must run first, because initBar, initListener and initWebView all use the
        // fields it fills.
        initView();
        initBar();
        initListener();
        
        initWebView();
    }

    private void initBar() {
        include_title_bar_title_tv.setText("关于我们");

        include_title_bar_left_ibtn.setVisibility(View.VISIBLE);

    }

    private void initListener() {

        include_title_bar_left_ibtn.setOnClickListener(this);
    }

    private void initView() {
        include_title_bar_title_tv = (TextView) findViewById(R.id.include_title_bar_title_tv);
        include_title_bar_left_ibtn = (ImageButton) findViewById(R.id.include_title_bar_left_ibtn);

        tab_setting_about_us_webview=   (WebView) findViewById(R.id.tab_setting_about_us_webview);
        tab_setting_about_us_webview.loadUrl("https://www.app-host.example/ws-gj-jkzg/aboutus.html");
        // Passing true also removes the cached files on disk, not just the in-memory cache.
        tab_setting_about_us_webview.clearCache(true);
    }

    private void initWebView() {
        WebSettings settings = tab_setting_about_us_webview.getSettings();
        // Together, these two settings lay the page out at its viewport width and zoom it out to
        // fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        tab_setting_about_us_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) { // 拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) { // no app on the device handles the link
                    }
                }else if(url.startsWith("http:")||url.startsWith("https:") ) {
                    view.loadUrl(url);
                }else if(url.startsWith("mailto:") ) { // 邮件
                    // ACTION_SENDTO with the mailto URI lets only email-capable apps answer.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) { // no app on the device handles the link
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including the start of a followed link, shows the dialog, and
                // onPageFinished cancels it.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelLoadingDialog();
            }
        });

    }



    @Override
    public void onClick(final View v) {

        // The left title button is the only view wired to this listener, so any other id is
        // ignored.
        if (v.getId() == R.id.include_title_bar_left_ibtn) {
            finish();
        }
    }

}
