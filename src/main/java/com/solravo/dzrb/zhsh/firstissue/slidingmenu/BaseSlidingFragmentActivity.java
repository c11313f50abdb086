package com.solravo.dzrb.zhsh.firstissue.slidingmenu;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;

/**
 * Base of a fragment activity whose content sits in a side menu frame. Column pages hosted by one
 * reach the frame through getSlidingMenu.
 */
public abstract class BaseSlidingFragmentActivity extends BaseFragmentActivity {

    public abstract HomeSideShowView getSlidingMenu();
}
