package com.solravo.dzrb.zhsh;

import android.app.Application;

public class ReaderApplication extends Application {
}
