package com.solravo.dzrb.zhsh.fragment;

import android.os.Bundle;

import com.solravo.dzrb.zhsh.firstissue.MemberCenterFragment;

/**
 * The "me" column of the home screen (style 5003): the member centre (user header and the
 * messages, treasury, disclosure and activity tabs), its tab pages kept in this fragment.
 */
public class MeFragment extends MemberCenterFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        setFragmentManager(getChildFragmentManager());
        super.onCreate(savedInstanceState);
    }
}
