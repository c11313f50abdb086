package com.solravo.dzrb.zhsh.adapter;

/**
 * SideNewsMorePageFragment and NewsViewPageMoreFragment only declare a field of this type and
 * never create or call it, so it has no members.
 */
public class MyGridViewAdapter {
}
