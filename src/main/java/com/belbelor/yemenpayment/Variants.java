/*
 * Lists the plans from three parallel string resources. A tap records the chosen plan in the
 * "verify" preferences and opens verify with that plan's price as the "amount" extra. One row is
 * added per title in array order, so a row's position is also its index in every array.
 */
package com.belbelor.yemenpayment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class Variants extends AppCompatActivity {
    ListView list;
    ContactsAdapter contactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variants);
        String[] titles = getResources().getStringArray(R.array.plan_titles);
        final String[] prices = getResources().getStringArray(R.array.plan_prices);
        // The prices and ids arrays must be at least as long as the titles array, because both the
        // loop and the click handler index them by the same position.
        final String[] ids = getResources().getStringArray(R.array.plan_variants);
        list = (ListView) findViewById(R.id.list_variants);
        contactsAdapter = new ContactsAdapter(this, R.layout.row_layout);
        for (int i = 0; i < titles.length; i++){
            contactsAdapter.add(new Contacts(titles[i], prices[i]));
        }
        list.setAdapter(contactsAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = getSharedPreferences("verify", MODE_PRIVATE).edit();
                editor.putInt("variant", position);
                editor.putString("vary", ids[position]);
                // apply updates the in-memory preferences at once, so verify reads both values
                // even before the disk write ends.
                editor.apply();
                Intent i = new Intent(Variants.this, verify.class);
                i.putExtra("amount", prices[position]);
                startActivity(i);
            }
        });
    }
}
