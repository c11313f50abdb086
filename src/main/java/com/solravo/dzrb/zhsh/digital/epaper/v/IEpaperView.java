package com.solravo.dzrb.zhsh.digital.epaper.v;

public interface IEpaperView {
}
