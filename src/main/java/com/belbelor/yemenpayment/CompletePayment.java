/*
 * Loads the shop cart into a WebView that stays hidden behind a steps dialog until the user taps
 * Okay. Each page load hides site chrome and relabels the cart buttons, and a load that lands on
 * the all-products collection page opens the logged-in screen. The relabeling runs after every
 * load and once more on a 3-second timer. Two back presses within two seconds cancel to the
 * logged-in screen.
 */
package com.belbelor.yemenpayment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONObject;

public class CompletePayment extends AppCompatActivity {
    WebView mWebview ;
    public static long back_pressed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_payment);
        mWebview = (WebView) findViewById(R.id.webkiller);
        // Kept invisible so the unstyled cart is not seen before the dialog is confirmed; the page
        // keeps loading in the background meanwhile.
        mWebview.setVisibility(View.INVISIBLE);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebview.loadUrl("https://www.shop.example/cart/");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Complete Payment Steps:");
        alert.setMessage("Steps:\n" +
                "1) Make sure your order is correct.\n" +
                "2) Click Submit Button to Proceed to   Payment Page");
        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the Okay button reveals the WebView.
                mWebview.setVisibility(View.VISIBLE);
            }
        }).show();

        SharedPreferences shverify = getSharedPreferences("verify", Context.MODE_PRIVATE);
        final SharedPreferences shsave = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Email and Password fall back to empty strings when nothing is saved in the Login
        // preferences.
        final String emaillogin = shsave.getString("Email" ,"");
        final String passwordlogin = shsave.getString("Password" ,"");
        // Values are quoted as JS string literals so that quotes in them cannot break out of the script
        final String url = "javascript:document.getElementById('CustomerEmail').value = " + JSONObject.quote(emaillogin) + ";"  +
                "document.getElementById('CustomerPassword').value = " + JSONObject.quote(passwordlogin) + ";" +
                "document.getElementById('customer_login').submit();";
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a load finishes on the all-products collection page, the logged-in screen
                // opens on top; this screen is not finished and stays below it.
                if (mWebview.getUrl().equals("https://www.shop.example/collections/all")){
                    Intent recharge = new Intent(CompletePayment.this, userlogged.class);
                    startActivity(recharge);
                }
                // Hides the first header, footer, header-bar and section-header elements, each in
                // its own script so that a missing one does not stop the others.
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('header-bar')[0].style.display = 'none'; })()");
                mWebview.loadUrl("javascript:(function() { document.getElementsByClassName('section-header')[0].style.display = 'none'; })()");
                // evaluateJavascript runs in the current page without a navigation, and the null
                // callback drops the result. These lines hide the first secondary button and set
                // the labels of the update-cart button and the checkout input.
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('btn--secondary')[0].style.display = 'none';" , null);
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('btn--secondary update-cart')[0].value = 'Update Cart'" , null);
                mWebview.evaluateJavascript("javascript:document.getElementsByName('checkout')[0].value = 'Continue To Payment';" , null );

            }
        });

        // A Handler created here posts to the main thread, as WebView calls require. The task
        // fires once, 3000 ms after onCreate, whether or not the page has finished loading, and
        // repeats the same three button edits.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('btn--secondary')" +
                            "[0].style.display = 'none';" , null );
                mWebview.evaluateJavascript("javascript:document.getElementsByClassName('btn--secondary update-cart')[0].value = 'Update Cart'" , null);
                mWebview.evaluateJavascript("javascript:document.getElementsByName('checkout')[0].value = 'Continue To Payment';" , null );

                }
        },3000);


    }

    @Override
    public void onBackPressed() {
        // Same two-second double-press rule as the entry screen, but it uses this class's own
        // static back_pressed, and the second press opens the logged-in screen instead of closing
        // the app.
        long t = System.currentTimeMillis();
        if (back_pressed +  2000 > t){
            Intent recharge = new Intent(CompletePayment.this, userlogged.class);
            startActivity(recharge);
        }else {
            Toast.makeText(getBaseContext(), "Press back once again to cancel payment", Toast.LENGTH_LONG).show();
            back_pressed = t;
        }
    }
}
