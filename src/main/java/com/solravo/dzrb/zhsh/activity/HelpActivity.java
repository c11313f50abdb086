/*
 * Pages through help texts from a string array and shows the enter button only on the last page.
 * The button opens the home screen chosen by GlobalLabel, passing on the extras this screen
 * received, and closes the help.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.multistyle.GlobalLabel;
import com.solravo.dzrb.zhsh.sideshow.SideShowActivity;

/**
 * The first-run help pages that SplashActivity opens once. The last page's button opens the home
 * screen of the current model, handing on the extras the splash passed (isTuiS, isFromGeTui,
 * getui_title, theNewsID, currentCounter).
 */
public class HelpActivity extends BaseFragmentActivity {
    private View enterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_activity);
        // The page count is the length of this array.
        final String[] pages = getResources().getStringArray(R.array.help_pages);
        enterBtn = findViewById(R.id.help_enter);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.help_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a TextView built when the pager asks for it.
                TextView page = new TextView(HelpActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setPadding(48, 48, 48, 48);
                page.setTextSize(20);
                page.setBackgroundResource(R.color.screens_page_bg);
                page.setText(pages[position]);
                // The view added to the container is also the returned key, which isViewFromObject
                // compares by identity.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving back from the last page hides the button again.
                showEnter(position == pages.length - 1);
            }
        });
        // onPageSelected is not called for the first page, so the start state is set here. With
        // one page, or none, the button shows at once.
        showEnter(pages.length <= 1);
    }

    private void showEnter(boolean show) {
        enterBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opens the home screen as SplashActivity.intoAPP would have, then closes the help. */
    private void enterHome() {
        // A value of 0 opens HomeSideShowActivity; any other value opens SideShowActivity.
        Intent intent = new Intent(this, GlobalLabel.GetSplashNextActivity() == 0
                ? HomeSideShowActivity.class : SideShowActivity.class);
        // Copies all of the received extras, so the push data given to the splash screen reaches
        // the home screen.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing removes the help from the back stack, so Back does not return to it.
        finish();
    }
}
