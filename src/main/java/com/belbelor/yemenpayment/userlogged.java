/*
 * Home screen for a logged-in user with four buttons: recharge starts the top-up flow at
 * select_way, about and contact open AboutApp and ContactUs, and logout ends the session and
 * returns to Activity2. None of the handlers finishes this activity, so it stays beneath the
 * screens it starts.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class userlogged extends AppCompatActivity {
    Button recharge , about , contact , logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlogged);
        recharge = (Button) findViewById(R.id.recharge);
        about = (Button) findViewById(R.id.about);
        contact = (Button) findViewById(R.id.contact);
        logout = (Button) findViewById(R.id.logout);

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(userlogged.this, select_way.class));
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(userlogged.this, AboutApp.class));
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(userlogged.this, ContactUs.class));
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() removes every key in "Login", not just isLoggedin, so the saved email
                // and password go too; without it Activity2 would find the flag and send the user
                // straight back here.
                getSharedPreferences("Login", MODE_PRIVATE).edit().clear().apply();
                startActivity(new Intent(userlogged.this, Activity2.class));
            }
        });
    }
}
