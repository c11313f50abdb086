package com.solravo.dzrb.zhsh.digital.epaperhistory.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.digital.epaper.ui.EpaperFragment;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.PerEpaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.p.HistoryPresenter;
import com.solravo.dzrb.zhsh.digital.epaperhistory.v.IHistoryEpaperView;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;

import java.util.ArrayList;

/**
 * 往期: the papers on the left, the issue dates of the chosen paper on the right. A tapped date
 * goes to the card gate of the e-paper page that opened this screen, which opens the issue once
 * the reader's card allows it.
 */
public class HistoryEpaperActivity extends BaseActivity implements IHistoryEpaperView<EPaperResponse> {

    private static EpaperFragment epaperFragment;

    private final ArrayList<EPaperResponse.Paper> papers = new ArrayList<EPaperResponse.Paper>();
    private ArrayAdapter<String> paperAdapter, dateAdapter;
    private HistoryPresenter presenter;
    private String currentPaperId;

    /** The e-paper page that opens this screen and gates the chosen issue. */
    public static void setEpaperFragment(EpaperFragment fragment) {
        epaperFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_two_lists);
        initTitleView("往期");
        ListView paperList = (ListView) findViewById(R.id.s2_list_left);
        ListView dateList = (ListView) findViewById(R.id.s2_list_right);
        paperAdapter = new ArrayAdapter<String>(this, R.layout.s2_list_item, R.id.s2_item_text);
        dateAdapter = new ArrayAdapter<String>(this, R.layout.s2_list_item, R.id.s2_item_text);
        paperList.setAdapter(paperAdapter);
        dateList.setAdapter(dateAdapter);
        paperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadDates(papers.get(position).id);
            }
        });
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryEpaperActivity.this.onItemClick(view, position);
            }
        });
        presenter = new HistoryPresenter(this);
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // A screen that is only recreated (on rotation, say) keeps the page that opened it.
        if (isFinishing()) {
            epaperFragment = null;
        }
    }

    @Override
    public void refreshView() {
        presenter.start();
    }

    @Override
    public void setLoading(boolean active) {
        titleProgressView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setView(EPaperResponse paperList) {
        papers.clear();
        paperAdapter.clear();
        if (paperList != null && paperList.papers != null) {
            papers.addAll(paperList.papers);
        }
        for (EPaperResponse.Paper paper : papers) {
            paperAdapter.add(paper.name);
        }
        if (!papers.isEmpty()) {
            loadDates(papers.get(0).id);
        }
    }

    @Override
    public void showError(Throwable error) {
        ToastUtils.toastShow(mContext, error.getMessage());
    }

    /** A tapped issue date goes through the e-paper page's card gate, on that page's own list of the paper's dates. */
    @Override
    public void onItemClick(View view, int position) {
        epaperFragment.setDateCheckId(position);
        epaperFragment.getPerEpaperListDate(Long.parseLong(currentPaperId));
        finish();
    }

    private void loadDates(final String paperId) {
        currentPaperId = paperId;
        dateAdapter.clear();
        EpaperService.getInstance().getPerEpaperList(paperId, new CallBackListener<PerEpaperResponse>() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(PerEpaperResponse result) {
                setLoading(false);
                // A reply for a paper that is no longer chosen is dropped.
                if (!paperId.equals(currentPaperId) || result == null || result.dates == null) {
                    return;
                }
                for (PerEpaperResponse.EpaperData data : result.dates) {
                    if (data != null) {
                        dateAdapter.add(data.date);
                    }
                }
            }

            @Override
            public void onFail(PerEpaperResponse result) {
                setLoading(false);
                showError(new Exception("期次加载失败"));
            }
        });
    }
}
