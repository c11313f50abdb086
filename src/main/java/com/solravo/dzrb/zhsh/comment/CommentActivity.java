/*
 * Shows one column's screen: a title naming the column, a back control, and a CommentFragment in a
 * container. onCreate reads the launching intent's extras for the title, builds the views, then
 * adds the fragment only if the container is empty.
 */
package com.solravo.dzrb.zhsh.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;

public class CommentActivity extends BaseFragmentActivity {

	private String titleString;
	public static final int KITKAT = 19;
	public static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;

	private TextView titleText;
	private View backBotton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle theCurrentBundle = getIntent().getExtras();
		setContentView(R.layout.side_news_current_column);

		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();
		// Falls back to the default column name when the extras lack this key.
		titleString = theCurrentBundle.getString("theCurrentColumnName",
				"新闻资讯");
		// Must run after titleString is set, since initView copies it into the title view.
		initView();
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm
				.findFragmentById(R.id.side_mainnews_fragment_container);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when none is found.
		if (fragment == null) {
			fragment = new CommentFragment();
			Bundle newsBundle = new Bundle();
			// The fragment receives the activity's extras unchanged
			fragment.setArguments(theCurrentBundle);
			fm.beginTransaction()
					.add(R.id.side_mainnews_fragment_container, fragment)	 
					.commit();
			
		}
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString);
		backBotton = findViewById(R.id.side_mainnews_back);
		findViewById(R.id.title_bar).setVisibility(View.GONE);
		backBotton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back control closes this activity.
				finish();

			}
		});

	}
}
