/*
 * Supplies the pages of a ViewPager from two string arrays, one page per heading, each inflated
 * from slide_layout and filled with its heading and description. The inflated view is itself the
 * key object the pager keeps, so isViewFromObject can compare by identity and destroyItem can
 * remove it.
 */
package com.belbelor.yemenpayment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SliderAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    String[] slide_headings , slide_descs;

    public SliderAdapter(Context context) {
        this.context = context;
        slide_headings = context.getResources().getStringArray(R.array.slide_headings);
        slide_descs = context.getResources().getStringArray(R.array.slide_descs);
    }

    @Override
    public int getCount() {
        // The page count comes from the headings alone, so slide_descs needs at least as many
        // entries or instantiateItem throws an index error.
        return slide_headings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added by hand below, so the method can return the
        // page view rather than the container.
        View view = layoutInflater.inflate(R.layout.slide_layout, container, false);
        TextView heading = (TextView) view.findViewById(R.id.slide_heading);
        TextView desc = (TextView) view.findViewById(R.id.slide_desc);
        heading.setText(slide_headings[position]);
        desc.setText(slide_descs[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
