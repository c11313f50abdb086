/*
 * Shows image URLs in a ViewPager, one ImageView per page loaded by Glide, with a "current/total"
 * counter. showImages replaces the list and the adapter, and it can be called again with a new
 * list.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;

import java.util.ArrayList;

/**
 * Swipes through pictures. Extras: urls (ArrayList of image URLs), position (the one shown
 * first).
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * A copy of the URLs on show; the adapter and the counter both read it.
     */
    protected final ArrayList<String> urls = new ArrayList<String>();
    private ViewPager pager;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_gallery);
        initTitleView(getIntent().getStringExtra("title"));
        indexView = (TextView) findViewById(R.id.s2_gallery_index);
        pager = (ViewPager) findViewById(R.id.s2_gallery_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the first page shows "1/n".
                indexView.setText((position + 1) + "/" + urls.size());
            }
        });
        ArrayList<String> given = getIntent().getStringArrayListExtra("urls");
        // Without the urls extra no adapter is set until showImages is called.
        if (given != null) {
            showImages(given, getIntent().getIntExtra("position", 0));
        }
    }

    /** Shows the pictures, starting at position. */
    protected void showImages(ArrayList<String> images, int position) {
        urls.clear();
        // Copies the given list, so later changes to the caller's list do not reach the pager.
        urls.addAll(images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(ImageGalleryActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide.with(this activity) ties the load to the activity's lifecycle and fills
                // the view when the image arrives.
                Glide.with(ImageGalleryActivity.this).load(urls.get(index)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // A position outside the list falls back to the first picture: position 5 with 3 URLs
        // shows index 0.
        int start = position >= 0 && position < urls.size() ? position : 0;
        pager.setCurrentItem(start);
        // The counter is set here because setCurrentItem may not trigger onPageSelected, for
        // example when the start is 0. An empty list leaves the counter blank.
        indexView.setText(urls.isEmpty() ? "" : (start + 1) + "/" + urls.size());
    }
}
