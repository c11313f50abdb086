package com.solravo.dzrb.zhsh.util.multiplechoicealbun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;

import java.io.File;

/**
 * Shows one chosen picture (or a video's thumbnail), extra path; 删除 returns RESULT_OK with the
 * extras position and mediaType so the caller drops that item.
 */
public class ImageDelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_image_del);
        initTitleView("预览");
        final int position = getIntent().getIntExtra("position", -1);
        final String mediaType = getIntent().getStringExtra("mediaType");
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.s2_del_image));
        }
        findViewById(R.id.s2_del_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("position", position).putExtra("mediaType", mediaType));
                finish();
            }
        });
    }
}
