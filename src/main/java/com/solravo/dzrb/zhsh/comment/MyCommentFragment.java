/*
 * Shows a two-tab screen whose content area holds one MyCommentListFragment at a time.
 * onCreateView wires both tabs to onClick. First creation and each tab click go through show,
 * which recolours the tabs and swaps in a new list fragment carrying the chosen type.
 */
package com.solravo.dzrb.zhsh.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;

/**
 * "我的评论": the user's comments in two tabs, article comments (type 0) and follow-up questions
 * (type 1), each a MyCommentListFragment.
 */
public class MyCommentFragment extends BaseFragment implements View.OnClickListener {
    /** The "type" argument of MyCommentListFragment. */
    private static final int TYPE_COMMENT = 0, TYPE_ASK = 1;
    private TextView commentTab, askTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_comment_tabs, container, false);
        commentTab = (TextView) view.findViewById(R.id.my_comment_tab_comment);
        askTab = (TextView) view.findViewById(R.id.my_comment_tab_ask);
        commentTab.setOnClickListener(this);
        askTab.setOnClickListener(this);
        // On recreation the child fragment manager restores the list that was shown before, so a
        // fresh one is added only on first creation.
        if (savedInstanceState == null) {
            show(TYPE_COMMENT);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the comment tab selects the follow-up tab.
        show(v == commentTab ? TYPE_COMMENT : TYPE_ASK);
    }

    private void show(int type) {
        boolean comment = type == TYPE_COMMENT;
        commentTab.setTextColor(getResources().getColor(comment ? R.color.my_comment_tab_on : R.color.my_comment_tab_off));
        askTab.setTextColor(getResources().getColor(comment ? R.color.my_comment_tab_off : R.color.my_comment_tab_on));
        MyCommentListFragment list = new MyCommentListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        list.setArguments(args);
        // Replace discards the previous list fragment, and no back-stack entry is added, so Back
        // does not return to the earlier tab.
        getChildFragmentManager().beginTransaction().replace(R.id.my_comment_container, list).commit();
    }
}
