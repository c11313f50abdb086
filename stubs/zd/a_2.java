package zd;

import com.solravo.dzrb.zhsh.ReaderApplication;

/**
 * Stand-in for the obfuscated Flutter application base that MyApplication extends.
 * It extends the app's ReaderApplication, so MyApplication is the app's application.
 */
public class a_2 extends ReaderApplication {
}
