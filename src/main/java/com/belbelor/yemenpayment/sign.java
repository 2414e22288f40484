/*
 * Shows the shop's registration page in a WebView with JavaScript and DOM storage on, and after
 * each page finishes hides the first header, the first footer and the first header-bar element by
 * loading javascript: URLs.
 */
package com.belbelor.yemenpayment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class sign extends AppCompatActivity {
    WebView mWebview ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        mWebview = (WebView) findViewById(R.id.websign);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebview.loadUrl("https://www.shop.example/account/register");

        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript must stay enabled for these scripts to run; they are loaded in this
                // order, so the header-bar script is the last URL the WebView is given.
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                super.onPageFinished(view, url);
            }
        });
    }
}
