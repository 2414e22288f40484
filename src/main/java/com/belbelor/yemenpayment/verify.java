/*
 * Shows a checkout confirmation built from the number, operator and plan saved under the "verify"
 * preferences and the amount passed in the launching intent, then drives a hidden WebView through
 * a bill-payment site. onCreate fills the labels, derives an operator label from the number's
 * length and prefix unless an operator was chosen, and wires three edit buttons to the select_way,
 * operators and Variants screens. Pressing payment loads the account page and 6000 ms later either
 * injects the stored login or picks a product page from the operator label. For three products the
 * number is filled in and added to cart 3000 ms later, and CompletePayment follows; the two others
 * hand a URL to DangerPicks. Each step runs on a fixed timer rather than a page-load callback, so
 * it relies on the page having loaded by then.
 */
package com.belbelor.yemenpayment;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class verify extends AppCompatActivity {

    TextView numberText;
    TextView operatorText;
    TextView planText;
    TextView amountText;
    TextView totalText;
    WebView mWebview;
    /**
     * Created anew on each payment press and shared with the delayed runnables, which change its
     * message or dismiss it.
     */
    ProgressDialog progresser;
    Button payment;
    ImageButton num;
    ImageButton operator;
    ImageButton plan;
    /**
     * Static, so it is shared by all instances of this screen; it holds the time of the last back
     * press in milliseconds and starts at 0.
     */
    public static long back_pressed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        // The preferences are read with defaults, so with nothing stored the number is "", opt is
        // null and the variant is 4.
        SharedPreferences verify = getSharedPreferences("verify",MODE_PRIVATE);
        String number=verify.getString("number","");
        String opt=verify.getString("opt",null);
        int variant=verify.getInt("variant",4);
        String amount = getIntent().getStringExtra("amount");
        mWebview=(WebView)findViewById(R.id.webn);
        mWebview.setVisibility(View.INVISIBLE);
        totalText=(TextView)findViewById(R.id.textView21);
        amountText=(TextView)findViewById(R.id.textView22);
        planText=(TextView)findViewById(R.id.plandata);
        operatorText=(TextView)findViewById(R.id.textView15);
        numberText=(TextView)findViewById(R.id.textView13);
        num=(ImageButton)findViewById(R.id.imageButton3);
        operator=(ImageButton)findViewById(R.id.imageButton2);
        plan=(ImageButton)findViewById(R.id.imageButton1);
        payment=(Button)findViewById(R.id.button3);
        // show() does not block, so the labels below are filled while the dialog is up. "Yes" has
        // no listener and only closes the dialog; "No" opens select_way to change the number,
        // leaving this screen on the back stack.
        new AlertDialog.Builder(this).setTitle("Verify Number:").setMessage("Are you sure that the Number: "+number+" is correct number and want to Proceed to the Checkout Page")
                .setPositiveButton("Yes",null) .setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent j=new Intent(verify.this, select_way.class);
                startActivity(j);
            }
        }).show();
        numberText.setText(number);
        operatorText.setText(opt);
        // Appends to the layout's existing label text; a missing "amount" extra is concatenated as
        // the text "null".
        amountText.append(": "+amount+" $");
        totalText.append(": "+amount+" $");

        // A 9-character number is read as local, with the operator in its first two characters:
        // "771234567" gives "77", so the label becomes "Yemen Mobile". Any other prefix leaves the
        // label as set from opt above.
        if (number.length()==9) {
            String check=number.substring(0,2);
            if (check.equals("71"))
                operatorText.setText("Sabafone");
            if (check.equals("73"))
                operatorText.setText("MTN");
            if (check.equals("77"))
                operatorText.setText("Yemen Mobile");}

        // A 13-character number carries four leading characters, so the prefix is at indexes 4 and
        // 5: "0000771234567" gives "77".
        if (number.length()==13) {
            String check=number.substring(4,6);
            if (check.equals("71"))
                operatorText.setText("Sabafone");
            if (check.equals("73"))
                operatorText.setText("MTN");
            if (check.equals("77"))
                operatorText.setText("Yemen Mobile");
        }

        // Any 6-character number counts as ADSL, whatever its digits.
        if (number.length()==6) {
            operatorText.setText("ADSL");
        }

        // A chosen operator overrides the label derived from the number length and prefix.
        if (opt!=null) {
            operatorText.setText(opt);
        }

        // Without a chosen operator there is nothing to pick a plan for, so the plan edit button
        // is disabled.
        if (opt==null) {
            plan.setEnabled(false);
        }

        // Only variant values 0 to 3 set a plan label (Plan 1 to 4). The default of 4 from a
        // missing preference leaves planText unchanged.
        if (variant==0)
        {
            planText.setText("Plan: 1");
        }
        if (variant==1)
        {
            planText.setText("Plan: 2");
        }
        if (variant==2)
        {
            planText.setText("Plan: 3");
        }
        if (variant==3)
        {
            planText.setText("Plan: 4");
        }

        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(verify.this,select_way.class);
                startActivity(i);
            }
        });

