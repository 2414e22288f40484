/*
 * Runs a three-page intro slider made of a ViewPager fed by SliderAdapter, a row of dot indicators
 * rebuilt on each page change, and Back/Next buttons. The page-change listener tracks
 * mCurrentPage, which both buttons use to move one page. The same listener adjusts the buttons for
 * each page: Back is hidden on the first page, and on the last page Next becomes Finish and opens
 * Activity2. Slider must run once from onCreate before any page change, because it sets up the
 * views and the shared Next listener.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    private ViewPager mSlideViewPager;
    private LinearLayout mDotLayout;
    private TextView[] mDots ;

    private SliderAdapter sliderAdapter;
    private Button mNextBtn , mBackBtn;
    /**
     * Index of the selected page, updated only in onPageSelected; it starts at 0 to match the
     * pager's first page.
     */
    private int mCurrentPage ;
    /**
     * Kept so the page listener can restore normal Next behaviour after the last page swaps in the
     * Finish listener. It is assigned inside Slider in the same expression that registers it.
     */
    private View.OnClickListener mNextListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Slider();
    }

    private void Slider(){
        mSlideViewPager = (ViewPager) findViewById(R.id.SlideViewPager);
        mDotLayout = (LinearLayout)findViewById(R.id.dotsLayout);
        mNextBtn = (Button) findViewById(R.id.nextBtn);

        mBackBtn = (Button) findViewById(R.id.prevBtn);
        sliderAdapter = new SliderAdapter(this);
        mSlideViewPager.setAdapter(sliderAdapter);

        // The page listener is registered after this call, so the first page's dots are drawn here
        // directly with dot 0 highlighted.
        addDotsIndicator(0);
        mSlideViewPager.addOnPageChangeListener(viewListener);

        mNextBtn.setOnClickListener(mNextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A target past the last page or before the first is clamped by ViewPager to the
                // page range, so the pager stays where it is.
                mSlideViewPager.setCurrentItem(mCurrentPage + 1);
                final Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.abc_grow_fade_in_from_bottom);
                mNextBtn.startAnimation(animation);

            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlideViewPager.setCurrentItem(mCurrentPage - 1);
                final Animation animation = AnimationUtils.loadAnimation(MainActivity.this
                        , R.anim.abc_shrink_fade_out_from_bottom);
                mBackBtn.startAnimation(animation);
            }
        });

    }

    /**
     * Rebuilds all three dots on each call: it removes the old views, adds three faint bullets,
     * then turns the one at position white. position must be 0 to 2 or the array access throws.
     */
    public void addDotsIndicator(int position){
        mDots = new TextView[3];
        mDotLayout.removeAllViews();

        for (int i = 0 ; i < mDots.length; i++){
            mDots[i] = new TextView(this);
            // &#8226; is the HTML entity for a bullet character.
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorTransparentWhite));

            mDotLayout.addView(mDots[i]);


        }

        if (mDots.length > 0){
            mDots[position].setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Only onPageSelected does any work; the two scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            addDotsIndicator(i);
            mCurrentPage = i;

            // Example with three pages: i=0 hides Back, i=2 (mDots.length - 1) shows Finish, and
            // i=1 falls to the final else branch.
            if (i == 0)
            {
                mNextBtn.setEnabled(true);
                mBackBtn.setEnabled(false);
                mBackBtn.setVisibility(View.INVISIBLE);

                mNextBtn.setText("Next");
                mBackBtn.setText("");
                // Restores the shared Next listener in case the Finish listener was set when the
                // last page was shown earlier.
                mNextBtn.setOnClickListener(mNextListener);
            }else if (i == mDots.length - 1){
                mNextBtn.setEnabled(true);
                mBackBtn.setEnabled(true);
                mBackBtn.setVisibility(View.VISIBLE);

                mNextBtn.setText("Finish");
                mBackBtn.setText("Back");

                if (mNextBtn.getText() == "Finish"){
                  if (mDots.length == 3){
                      if (i == 2){
                          // Replaces the page-advance listener, so on the last page Next opens
                          // Activity2. Moving back to another page restores mNextListener in the
                          // other branches.
                          mNextBtn.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  startnew();
                                  final Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.abc_popup_enter);
                                  mNextBtn.startAnimation(animation);
                              }
                          });
                  }
                }
              }
            }
            else {
                mNextBtn.setEnabled(true);
                mBackBtn.setEnabled(true);
                mBackBtn.setVisibility(View.VISIBLE);

                mNextBtn.setText("Next");
                mBackBtn.setText("Back");
                mNextBtn.setOnClickListener(mNextListener);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * Opens Activity2; this activity is not finished here.
     */
    public void startnew(){
        Intent intent = new Intent(this , Activity2.class);
        startActivity(intent);
    }
}
