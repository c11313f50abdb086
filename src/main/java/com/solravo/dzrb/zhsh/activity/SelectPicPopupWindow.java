/*
 * Builds a full-width, wrap-height focusable popup from s2_select_pic_popup and wires its three
 * buttons.
 */
package com.solravo.dzrb.zhsh.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solravo.dzrb.zhsh.R;

/**
 * The avatar source popup: "拍照" (R.id.modify_userinfo_take_photo) and "从相册选择"
 * (R.id.modify_userinfo_pick_photo) go to the caller's listener; "取消" closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.s2_select_pic_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Both choice buttons share the caller's listener, which receives the clicked view and can
        // tell them apart by id; only cancel dismisses here, so the caller closes the popup after
        // a choice.
        View view = getContentView();
        view.findViewById(R.id.modify_userinfo_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.modify_userinfo_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.s2_select_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A fully transparent background together with outside touchability lets a tap outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
