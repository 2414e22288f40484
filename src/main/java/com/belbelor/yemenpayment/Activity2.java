/*
 * Acts as the entry screen after the intro slides. On creation it reads an "isLoggedin" flag from
 * the "Login" preferences and, if the flag is set, opens the userlogged screen right away.
 * Otherwise three buttons open the logi, sign and select_way screens with a grow/shrink
 * transition. Pressing back twice within two seconds closes the whole task, and the time of the
 * last press is kept in a static field.
 */
package com.belbelor.yemenpayment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

public class Activity2 extends AppCompatActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It is static, so it
     * persists across new instances of this activity within the process. It starts at 0, so the
     * first press can only show the hint.
     */
    public static long back_pressed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2);

        Button login = (Button) findViewById(R.id.login);
        final Button top = (Button) findViewById(R.id.topnow);
        Button sign = (Button) findViewById(R.id.signin);
        //Login Saved
        SharedPreferences shsign = getSharedPreferences("Login", MODE_PRIVATE);
        // Defaults to false, so a missing flag (first run) keeps the user on this screen. The
        // redirect below does not finish this activity.
        boolean isLoggedin = shsign.getBoolean("isLoggedin", false);
        if (isLoggedin){
            startrecharge();
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Activity2.this,logi.class);
                ActivityOptions opt = ActivityOptions.makeCustomAnimation(Activity2.this, R.anim.abc_grow_fade_in_from_bottom,
                        R.anim.abc_shrink_fade_out_from_bottom);
                startActivity(intent,opt.toBundle());

            }
        });

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity2.this,sign.class);
                ActivityOptions opt = ActivityOptions.makeCustomAnimation(Activity2.this, R.anim.abc_grow_fade_in_from_bottom,
                        R.anim.abc_shrink_fade_out_from_bottom);
                startActivity(intent,opt.toBundle());

            }
        });

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's own animation starts and the screen switch is requested in the same
                // click.
                final Animation animation = AnimationUtils.loadAnimation(Activity2.this, R.anim.abc_grow_fade_in_from_bottom);
                top.startAnimation(animation);
                Intent intent = new Intent(Activity2.this,select_way.class);
                ActivityOptions opt = ActivityOptions.makeCustomAnimation(Activity2.this, R.anim.abc_grow_fade_in_from_bottom,
                        R.anim.abc_shrink_fade_out_from_bottom);
                startActivity(intent,opt.toBundle());

            }
        });


    }

    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        // Example: a first press at t=10000 stores 10000. A second press at 11500 gives 10000+2000
        // > 11500, so the app exits. A press at 12500 instead shows the hint again and restarts
        // the two-second window.
        if (back_pressed +  2000 > t){
            // finishAffinity closes this activity and every activity below it in the task with the
            // same affinity, so leaving does not fall back to an earlier screen.
            finishAffinity();
            finish();
        }else {
            Toast.makeText(getBaseContext(), "Press back once again to exit", Toast.LENGTH_LONG).show();
            back_pressed = t;
        }
    }

    /**
     * Opens the logged-in screen without extras; onCreate calls it when the saved login flag is
     * true.
     */
    public void startrecharge(){
        Intent intent = new Intent(this,userlogged.class);
        startActivity(intent);
    }
}
