package com.solravo.dzrb.zhsh.helper;

public class SeeHelper {
}
