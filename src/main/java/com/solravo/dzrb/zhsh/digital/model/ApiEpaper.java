/*
 * Builds and sends POST requests for the e-paper endpoints through one shared FinalHttp client,
 * handing the caller's AjaxCallBack straight through without parsing any reply. The paper, date,
 * layout and article calls append an endpoint name to the app_global_address string resource and
 * send siteID from ReaderApplication.siteid. The two card calls instead derive their URL from the
 * member-center server and post form-encoded bodies. The static fields are filled only when
 * getInstance first creates the instance, so baseUrl and readApp stay null until it has run; each
 * request still recreates the client if it is null.
 */
package com.solravo.dzrb.zhsh.digital.model;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiEpaper {

	private static volatile ApiEpaper instance;

	private static FinalHttp finalHttp;
	private static ReaderApplication readApp;
	private static String baseUrl;

	/**
	 * Double-checked locking: once the volatile instance is set, callers skip the lock, and the
	 * statics are assigned inside the lock together with it.
	 */
	public static ApiEpaper getInstance() {
		if (instance == null) {
			synchronized (ApiEpaper.class) {
				if (instance == null) {
					instance = new ApiEpaper();
					finalHttp=new FinalHttp();
					readApp=ReaderApplication.getInstace();
					baseUrl=ReaderApplication.getInstace().getResources().getString(R.string.app_global_address);
				}
			}
		}
		return instance;
	}

	public void getEpaperList(AjaxCallBack<?> callBack){
		String url=baseUrl+"getPapers";
		AjaxParams params=new AjaxParams();
		params.put("siteID",""+ReaderApplication.siteid);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,params,callBack);
	}

	public void getPerEpaperList(String id,AjaxCallBack<?> callBack){
		String url=baseUrl+"getPaperDates";
		AjaxParams params=new AjaxParams();
		params.put("siteID",""+ReaderApplication.siteid);
		params.put("id",id);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,params,callBack);
	}

	public void getPerEpaperLayout(String id,String date,AjaxCallBack<?> callBack){
		String url=baseUrl+"getPaperLayouts";
		AjaxParams params=new AjaxParams();
		params.put("siteID",""+ReaderApplication.siteid);
		params.put("id",id);
		params.put("date",date);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,params,callBack);
	}

	public void getPerList(String siteId,String id,AjaxCallBack<?> callBack){
		String url=baseUrl+"getPaperArticles";
		AjaxParams params=new AjaxParams();
		params.put("siteID",""+ReaderApplication.siteid);
		params.put("id",id);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,params,callBack);
	}

	public void getPaperArticle(String id,AjaxCallBack<?> callBack){
		String url=baseUrl+"getPaperArticles";
		AjaxParams params=new AjaxParams();
		params.put("siteID",""+ReaderApplication.siteid);
		params.put("id",id);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,params,callBack);
	}
	//*************个人中心*****************激活电子刊账号
	//POST   uid ,pcno
	public void activateEpaperCardNum(String uid,String pcno,AjaxCallBack<?> callBack){
		// Swaps the member path segment for pcard, e.g. a server ending in amuc/api/member/ yields
		// a URL ending in amuc/api/pcard/activate; a server string without that segment is left as
		// it is before activate is appended.
		String url=readApp.memberCenterServer.replace("amuc/api/member/","amuc/api/pcard/")+"activate";
		AjaxParams params=new AjaxParams();
		params.put("uid",uid);
		params.put("pcno",pcno);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,null,params,"application/x-www-form-urlencoded",callBack);
	}

	//******************获取个人用户电子报刊卡号**************
	//POST   uid
	public void getCurPCard(String uid,AjaxCallBack<?> callBack){
		String url=readApp.memberCenterServer.replace("amuc/api/member/","amuc/api/pcard/")+"getCurPCard";
		AjaxParams params=new AjaxParams();
		params.put("uid",uid);
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		finalHttp.post(url,null,params,"application/x-www-form-urlencoded",callBack);
	}
}
