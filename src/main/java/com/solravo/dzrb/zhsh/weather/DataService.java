package com.solravo.dzrb.zhsh.weather;

public class DataService {
}
