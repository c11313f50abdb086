package com.solravo.dzrb.zhsh.sideshow;

import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;

/**
 * The home screen of the standard model, opened by SplashActivity with "isTuiS". It shows the same
 * columns and main view as the nine-square home, in a SideShowView.
 */
public class SideShowActivity extends HomeSideShowActivity {

    @Override
    protected HomeSideShowView newSideShowView() {
        return new SideShowView(this);
    }
}
