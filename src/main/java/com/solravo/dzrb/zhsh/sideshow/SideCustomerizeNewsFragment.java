package com.solravo.dzrb.zhsh.sideshow;

/**
 * The customisable news column (style 5000): the user's chosen sub-columns of "thisAttID" in a
 * pager with its own tab strip and the "+" column manager, as NewsViewPageMoreFragment shows them
 * (HomeMainView hides the home tab bar for this style).
 */
public class SideCustomerizeNewsFragment extends NewsViewPageMoreFragment {
}
