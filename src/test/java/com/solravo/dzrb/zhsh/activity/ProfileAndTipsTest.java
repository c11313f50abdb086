/*
 * Robolectric tests for editing the profile, changing the portrait, resetting a forgotten
 * password, sending a tip and showing the message tree. They run against a NewsServer that is
 * started before each test and stopped after it. Some tests stop the server partway through to
 * force a network failure, then restart it on NewsServer.PORT, because the app's configured URLs
 * point at that port. Login goes through the real login screen, and a login counts as a success
 * when that screen finishes. Later logins then show what the server kept.
 */
package com.solravo.dzrb.zhsh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.XDKBDiscloseActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** The profile, a forgotten password, a tip (报料) and the message tree, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndTipsTest {
    /**
     * Reassigned when a test restarts the server, so stopServer always stops the instance that is
     * currently running.
     */
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // isLogin is static, so it is reset here; otherwise the next test would start logged in.
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /**
     * Fills in phone and password, then presses the login button. It returns whether the login
     * screen is finishing: a successful login closes the screen, while a rejected one leaves it
     * open.
     */
    private static boolean logInWith(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        TestUtil.submit(login, R.id.login_btn, R.id.login_phone, phone, R.id.login_password, password);
        return login.isFinishing();
    }

    /**
     * Same walk as in the other screen tests: every TextView's text followed by a newline,
     * skipping any ViewGroup that is not VISIBLE.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Does not wait for data; callers idle until the rows they need have arrived.
     */
    private static Activity memberPage(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, type);
        return Robolectric.buildActivity(MyMemberCenterActivity.class, intent).setup().get();
    }

    @Test
    public void profileChangesReachTheServerAndTheSavedAccount() throws Exception {
        assertTrue(logInWith("13800000000", "123456"));
        Activity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText nickname = profile.findViewById(R.id.personal_info_et_nickname);
        assertEquals("读者小王", nickname.getText().toString());
        // The saved account starts as male, so checking "female" after the next login shows the
        // change reached the server.
        assertTrue(((RadioButton) profile.findViewById(R.id.male_btn)).isChecked());
        // The female choice is only kept once a save succeeds; the failed saves that follow must
        // not lose it.
        profile.findViewById(R.id.female_btn).performClick();
        // A nickname made only of spaces is rejected like an empty one, so the value is trimmed
        // before the check.
        assertEquals("昵称不能为空", TestUtil.submit(profile, R.id.title_view_right_view, R.id.personal_info_et_nickname, "  "));
        // The form alternates a view id and the text to type into that view.
        Object[] form = {R.id.personal_info_et_nickname, "小王同学", R.id.personal_info_et_region_2, "青岛"};
        // With the server down the save fails. The saved account must keep the old nickname, so
        // the account is updated only after the server accepts the change.
        server.stop();
        assertEquals("网络异常，请稍后重试", TestUtil.submit(profile, R.id.title_view_right_view, form));
        assertEquals("读者小王", Account.checkAccountInfo().getNickName());
        // Restarted on the same port, because the app's configured server URLs still point there.
        server = NewsServer.start(NewsServer.PORT);
        TestUtil.submit(profile, R.id.title_view_right_view, form);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小王同学", Account.checkAccountInfo().getNickName());
        assertEquals("青岛", Account.checkAccountInfo().getRegion());

        // the server keeps them: a new login brings them back
        ReaderApplication.isLogin = false;
        // A fresh login reads the profile back from the server, so these checks prove the server
        // stored the change and not just the local copy.
        assertTrue(logInWith("13800000000", "123456"));
        assertEquals("小王同学", Account.checkAccountInfo().getNickName());
        assertEquals("青岛", Account.checkAccountInfo().getRegion());
        assertEquals("女", Account.checkAccountInfo().getSex());

        // logging out from the profile forgets the account
        Activity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The confirm button on the profile logs out: it closes the screen, clears the flag and
        // removes the saved account.
        again.findViewById(R.id.personal_info_confirm).performClick();
        assertTrue(again.isFinishing());
        assertFalse(ReaderApplication.isLogin);
        assertNull(Account.checkAccountInfo());
    }

    /** Logs in and asks the profile for a portrait from the gallery; the profile's next started intent is that pick. */
    private Activity openPortraitPick() throws Exception {
        // The portrait change only makes sense for a logged-in user, so the helper logs in first.
        assertTrue(logInWith("13800000000", "123456"));
        Activity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        profile.findViewById(R.id.personal_info_change_head).performClick();
        // The change-head button opens a popup window, and its pick-photo item starts the gallery
        // pick as the profile's next activity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.modify_userinfo_pick_photo).performClick();
        return profile;
    }

    @Test
    public void aPickedPortraitIsClippedAndUploaded() throws Exception {
        Activity profile = openPortraitPick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "me.png");
        // A 400 × 300 picture is written; the checks below expect a 300 × 300 upload, so the
        // clipped square has the picture's shorter side.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = shadowOf(profile).getNextStartedActivity();
        Activity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.s2_clip_ok).performClick();
        // Clears earlier toasts so that the wait below only sees the toast raised by the upload.
        ShadowToast.reset();
        shadowOf(profile).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        String url = Account.checkAccountInfo().getUserPhoto();
        // The URL is passed as the failure message, so a wrong URL is shown if the match fails.
        assertTrue(url, url.matches("http://.*/upload/\\d+\\.jpg"));
        // the server holds the clipped square, not the picked picture
        BufferedImage held = ImageIO.read(new URL(url));
        assertEquals(300, held.getWidth());
        assertEquals(300, held.getHeight());

        // Logging in again proves the server kept the new photo URL in the account.
        ReaderApplication.isLogin = false;
        assertTrue(logInWith("13800000000", "123456"));
        assertEquals(url, Account.checkAccountInfo().getUserPhoto());
    }

    @Test
    public void aPickedPictureWithoutAFilePathIsDroppedWithAToast() throws Exception {
        Activity profile = openPortraitPick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // a document provider's address, for which the media query gives no row
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A12")));
        // A URI the media query cannot turn into a file path gives this toast, and the check below
        // shows no clip screen is started.
        assertEquals("图片创建失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // The controller is kept so the screen can be destroyed before the logins at the end.
        ActivityController<DealForgetPWActivity> screen = Robolectric.buildActivity(DealForgetPWActivity.class).setup();
        DealForgetPWActivity reset = screen.get();
        Object[] form = {R.id.forgetpw_phone, "13900009999", R.id.forgetpw_sms_code, "1234",
                R.id.forgetpw_password, "abc123", R.id.forgetpw_two_password, "abc124"};
        // Index 7 of the form holds the second password. "abc124" does not match "abc123", so the
        // mismatch message comes back; the next line makes them equal.
        assertEquals("密码不一致", TestUtil.submit(reset, R.id.forgetpwBtn, form));
        form[7] = "abc123";
        // the code check answers every registered screen (as the SMS service does): wait for this one's message
        TestUtil.submit(reset, R.id.forgetpwBtn, form);
        // 13900009999 is not a registered number, so the reset is refused with this toast.
        TestUtil.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Index 1 holds the phone number; switching it to the registered reader's number lets the
        // reset go through.
        form[1] = "13800000000";
        TestUtil.submit(reset, R.id.forgetpwBtn, form);
        // A successful reset both closes the screen and shows the toast, so the wait checks both.
        TestUtil.idleUntil(() -> reset.isFinishing() && "修改密码成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        screen.destroy();

        // After the reset the old password no longer logs in and the new one does.
        assertFalse(logInWith("13800000000", "123456"));
        assertTrue(logInWith("13800000000", "abc123"));
    }

    @Test
    public void aTipIsSentAndListedUnderMyTips() throws Exception {
        TestUtil.logIn();
        // The parent column name given as an extra becomes the screen's title, as checked below.
        Intent intent = new Intent(app, XDKBDiscloseActivity.class).putExtra("theParentColumnName", "报料");
        Activity disclose = Robolectric.buildActivity(XDKBDiscloseActivity.class, intent).setup().get();
        // With only the title filled in, the screen refuses to send the tip.
        assertEquals("请填写标题和内容", TestUtil.submit(disclose, R.id.disclose_submit, R.id.disclose_title, "井盖丢失"));
        Object[] form = {R.id.disclose_content, "人民路口的井盖不见了。", R.id.disclose_phone, "13800000000"};
        server.stop();
        // A failed send keeps the typed title, so the reader can retry without typing again.
        assertEquals("报料提交失败，请重试", TestUtil.submit(disclose, R.id.disclose_submit, form));
        assertEquals("井盖丢失", ((EditText) disclose.findViewById(R.id.disclose_title)).getText().toString());
        server = NewsServer.start(NewsServer.PORT);
        assertEquals("报料提交成功", TestUtil.submit(disclose, R.id.disclose_submit, form));
        // A successful send clears the form.
        assertEquals("", ((EditText) disclose.findViewById(R.id.disclose_title)).getText().toString());

        assertEquals("报料", ((TextView) disclose.findViewById(R.id.side_mainnews_title)).getText().toString());
        disclose.findViewById(R.id.side_mainnews_back).performClick();
        assertTrue(disclose.isFinishing());

        // The tip just sent appears under the user's tips with both its title and its content.
        Activity mine = memberPage(MyMemberCenterActivity.MEMBER_CENTER_TYPE_DISCOLSE);
        TestUtil.idleUntil(() -> texts(mine.getWindow().getDecorView()).contains("井盖丢失"), 10000);
        assertTrue(texts(mine.getWindow().getDecorView()).contains("人民路口的井盖不见了。"));
    }

    @Test
    public void theMessageTreeShowsTheColumnsItemsUnderTheirHour() throws Exception {
        // as the splash does: the columns' style-223 column is the message tree
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0L);
        // If more than one column has style 223, the last one wins; if none does,
        // messageTreeColumn keeps whatever value it already had.
        for (Column c : ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0)) {
            if (c.getColumnStyle() == 223) app.messageTreeColumn = c;
        }
        Activity tree = memberPage(MyMemberCenterActivity.MEMBER_CENTER_TYPE_MESSAGETREE);
        TestUtil.idleUntil(() -> texts(tree.getWindow().getDecorView()).contains("快讯：明日有小雪"), 10000);
        String shown = texts(tree.getWindow().getDecorView());
        assertTrue(shown, shown.contains("快讯：高速路况良好"));
        // The items are grouped under hour headings, so both hours must show.
        assertTrue(shown, shown.contains("09:00") && shown.contains("08:00"));
        // a tap on an item opens it
        ViewGroup items = tree.findViewById(R.id.messagetree_adapter_LV);
        // The first child row is an item, and tapping it opens that item as article 1061.
        items.getChildAt(0).performClick();
        Intent article = shadowOf(tree).getNextStartedActivity();
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1061, article.getIntExtra("theNewsID", 0));
    }
}
