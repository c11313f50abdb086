package com.solravo.dzrb.zhsh.weather;

/**
 * 天气数据服务。SplashActivity 和 HomeMainView 只把它声明为字段，天气本身由
 * ReaderHelper.getLocalWeather 读取。
 */
public class DataService {
}
