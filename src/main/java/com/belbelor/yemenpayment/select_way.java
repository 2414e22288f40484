/*
 * Takes the phone number to top up, stores it as "number" in the "verify" preferences, and opens
 * the operator list.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class select_way extends AppCompatActivity {
    EditText number;
    Button go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_way);
        number = (EditText) findViewById(R.id.number);
        go = (Button) findViewById(R.id.go);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = number.getText().toString();
                // Only an empty field is refused; spaces or any other text are saved as typed. On
                // refusal nothing is stored and no screen starts.
                if (num.isEmpty()){
                    Toast.makeText(getBaseContext(), R.string.fill_number, Toast.LENGTH_LONG).show();
                    return;
                }
                getSharedPreferences("verify", MODE_PRIVATE).edit().putString("number", num).apply();
                startActivity(new Intent(select_way.this, operators.class));
            }
        });
    }
}
