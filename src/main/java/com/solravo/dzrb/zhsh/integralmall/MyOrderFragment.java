/*
 * Fills a member-centre list with the points exchanges of the current user. loadItems fetches the
 * myOrder reply for that user and parses it into one map per exchange. The MemberListFragment base
 * then turns each map into a row through titleOf and detailOf.
 */
package com.solravo.dzrb.zhsh.integralmall;

import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.fragment.MemberListFragment;

import java.util.HashMap;
import java.util.List;

/**
 * "我的兑换": the goods the user exchanged points for ("integrals" of myOrder), with the points and
 * the exchange code.
 */
public class MyOrderFragment extends MemberListFragment<HashMap<String, String>> {

    @Override
    protected List<HashMap<String, String>> loadItems() {
        // The uid is the userId held by the base class, and the raw reply string goes straight to
        // the two ReaderHelper parsers.
        String reply = new HttpUtils().doRequestGet2(readApp.memberCenterServer + "myOrder?uid=" + userId);
        return ReaderHelper.getMyOrderArticalsList(ReaderHelper.getmemberCenterMyOrderMapFromString(getActivity(), reply));
    }

    @Override
    protected String titleOf(HashMap<String, String> item) {
        return MapUtils.getString(item, "title");
    }

    @Override
    protected String detailOf(HashMap<String, String> item) {
        // The detail line joins three fields with two spaces between each; a row with score 200
        // reads as its created value, then "200积分", then its exchange code.
        return MapUtils.getString(item, "created") + "  " + MapUtils.getString(item, "score") + "积分  "
                + MapUtils.getString(item, "exchangeCode");
    }
}
