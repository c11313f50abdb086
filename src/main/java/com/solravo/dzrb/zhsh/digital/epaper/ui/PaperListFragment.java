/*
 * Shows the article titles of one issue in a plain list and records where each page's articles
 * start, so callers can jump to a page. onCreateView builds the list and starts the load. The
 * reply rebuilds the parallel article and page-start lists and restores the last requested page. A
 * failed load swaps in the base class's error view.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.digital.EpaperBaseFragment;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperLayoutResponse;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperPerResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;

import java.util.ArrayList;

/**
 * The "列表" tab of the e-paper: the articles of every page of the issue named by
 * curLayoutIdAndDate ("paperId:yyyyMMdd"), page after page; setListViewCurrentIndex scrolls to a
 * page's first article, and a tap opens the article as the page view does.
 */
public class PaperListFragment extends EpaperBaseFragment {
    /**
     * Must be set before the view is created, because load reads it only from onCreateView.
     */
    public String curLayoutIdAndDate = "";
    /**
     * True while the view exists: set in onCreateView and cleared in onDestroyView.
     */
    public boolean isListFragment = false;

    private ListView listView;
    /**
     * articles holds every article in row order, so a tapped position indexes it directly.
     * pageStarts holds the first row of each page.
     */
    private final ArrayList<EPaperPerResponse> articles = new ArrayList<EPaperPerResponse>();
    private final ArrayList<Integer> pageStarts = new ArrayList<Integer>();
    /**
     * Last page index asked for. It is kept even before data arrives, so show can apply it once
     * the list is filled.
     */
    private int currentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        root.addView(listView);
        mainView = root;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openArticle(articles.get(position));
            }
        });
        isListFragment = true;
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isListFragment = false;
    }

    public void setListViewCurrentIndex(int index) {
        currentIndex = index;
        // Out-of-range indexes, or calls made before the view or data exist, only store the index.
        if (listView != null && index >= 0 && index < pageStarts.size()) {
            listView.setSelection(pageStarts.get(index));
        }
    }

    private void load() {
        // Removes any error view left by an earlier failed load before requesting again.
        showContent();
        String id = "";
        String date = "";
        // With fewer than two parts, such as an empty string, the first cached paper's id is used
        // with an empty date. If no list is cached, the id is empty too.
        if (!TextUtils.isEmpty(curLayoutIdAndDate) && curLayoutIdAndDate.split(":").length >= 2) {
            id = curLayoutIdAndDate.split(":")[0];
            date = curLayoutIdAndDate.split(":")[1];
        } else {
            EPaperResponse papers = EpaperService.getInstance().getLoaclEpaperList();
            if (papers != null && papers.papers != null && papers.papers.size() > 0) {
                id = papers.papers.get(0).id + "";
            }
        }
        EpaperService.getInstance().getPerPaperLayout(id, date, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                show(result);
            }

            @Override
            public void onFail(EPaperLayoutResponse result) {
                showError();
            }
        });
    }

    private void show(EPaperLayoutResponse result) {
        articles.clear();
        pageStarts.clear();
        ArrayList<String> titles = new ArrayList<String>();
        if (result != null && result.layouts != null) {
            for (EPaperLayoutResponse.EpaperLayout layout : result.layouts) {
                // A page with no articles still gets an entry, equal to the next page's start:
                // pages of 3, 0 and 2 articles give pageStarts 0, 3, 3.
                pageStarts.add(articles.size());
                if (layout.list != null) {
                    for (EPaperPerResponse article : layout.list) {
                        articles.add(article);
                        titles.add(article.title);
                    }
                }
            }
        }
        // If the fragment is detached when the reply arrives, the lists are still refilled but no
        // adapter is set.
        if (getActivity() == null) {
            return;
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        setListViewCurrentIndex(currentIndex);
    }

    private void openArticle(EPaperPerResponse article) {
        Bundle bundle = new Bundle();
        // fileId must be a decimal integer string. A non-numeric value throws
        // NumberFormatException here, and so does a non-empty, non-numeric comment count.
        bundle.putInt("theNewsID", Integer.parseInt(article.fileId));
        bundle.putString("theContentUrl", article.contentUrl);
        bundle.putString("theShareUrl", article.shareUrl);
        bundle.putString("articleType", article.articleType);
        bundle.putInt("thecommentCount", TextUtils.isEmpty(article.countDiscuss) ? 0 : Integer.parseInt(article.countDiscuss));
        bundle.putBoolean("isPdf", true);
        bundle.putString("imageUrl", article.pic0);
        bundle.putString("fullNodeName", "大众日报");
        if (article.iskeep == 1) {
            bundle.putBoolean("showPdfShare", true);
        }
        startActivity(new Intent(getActivity(), NewsContentViewActivity.class).putExtras(bundle));
    }
}
