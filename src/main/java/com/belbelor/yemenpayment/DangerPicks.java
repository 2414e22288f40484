/*
 * Shows a store web page in a WebView, logs the user in with the email and password kept in the
 * "Login" preferences, and hides the site's header, footer and some section elements. The target
 * URL comes from the "url" intent extra and is stored under "dangerurl" in the "verify"
 * preferences, which the page-finished handler reads again. Each page start shows a blocking
 * spinner, and the finish handler dismisses it. After each finished page the handler hides
 * elements and then, depending on the exact URL, submits the login form, reloads the saved target
 * or hides elements again. A delayed task repeats the hiding once after five seconds.
 */
package com.belbelor.yemenpayment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class DangerPicks extends AppCompatActivity {
    WebView mWebview ;
    /**
     * Spinner for the page currently loading; onPageStarted replaces it on each start and
     * onPageFinished dismisses it.
     */
    ProgressDialog progress ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_picks);
        mWebview = (WebView) findViewById(R.id.webinar);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        final SharedPreferences shverify = getSharedPreferences("verify", Context.MODE_PRIVATE);
        SharedPreferences shsave = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Saving the extra lets the account-page branch below return to the same target after
        // login.
        shverify.edit().putString("dangerurl", getIntent().getStringExtra("url")).apply();
        mWebview.loadUrl(shverify.getString("dangerurl",""));
        final String emaillogin = shsave.getString("Email" ,"");
        final String passwordlogin = shsave.getString("Password" ,"");
        // Values are quoted as JS string literals so that quotes in them cannot break out of the script
        final String js = "javascript:document.getElementById('CustomerEmail').value = " + JSONObject.quote(emaillogin) + ";"  +
                "document.getElementById('CustomerPassword').value = " + JSONObject.quote(passwordlogin) + ";" +
                "document.getElementById('customer_login').submit();";

        // Both callbacks run on the UI thread for every page load in this WebView, including the
        // redirects that follow a login submit.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
               // The previous spinner is dismissed before a new one is made, so repeated starts
               // such as redirects never stack dialogs.
               if (progress != null) progress.dismiss();
               progress = new ProgressDialog(DangerPicks.this);
               progress.setMessage("Loading...");
               // Not cancelable, so the user waits until onPageFinished dismisses it.
               progress.setCancelable(false);
               progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.dismiss();
                // Each javascript: URL runs its script in the current page. Indexing [0] fails
                // inside the page's script when no such element exists, which stops only that
                // snippet. Separate calls therefore let each element be hidden on its own.
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('site-header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header section-header--medium')[0].style.display = 'none'; })()");
                // evaluateJavascript runs the script directly. The leading "javascript:" is parsed
                // by the page as a statement label, so the assignment still runs.
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('grid-uniform grid-link__container')[0].style.display = 'none';" , null);

                // Each branch compares the whole current URL exactly, so a trailing slash or a
                // query string matches none of them. On the login page the script fills in and
                // submits the form with the saved credentials, which starts a new load that comes
                // back to this handler.
                if (mWebview.getUrl().equals("https://www.shop.example/account/login"))
                {
                    view.evaluateJavascript(js , null);
                }else if (mWebview.getUrl().equals("https://www.shop.example/account")){
                        mWebview.loadUrl(shverify.getString("dangerurl" , ""));
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('site-header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header section-header--medium')[0].style.display = 'none'; })()");
                        mWebview.evaluateJavascript("javascript:document.getElementsByClassName('grid-uniform grid-link__container')[0].style.display = 'none';" , null);
                }else if (mWebview.getUrl().equals("https://www.shop.example/cart/")){
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('site-header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header')[0].style.display = 'none'; })()");
                        mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header section-header--medium')[0].style.display = 'none'; })()");
                        mWebview.evaluateJavascript("javascript:document.getElementsByClassName('grid-uniform grid-link__container')[0].style.display = 'none';" , null);
                }

            }
        });

        // Created on the main thread in onCreate, so the delayed task runs on the UI thread, as
        // WebView calls require.
        Handler handler = new Handler();
        // Runs once, 5000 ms after onCreate, and hides the same elements again on whatever page is
        // shown then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('site-header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header section-header--medium')[0].style.display = 'none'; })()");
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('grid-uniform grid-link__container')[0].style.display = 'none';" , null);
            }
        },5000);
    }

    /**
     * Back opens a fresh userlogged screen instead of going back in the WebView history; this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent recharge = new Intent(DangerPicks.this , userlogged.class);
        startActivity(recharge);
    }
}
