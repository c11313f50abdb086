/*
 * Lists the user's newest forum posts. It fetches them from pubServer with one ReaderHelper call
 * and reads them back with another, using the same user, start and count. Each row shows the
 * post's title with its created text below.
 */
package com.solravo.dzrb.zhsh.fragment;

import com.solravo.dzrb.zhsh.bean.MyForum;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.List;

/**
 * "我的说几句": the user's forum posts (myForum), newest 20.
 */
public class MyForumFragment extends MemberListFragment<MyForum> {
    private static final int COUNT = 20;

    @Override
    protected List<MyForum> loadItems() {
        // The string user id is turned into a number; without an account it is "-1" and becomes
        // -1.
        int uid = Integer.parseInt(userId);
        ReaderHelper.getMyForumDocList(getActivity(), readApp.pubServer, uid, 0, COUNT);
        return ReaderHelper.readMyForumDocList(getActivity(), uid, 0, COUNT, FileUtils.getStorePlace());
    }

    @Override
    protected String titleOf(MyForum item) {
        return item.getTitle();
    }

    @Override
    protected String detailOf(MyForum item) {
        return item.getCreated();
    }
}
