/*
 * Shows the operator labels from a string resource, saves the tapped label as "opt" in the
 * "verify" preferences, and moves on to Variants.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class operators extends AppCompatActivity {
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);
        // The labels are the ones that verify's payment switch knows.
        final String[] names = getResources().getStringArray(R.array.operators);
        list = (ListView) findViewById(R.id.list_operators);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label text itself is stored, not its position, so reordering the array keeps
                // the choice meaningful, but renaming an entry changes the text verify receives.
                getSharedPreferences("verify", MODE_PRIVATE).edit().putString("opt", names[position]).apply();
                startActivity(new Intent(operators.this, Variants.class));
            }
        });
    }
}
