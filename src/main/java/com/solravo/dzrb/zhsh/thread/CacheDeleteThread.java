package com.solravo.dzrb.zhsh.thread;

public class CacheDeleteThread {
}
