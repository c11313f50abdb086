/*
 * Exercises four media paths against a NewsServer started with its config before each test: a
 * picture-set row that opens the gallery, the QR scanner fed a drawn camera frame, the album
 * picker that fills the question form, and an article whose video link starts the player.
 * Robolectric shadows drive every step that needs a device. Started intents are read with
 * getNextStartedActivity and built by hand, results are passed back with receiveResult, and the
 * camera, the web view client and the media store are called or filled directly.
 */
package com.solravo.dzrb.zhsh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.AlbumActivity;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.ImageDelActivity;
import com.solravo.dzrb.zhsh.zxing.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import stubserver.NewsServer;

/** The media jobs: a picture set, the QR scanner, the album picker and the video player. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // The album test logs in by setting this static flag, so it is cleared here for the tests
        // that follow.
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /** A column's rows as its list page loads them. */
    private ArrayList<HashMap<String, String>> rows(int columnId, int parentId) {
        // Generates a column's article document, then reads it back with the same columnId and
        // parentId and the same 0 and 20, and turns the map into one HashMap per row. The tests
        // read keys such as fileId and videoUrl from these rows.
        ReaderHelper.columnTextFilesDocGenerate(app, app.columnServer, columnId, 0, 0, 0, 20, parentId);
        return ReaderHelper.getColumnArticalsList(
                ReaderHelper.getColumnAtricalsMap(app, columnId, 0, 20, FileUtils.getStorePlace(), parentId));
    }

    @Test
    public void pictureSetRowOpensItsImages() throws Exception {
        Activity list = Robolectric.setupActivity(Activity.class);
        // Column 12 under parent 1, hosted in a bare activity so that the intent the click starts
        // can be read from that activity's shadow.
        NewsAdapter adapter = new NewsAdapter(list, rows(12, 1), 1, "图片", 12, null);
        // getView needs a parent, so a throwaway ListView is passed; clicking row 0 starts the
        // gallery.
        adapter.getView(0, null, new ListView(list)).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        ImageViewActivity gallery = Robolectric.buildActivity(ImageViewActivity.class, started).setup().get();
        final ViewPager pager = gallery.findViewById(R.id.s2_gallery_pager);
        // The pager has no adapter right after setup, so the test polls until one is set.
        TestUtil.idleUntil(() -> pager.getAdapter() != null, 10000);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(gallery.urls.get(2), gallery.urls.get(2).endsWith("pic/a1011i3.png"));
    }

    @Test
    public void scanButtonDecodesTheCameraFrameAndOpensItsAddress() throws Exception {
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0);
        app.columns = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0);
        HomeSideShowActivity home = Robolectric.buildActivity(HomeSideShowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.left_scan).performClick();
        // Permission is granted after the click but before the capture screen is built, so its
        // setup already sees CAMERA granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the surface comes up: the preview starts on the camera
        SurfaceView surface = scan.findViewById(R.id.s2_capture_preview);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered on the shadow's surface holder gets surfaceCreated with that
        // holder, which includes the capture screen's own callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is a private field of MipcaActivityCapture, read by reflection so that its
        // shadow can report the preview state.
        Field field = MipcaActivityCapture.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        assertTrue(shadowOf(camera).isPreviewing());
        // a frame (NV21: its luminance plane first) that shows a QR code
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = "http://localhost:18080/web/service.html";
        BitMatrix qr = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes; a 640x480
        // preview, for example, gives 307200 + 153600 = 460800. Only the luminance plane is
        // written, and the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The code is drawn as a square the size of the preview's height at the left edge:
                // dark modules become 0, and light modules and everything right of the square
                // become 255.
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the camera's preview callback; the test then waits for the screen to
        // finish and expects the intent it started to name InnerWebView, with the encoded url as
        // URL.
        shadowOf(camera).invokePreviewCallback(frame);
        TestUtil.idleUntil(scan::isFinishing, 10000);
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(InnerWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("URL"));
    }

    @Test
    public void albumPicksUpToNinePicturesForTheQuestionAndOneIsDeleted() throws Exception {
        // The question form is opened with a saved account and isLogin set, the same state that
        // TestUtil.logIn sets up.
        Account account = new Account();
        account.setUserId("1");
        account.setPhone("13800000000");
        account.setNickName("读者小王");
        assertTrue(account.saveAccount(app, app));
        ReaderApplication.isLogin = true;
        // the device's pictures, saved through the media store
        for (int i = 0; i < 10; i++) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + i + ".jpg");
            picture.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                file.getParentFile().mkdirs();
                assertTrue(file.createNewFile());
            }
        }
        Intent form = new Intent(app, AskGovSubmitActivity.class).putExtras(new Bundle()); // as the 问政 page opens it
        AskGovSubmitActivity ask = Robolectric.buildActivity(AskGovSubmitActivity.class, form).setup().get();
        GridView media = ask.findViewById(R.id.see_live_submit_gridview);
        media.performItemClick(null, 0, 0); // the add-cell opens the menu
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
        Intent toAlbum = shadowOf(ask).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        GridView grid = album.findViewById(R.id.s2_album_grid);
        assertEquals(10, grid.getCount());
        for (int i = 0; i < 10; i++) {
            // All ten are tapped; the tenth is refused with the limit toast, and nine stay
            // selected.
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.s2_album_ok).performClick();
        TestUtil.idleUntil(album::isFinishing, 10000);
        // The album's result is handed to the form by hand, together with the intent that started
        // the album.
        shadowOf(ask).receiveResult(toAlbum, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(9, media.getCount()); // nine pictures, no room for the add-cell
        assertEquals(grid.getItemAtPosition(0), media.getItemAtPosition(0));

        media.performItemClick(null, 0, 0);
        Intent toDelete = shadowOf(ask).getNextStartedActivity();
        ImageDelActivity delete = Robolectric.buildActivity(ImageDelActivity.class, toDelete).setup().get();
        delete.findViewById(R.id.s2_del_button).performClick();
        shadowOf(ask).receiveResult(toDelete, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        // Still nine items: eight pictures, with the former second one now first, plus the
        // add-cell back at position 8, whose item is the string camera_default.
        assertEquals(9, media.getCount());
        assertEquals(grid.getItemAtPosition(1), media.getItemAtPosition(0));
        assertEquals("camera_default", media.getItemAtPosition(8));
    }

    @Test
    public void videoInTheArticlePlaysItsAddress() throws Exception {
        TestUtil.loadTemplate();
        ArrayList<HashMap<String, String>> list = rows(17, 1);
        DataAdapterFactory.setDataList(null, list, 17); // as the list page keeps its rows
        HashMap<String, String> row = list.get(0);
        // columnId goes in as a query fragment, theNewsID as the row's fileId parsed to int, and
        // thisMap as the whole row.
        Intent intent = new Intent(app, NewsContentViewActivity.class)
                .putExtra("columnId", "&columnId=17")
                .putExtra("theNewsID", Integer.parseInt(row.get("fileId")))
                .putExtra("thisParentColumnId", 1)
                .putExtra("thisMap", row);
        NewsContentViewActivity article = Robolectric.buildActivity(NewsContentViewActivity.class, intent).setup().get();
        // The WebView is taken as the first child of ll_webview, and the test waits until its last
        // load is the template page or a loadImg call.
        final WebView web = (WebView) ((ViewGroup) article.findViewById(R.id.ll_webview)).getChildAt(0);
        TestUtil.idleUntil(() -> TestUtil.showsTemplate(web), 10000);
        // the reader taps the article's video in the page (the template's link: video:<videoUrl>)
        String video = row.get("videoUrl");
        File page = new File(app.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        String js = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        // The file's JSON escapes forward slashes as \/, so the address is compared in that form;
        // the failure message is the whole script.
        assertTrue(js, js.contains("\"videoUrl\":\"" + video.replace("/", "\\/"))); // the page's data holds it
        // The tap is played by calling the page's WebViewClient directly with the video: link, and
        // the intent this starts is used to build VideoViewActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "video:" + video);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        ShadowVideoView view = shadowOf((android.widget.VideoView) player.findViewById(R.id.s2_video_view));
        assertEquals(video, view.getVideoURIString());
        // The player is expected to have the row's address set and to be in the START state right
        // after setup.
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }
}
