/*
 * Queries the media store for image or video paths, newest first, and shows them in a grid. It
 * keeps a list of ticked paths, capped at max. The OK button runs FinishTask, which writes video
 * thumbnails as JPEGs into the cache directory off the main thread. The task then either returns
 * the choice or starts the submit screen. The grid adapter, the tap handler and the task all share
 * paths and selected.
 */
package com.solravo.dzrb.zhsh.util.multiplechoicealbun;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.activity.SeeLiveSubmitActivity;
import com.solravo.dzrb.zhsh.common.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Picks pictures (up to 9, those of extra dataList already ticked) or one video (whoCalled
 * "video") from the device's media store. The choice goes back as RESULT_OK with mediaType,
 * dataList and, for a video, videoThumbnails; when activityType is "SeeLiveSubmitActivity" it
 * goes on to that screen instead, with doWhat and seeLiving.
 */
public class AlbumActivity extends BaseActivity {

    private static final int MAX_PICTURES = 9;
    /**
     * Every existing media file path from the query, in grid order.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    /**
     * Ticked paths in the order they were ticked; this order becomes dataList.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private boolean isVideo;
    private int max;
    private Button okBtn;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_album);
        isVideo = "video".equals(getIntent().getStringExtra("whoCalled"));
        // Any whoCalled value other than "video" means picture mode.
        max = isVideo ? 1 : MAX_PICTURES;
        initTitleView(isVideo ? "选择视频" : "选择图片");
        ArrayList<String> given = getIntent().getStringArrayListExtra("dataList");
        // Preselected paths are added as given, with no check against max or the grid.
        if (!isVideo && given != null) {
            selected.addAll(given);
        }
        // Filled before the adapter exists, so the first layout already has every path.
        loadMedia();
        okBtn = (Button) findViewById(R.id.s2_album_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty choice shows a hint and starts no task.
                if (selected.isEmpty()) {
                    ToastUtils.toastShow(mContext, isVideo ? "请选择视频" : "请选择图片");
                } else {
                    new FinishTask().execute();
                }
            }
        });
        GridView grid = (GridView) findViewById(R.id.s2_album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reused cells always get their image and tick rebound, so no old tick remains.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.s2_album_item, parent, false);
                Glide.with(AlbumActivity.this).load(new File(paths.get(position)))
                        .into((ImageView) view.findViewById(R.id.s2_album_image));
                ((CheckBox) view.findViewById(R.id.s2_album_check)).setChecked(selected.contains(paths.get(position)));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // A tap on a ticked cell unticks it. In video mode a new tap replaces the single
                // choice. In picture mode a tap adds the path up to max, so with 9 ticked a tenth
                // tap only shows the limit message.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (isVideo) {
                    selected.clear();
                    selected.add(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    ToastUtils.toastShow(mContext, "最多选择" + max + "张图片");
                }
                updateButton();
                // Redraws the visible cells so their ticks match selected.
                adapter.notifyDataSetChanged();
            }
        });
        // Shows the starting count, e.g. 完成（2/9） when two paths came in dataList.
        updateButton();
    }

    private void loadMedia() {
        // DATA holds a file path; rows with a null path or a file that no longer exists are
        // skipped.
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                paths.add(path);
            }
        }
        cursor.close();
    }

    private void updateButton() {
        okBtn.setText("完成（" + selected.size() + "/" + max + "）");
    }

    /** Makes the video thumbnails off the main thread, then hands the choice on. */
    private class FinishTask extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Pictures get an empty list, so videoThumbnails is always in the result.
            ArrayList<String> thumbnails = new ArrayList<String>();
            if (!isVideo) {
                return thumbnails;
            }
            for (String path : selected) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    // No file is written; an empty entry keeps the thumbnails in step with the videos.
                    thumbnails.add("");
                    continue;
                }
                // Named after the video file, so picking the same video again overwrites its
                // thumbnail.
                File file = new File(getCacheDir(), "thumb_" + new File(path).getName() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added even when writing failed, which keeps one entry per video.
                thumbnails.add(file.getAbsolutePath());
            }
            return thumbnails;
        }

        @Override
        protected void onPostExecute(ArrayList<String> thumbnails) {
            Bundle bundle = new Bundle();
            bundle.putString("mediaType", isVideo ? "video" : "picture");
            // Copied, so the result does not share the live list.
            bundle.putSerializable("dataList", new ArrayList<String>(selected));
            bundle.putSerializable("videoThumbnails", thumbnails);
            // The submit screen gets the same bundle plus the incoming doWhat and seeLiving; no
            // result is set in that case.
            if ("SeeLiveSubmitActivity".equals(getIntent().getStringExtra("activityType"))) {
                bundle.putString("activityType", "SeeLiveSubmitActivity");
                bundle.putString("doWhat", getIntent().getStringExtra("doWhat"));
                bundle.putSerializable("seeLiving", getIntent().getSerializableExtra("seeLiving"));
                startActivity(new Intent(AlbumActivity.this, SeeLiveSubmitActivity.class).putExtras(bundle));
            } else {
                setResult(RESULT_OK, new Intent().putExtras(bundle));
            }
            // Both branches close this screen.
            finish();
        }
    }
}