operator.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i = new Intent(verify.this,operators.class);
        startActivity(i);
    }
});

plan.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i = new Intent(verify.this,Variants.class);
        startActivity(i);
    }
});

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // JavaScript must be on for the injected scripts below to run, and DOM storage for
                // pages that use it.
                WebSettings webSettings = mWebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                // Credentials come from the "Login" preferences; with none stored, empty strings
                // are injected.
                SharedPreferences preferences = getSharedPreferences("Login",MODE_PRIVATE);
                final String Email = preferences.getString("Email","");
                final String Password = preferences.getString("Password","");
                SharedPreferences verify = getSharedPreferences("verify",MODE_PRIVATE);
                final String number =verify.getString("number","");
                // "vary" is a separate string key from the int "variant" read in onCreate, and it
                // is passed as the variant query parameter of the product URLs.
                final String vary =verify.getString("vary","");


                // JSONObject.quote wraps each value in double quotes and escapes quotes and
                // backslashes, so it forms a JavaScript string literal. The script fills the
                // fields with ids CustomerEmail and CustomerPassword and submits the
                // customer_login form.
                String js = "javascript:" +
                        "document.getElementById('CustomerEmail').value = " + JSONObject.quote(Email) + ";" +
                        "document.getElementById('CustomerPassword').value = " + JSONObject.quote(Password) + ";" +
                        "document.getElementById('customer_login').submit();";
                // A plain WebViewClient keeps redirects and links inside this WebView rather than
                // handing them to a browser app.
                mWebview.setWebViewClient(new WebViewClient());
                progresser= new ProgressDialog(verify.this);
                progresser .setMessage("Logging You In...");
                progresser .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progresser .setIndeterminate(true);
                // The spinner is not cancelable. Its message is changed to show each step, and it
                // is dismissed where no further step follows.
                progresser .setProgress(0);
                progresser .setCancelable(false);
                progresser .show();
                // The WebView stays invisible, so the user sees only the spinner while these pages
                // load.
                mWebview.loadUrl("https://www.billpay.example/account/");
                // After the page has had time to load, either log in or continue to the product page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is compared as an exact string, so any other address, such as
                        // one with a query string, matches neither branch and no step follows.
                        String urls = mWebview.getUrl();
                        if (urls.equals("https://www.billpay.example/account/login")) {
                                // The login branch ends here with no product step, so the user
                                // must press payment again once signed in to reach the product
                                // pages.
                                mWebview.evaluateJavascript(js, null);
                                progresser.dismiss();

                        }
                       else if (urls.equals("https://www.billpay.example/account/")){
                            progresser.setMessage("Submitting Form...");
                            // The product is chosen from operatorText's displayed text, which onCreate
                            // set from opt or, with none chosen, from the number. The labels must
                            // match these case strings exactly.
                            String operatorLabel=operatorText.getText().toString();
                            int product;
                            switch (operatorLabel){
                                case "Sabafone" :product=0;break;
                                case "MTN" :product=1;break;
                                case "Yemen Mobile" :product=3;break;
                                case "ADSL" :product=2;break;
                                case "Yemen T" :product=4;break;
                                default: product=-1;
                            }
                            // product values do not follow the text order: "Yemen Mobile" is 3 and
                            // "ADSL" is 2. The -1 from the default matches no case, so no page
                            // loads.
                            switch (product){
                                // Loads the Sabafone product page for the stored variant. The
                                // runnable below fills the option field with the number and clicks
                                // AddToCart 3000 ms after the load starts, not after it finishes.
                                case 0: mWebview.loadUrl("https://www.billpay.example/products/bill-payment-for-sabafone?variant="+vary);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progresser.setMessage("Retrieving Checkout...");
                                            mWebview.loadUrl("javascript:" +
                                                    "document.getElementById('3595811459_option_1').value=" + JSONObject.quote(number) + ";" +
                                                    "document.getElementById('AddToCart').click();"
                                            );
                                        }
                                    }, 3000);
                                 break;
                                // Same sequence as the Sabafone case, with the MTN page and its
                                // own option field id.
                                case 1: mWebview.loadUrl("https://www.billpay.example/collections/bill-payment/products/bill-payment-for-mtn?variant="+vary);
                                    new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progresser.setMessage("Retrieving Checkout...");
                                        mWebview.loadUrl("javascript:" +
                                                "document.getElementById('3594701891_option_1').value=" + JSONObject.quote(number) + ";" +
                                                "document.getElementById('AddToCart').click();"
                                        );

                                    }
                                }, 3000);

                                    break;
                                // ADSL is not filled in here; DangerPicks receives the product URL
                                // in the "url" extra.
                                case 2: Intent adsl=new Intent(verify.this,DangerPicks.class);
                                    adsl.putExtra("url","https://www.billpay.example/collections/bill-payment/products/bill-payment-for-yemen-net-adsl");
                                    startActivity(adsl);
                                    break;
                                // Same sequence as the Sabafone case, with the Yemen Mobile page
                                // and its own option field id.
                                case 3:  mWebview.loadUrl("https://www.billpay.example/collections/bill-payment/products/bill-payment-for-yemen-mobile?variant="+vary);
                                    new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progresser.setMessage("Retrieving Checkout...");

                                        mWebview.loadUrl("javascript:" +
                                                "document.getElementById('3562372931_option_1').value=" + JSONObject.quote(number) + ";" +
                                                "document.getElementById('AddToCart').click();");

                                    }
                                }, 3000); break;
                                // "Yemen T" is never derived from the number in onCreate, so this
                                // case is reached only when opt holds that exact label.
                                case 4: Intent landline=new Intent(verify.this,DangerPicks.class);
                                    landline.putExtra("url","https://www.billpay.example/collections/bill-payment/products/bill-payment");
                                    startActivity(landline);
                                    break;
                            }

                        // Only the products filled in here go on to checkout: CompletePayment
                        // opens 5000 ms later, 11 s after the click, after the 3000 ms form fill
                        // that starts at 6 s.
                        if (product==0 || product==1 || product==3)
                            openCompletePayment();
                        else
                            progresser.dismiss();

                    }
                }
                }, 6000);
            }
             
        });
    }
    /**
     * Only schedules the start: the new Handler posts to the calling thread's looper, and
     * CompletePayment opens 5000 ms later. This screen is not finished, so it stays on the back
     * stack.
     */
    public void openCompletePayment(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent p=new Intent(verify.this,CompletePayment.class);
                startActivity(p);
            }
        }, 5000);
    }
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms open userlogged: with a press at t and another at t+1500,
        // t+2000 > t+1500 holds. At t+2500 the test fails, so the toast shows again and the timer
        // restarts. super.onBackPressed is never called, so back never simply closes this screen.
        if (back_pressed + 2000 > System.currentTimeMillis())
            startActivity(new Intent(this,userlogged.class));
        else {
            Toast.makeText(getBaseContext(), "Press back once again to cancel order.", Toast.LENGTH_LONG).show();
            back_pressed = System.currentTimeMillis();
        }
    }
    }
