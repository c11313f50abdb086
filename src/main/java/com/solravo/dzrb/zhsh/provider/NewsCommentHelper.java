package com.solravo.dzrb.zhsh.provider;

public class NewsCommentHelper {
}
