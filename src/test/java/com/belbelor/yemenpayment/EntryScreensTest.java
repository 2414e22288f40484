/*
 * Robolectric tests for the screens before and around login: the welcome screen, the login form,
 * sign-up, the home screen and the about and contact pages. Each test builds an activity, clicks
 * its views and hands the started intent to Screens.next, which checks the target class and starts
 * it. The "Login" preferences file is the shared state, seeded with commit() so values are in
 * place before an activity is built.
 */
package com.belbelor.yemenpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private SharedPreferences login;

    @Before
    public void setUp() {
        // The same file logi writes and userlogged clears, opened from the test application so
        // assertions read what the screens stored.
        login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Activity2 keeps its back-press state in a static field, reset here so an earlier test
        // cannot affect the double-back check.
        Activity2.back_pressed = 0;
    }

    @Test
    public void welcomeButtonsOpenTheirScreensAndBackTwiceLeaves() {
        Activity2 welcome = Robolectric.buildActivity(Activity2.class).setup().get();
        welcome.findViewById(R.id.login).performClick();
        // Each click starts one activity and Screens.next takes that intent off the queue, so
        // clicks and checks must alternate to match the right screen.
        Screens.next(welcome, logi.class);
        welcome.findViewById(R.id.signin).performClick();
        Screens.next(welcome, sign.class);
        welcome.findViewById(R.id.topnow).performClick();
        Screens.next(welcome, select_way.class);

        // The first back press only shows the exit hint and keeps the activity alive; the second
        // finishes it.
        welcome.onBackPressed();
        assertEquals("Press back once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedLoginGoesStraightHome() {
        // commit() writes synchronously, so the flag is set before Activity2 is created and can
        // redirect to userlogged.
        login.edit().putBoolean("isLoggedin", true).commit();
        Activity2 welcome = Robolectric.buildActivity(Activity2.class).setup().get();
        Screens.next(welcome, userlogged.class);
    }

    @Test
    public void loginSavesCredentialsAndOpensHome() {
        logi screen = Robolectric.buildActivity(logi.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ali@mail.example");
        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        screen.findViewById(R.id.btnlogin).performClick();

        assertEquals("ali@mail.example", login.getString("Email", null));
        assertEquals("secret", login.getString("Password", null));
        assertTrue(login.getBoolean("isLoggedin", false));
        Screens.next(screen, userlogged.class);
    }

    @Test
    public void loginWithAnEmptyFieldSavesNothing() {
        logi screen = Robolectric.buildActivity(logi.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ali@mail.example");
        // Only the email is filled, so the password check alone must stop the save.
        screen.findViewById(R.id.btnlogin).performClick();

        assertEquals(screen.getString(R.string.fill_login), ShadowToast.getTextOfLatestToast());
        // An empty getAll() shows that no key was written at all, and no screen was started
        // either.
        assertTrue(login.getAll().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signUpShowsTheRegistrationPage() {
        assertShopPage(Robolectric.buildActivity(sign.class).setup().get(), R.id.websign,
                "https://www.shop.example/account/register");
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLogOutForgetsTheLogin() {
        // Email is seeded beside the flag so the logout check proves every key is removed, not
        // only isLoggedin.
        login.edit().putString("Email", "ali@mail.example").putBoolean("isLoggedin", true).commit();
        userlogged home = Robolectric.buildActivity(userlogged.class).setup().get();
        home.findViewById(R.id.recharge).performClick();
        Screens.next(home, select_way.class);
        home.findViewById(R.id.about).performClick();
        Screens.next(home, AboutApp.class);
        home.findViewById(R.id.contact).performClick();
        Screens.next(home, ContactUs.class);

        home.findViewById(R.id.logout).performClick();
        assertTrue(login.getAll().isEmpty());
        Screens.next(home, Activity2.class);
    }

    @Test
    public void aboutAndContactShowTheShopPages() {
        assertShopPage(Robolectric.buildActivity(AboutApp.class).setup().get(), R.id.web,
                "https://www.shop.example/pages/about-us");
        assertShopPage(Robolectric.buildActivity(ContactUs.class).setup().get(), R.id.web23,
                "https://www.shop.example/pages/contact-us");
    }

    /** The page is loaded with JavaScript on, and its header and footer are hidden once it finishes. */
    private static void assertShopPage(Activity screen, int webId, String url) {
        // Robolectric's WebView records loaded URLs without fetching them, so the last loaded URL
        // is the page URL until the client is called by hand.
        WebView web = screen.findViewById(webId);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calls the screen's client as if the page had loaded; the header-bar script is the last
        // one injected, so it is the one checked.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertTrue(shadow.getLastLoadedUrl().contains("getElementsByClassName('header-bar')[0].style.display = 'none'"));
    }
}
