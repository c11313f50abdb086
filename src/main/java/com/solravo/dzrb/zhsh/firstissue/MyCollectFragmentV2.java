/*
 * Hosts four favourite categories (articles, consult, activities, epaper) as pages of one
 * ViewPager under a row of four tab layouts. initView creates the four child fragments, puts them
 * in fragmentList in that fixed order, and gives them to the pager through a
 * SideNewsMorePageFragmentPagerAdapter. Tapping a tab jumps the pager to that tab's index, and the
 * page listener then recolours the tabs to mark the chosen one. The click handlers and the switch
 * in onPageSelected share index numbering with fragmentList, so the order of the adds, the four
 * setCurrentItem numbers and the four cases must stay aligned.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 我的收藏
 *
 */
public class MyCollectFragmentV2 extends BaseFragment {

    //使用ViewPager实现我的收藏
    private String TAG = "MyCollectFragmentV2";
    private Context mContext;
    private Activity activity;
    private FragmentActivity fragmentActivity;
    private ReaderApplication readApp = null; 

    private ViewPager viewPager;

    /**
     * Tab containers that take the clicks; each one maps to a fixed pager index.
     */
    private LinearLayout myCollectArticle;
    private LinearLayout myCollectConsult;
    private LinearLayout myCollectActivity;
    private LinearLayout myCollectEpaper;
    
    /**
     * Tab labels, recoloured red for the selected page and black for the others.
     */
    private TypefaceTextView textArticle;
    private TypefaceTextView textConsult;
    private TypefaceTextView textActivity;
    private TypefaceTextView textEpaper;

    /**
     * Underline views under each tab: red for the selected page, the text_color_ddd colour for the
     * others.
     */
    private View lineArticle;
    private View lineConsult;
    private View lineActivity;
    private View lineEpaper;
    
    private SideNewsMorePageFragmentPagerAdapter  pagerAdapter;
    private MyCollectArticlesFragment articlesFragment;
    private MyCollectConsultFragment consultFragment;
    private MyCollectActivityFragment activityFragment;
    private MyCollectEpaperFragment epaperFragment;

    /**
     * Page order for the pager; initView appends to it and never clears it.
     */
    protected ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = this.getActivity();
		// The same host activity, kept as a FragmentActivity so its support fragment manager can
		// be passed to the pager adapter.
		fragmentActivity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycollectv2, container, false);
		initView(view);
		return view;
	}

    private void initView(View view){
    	viewPager = (ViewPager)view.findViewById(R.id.mycollect_vp);
    	
    	myCollectArticle = (LinearLayout)view.findViewById(R.id.mycollect_article);
    	myCollectConsult = (LinearLayout)view.findViewById(R.id.mycollect_consult);
    	myCollectActivity = (LinearLayout)view.findViewById(R.id.mycollect_activity);
    	myCollectEpaper = (LinearLayout)view.findViewById(R.id.mycollect_epaper);
    	
     	textArticle = (TypefaceTextView)view.findViewById(R.id.mycollect_text_article);
     	textConsult = (TypefaceTextView)view.findViewById(R.id.mycollect_text_consult);
     	textActivity = (TypefaceTextView)view.findViewById(R.id.mycollect_text_activity);
     	textEpaper = (TypefaceTextView)view.findViewById(R.id.mycollect_text_epaper);
     	
    	lineArticle = view.findViewById(R.id.mycollect_line_article);
    	lineConsult = view.findViewById(R.id.mycollect_line_consult);
    	lineActivity = view.findViewById(R.id.mycollect_line_activity);
    	lineEpaper = view.findViewById(R.id.mycollect_line_epaper);
    	
    	// The listener is attached before the adapter, so it is in place before any page change
    	// can happen.
    	viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    	
 		articlesFragment = new MyCollectArticlesFragment();
		consultFragment = new MyCollectConsultFragment();
		activityFragment = new MyCollectActivityFragment();
		epaperFragment = new MyCollectEpaperFragment();

		// The add order fixes the page indices: 0 articles, 1 consult, 2 activities, 3 epaper.
		fragmentList.add(articlesFragment);
		fragmentList.add(consultFragment);
		fragmentList.add(activityFragment);
		fragmentList.add(epaperFragment);
		
		//设置适配器
		pagerAdapter = new SideNewsMorePageFragmentPagerAdapter(fragmentActivity.getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		
		//文章收藏
		myCollectArticle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The null check guards the click if it arrives when viewPager is unset.
				if (viewPager != null) {
					viewPager.setCurrentItem(0);
				}
			}
		});

		//问政收藏
		myCollectConsult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (viewPager != null) {
					// Index 1 is the consult fragment, the second item added to fragmentList.
					viewPager.setCurrentItem(1);
				}
			}
		});
		
		//活动收藏
		myCollectActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (viewPager != null) {
					// Index 2 is the activity fragment.
					viewPager.setCurrentItem(2);
				}
			}
		});
		
		//电子报收藏
		myCollectEpaper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (viewPager != null) {
					// Index 3 is the epaper fragment, the last page.
					viewPager.setCurrentItem(3);
				}
			}
		});
    }
    
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
    @Override
	public void onDetach(){
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("" + getActivity().getSupportFragmentManager());
             childFragmentManager.setAccessible(true);
             childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
             e.printStackTrace();
        } catch (IllegalArgumentException e) {
             e.printStackTrace();
        } catch (IllegalAccessException e) {
             e.printStackTrace();
        }
    }
    
	/**
	 * Only onPageSelected does any work; the scroll callbacks are left empty.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int postion) {
			// Each case sets all eight views, so no colour from an earlier selection is left
			// behind; for example, position 2 turns the activity text and line red and resets the
			// other three to black and the ddd colour.
			switch (postion) {
			case 0:
				textArticle.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				textConsult.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textActivity.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textEpaper.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				lineArticle.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				lineConsult.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineActivity.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineEpaper.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				break;
			case 1:
				textArticle.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textConsult.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				textActivity.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textEpaper.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				lineArticle.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineConsult.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				lineActivity.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineEpaper.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				break;
			case 2:
				textArticle.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textConsult.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textActivity.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				textEpaper.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				lineArticle.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineConsult.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineActivity.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				lineEpaper.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				break;
			case 3:
				textArticle.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textConsult.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textActivity.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.black));
				textEpaper.setTextColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				lineArticle.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineConsult.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineActivity.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.text_color_ddd));
				lineEpaper.setBackgroundColor(MyCollectFragmentV2.this.getResources().getColor(R.color.red_cst));
				break;
			// Positions outside 0 to 3 leave every colour unchanged.
			default:
				break;
			}
		}
    }
}
