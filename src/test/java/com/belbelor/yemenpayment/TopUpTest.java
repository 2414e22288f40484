/*
 * Drives the top-up flow under Robolectric: number entry, the operator and plan lists, the verify
 * confirmation screen, the timed pay steps it runs in its WebView, and the DangerPicks and
 * CompletePayment pages that follow. The screens share state only through the "verify" and "Login"
 * preferences and static back-press counters, and setUp resets all of these before each test.
 * Delayed steps are reached by advancing the main looper's clock with idle. Screens.next is handed
 * each screen that is expected to start the given class. PageWebView keeps getUrl on the last real
 * page, so the URL checks can tell page loads from injected scripts.
 */
package com.belbelor.yemenpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopUpTest.PageWebView.class)
public class TopUpTest {
    /**
     * Prefix of every shop URL that the pay step is expected to load in verify's WebView.
     */
    private static final String SHOP = "https://www.billpay.example/";
    private SharedPreferences verifyPrefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        verifyPrefs = app.getSharedPreferences("verify", 0);
        // Login details the login-page scripts must carry. The password holds a single quote, so
        // the checks prove it reaches the script JSON-quoted.
        app.getSharedPreferences("Login", 0).edit()
                .putString("Email", "ali@mail.example").putString("Password", "se'cret").commit();
        // These counters are static and live across tests in one JVM. Without the reset, a first
        // back press could count as a second.
        verify.back_pressed = 0;
        CompletePayment.back_pressed = 0;
    }

    @Test
    public void numberIsSavedAndOperatorsOpen() {
        select_way screen = Robolectric.buildActivity(select_way.class).setup().get();
        ((EditText) screen.findViewById(R.id.number)).setText("737654321");
        screen.findViewById(R.id.go).performClick();
        assertEquals("737654321", verifyPrefs.getString("number", null));
        Screens.next(screen, operators.class);
    }

    @Test
    public void emptyNumberSavesNothing() {
        select_way screen = Robolectric.buildActivity(select_way.class).setup().get();
        screen.findViewById(R.id.go).performClick();
        assertEquals(screen.getString(R.string.fill_number), ShadowToast.getTextOfLatestToast());
        assertFalse(verifyPrefs.contains("number"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void operatorAndPlanChosenAreWhatVerifyShows() {
        verifyPrefs.edit().putString("number", "737654321").commit();
        operators ops = Robolectric.buildActivity(operators.class).setup().get();
        ListView list = ops.findViewById(R.id.list_operators);
        assertEquals(5, list.getAdapter().getCount());
        // Position 1 is the second of the five labels and must store the text "MTN", the same text
        // verify later shows.
        tap(list, 1);
        assertEquals("MTN", verifyPrefs.getString("opt", null));

        Variants plans = Screens.next(ops, Variants.class);
        ListView rows = plans.findViewById(R.id.list_variants);
        assertEquals(4, rows.getAdapter().getCount());
        // getView with no recycled view builds row 2 on its own, so its texts can be read before
        // the tap; the third row is labelled "Plan: 3".
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("Plan: 3", ((TextView) row.findViewById(R.id.tx_id)).getText().toString());
        String price = ((TextView) row.findViewById(R.id.tx_price)).getText().toString();
        tap(rows, 2);
        assertEquals(2, verifyPrefs.getInt("variant", -1));
        assertEquals(plans.getResources().getStringArray(R.array.plan_variants)[2], verifyPrefs.getString("vary", null));

        verify confirm = Screens.next(plans, verify.class);
        assertEquals(price, confirm.getIntent().getStringExtra("amount"));
        assertEquals("737654321", text(confirm, R.id.textView13));
        assertEquals("MTN", text(confirm, R.id.textView15));
        assertEquals("Plan: 3", text(confirm, R.id.plandata));
        // The amount line is the amount label, a colon, the price from the row and a dollar sign.
        assertEquals(confirm.getString(R.string.amount) + ": " + price + " $", text(confirm, R.id.textView22));
    }

    @Test
    public void withNoOperatorChosenTheNumberGivesIt() {
        verifyPrefs.edit().putString("number", "777654321").commit();
        // With no "opt" stored, verify is expected to name the operator from the number alone;
        // here 777654321 must give Yemen Mobile.
        verify confirm = Robolectric.buildActivity(verify.class).setup().get();
        assertEquals("Yemen Mobile", text(confirm, R.id.textView15));
    }

    @Test
    public void confirmDialogEditButtonsAndBack() {
        verifyPrefs.edit().putString("opt", "MTN").commit();
        verify confirm = Robolectric.buildActivity(verify.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) runs what is already queued on the main looper, letting the dialog's button
        // handling finish before the start is checked.
        idle(0);
        Screens.next(confirm, select_way.class);

        // Each edit button leads back to the screen for its field: number, operator, then plan.
        confirm.findViewById(R.id.imageButton3).performClick();
        Screens.next(confirm, select_way.class);
        confirm.findViewById(R.id.imageButton2).performClick();
        Screens.next(confirm, operators.class);
        confirm.findViewById(R.id.imageButton1).performClick();
        Screens.next(confirm, Variants.class);

        // Back needs two presses: the first starts nothing and the second opens userlogged.
        confirm.onBackPressed();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        confirm.onBackPressed();
        Screens.next(confirm, userlogged.class);
    }

    @Test
    public void payAddsTheNumberToTheCartThenOpensCompletePayment() {
        verify confirm = startVerify("Yemen Mobile");
        ShadowWebView web = shadowOf((WebView) confirm.findViewById(R.id.webn));
        confirm.findViewById(R.id.button3).performClick();
        // The pay click first loads the account page. The product page follows six seconds later,
        // and the add-to-cart script three seconds after that.
        assertEquals(SHOP + "account/", web.getLastLoadedUrl());

        idle(6);
        assertEquals(SHOP + "collections/bill-payment/products/bill-payment-for-yemen-mobile?variant=1002",
                web.getLastLoadedUrl());
        idle(3);
        // The script is sent through loadUrl as a javascript: URL. It therefore shows as the last
        // loaded URL while no evaluated script is recorded.
        assertTrue(web.getLastLoadedUrl().contains("value=" + JSONObject.quote("777654321")));
        assertTrue(web.getLastLoadedUrl().contains("AddToCart"));
        assertNull(web.getLastEvaluatedJavascript());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // CompletePayment starts only after two more seconds, eleven seconds after the click.
        idle(2);
        Screens.next(confirm, CompletePayment.class);
    }

    @Test
    public void payOnTheLoginPageSubmitsTheStoredLogin() {
        verify confirm = startVerify("MTN");
        WebView web = confirm.findViewById(R.id.webn);
        confirm.findViewById(R.id.button3).performClick();
        // With the WebView on the login page when the six-second step runs, that step must
        // evaluate a script that fills the customer_login form with the stored email and password.
        web.loadUrl(SHOP + "account/login");
        idle(6);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js.contains(JSONObject.quote("ali@mail.example")));
        assertTrue(js.contains(JSONObject.quote("se'cret")));
        assertTrue(js.contains("customer_login"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void operatorSwitchChoosesTheProduct() {
        String products = SHOP + "collections/bill-payment/products/";
        // Each row gives the operator, the URL expected six seconds after the pay click, and the
        // "url" extra of the screen started by then, or null when none starts. Only rows whose URL
        // holds "?variant=" count as checkout.
        String[][] cases = {
                {"Sabafone", SHOP + "products/bill-payment-for-sabafone?variant=1002", null},
                {"MTN", products + "bill-payment-for-mtn?variant=1002", null},
                {"Yemen Mobile", products + "bill-payment-for-yemen-mobile?variant=1002", null},
                {"ADSL", SHOP + "account/", products + "bill-payment-for-yemen-net-adsl"},
                {"Yemen T", SHOP + "account/", products + "bill-payment"},
                {"Unknown", SHOP + "account/", null},
        };
        for (String[] c : cases) {
            verify confirm = startVerify(c[0]);
            confirm.findViewById(R.id.button3).performClick();
            idle(6);
            assertEquals(c[0], c[1], shadowOf((WebView) confirm.findViewById(R.id.webn)).getLastLoadedUrl());
            Intent started = shadowOf(confirm).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so the later check sees only
            // screens started after this one was taken.
            assertEquals(c[0], c[2], started == null ? null : started.getStringExtra("url"));
            boolean checkout = c[1].contains("?variant=");
            // For checkout rows a dialog must be showing and a second screen must start five
            // seconds later. The other rows show no dialog and start nothing more.
            assertEquals(c[0], checkout, ShadowDialog.getLatestDialog().isShowing());
            idle(5);
            assertEquals(c[0], checkout, shadowOf(confirm).getNextStartedActivity() != null);
        }
    }

    @Test
    public void adslOpensItsProductPageAndFillsTheLogin() {
        verify confirm = startVerify("ADSL");
        confirm.findViewById(R.id.button3).performClick();
        idle(6);
        DangerPicks page = Screens.next(confirm, DangerPicks.class);
        WebView web = page.findViewById(R.id.webinar);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page.getIntent().getStringExtra("url"), shadow.getLastLoadedUrl());

        web.loadUrl("https://www.shop.example/account/login");
        // The client's callbacks are called by hand with the page from getUrl, which PageWebView
        // keeps on the login URL.
        shadow.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Loading...", shadowOf(progress).getMessage().toString());
        shadow.getWebViewClient().onPageStarted(web, web.getUrl(), null); // the login page redirects
        // One finish after two starts must hide the dialog taken at the first start and run the
        // login script with the quoted password.
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertFalse(progress.isShowing());
        assertTrue(shadow.getLastEvaluatedJavascript().contains(JSONObject.quote("se'cret")));
        // Finishing on the account page must send the WebView back to the product URL from the
        // extra.
        web.loadUrl("https://www.shop.example/account");
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(page.getIntent().getStringExtra("url"), web.getUrl());

        page.onBackPressed();
        // Unlike verify, one back press here opens userlogged.
        Screens.next(page, userlogged.class);
    }

    @Test
    public void completePaymentShowsTheCartAndLeavesOnCollections() {
        CompletePayment done = Robolectric.buildActivity(CompletePayment.class).setup().get();
        WebView web = done.findViewById(R.id.webkiller);
        ShadowWebView shadow = shadowOf(web);
        // The cart page loads at once but stays hidden until the positive button of the steps
        // dialog is pressed.
        assertEquals("https://www.shop.example/cart/", shadow.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        AlertDialog steps = (AlertDialog) ShadowDialog.getLatestDialog();
        steps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.VISIBLE, web.getVisibility());

        // Finishing on the cart page starts nothing, while finishing on a collections page leaves
        // for userlogged.
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertNull(shadowOf(done).getNextStartedActivity());
        web.loadUrl("https://www.shop.example/collections/all");
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        Screens.next(done, userlogged.class);

        // Back again needs two presses, and the second one opens userlogged.
        done.onBackPressed();
        assertNull(shadowOf(done).getNextStartedActivity());
        done.onBackPressed();
        Screens.next(done, userlogged.class);
    }

    /** Chooses the operator and plan 2 on their screens and opens verify from Variants. */
    private verify startVerify(String opt) {
        verifyPrefs.edit().putString("number", "777654321").putString("opt", opt).commit();
        Variants plans = Robolectric.buildActivity(Variants.class).setup().get();
        // Position 1 is the second plan row.
        tap((ListView) plans.findViewById(R.id.list_variants), 1);
        return Screens.next(plans, verify.class);
    }

    private static void tap(ListView list, int position) {
        // A fresh row view is built for the position, and the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(verify screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running every delayed task that
        // falls due; zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** As in a real WebView, a javascript: URL runs in the page and leaves getUrl() on the page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * The last URL loaded that is not a javascript: URL; it stays null until the first such
         * load.
         */
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // The parent still records every URL, scripts included, so getLastLoadedUrl sees the
            // add-to-cart script while getUrl stays on the page.
            super.loadUrl(url, headers);
            if (!url.startsWith("javascript:")) {
                page = url;
            }
        }

        @Implementation
        @Override
        protected String getUrl() {
            return page;
        }
    }
}
