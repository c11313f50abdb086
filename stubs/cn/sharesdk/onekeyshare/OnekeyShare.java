package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's OnekeyShare (a share service that is not rebuilt). show() shares to the
 * platform set with setPlatform, or lets the user pick one of the platforms that are not hidden,
 * or one of the app's own logos, from a list. A share posts nothing anywhere: it runs the app's
 * ShareContentCustomizeCallback and then reports success to the PlatformActionListener, as the
 * real service does once a share is sent.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String imageUrl;
    private String platform;
    private final Set<String> hidden = new HashSet<String>();
    private final List<String> logoLabels = new ArrayList<String>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<View.OnClickListener>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // Nothing is sent, so the link, the local image and the silent flag are not kept.
    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<Platform> shown = new ArrayList<Platform>();
        for (Platform p : Arrays.asList(new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(),
                new QZone(), new TencentWeibo(), new ShortMessage(), new Email())) {
            if (p.getName().equals(platform)) {
                share(p);
                return;
            }
            if (!hidden.contains(p.getName())) {
                shown.add(p);
            }
        }
        List<String> items = new ArrayList<String>();
        for (Platform p : shown) {
            items.add(p.getName());
        }
        items.addAll(logoLabels);
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < shown.size()) {
                            share(shown.get(which));
                        } else {
                            logoListeners.get(which - shown.size()).onClick(null);
                        }
                    }
                }).show();
    }

    private void share(Platform p) {
        Platform.ShareParams params = new Platform.ShareParams(text, imageUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(p, params);
        }
        if (callback != null) {
            callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
