package com.solravo.dzrb.zhsh.digital;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravo.dzrb.zhsh.R;

import java.util.ArrayList;

/**
 * Base of the e-paper fragments. Subclasses set mainView in onCreateView; showError puts a
 * load-failed view with a retry button (btn_refresh) in place of mainView's content, and
 * showContent brings the content back. The retry button goes to the fragment when it is a click
 * listener; errorView is there for subclasses to wire a tap on the whole view.
 */
public class EpaperBaseFragment extends Fragment {
    protected View mainView;
    protected View errorView;
    private final ArrayList<View> hidden = new ArrayList<View>();

    public void showError() {
        if (!(mainView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) mainView;
        if (errorView == null) {
            errorView = LayoutInflater.from(mainView.getContext()).inflate(R.layout.epaper_error_view, root, false);
            if (this instanceof View.OnClickListener) {
                errorView.findViewById(R.id.btn_refresh).setOnClickListener((View.OnClickListener) this);
            }
        }
        if (errorView.getParent() == root) {
            return;
        }
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
            hidden.clear();
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
                hidden.add(child);
            }
        }
        root.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        if (errorView != null && errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        for (View child : hidden) {
            child.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }
}
