package com.solravo.dzrb.zhsh.sideshow;

/**
 * The customisable news column (style 5000): the user's chosen sub-columns of "thisAttID" in a
 * pager, managed from the column popup, as SideNewsMorePageFragment shows them.
 */
public class SideCustomerizeNewsFragment extends SideNewsMorePageFragment {
}
