package com.solravo.dzrb.zhsh.firstissue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's frame: the left menu lies underneath and the main view slides over it.
 * State 0 shows the main view, 1 the left menu. Callers hand it on in bundles as "myMoveView";
 * it lives only in this process, so a parcel carries no data and reads back the frame on screen.
 */
public class HomeSideShowView extends FrameLayout implements Parcelable {
    private static HomeSideShowView current;
    private View leftView, mainView;
    private int nowState = 0;
    private boolean touchClosesMenu = true;

    public HomeSideShowView(Context context) {
        super(context);
        current = this;
    }

    /** Puts the left menu under the main view; the menu takes four fifths of the screen width. */
    public void setViews(View leftView, View mainView) {
        removeAllViews();
        this.leftView = leftView;
        this.mainView = mainView;
        int menuWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        addView(leftView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftView.setVisibility(View.INVISIBLE);
    }

    public int getNowState() {
        return nowState;
    }

    /** Slides the main view right so that the left menu shows. */
    public void moveToLeft(boolean animate) {
        if (leftView == null) {
            return;
        }
        leftView.setVisibility(View.VISIBLE);
        nowState = 1;
        slideTo(leftView.getLayoutParams().width, animate);
    }

    /** Slides the main view back over the menu. */
    public void moveToMain(boolean animate) {
        nowState = 0;
        if (mainView == null) {
            return;
        }
        slideTo(0, animate);
        if (leftView != null) {
            leftView.setVisibility(View.INVISIBLE);
        }
    }

    private void slideTo(float x, boolean animate) {
        mainView.animate().cancel();
        if (animate) {
            mainView.animate().translationX(x).setDuration(250).start();
        } else {
            mainView.setTranslationX(x);
        }
    }

    /**
     * Touch mode over the main view, as a sliding menu takes it: 0 (edge) and 1 (full screen) let a
     * touch on the main view close the open menu, 2 (none) does not.
     */
    public void setTouchModeAbove(int mode) {
        touchClosesMenu = mode != 2;
    }

    /** While the menu shows, a touch on the main view's visible edge closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchClosesMenu && nowState == 1 && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > mainView.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (nowState == 1 && ev.getAction() == MotionEvent.ACTION_UP) {
            moveToMain(true);
        }
        return nowState == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<HomeSideShowView> CREATOR = new Creator<HomeSideShowView>() {
        @Override
        public HomeSideShowView createFromParcel(Parcel source) {
            return current;
        }

        @Override
        public HomeSideShowView[] newArray(int size) {
            return new HomeSideShowView[size];
        }
    };
}
