package com.solravo.dzrb.zhsh.activity;

import com.solravo.dzrb.zhsh.bean.Account;

/**
 * The older entry to the login screen (RightView). It logs in like NewLoginActivity and keeps the
 * name and password that the legacy article lists send (SideNewsCurrentColumnFragment).
 */
public class LoginActivity extends NewLoginActivity {

    public static boolean isLogin = false;
    public static String userName = "";
    public static String passWord = "";

    @Override
    protected void onLoggedIn(Account account, String loginName, String password) {
        super.onLoggedIn(account, loginName, password);
        isLogin = true;
        userName = loginName;
        passWord = password;
    }
}
