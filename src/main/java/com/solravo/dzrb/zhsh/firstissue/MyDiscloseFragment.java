package com.solravo.dzrb.zhsh.firstissue;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.fragment.MemberListFragment;

import java.util.HashMap;
import java.util.List;

/**
 * "我的报料": the tips the user sent through the disclose page (informInfo), read back from
 * myInform with their time and text.
 */
public class MyDiscloseFragment extends MemberListFragment<HashMap<String, String>> {

    @Override
    protected List<HashMap<String, String>> loadItems() {
        return getList(readApp.disclosureServer + "myInform?siteID=" + ReaderApplication.siteid + "&userID=" + userId, "list");
    }

    @Override
    protected String titleOf(HashMap<String, String> item) {
        return MapUtils.getString(item, "title");
    }

    @Override
    protected String detailOf(HashMap<String, String> item) {
        return MapUtils.getString(item, "created") + "  " + MapUtils.getString(item, "content");
    }
}
