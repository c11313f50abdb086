package com.solravo.dzrb.zhsh.digital.model;

public class ACache {
}
