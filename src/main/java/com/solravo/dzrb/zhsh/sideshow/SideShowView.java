package com.solravo.dzrb.zhsh.sideshow;

import android.content.Context;

import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;

/**
 * The frame of the standard model's home screen (SideShowActivity): the main view over the left
 * column menu, as in the nine-square model.
 */
public class SideShowView extends HomeSideShowView {

    public SideShowView(Context context) {
        super(context);
    }
}
