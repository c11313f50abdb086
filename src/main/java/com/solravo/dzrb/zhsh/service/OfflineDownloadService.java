package com.solravo.dzrb.zhsh.service;

public class OfflineDownloadService {
}
