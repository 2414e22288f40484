/*
 * Checks the intro slides that the launcher opens: the launch intent must name MainActivity, and
 * its pager must hold three slides. The Next and Back buttons must move through the slides while
 * the dot row and the button states follow. Tapping Finish on the last slide must hand over to
 * Activity2.
 */
package com.belbelor.yemenpayment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void launcherShowsThreeSlidesThenWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewPager pager = main.findViewById(R.id.SlideViewPager);
        Button next = main.findViewById(R.id.nextBtn);
        Button back = main.findViewById(R.id.prevBtn);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first slide Back is hidden rather than gone, and the first dot is the lit one.
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertDots(main, 0);

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertDots(main, 1);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("Next", next.getText().toString());

        back.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, back.getVisibility());

        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertDots(main, 2);
        // The Next button reads Finish only on the last slide.
        assertEquals("Finish", next.getText().toString());

        // Stepping back and forward again proves the last slide still shows after a return. The
        // following tap on Finish then leaves the intro instead of moving the pager.
        back.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        next.performClick();
        Screens.next(main, Activity2.class);
    }

    /**
     * Expects exactly three dots, with the current one in colorWhite and every other one in
     * colorTransparentWhite, comparing the text colour of each dot view.
     */
    private static void assertDots(MainActivity main, int current) {
        LinearLayout dots = main.findViewById(R.id.dotsLayout);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int colour = main.getResources().getColor(i == current ? R.color.colorWhite : R.color.colorTransparentWhite);
            assertEquals(colour, ((TextView) dots.getChildAt(i)).getCurrentTextColor());
        }
    }
}
