package com.solravo.dzrb.zhsh.digital.epaper.p;

public class EpaperPresenter {
}
