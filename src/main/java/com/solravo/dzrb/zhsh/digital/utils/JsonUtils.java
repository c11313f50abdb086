package com.solravo.dzrb.zhsh.digital.utils;

public class JsonUtils {
}
