/*
 * Drives the e-paper screen. It loads an issue through the presenter, puts a page view or a list
 * view into the shared container, and lets the reader jump to a page or to another date. The issue
 * travels as the key in curLayoutIdAndDate, which goes to refreshView and is copied into whichever
 * child fragment is shown. A date picked in the date dialog is first checked with the server, then
 * routed through dialogHandler to dealOnclicked. On the card path, the date list and the user's
 * cards are checked, and a passing issue goes to the host activity through
 * SelectDateCallBackListener, which onAttach requires.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.digital.EpaperBaseFragment;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperLayoutResponse;
import com.solravo.dzrb.zhsh.digital.epaper.p.EpaperPresenter;
import com.solravo.dzrb.zhsh.digital.epaper.p.IEpaperPresenter;
import com.solravo.dzrb.zhsh.digital.epaper.v.IEpaperView;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.ActivateEcardResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.PerEpaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.UserCardListResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.p.HistoryPresenter;
import com.solravo.dzrb.zhsh.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.solravo.dzrb.zhsh.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.solravo.dzrb.zhsh.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

public class EpaperFragment extends EpaperBaseFragment implements IEpaperView, View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private String TAG = "EpaperFragment";


    private LinearLayout l2, l3;
    private RelativeLayout home_slideleft;
    private RelativeLayout backBtn;
    private RelativeLayout main_history_btn;
    private TypefaceTextView textViewDate;
    private PaperLayoutFragment paperLayoutFragment;
    private PaperListFragment paperListFragment;
    /**
     * Copied into each child fragment in swichView before it is shown, and compared in setView to
     * spot a new issue.
     */
    private String curLayoutIdAndDate;
    private TypefaceTextView tv2, tv3;
    /**
     * Zero-based page index: the wheel's selected index minus Offset. The pages move only when it
     * is zero or more.
     */
    private int checkedId;
    private AlertDialog ad;
    /**
     * Host activity, cast in onAttach. It receives the chosen issue as "parentId:date".
     */
    private SelectDateCallBackListener mListener;
    private TimePicker timePicker;
    private DatePicker datePicker;
    /**
     * Title of the date dialog and the value restored on cancel, in "yyyy年MM月dd日" form.
     * setEPaperLayoutResponse sets it from the loaded issue, and init sets it from today when it
     * is empty.
     */
    private String initDateTime;
    /**
     * Latest date read from the pickers. onDateChanged writes it and the date dialog's confirm
     * button reads it.
     */
    private String dateTime;
    /**
     * Label of the page picked in the wheel, cut down to the page number on confirm.
     */
    private String checkedItem = "版面01版";
    private ProgressDialog progressDialog;
    private ArrayList<String> dates = new ArrayList<String>();

    private EPaperLayoutResponse response;
    private LinearLayout leftBtn, rightBtn;
    private TextView digital_left_num;
    private TextView digital_right_date;
    private NfProgressBar mLoadingView;
    private HomeSideShowView homeSideShowView;
    private ActiveNumAlertDialog activeNumAlertDialog;
    /**
     * Passed to the wheel's setOffset and subtracted from its selected index. With 2, index 2 maps
     * to page index 0.
     */
    private int Offset = 2;
    /**
     * Zero-based page index. ReflushDigitalNum keeps it at the shown page number minus one, and a
     * newly built list fragment starts at it.
     */
    private int listIndex = 0;
    /**
     * Date position that loadUserCardList uses once the date list has arrived.
     */
    private int dateCheckId = 0;
    /**
     * Issue dates for the current paper, replaced on each successful date-list response. The
     * positions passed to showDialog and loadUserCardList index into it.
     */
    private ArrayList<PerEpaperResponse.EpaperData> papersDateList = new ArrayList<PerEpaperResponse.EpaperData>();
    private HistoryPresenter historyPresenter;
    /**
     * Paper code that card numbers are matched against, after their first four characters are
     * dropped and their digits removed.
     */
    private String mEPaperCode = "";
    /**
     * Paper id placed before the colon in issue keys. The date button sets it to 1.
     */
    private long parentId;
    private Account accountInfo;
    private EpaperFragment fragment;
    private ReaderApplication readApp;
    /**
     * Issue that the card checks and the activation work on. It is set from papersDateList before
     * use.
     */
    private PerEpaperResponse.EpaperData clickPaperInfo;
    /**
     * Guards that keep a second page wheel or a second date dialog from opening while one is up.
     * setDoubleClicked clears both.
     */
    private boolean doubleLeftClicked = false;
    private boolean doubleRightClicked = false;
    private String userId;


    /**
     * Page labels for the wheel. The list is static, so every instance of this fragment shares and
     * overwrites it.
     */
    private static ArrayList<String> PLANETS = new ArrayList<String>();

    private IEpaperPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = ReaderApplication.getInstace();
        fragment = this;
        // The card gate asks for the logged-in account; without one it says 请登录.
        accountInfo = Account.checkAccountInfo();
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
        }
        // Stored in the inherited mainView, which setLoading also searches.
        mainView = inflater.inflate(R.layout.fragment_epaper, container, false);

        //初始化设置进度条
        mLoadingView = mainView.findViewById(R.id.digital_progress);



        l2 = mainView.findViewById(R.id.l2);
        l2.setOnClickListener(this);
        l3 = mainView.findViewById(R.id.l3);
        l3.setOnClickListener(this);
        //头部布局
        home_slideleft = mainView.findViewById(R.id.home_slideleft);

        backBtn = mainView.findViewById(R.id.back_bt);
        backBtn.setOnClickListener(this);

        main_history_btn = mainView.findViewById(R.id.main_history_btn);
        main_history_btn.setOnClickListener(this);


        tv2 = mainView.findViewById(R.id.tv2);
        tv3 = mainView.findViewById(R.id.tv3);

        leftBtn = (LinearLayout) mainView.findViewById(R.id.digital_radiobtn_left);
        rightBtn = (LinearLayout) mainView.findViewById(R.id.digital_radiobtn_right);
        digital_left_num = (TextView) mainView.findViewById(R.id.digital_left_num);
        digital_right_date = (TextView) mainView.findViewById(R.id.digital_right_date);

        // The date button shows today until setEPaperLayoutResponse replaces it with the loaded
        // issue's date.
        digital_right_date.setText(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd"));


        leftBtn.setOnClickListener(this);

        rightBtn.setOnClickListener(this);

        textViewDate = (TypefaceTextView) mainView.findViewById(R.id.main_date);

        // Starts the first load with an empty issue key.
        refreshView("");


        return mainView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time, so the later mListener calls on the card path never reach a
            // host that cannot take them.
            mListener = (SelectDateCallBackListener) getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement SelectDateCallBackListener");
        }
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

        // Falls back to the progress_bar view when the digital_progress lookup found nothing. If
        // neither view exists, the call does nothing.
        if (mLoadingView == null && mainView != null) {
            mLoadingView = (NfProgressBar) mainView.findViewById(R.id.progress_bar);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void showError(Throwable exception) {
        super.showError();
    }


    /**
     * 版面列表请求
     */
    @Override
    public void refreshView(String datestr) {
        Log.i(TAG, "refreshView: datestr:" + datestr);
        Log.i(TAG, "refreshView: presenter:" + presenter);
        showContent();
        // The presenter is created on first use, here or in swichView, whichever runs first, and
        // bound to this view.
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);

        }
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

        // Mode 1 with the issue key. The first load and the refresh button both send an empty key.
        presenter.start(1, datestr);
    }

    @Override
    public void setView(Object object, int flg) {
        // object is the issue to show, "paperId:yyyyMMdd" or "" for the latest. A new one (from the
        // card gate through the host) opens at its first page, and the page view on screen, which
        // swichView leaves in place, loads it itself; the date pickers do both on their own.
        if (!object.equals(curLayoutIdAndDate) && paperLayoutFragment != null) {
            ReflushDigitalNum(1);
            if (paperLayoutFragment.isResumed()) {
                paperLayoutFragment.loadLayout((String) object);
            }
        }
        curLayoutIdAndDate = (String) object;
        // flg 1 shows the page view and highlights tv2. Any other value shows the list and
        // highlights tv3.
        if (flg == 1) {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

            swichView(true);


        } else {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            swichView(false);
        }

    }


    public void paperLayoutOnClick(View view) {
        swichView(true);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
    }

    public void paperListOnClick(View view) {
        swichView(false);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    public void historyOnClick(View view) {
        Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
        // The history screen receives this fragment through a static setter before it starts. 2001
        // is the request code.
        HistoryEpaperActivity.setEpaperFragment(this);
        startActivityForResult(intent, 2001);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code. The history screen must finish with
        // result code 2001 and put the issue key in "selectData".
        switch (resultCode) {
            case 2001:
                if (data != null) {
                    curLayoutIdAndDate = data.getStringExtra("selectData");
                    Log.i(TAG, "onActivityResult: curLayoutIdAndDate:" + curLayoutIdAndDate);
                    // The chosen issue opens at its first page, as one picked by date does.
                    ReflushDigitalNum(1);
                    refreshView(curLayoutIdAndDate);
                    tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
                    tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
                }
                break;
        }
    }


    @Override
    public void swichView(boolean swichFlag) {
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);
        }
        if (swichFlag) {

            if (paperLayoutFragment == null) {
                paperLayoutFragment = new PaperLayoutFragment();
            }
            // Set again on every switch, so the page fragment always holds this fragment.
            paperLayoutFragment.setEpaperFragment(this);

            paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            // Each switch is pushed on the activity's back stack, so Back steps through the
            // earlier views.
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
        } else {
            if (paperListFragment == null) {
                paperListFragment = new PaperListFragment();
                // The starting index is set only when the list fragment is first built. Later page
                // changes reach it through ReflushDigitalNum and the wheel.
                paperListFragment.setListViewCurrentIndex(listIndex);
            }
            paperListFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperListFragment).commit();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Unbinds this view from the presenter when the fragment is destroyed.
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_history_btn:
                historyOnClick(v);
                break;
            case R.id.l2:
                paperLayoutOnClick(v);
                break;
            case R.id.l3:
                paperListOnClick(v);
                break;
            case R.id.back_bt:
                getActivity().finish();
                break;
            case R.id.home_slideleft:
                showLeftMenu(v);
                break;
            case R.id.digital_radiobtn_left:
                // The wheel needs labels from setEPaperLayoutResponse. Before any issue has loaded
                // there are none, so only a toast appears.
                if (PLANETS == null || PLANETS.size() <= 0) {
                    ToastUtils.toastShow(getContext(), "没有数据");
                    return;
                }
                // Cleared by the cancel button, or by a confirm whose page index is zero or more.
                if (!doubleLeftClicked) {
                    doubleLeftClicked = true;
                    View outerView = LayoutInflater.from(getContext()).inflate(R.layout.wheel_view, null);
                    WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
                    wv.setOffset(Offset);
                    wv.setItems(PLANETS);
                    wv.setSeletion(0);
                    wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);

                            // With Offset 2, selecting index 5 gives page index 3, the fourth
                            // page.
                            checkedId = selectedIndex - Offset;
                            checkedItem = item;
                        }
                    });
                    new AlertDialog.Builder(getContext()).setTitle("请选择版面").setView(outerView)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "onClick: checkedId:" + checkedId);

                                    // listIndex takes the index even when it is negative. The
                                    // pages and the counter move only when it is zero or more.
                                    listIndex = checkedId;
                                    dialog.dismiss();
                                    if (checkedId >= 0) {
                                        // paperLayoutFragment must exist here. Only
                                        // swichView(true) and dealOnclicked create it.
                                        paperLayoutFragment.setViewPagerCurrentIndex(checkedId);
                                        //更新索引对应的版面
                                        if (paperListFragment != null) {
                                            paperListFragment.setListViewCurrentIndex(checkedId);
                                        }
                                        // Cuts the first two characters and the last one from the
                                        // label and trims it: "版面 07版" and "版面07版" both give
                                        // "07", as ReflushDigitalNum shows it.
                                        digital_left_num.setText(checkedItem.substring(2, checkedItem.length() - 1).trim());
                                        // Resets for the next wheel, so a confirm with no
                                        // selection event picks the first page.
                                        checkedId = 0;
                                        checkedItem = "版面 01版";
                                        doubleLeftClicked = false;
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doubleLeftClicked = false;
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.digital_radiobtn_right:
                if (!doubleRightClicked) {
                    doubleRightClicked = true;
                    // Dates picked in this dialog always build keys with paper id 1.
                    parentId = 1;
                    showDialog();
                }
                break;
            case R.id.btn_refresh:


                // Reloads with an empty key, as the first load does.
                refreshView("");

                break;

        }
    }


    public void setHomeSideShowView(HomeSideShowView view) {
        homeSideShowView = view;
    }

    public void showLeftMenu(View view) {
        if (view != null) {
            // Hides the keyboard first so it does not stay over the menu.
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // State 0 moves the side view left, and any other state moves it back to the main
        // position. The left drawer opens in both cases. homeSideShowView must already be set
        // through setHomeSideShowView.
        int now_state = homeSideShowView.getNowState();
        if (now_state == 0) {
            homeSideShowView.moveToLeft(true);
        } else {
            homeSideShowView.moveToMain(true);
        }
        HomeMainView.mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void setEPaperLayoutResponse(EPaperLayoutResponse obj) {
        try {
            this.response = obj;
            // Cleared before parsing. A bad date therefore leaves the wheel empty, and the
            // exception is only printed.
            PLANETS.clear();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // response.date is "yyyyMMdd". It is shown on the button as "yyyy-MM-dd" and kept as
            // the dialog title in "yyyy年MM月dd日" form.
            Date date = sdf1.parse(response.date);
            digital_right_date.setText(sdf.format(date));
            initDateTime = simpleDateFormat.format(date);
            Log.i(TAG, "initDateTime:" + initDateTime);
            // One label per layout, counted from 1. With 12 layouts the loop runs i = 1 to 12 and
            // gives "版面 01版" to "版面 12版", with the zero pad only below 10.
            int size = response.layouts.size() + 1;
            for (int i = 1; i < size; i++) {
                StringBuffer sb = new StringBuffer();
                sb.append("版面");
                if (i < 10) {
                    sb.append(" 0" + i + "版");
                } else {
                    sb.append(" " + i + "版");
                }
                PLANETS.add(sb.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 更新数字高亮和版面选择
     */
    public void ReflushDigitalNum(int index) {
        // index is the 1-based page number. 7 shows "07", 12 shows "12", and listIndex becomes
        // index minus one.
        if (digital_left_num != null) {
            String id = "";
            if (index < 10) {
                id = "0" + index;
            } else {
                id = "" + index;
            }
            digital_left_num.setText(id);
        }
        listIndex = index - 1;
        Log.i(TAG, "ReflushDigitalNum: listIndex:" + listIndex);
        // paperLayoutFragment must already exist here. The list fragment is updated only if it has
        // been built.
        paperLayoutFragment.setCurrentIndex(listIndex);
        //更新索引对应的版面
        if (paperListFragment != null) {
            paperListFragment.setListViewCurrentIndex(listIndex);
        }
    }

    /**
     * 记录选中的日期索引
     */
    public void setDateCheckId(int checkId) {
        // getPerEpaperListDate reads this when its response arrives, so set it before that call.
        this.dateCheckId = checkId;
        Log.i(TAG, "setDateCheckId: dateCheckId:" + dateCheckId);
    }

    /**
     * 请求获取期次信息
     */
    public void getPerEpaperListDate(long parentId) {
        // Stored so that keys built after the response use the same paper id.
        this.parentId = parentId;
        EpaperService.getInstance().getPerEpaperList("" + parentId, new CallBackListener<PerEpaperResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PerEpaperResponse result) {
                //期次字符串数组
                papersDateList.clear();
                // The list is replaced, not appended, and the card gate runs on the date chosen
                // through setDateCheckId only after a successful response. Failures do nothing.
                papersDateList.addAll(result.dates);
                // dates holds the plain date strings of the list, in the same order.
                dates = convertList(papersDateList);
                Log.i(TAG, "papersDateList:" + papersDateList);
                loadUserCardList(dateCheckId);
            }

            @Override
            public void onFail(PerEpaperResponse result) {

            }
        });
    }


    /**
     * 集合转化
     */
    private ArrayList<String> convertList(ArrayList<PerEpaperResponse.EpaperData> arrayList) {
        ArrayList<String> result = new ArrayList<String>();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            PerEpaperResponse.EpaperData date = arrayList.get(i);
            // Null entries are skipped. The result can then be shorter than the input, and its
            // positions no longer match papersDateList.
            if (date != null) {
                result.add(date.date);
            }
        }
        return result;
    }


    /**
     * 选择日期点击事件处理
     */
    private void dealOnclicked(final int position) {
        Log.i(TAG, "选择日期dealOnclicked: position：" + position);

        // Out-of-range positions do nothing, and so does any position when the list is empty.
        if (position < 0 || position >= papersDateList.size()) {
            return;
        }
        Intent intent = new Intent();
        clickPaperInfo = papersDateList.get(position);
        curLayoutIdAndDate = parentId + ":" + clickPaperInfo.date;
        refreshView(curLayoutIdAndDate);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));


        // If the list fragment's isListFragment flag is set, the existing page fragment's onResume
        // is called directly. Otherwise a new page fragment holding the new key replaces the
        // container.
        if (paperListFragment != null && paperListFragment.isListFragment) {
            paperLayoutFragment.onResume();
        } else {
            paperLayoutFragment = new PaperLayoutFragment();
            paperLayoutFragment.setEpaperFragment(this);
            paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
        }


    }

    private void dealOnclicked(final String tempDataTime) {
        Log.i(TAG, "选择日期dealOnclicked: " + tempDataTime);

        Intent intent = new Intent();
        // With parentId 1 this yields "1:" followed by the compact date.
        curLayoutIdAndDate = parentId + ":" + tempDataTime;
        refreshView(curLayoutIdAndDate);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));


        // Same page-fragment handling as the position version.
        if (paperListFragment != null && paperListFragment.isListFragment) {
            paperLayoutFragment.onResume();
        } else {
            paperLayoutFragment = new PaperLayoutFragment();
            paperLayoutFragment.setEpaperFragment(this);
            paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
        }
        // The page counter and index go back to the first page because a new issue starts there.
        ReflushDigitalNum(1);

    }


    /**
     * 获取用户卡号
     */
    public void loadUserCardList(final int position) {
        // userId stays null when no account was found in onCreateView.
        EpaperService.getInstance().getUserCurPCardList(userId, new CallBackListener<UserCardListResponse>() {
            @Override
            public void onStart() {
                // The progress dialog closes on both success and failure.
                showProgressDialog("正在获取你的报卡列表，请稍后");
            }

            @Override
            public void onSuccess(UserCardListResponse result) {
                cancleProgressDialog();
                // Cards are checked only for result code "1003" with a non-empty list. Any other
                // code, a null result or an empty list opens the card dialog instead.
                if (result != null && ("1003".equals(result.code))) {
                    if (result.cardList != null && result.cardList.size() > 0) {
                        Iterator<UserCardListResponse.Card> sListIterator = result.cardList.iterator();
                        while (sListIterator.hasNext()) {
                            UserCardListResponse.Card e = sListIterator.next();
                            String cardNum = e.no;
                            // The first card whose active field is not "0", or whose number lacks
                            // mEPaperCode, ends the loop with the card dialog. Cards after it are
                            // not checked.
                            if (!"0".equals(e.active) || !cardNum.contains(mEPaperCode)) {
                                showDialog(position);
                                return;
                            }
                            clickPaperInfo = papersDateList.get(position);
                            // A card matches when its number contains the first five characters of
                            // the issue date. If no card matches, the loop ends with nothing
                            // shown.
                            if (cardNum.contains(clickPaperInfo.date.substring(0, 5))) {
                                // Saves the paper code and the four-character prefix. The code is
                                // the part after the fourth character with its digits removed, so
                                // card "1234AB7" gives "AB" and "1234".
                                String epaperCode = removeNum(cardNum.substring(4, cardNum.length()));
                                EpaperService.getInstance().saveActivedCardInfoToLocal(userId, epaperCode, cardNum.substring(0, 4));
                                mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                                return;
                            }
                        }
                    } else {
                        showDialog(position);
                    }

                } else {
                    showDialog(position);
                }
            }

            @Override
            public void onFail(UserCardListResponse result) {
                cancleProgressDialog();
            }
        });
    }

    /**
     * 去除数字
     */
    public String removeNum(String str) {
        // Strips the ASCII digits and then trims: " AB12 " gives "AB".
        String regEx = "[0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /**
     * 加载提示框
     */
    public void showProgressDialog(String showMessage) {
        // Built once and reused; each call only changes the message. Because setCancelable is
        // false, only cancleProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("提示");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(showMessage);
        progressDialog.show();
    }

    /**
     * 提示框消失
     */
    public void cancleProgressDialog() {
        // Does nothing before the first showProgressDialog.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }


    /**
     * Implemented by the host activity, as onAttach enforces. The argument is the issue key,
     * "parentId:date".
     */
    public interface SelectDateCallBackListener {
        void onSelectDateListener(String date);
    }


    /**
     * 报卡弹出框
     */
    public void showDialog(final int position) {
        // Created once and reused, so its button listeners are set again on each showing.
        if (activeNumAlertDialog == null) {
            activeNumAlertDialog = new ActiveNumAlertDialog(getActivity(), R.style.ActionSheetDialogStyle);
        }
        // position must be a valid index into papersDateList. It is read before the login check.
        clickPaperInfo = papersDateList.get(position);
        if (accountInfo == null) {
            Toast.makeText(ReaderApplication.getInstace(), "请登录", Toast.LENGTH_SHORT).show();
        } else {
            // Looks up a locally saved activation by user, paper code and the first four
            // characters of the issue date. A non-empty result opens the issue without asking for
            // a card.
            String activedDate = EpaperService.getInstance().getActivedCardInfoFromLocal(userId, mEPaperCode, clickPaperInfo.date.substring(0, 4));
            if (!TextUtils.isEmpty(activedDate)) {
                mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
            } else {
                // The dialog is shown before its views are looked up and wired.
                activeNumAlertDialog.show();
                Button btn_activenum = (Button) activeNumAlertDialog.findViewById(R.id.btn_activenum);
                final EditText editTextCardNum = (EditText) activeNumAlertDialog.findViewById(R.id.et_readnum);
                btn_activenum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activeNumAlertDialog.cancel();
                        // The dialog closes before the request, so after a rejected number it has
                        // to be opened again.
                        activateUserCardNum(userId, editTextCardNum.getText().toString());
                    }
                });
                ImageView iv_epapaer_close = (ImageView) activeNumAlertDialog.findViewById(R.id.iv_epapaer_close);
                iv_epapaer_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activeNumAlertDialog.cancel();

                    }
                });
            }
        }
    }

    /**
     * 发起报卡
     *
     * @param uid     用户 id
     * @param cardNum 报卡号码
     */
    public void activateUserCardNum(String uid, final String cardNum) {
        // A null number, or one of four characters or fewer, gets the error toast and sends no
        // request.
        if (cardNum != null && cardNum.length() > 4) {
            // Two local checks run before any request, both ignoring case. The part after the
            // first four characters, with digits removed, must equal mEPaperCode. The first four
            // characters must equal the first four of the issue date.
            String epaperCode = removeNum(cardNum.substring(4, cardNum.length()));
            if (!mEPaperCode.equalsIgnoreCase(epaperCode)) {
                ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入正确的报卡号码");
                return;
            } else if (!cardNum.substring(0, 4).equalsIgnoreCase(clickPaperInfo.date.substring(0, 4))) {
                ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入正确的报卡号码");
                return;
            }

            EpaperService.getInstance().activateEpaperCardNum(uid, cardNum, new CallBackListener<ActivateEcardResponse>() {
                @Override
                public void onStart() {
                    showProgressDialog("正在提交你的报卡信息,请稍后");
                }

                @Override
                public void onSuccess(ActivateEcardResponse result) {
                    cancleProgressDialog();
                    if (result != null) {
                        // Codes "1004" and "1005" both count as activated. Any other code shows
                        // the server's msg, and a null result shows nothing.
                        if ("1004".equals(result.code) || "1005".equals(result.code)) {
                            String epaperCode = removeNum(cardNum.substring(4, cardNum.length()));
                            if (mEPaperCode.equalsIgnoreCase(epaperCode)) {
                                // Saved with the code taken from the number and its four-character
                                // prefix. showDialog looks this up with mEPaperCode and the date's
                                // first four characters.
                                EpaperService.getInstance().saveActivedCardInfoToLocal(userId, epaperCode, cardNum.substring(0, 4));
                                mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                            } else {
                                ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入对应的报卡");
                            }
                        } else {
                            ToastUtils.toastShow(ReaderApplication.getInstace(), result.msg);
                        }
                    }
                }

                @Override
                public void onFail(ActivateEcardResponse result) {
                    // A failed request only closes the progress dialog.
                    cancleProgressDialog();
                }
            });
        } else {
            ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入正确的报卡号码");
        }

    }


    public void setDoubleClicked() {
        // Called by both date dialog buttons. The page wheel clears its own flag.
        doubleLeftClicked = false;
        doubleRightClicked = false;
    }

    public String getDateTime(String dateTime) {
        return dateTime;
    }

    public void showDialog() {
        // Builds new picker views on every call.
        LinearLayout dateTimeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // init must run before the dialog, so the date picker holds the start date and reports its
        // changes to this fragment.
        init(datePicker, timePicker);

        ad = new AlertDialog.Builder(getActivity(), 3).setTitle(initDateTime).setCancelable(false)
                .setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        // dateTime in "yyyy年MM月dd日" form becomes "yyyy-MM-dd" before the existence
                        // check.
                        String tempDataTime = dateTime.replace("年", "-").replace("月", "-").replace("日", "");
                        // parentId is cast to int for the request.
                        perEpaperLayoutIsExist((int) parentId, tempDataTime);
                        setDoubleClicked();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel restores the date button from initDateTime in dashed form. When
                        // initDateTime came from init's today fallback, the month and day are
                        // unpadded and a trailing space remains.
                        String tempInitDataTime = initDateTime;
                        Log.i(TAG, "onClick: tempInitDataTime:" + tempInitDataTime);
                        tempInitDataTime = tempInitDataTime.replaceAll("年", "-");
                        tempInitDataTime = tempInitDataTime.replaceAll("月", "-");
                        tempInitDataTime = tempInitDataTime.replaceAll("日", "");
                        digital_right_date.setText(tempInitDataTime);
                        setDoubleClicked();
                    }
                }).show();

        // Must run after ad is assigned, because onDateChanged sets its title. It fills dateTime
        // from the pickers, so confirming without touching them still has a date.
        onDateChanged(null, 0, 0, 0);
    }


    /**
     * 初始化时间
     *
     * @param datePicker 日期选择器
     * @param timePicker 时间选择器
     */
    public void init(DatePicker datePicker, TimePicker timePicker) {

        Calendar calendar = Calendar.getInstance();
        // Without a loaded issue the title falls back to today, written unpadded with a trailing
        // space. It stays in initDateTime for later dialogs.
        if (null == initDateTime || "".equals(initDateTime)) {
            // Calendar.MONTH 从 0 开始
            initDateTime = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
                    + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + " ";

        } else {
            // A loaded issue's title is parsed back into a Calendar to set the picker.
            calendar = getCalendarByInintData(initDateTime);
        }
        // Registers this fragment as the date picker's change listener.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), this);
    }

    /**
     * 判断请求的当前期次是否存在，如果不存在，不执行请求操作，且提醒用户重新选择，如果存在则执行刷新操作
     */

    private void perEpaperLayoutIsExist(final int defaultLayoutId, final String defaultDate) {
        String tempDataTime = defaultDate;
        // The request takes the compact form, so the dashes are removed from "yyyy-MM-dd".
        String tempDataTime2 = tempDataTime.replaceAll("-", "");

        EpaperService.getInstance().getPerPaperLayout(defaultLayoutId + "", tempDataTime2, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                // Results go through dialogHandler, so the UI work runs on that handler's thread,
                // not in this callback.
                Message msg = dialogHandler.obtainMessage();
                msg.what = 1;
                msg.obj = defaultDate;
                dialogHandler.sendMessage(msg);
            }

            @Override
            public void onFail(EPaperLayoutResponse result) {
                // A non-null failure result is reported as a missing issue (what 2). A null one
                // gets the network message (what 0).
                if (result != null) {
                    dialogHandler.sendEmptyMessage(2);

                } else {
                    dialogHandler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this fragment.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the dashed date on the button, then opens the issue with the compact
                    // date.
                    String defaultDate = (String) msg.obj;
                    String tempDataTime2 = defaultDate.replaceAll("-", "");
                    digital_right_date.setText(defaultDate);
                    dealOnclicked(tempDataTime2);
                    break;


                case 0:
                    ToastUtils.toastShow(getContext(), "网络异常，请重新选择");
                    break;


                case 2:
                    ToastUtils.toastShow(getContext(), "期次不存在");
                    break;

            }
        }
    };


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Ignores the time and rebuilds the title from the date picker.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 获得日历实例
        Calendar calendar = Calendar.getInstance();
        // Reads the picker, not the arguments, which is why callers here pass null and zeros.
        // datePicker and ad must both be set.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
        // The format zero-pads the month and day, unlike init's fallback.
        dateTime = s.format(calendar.getTime());
        ad.setTitle(dateTime);
    }

    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();

        // 将初始日期拆分成年 月 日
        String date = spliteString(initDateTime, "日", "index", "front"); // 日期
        String time = spliteString(initDateTime, "日", "index", "back"); // 时间

        String yearStr = spliteString(date, "年", "index", "front"); // 年份
        String monthAndDay = spliteString(date, "年", "index", "back"); // 月日

        String monthStr = spliteString(monthAndDay, "月", "index", "front"); // 月
        String dayStr = spliteString(monthAndDay, "月", "index", "back"); // 日

        // trim drops the trailing space that init may leave. A non-numeric part throws
        // NumberFormatException.
        int currentYear = Integer.valueOf(yearStr.trim()).intValue();
        // Calendar months start at 0, so a month of "03" becomes 2.
        int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
        int currentDay = Integer.valueOf(dayStr.trim()).intValue();

        calendar.set(currentYear, currentMonth, currentDay);
        return calendar;
    }

    /**
     * @param srcStr      源字符串
     * @param pattern     匹配模式
     * @param indexOrLast "index" 取第一次出现的位置，否则取最后一次出现的位置
     * @param frontOrBack "front" 取匹配位置之前的部分，否则取之后的部分
     * @return 截取的子串，未匹配时为空串
     * @Description: 分割字符串
     */

    public static String spliteString(String srcStr, String pattern, String indexOrLast, String frontOrBack) {
        String result = "";
        int loc = -1;
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
        }
        // The back part starts one character past the match. That skips the whole pattern only for
        // one-character patterns, such as the 年, 月 and 日 used here: spliteString("12月05", "月",
        // "index", "back") gives "05".
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
        }
        return result;
    }
}
