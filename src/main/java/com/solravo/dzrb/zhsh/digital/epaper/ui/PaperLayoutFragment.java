/*
 * Shows the pages of one e-paper issue as a vertical pager of MapAreaView pages, and opens an
 * article when a tapped area is reported. loadLayout takes the issue id and date from
 * curLayoutIdAndDate, or else from the first locally cached paper, and requests the page layouts.
 * If no paper is cached, loadEpaper fetches the list first and calls loadLayout again. refreshView
 * keeps the layouts, builds one view per page after a delay and installs a new adapter, while
 * onPageSelected loads each page image through Glide and reports the page number to
 * EpaperFragment. Taps come in as handler message 2000, and singleTouch matches the article id
 * against the current page's articles to start NewsContentViewActivity.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.digital.EpaperBaseFragment;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperLayoutResponse;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperPerResponse;
import com.solravo.dzrb.zhsh.digital.epaper.ui.view.MapAreaView;
import com.solravo.dzrb.zhsh.digital.epaper.ui.view.NewsViewPager;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;
import com.solravo.dzrb.zhsh.digital.utils.ViewUtil;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.StringUtils;

public class PaperLayoutFragment extends EpaperBaseFragment {

    private Activity activity;
    private NfProgressBar progressBar;
    private NewsViewPager viewPager;
    private String TAG = "PaperLayoutFragment";
    private MyViewPagerAdapter pageAdapter;
    /**
     * Key in the form "id:date"; when it is empty, loadLayout uses the first cached paper's id and
     * an empty date.
     */
    public String curLayoutIdAndDate = "";
    private EPaperLayoutResponse response;
    private ReaderApplication readApp;
    /**
     * One view per page of the current issue, replaced by refreshView; its slots stay null until
     * the delayed build fills them.
     */
    private MapAreaView[] iamgeViews;
    private String ePaperName;
    /**
     * Set by singleTouch and read once by onResume, so coming back from an article does not reload
     * the issue.
     */
    private boolean isClickNewsDetail = false;
    /**
     * Page last selected in the pager; singleTouch looks up the tapped article on this page.
     */
    private int layoutPosition = 0;
    /**
     * Page that the pager shows after refreshView rebuilds it.
     */
    private int currentIndex = 0;
    private EpaperFragment epaperFragment;
    private LinearLayout dataView;
    private TypefaceTextView textViewDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = (ReaderApplication) getActivity().getApplication();
        activity = getActivity();
        mainView = inflater.inflate(R.layout.fragment_epaperlayout, container, false);
        // When the view is recreated, the adapter from the earlier view still exists; clearing the
        // array makes getCount return 0 so that adapter lets go of its old pages.
        if (pageAdapter != null) {
            iamgeViews = null;
            pageAdapter.notifyDataSetChanged();
        }
        viewPager = (NewsViewPager) mainView.findViewById(R.id.viewPager_epaperlayout);
        viewPager.setOrientation(LinearLayout.VERTICAL);
        progressBar = (NfProgressBar) mainView.findViewById(R.id.progress_bar);
        dataView = (LinearLayout) mainView.findViewById(R.id.fragment3_fl);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Returning false means this listener never consumes a touch, so touches go on to the
        // view's normal handling.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        textViewDate = (TypefaceTextView) mainView.findViewById(R.id.main_date);

        return mainView;
    }

    public void setEpaperFragment(EpaperFragment epaperFragment) {
        this.epaperFragment = epaperFragment;
    }

    /**
     * Called from async callbacks. It looks up the progress bar lazily when only mainView exists,
     * and does nothing before the view is created.
     */
    public void setLoading(boolean isLoading) {
        if (progressBar == null && mainView != null) {
            progressBar = (NfProgressBar) mainView.findViewById(R.id.progress_bar);
        }
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError() {
        super.showError();
        // errorView comes from the base class. A tap retries loadLayout with the same key, and
        // fast double taps are ignored.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtil.isFastDoubleClick()) {
                    loadLayout(curLayoutIdAndDate);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // epaperFragment must be set through setEpaperFragment before the fragment resumes.
        epaperFragment.setDoubleClicked();
        // A reload runs on every resume except the first one after singleTouch opened an article.
        if (!isClickNewsDetail) {
            loadLayout(curLayoutIdAndDate);
        }
        isClickNewsDetail = false;
    }

    /**
     * Splits the key on ':' and uses the first two parts. For example, "5:x" gives layout id "5"
     * and date "x". A key without a colon keeps the first cached paper's id and an empty date.
     */
    public void loadLayout(String curLayoutIdAndDate) {
        this.curLayoutIdAndDate = curLayoutIdAndDate;
        String defaultDate = "";
        showContent();
        EPaperResponse ePaperResponse = EpaperService.getInstance().getLoaclEpaperList();

        // Only a cached list with at least one paper lets the layouts be requested; the first
        // paper also supplies ePaperName.
        if (ePaperResponse != null && ePaperResponse.papers != null && ePaperResponse.papers.size() > 0) {
            String defaultLayoutId = ePaperResponse.papers.get(0).id + "";
            ePaperName = ePaperResponse.papers.get(0).name;
            if (!TextUtils.isEmpty(curLayoutIdAndDate)) {
                String strs[] = curLayoutIdAndDate.split(":");
                if (strs != null && strs.length >= 2) {
                    defaultLayoutId = strs[0];
                    defaultDate = strs[1];
                }
            }
            EpaperService.getInstance().getPerPaperLayout(defaultLayoutId, defaultDate, new CallBackListener<EPaperLayoutResponse>() {
                @Override
                public void onStart() {
                    setLoading(true);
                }

                @Override
                public void onSuccess(final EPaperLayoutResponse result) {
                    setLoading(false);
                    dataView.setVisibility(View.VISIBLE);
                    // The response is kept because singleTouch and onPageSelected read its layouts
                    // later.
                    response = result;
                    if (response != null) {
                        textViewDate.setText(response.date);
                    }
                    refreshView(result);
                }

                @Override
                public void onFail(EPaperLayoutResponse result) {
                    setLoading(false);
                    // The data view is hidden so that only the error view shows after a failure.
                    dataView.setVisibility(View.INVISIBLE);
                    showError();
                }
            });
        } else {
            loadEpaper();
        }

    }

    public void loadEpaper() {
        // onSuccess does not read its result. It calls loadLayout again, which reads the local
        // list that getEpaperList is expected to have filled.
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                loadLayout(curLayoutIdAndDate);
            }

            @Override
            public void onFail(EPaperResponse result) {
                setLoading(false);
                showError();
            }
        });
    }

    public void refreshView(final EPaperLayoutResponse result) {
        super.showContent();
        // A null or empty layout list leaves the pages already shown as they are.
        if (result != null && result.layouts != null && result.layouts.size() > 0) {
            Log.i(TAG, "refreshView: result.layouts.size():" + result.layouts.size());
            epaperFragment.setEPaperLayoutResponse( result);
            // The local copy lets the delayed task check whether its array is still the current
            // one.
            final MapAreaView[] views = iamgeViews = new MapAreaView[result.layouts.size()];
            if (pageAdapter != null) {
                // The old adapter now sees the new length, with null slots, until the delayed
                // build installs a fresh adapter.
                pageAdapter.notifyDataSetChanged();
            }
            // The page views are built after a 300 ms delay on the pager's queue. Until then the
            // array holds nulls, which instantiateItem and onPageSelected skip. Only the issue loaded
            // last builds its pages: an earlier one whose array was replaced meanwhile stops here.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (views != iamgeViews || getActivity() == null) {
                        return;
                    }

                    for (int j = 0; j < result.layouts.size(); j++) {
                        // Each page view is built on the application context and given the pager,
                        // so it can work with the pager's scrolling.
                        MapAreaView imageView = new MapAreaView(ReaderApplication.getInstace());
                        imageView.viewPager = viewPager;
                        EPaperLayoutResponse.EpaperLayout layout = result.layouts.get(j);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(params);
                        iamgeViews[j] = imageView;
                        imageView.getScrollBounds(viewPager);
                        // Page width and height come as strings. For example, width "800" and
                        // height "1200" give a pageRate of about 0.667. Text that is not numeric
                        // makes parseFloat throw NumberFormatException.
                        float height = Float.parseFloat(layout.height);
                        float width = Float.parseFloat(layout.width);
                        float pageRate = width / height;
                        imageView.pageRate = pageRate;
                        imageView.initMapArea(layout);
                        // The shared handler receives this page's taps as message 2000.
                        imageView.setHandler(handler);
                    }

                    // Only page 0 gets its image here, with corners rounded by CircleTransform;
                    // the other pages load in onPageSelected.
                    EPaperLayoutResponse.EpaperLayout layout = result.layouts.get(0);

                    String imageUrl = layout.picUrl;
                    if (StringUtils.isBlank(imageUrl)) {
                        iamgeViews[0].setBackgroundResource(R.drawable.paper_image_default);
                    } else {
                        // The URL gets ".2" appended, the same as in onPageSelected.
                        Glide.with(getActivity())
                                .load(imageUrl + ".2")
                                .crossFade()
                                .fitCenter()
                                .transform(new CircleTransform(activity))
                                .placeholder(R.drawable.paper_image_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iamgeViews[0]);
                    }
                    // A new adapter for each rebuild makes the pager ask for every page again.
                    pageAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(pageAdapter);
                    // currentIndex is the page shown before, or 0 for a newly chosen issue
                    // (EpaperFragment.ReflushDigitalNum(1)).
                    viewPager.setImageView(iamgeViews[currentIndex]);
                    if (viewPager != null) {
                        Log.i(TAG, "onResume: currentIndex:" + currentIndex);
                        viewPager.setCurrentItem(currentIndex, false);
                    }
                }
            }, 300);
        }
    }

    public float dip2px(float dipValue) {
        // For example, 10 dp at density 2.0 gives 20.5; the added 0.5 makes a later cast to int
        // round to the nearest value.
        float scale = ReaderApplication.getInstace().getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    public void singleTouch(String articleId) {
        if (iamgeViews != null && iamgeViews.length > layoutPosition) {
            // Clears the focus highlight on the current page before the tap is handled.
            iamgeViews[layoutPosition].mFocus.clear();
            iamgeViews[layoutPosition].invalidate();
        }
        if (response != null && response.layouts != null && response.layouts.size() > layoutPosition) {
            EPaperLayoutResponse.EpaperLayout layout = response.layouts.get(layoutPosition);
            if (layout != null && layout.list != null && layout.list.size() > 0) {
                for (EPaperPerResponse ePaperPerResponse : layout.list) {
                    // Article ids are compared without regard to case. Each matching entry submits
                    // a click event and starts the article screen.
                    if (ePaperPerResponse != null && articleId.equalsIgnoreCase(ePaperPerResponse.fileId)) {
                        String fullNodeName = "大众日报";
                        readApp.eventSubmitUtil.submitArticleClickEvent(ePaperPerResponse.fileId, fullNodeName);
                        isClickNewsDetail = true;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Log.d("singleTouch ", Integer.parseInt(ePaperPerResponse.fileId) + " : " + ePaperPerResponse.contentUrl + " : " + ePaperPerResponse.shareUrl + " : "
                                + ePaperPerResponse.articleType + " : " + ePaperPerResponse.pic0);

                        // fileId and countDiscuss must be integer strings, or parseInt throws
                        // NumberFormatException.
                        bundle.putInt("theNewsID", Integer.parseInt(ePaperPerResponse.fileId));
                        bundle.putString("theContentUrl", ePaperPerResponse.contentUrl);
                        bundle.putString("theShareUrl", ePaperPerResponse.shareUrl);
                        bundle.putString("articleType", ePaperPerResponse.articleType);
                        bundle.putInt("thecommentCount", Integer.parseInt(ePaperPerResponse.countDiscuss));
                        bundle.putBoolean("isPdf", true);
                        bundle.putString("imageUrl", ePaperPerResponse.pic0);
                        bundle.putString("fullNodeName", fullNodeName);
                        // The showPdfShare key is put in the bundle only when iskeep is 1;
                        // otherwise the extra is absent.
                        if (ePaperPerResponse.iskeep ==1){
                            bundle.putBoolean("showPdfShare",true);
                        }
                        intent.putExtras(bundle);
                        // The article activity is started with FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(activity, NewsContentViewActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Moves the pager at once and also records the index for the next rebuild.
     */
    public void setViewPagerCurrentIndex(int index) {
        currentIndex = index;
        Log.i(TAG, "setViewPagerCurrentIndex: currentIndex:" + currentIndex);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Only records the index; the pager moves to it the next time refreshView rebuilds.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        Log.i(TAG, "setCurrentIndex: currentIndex:" + currentIndex);
    }

    /**
     * The page objects are the MapAreaView instances themselves, so isViewFromObject compares them
     * by identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return iamgeViews == null ? 0 : iamgeViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object object) {
            // Removes the view only if the current array still holds one at that position; after a
            // rebuild the slot may be null.
            if (iamgeViews != null && iamgeViews.length > position && iamgeViews[position] != null) {
                viewPager.removeView(iamgeViews[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
            try {
                NewsViewPager vp = (NewsViewPager) viewPager;
                if (iamgeViews != null && iamgeViews.length > position && iamgeViews[position] != null) {
                    vp.addView(iamgeViews[position]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iamgeViews[position];
        }

    }

    // Message 2000 carries the article id of a tapped area on the page
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than 2000 are ignored.
            switch (msg.what) {
                case 2000:
                    singleTouch((String) msg.obj);
                    break;
            }
        }
    };


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            SystemClock.sleep(5);
            layoutPosition = position;
            Log.i(TAG, "onPageSelected: position:" + position);
            // The pager position starts at 0 and the number reported starts at 1, so position 0 is
            // reported as page 1.
            epaperFragment.ReflushDigitalNum(position + 1);
            EPaperLayoutResponse.EpaperLayout layout = null;
            if (response != null && response.layouts != null && response.layouts.size() > 0) {
                // Reads the layout at the pager's position from the same response that set the
                // number of pages.
                layout = response.layouts.get(position);
            }
            if (layout != null) {
                String imageUrl = layout.picUrl;

                if (iamgeViews != null
                        && iamgeViews.length > position
                        && iamgeViews[position] != null) {

                    if (StringUtils.isBlank(imageUrl)) {
                        iamgeViews[position].setBackgroundResource(R.drawable.paper_image_default);
                    } else {
                        // These pages load without CircleTransform, unlike page 0 in refreshView.
                        Glide.with(getActivity())
                                .load(imageUrl + ".2")
                                .crossFade()
                                .fitCenter()
                                .placeholder(R.drawable.paper_image_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iamgeViews[position]);
                    }
                    // Tells the pager which page view is now showing.
                    viewPager.setImageView(iamgeViews[position]);
                }
                Log.e("imageUrl : ", position + " : " + imageUrl);
            }
        }

    }

    /**
     * Rounds the bitmap's corners rather than cutting a circle. The radius is dp times the system
     * display density; for example, the default 4 dp at density 3.0 gives 12 px.
     */
    public class CircleTransform extends BitmapTransformation {
        private float radius = 0f;

        public CircleTransform(Context context) {
            this(context, 4);
        }

        public CircleTransform(Context context, int dp) {
            super(context);
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so the result always has the size of the source.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled bitmap of the same size when there is one, and creates a new one
            // otherwise.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints the source at 1:1 inside the rounded rectangle, so only the
            // corners are left undrawn.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as the cache key, so different rounded radii never share cached
            // results; for example, a radius of 12.0 adds "12" to the class name.
            return getClass().getName() + Math.round(radius);
        }
    }
}
