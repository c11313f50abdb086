/*
 * Runs the login, register and change-password screens against a NewsServer started with its
 * config in @Before. Form text goes in through TestUtil.submit, and the tests check the resulting
 * toast, the screen's finishing state and the saved Account. ReaderApplication.isLogin is static,
 * so @After sets it back to false before stopping the server; otherwise a login in one test would
 * carry into the next.
 */
package com.solravo.dzrb.zhsh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.bean.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Sign-in and account screens against the stand-in server (seeded user 13800000000 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private NewsServer server;

    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
    }

    @After
    public void stopServer() {
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /**
     * Builds a fresh NewLoginActivity for every attempt. The returned screen is finishing on
     * success and stays open with a toast on refusal.
     */
    private static Activity logIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        TestUtil.submit(login, R.id.login_btn, R.id.login_phone, phone, R.id.login_password, password);
        return login;
    }

    @Test
    public void logInKeepsTheAccountAndAWrongPasswordIsRefused() throws Exception {
        // The password is one digit short of the seeded 123456, so the screen stays open, isLogin
        // stays false and no account is saved.
        Activity login = logIn("13800000000", "12345");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ReaderApplication.isLogin);
        assertNull(Account.checkAccountInfo());

        login = logIn("13800000000", "123456");
        assertTrue(login.isFinishing());
        assertTrue(ReaderApplication.isLogin);
        Account account = Account.checkAccountInfo();
        assertEquals("1", account.getUserId());
        assertEquals("读者小王", account.getNickName());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        Activity reg = screen.get();
        // Index 1 holds the phone and index 9 the repeated password; the first submit sends abcdeg
        // against abcdef and is refused.
        Object[] form = {R.id.register_phone, "13900000001", R.id.register_sms_code, "1234",
                R.id.register_nickname, "新读者", R.id.register_password, "abcdef", R.id.register_password2, "abcdeg"};
        assertEquals("密码不一致", TestUtil.submit(reg, R.id.register_btn, form));
        form[9] = "abcdef";
        // The passwords now match, but the phone is the seeded user's, so the already-registered
        // toast is expected.
        form[1] = "13800000000";
        assertEquals("该手机号已注册", TestUtil.submit(reg, R.id.register_btn, form));
        form[1] = "13900000001";
        // The same form with the fresh number; success shows only as the screen finishing, so no
        // toast is checked.
        TestUtil.submit(reg, R.id.register_btn, form);
        assertTrue(reg.isFinishing());
        screen.destroy();

        assertTrue(logIn("13900000001", "abcdef").isFinishing());
        assertEquals("新读者", Account.checkAccountInfo().getNickName());
    }

    @Test
    public void modifyPasswordNeedsTheOldOneAndTheNewOneLogsIn() throws Exception {
        // uid 1 is the seeded user's id, the same "1" that the login test reads back from the
        // account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class).putExtra("uid", 1);
        Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        Object[] form = {R.id.personal_info_oldpassword, "000000",
                R.id.personal_info_et_newpassword, "654321", R.id.personal_info_et_repeat_password, "654321"};
        // An old password other than 123456 is refused and the screen stays open.
        assertEquals("原密码错误", TestUtil.submit(modify, R.id.personal_info_confirm, form));
        form[1] = "123456";
        TestUtil.submit(modify, R.id.personal_info_confirm, form);
        assertTrue(modify.isFinishing());

        // After the change the old password no longer logs in and the new one does, so the server
        // keeps the change across requests within the test.
        assertFalse(logIn("13800000000", "123456").isFinishing());
        assertTrue(logIn("13800000000", "654321").isFinishing());
    }
}
