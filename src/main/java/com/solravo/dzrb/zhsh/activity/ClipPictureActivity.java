/*
 * Loads the picture scaled down, shows it, and on the OK tap cuts the centred square, scales it to
 * 300 px, writes it as a JPEG in app storage and returns its path. A picture that cannot be read
 * closes the screen with a toast.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the chosen avatar (extra picturePath) to the centred square, 300 px a side, and returns
 * RESULT_OK with the path of the cropped JPEG in clip_img.
 */
public class ClipPictureActivity extends BaseActivity {

    private static final int CLIP_SIZE = 300;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_clip_picture);
        initTitleView("裁剪头像");
        String picturePath = getIntent().getStringExtra("picturePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size. A file that cannot be decoded reports -1, so the
        // loop below stops at once and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits 1024 px. For 4000×3000: 4000/1, then
        // 4000/2=2000, then 4000/4=1000, so it stops at 4 and decodes at 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        picture = BitmapFactory.decodeFile(picturePath, options);
        if (picture == null) {
            ToastUtils.toastShow(mContext, "图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.s2_clip_image)).setImageBitmap(picture);
        findViewById(R.id.s2_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // Uses the shorter side, offset equally on the longer one: 1000×750 gives side 750 at
        // x=125, y=0.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        Bitmap clipped = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
        // The timestamp gives each crop its own file in the app's private files directory.
        File file = new File(getFilesDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(mContext, "图片保存失败");
            // On a failed write no result is set and the screen stays open, so the user can try
            // again.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("clip_img", file.getAbsolutePath()));
        finish();
    }
}
