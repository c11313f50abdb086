package com.solravo.dzrb.zhsh.activity;

/**
 * The sign-up screen that the login screen opens. It is RegisterActivity: the same form, the same
 * SMS check and the same IsMobileFormat.
 */
public class NewRegisterActivity2 extends RegisterActivity {
}
