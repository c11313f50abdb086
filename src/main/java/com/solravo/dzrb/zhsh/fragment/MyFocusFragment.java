/*
 * Lists the authors the user follows by running a ReaderHelper generate call and then a read with
 * the activity as context. A tap passes the chosen FocusData to MyFocusDetaileActivity under
 * "current_focus_data".
 */
package com.solravo.dzrb.zhsh.fragment;

import android.content.Intent;

import com.solravo.dzrb.zhsh.activity.MyFocusDetaileActivity;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.List;

/**
 * "我的关注": the authors the user follows (myAuthorView); a tap opens the author's page.
 */
public class MyFocusFragment extends MemberListFragment<FocusData> {

    @Override
    protected List<FocusData> loadItems() {
        // Runs before the read on the same background thread; start is 0, so only the first page
        // is asked for.
        ReaderHelper.getMyFocusDocGenerate(getActivity(), userId, 0);
        return ReaderHelper.getMyFocusList(getActivity());
    }

    @Override
    protected String titleOf(FocusData item) {
        return item.getName();
    }

    @Override
    protected void onItemClicked(FocusData item) {
        Intent intent = new Intent(getActivity(), MyFocusDetaileActivity.class);
        intent.putExtra("current_focus_data", item);
        startActivity(intent);
    }
}
