/*
 * Hosts `SideNewDiscloseFragment` in the side fragment layout and passes the launching intent's
 * extras on as the fragment's arguments. The title bar shows "theParentColumnName", and its back
 * button closes the activity.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.sideshow.SideNewDiscloseFragment;

public class XDKBDiscloseActivity extends BaseFragmentActivity {

	private String titleString;
	private TextView titleText;
	private View  backBotton;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle b = getIntent().getExtras();
	
		setContentView(R.layout.side_fragment_activity);
		// the title bar: the name the menu passes, and the back button
		titleString = getIntent().getStringExtra("theParentColumnName");
		// Must come after `setContentView` and after `titleString` is read, since it looks up
		// views and sets the title text.
		initView();
		FragmentManager fm = getSupportFragmentManager();
		Fragment fm2 = fm.findFragmentById(R.id.side_mainnews_fragment_container);
		// When the activity is recreated, the fragment manager already holds the fragment, so a
		// new one is added only when none is found.
		if (fm2 == null) {
			fm2 = new SideNewDiscloseFragment();
			fm2.setArguments(b);
			fm.beginTransaction()
					.add(R.id.side_mainnews_fragment_container, fm2)// 在布局容器中显示Fragment
					.commit();
		}
	}
	
	private void initView(){
		titleText = (TextView) findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString); 
		backBotton = findViewById(R.id.side_mainnews_back);
		backBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
