/*
 * Fetches the article's image list on a worker thread and hands it to the gallery on the UI
 * thread. The worker fetches the content, parses the image URLs, drops blank entries and puts the
 * tapped image at the front when it is missing. The UI step hides the progress indicator and calls
 * showImages with that image's index.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.view.View;

import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The pictures of an article: its content JSON (extra theContentUrl) is fetched and its images
 * are shown, starting at currentImageUrl when given (else at the first).
 */
public class ImageViewActivity extends ImageGalleryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String contentUrl = getIntent().getStringExtra("theContentUrl");
        final String currentImageUrl = getIntent().getStringExtra("currentImageUrl");
        // The progress indicator is shown before the thread starts and is hidden only in the UI
        // callback below.
        titleProgressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> parsed = contentUrl == null ? null
                        : ReaderHelper.parseImageUrls(new HttpUtils().doRequestGet2(contentUrl));
                // A null contentUrl or an unparsable reply gives an empty list, so the steps below
                // never handle null.
                final ArrayList<String> images = parsed == null ? new ArrayList<String>() : parsed;
                images.removeAll(Collections.singleton(""));
                // Adding a missing current image at index 0 means indexOf below always finds it,
                // so position is never -1. For example, parsed [a, b] with current c gives [c, a,
                // b] and position 0.
                if (currentImageUrl != null && !images.contains(currentImageUrl)) {
                    images.add(0, currentImageUrl);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleProgressView.setVisibility(View.GONE);
                        if (images.isEmpty()) {
                            ToastUtils.toastShow(mContext, "没有图片");
                        }
                        int position = currentImageUrl != null ? images.indexOf(currentImageUrl) : 0;
                        showImages(images, position);
                    }
                });
            }
        }).start();
    }
}
