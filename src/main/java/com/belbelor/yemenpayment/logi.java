/*
 * Login screen that, once both fields are filled, saves the typed email and password with an
 * isLoggedin flag in the private "Login" preferences and opens userlogged. No check against a
 * server happens here, and userlogged's logout clears the same file.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class logi extends AppCompatActivity {
    EditText email , password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logi);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.btnlogin);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Email = email.getText().toString();
                String Password = password.getText().toString();
                // An empty field shows fill_login and returns before anything is written or
                // started, so earlier saved values stay as they were.
                if (Email.isEmpty() || Password.isEmpty()){
                    Toast.makeText(getBaseContext(), R.string.fill_login, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                editor.putString("Email", Email);
                editor.putString("Password", Password);
                editor.putBoolean("isLoggedin", true);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen already sees the flag.
                editor.apply();
                startActivity(new Intent(logi.this, userlogged.class));
            }
        });
    }
}
