/*
 * Feeds a ListView with Contacts rows, showing each item's name, a one-based plan number and its
 * price in a reused row_layout view. Items are kept in the public list field, and getCount and
 * getItem read that list rather than the ArrayAdapter's own storage.
 */
package com.belbelor.yemenpayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends ArrayAdapter {
    public List list = new ArrayList();
    public ContactsAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Adds the item to both the base adapter and list; count and lookup read only list.
     */
    public void add(Contacts object) {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ContactHolder contactHolder ;
        // A null convertView means there is no recycled row. The code inflates one and caches its
        // three TextViews in a holder tag, so recycled rows skip the findViewById calls.
        if (convertView ==null){
            LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_layout , parent , false);
            contactHolder = new ContactHolder();
            contactHolder.tx_title = (TextView)row.findViewById(R.id.tx_title);
            contactHolder.tx_plan = (TextView)row.findViewById(R.id.tx_id);
            contactHolder.tx_price = (TextView) row.findViewById(R.id.tx_price);
            row.setTag(contactHolder);
        }else{
            contactHolder = (ContactHolder) row.getTag();
        }


        Contacts contacts = (Contacts) this.getItem(position);
        contactHolder.tx_title.setText(contacts.getName());
        // The plan label comes from the row position, not the item: position 0 shows "Plan: 1".
        contactHolder.tx_plan.setText("Plan: " + (position + 1));
        contactHolder.tx_price.setText(contacts.getPrice());


        return row;
    }

    static class ContactHolder {
        TextView tx_title , tx_plan , tx_price;
    }

}
