/*
 * Groups what displaying one ad needs: its content settings, its column settings and a loaded
 * Drawable, each set and read on its own with no check that they belong together.
 */
package com.solravo.dzrb.zhsh.bean;

import android.graphics.drawable.Drawable;

public class AdShowBean {
	private AdConfigBean mAdConfigBean;
	private AdInfoBean mAdInfoBean;	
	private Drawable mAdDrawable;
	
	
	public AdConfigBean getmAdConfigBean() {
		return mAdConfigBean;
	}
	public void setmAdConfigBean(AdConfigBean mAdConfigBean) {
		this.mAdConfigBean = mAdConfigBean;
	}
	public AdInfoBean getmAdInfoBean() {
		return mAdInfoBean;
	}
	public void setmAdInfoBean(AdInfoBean mAdInfoBean) {
		this.mAdInfoBean = mAdInfoBean;
	}
	public Drawable getmAdDrawable() {
		return mAdDrawable;
	}
	public void setmAdDrawable(Drawable mAdDrawable) {
		this.mAdDrawable = mAdDrawable;
	}
	
	
}
