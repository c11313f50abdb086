/*
 * Builds the "More" screen: a list whose entries come from the R.xml.list_more resource plus any
 * website links the application holds. XmlParseUtils turns the XML into string maps, getIntentList
 * turns each map into an IntentObject with an icon, layout and prepared Intent, and the website
 * links are inserted at the top before MoreAdapater shows everything. The activity registers
 * itself with readApp on creation; when GlobalLabel forbids leaving by the back key, back opens an
 * exit dialog whose confirmation calls readApp.finishAll(). MobclickAgent is told of each resume
 * and pause.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.MoreAdapater;
import com.solravo.dzrb.zhsh.bean.IntentObject;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.XmlParseUtils;
import com.solravo.dzrb.zhsh.multistyle.GlobalLabel;
import com.founder.mobile.common.DialogUtils;
import com.founder.mobile.common.InfoHelper;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MoreActivity extends BaseActivity {

	private ListView moreListView = null;
	private ArrayList<HashMap<String, String>> itemsList = null;
	
	private String TAG = "MoreActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		Log.i(TAG, "moreActivity执行了");
		
		// instance and mContext must be set before the adapter and the exit dialog use them.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication)getApplication();
		((BaseActivity)instance).readApp.addActivity(instance);

		moreListView = (ListView) findViewById(R.id.more_listview);
		itemsList = XmlParseUtils.getList(mContext, R.xml.list_more, "item");
		ArrayList<IntentObject> listMore = getIntentList(itemsList);
		
		// Skipped when the application has no links, leaving only the XML entries.
		if (((BaseActivity)instance).readApp.webSiteLinks!=null&&((BaseActivity)instance).readApp.webSiteLinks.size()>0){
			int listSize = ((BaseActivity)instance).readApp.webSiteLinks.size();
			for (int k=0;k<listSize;k++){
				IntentObject webIntent = new IntentObject();
				HashMap<String, String> data = ((BaseActivity)instance).readApp.webSiteLinks.get(k);
				webIntent.title = data.get("name");
				webIntent.name = "websiteLinks";
				// description carries the link's logo value rather than a text description.
				webIntent.description = data.get("logo");
				Intent it = new Intent(getApplicationContext(), OutWebViewActivity.class);
				Bundle bdl = new Bundle();
				// Every link map must have a "url" entry, or toString() throws here.
				bdl.putString("url", data.get("url").toString());
				bdl.putString("notAgainShowTitleBar", "true");
				it.putExtras(bdl);
				webIntent.intent = it;
				// Each link is inserted at index 0, so links end up above the XML items in reverse
				// order: links A, B, C are shown as C, B, A.
				listMore.add(0,webIntent); 
			}
		}
		
		MoreAdapater adapter = new MoreAdapater(instance, mContext, moreListView, listMore);
		moreListView.setAdapter(adapter);
	
	}  
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so analytics sees each visible period.
		MobclickAgent.onPause(this);
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private ArrayList<IntentObject> getIntentList(ArrayList<HashMap<String, String>> itemsList) {
		ArrayList<IntentObject> intentList = new ArrayList<IntentObject>();
		
		int itemSize = 0;
		
		// A null list from the parser yields an empty result instead of an exception.
		if(itemsList != null){
			itemSize = itemsList.size();
		}
		
		for(int i=0; i<itemSize; i++){
			HashMap<String, String> thisMap = itemsList.get(i); 
			Log.i(TAG, "getIntentList===thisMap==="+thisMap);
			if(thisMap != null){
				// Each XML item must define title, icon and layout, since toString() is called on
				// these values directly.
				String title = thisMap.get("title").toString();
				IntentObject intentObj = new IntentObject();
				intentObj.thisAttID = MapUtils.getString(thisMap, "id");
				intentObj.name = MapUtils.getString(thisMap, "name");
				intentObj.resID = InfoHelper.getResID(mContext,thisMap.get("icon").toString());
				intentObj.layoutID = InfoHelper.getLayoutID(mContext,thisMap.get("layout").toString());
				intentObj.title = title;
				intentObj.description = title;
				// A "uri" entry wins over "activity"; an item with neither still gets added, but
				// no intent is set here.
				if(thisMap.containsKey("uri")){
					intentObj.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisMap.get("uri").toString()));
				}else if(thisMap.containsKey("activity")) {
					try {
						// The "activity" value must be a fully qualified class name; if the class
						// is not found, the exception is swallowed and the item is still listed
						// without this intent.
						Intent intent = new Intent(this, Class.forName(thisMap.get("activity").toString()));
						if (thisMap.containsKey("param")){
							Bundle bundle = new Bundle();
							// Each key/value pair parsed from "param" becomes a string extra on
							// the intent.
							HashMap<String, String> paramMap = ReaderHelper.getParamMap(thisMap.get("param").toString());
							Iterator<?> iter = paramMap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = entry.getKey().toString();
								Log.i(TAG, "key==="+key);
								String val = entry.getValue().toString();
								bundle.putString(key, val);
							}
							intent.putExtras(bundle);
						}

						// putExtras merges, so the item's "thisAttID" is added alongside the param
						// extras, replacing any param with that same key.
						Bundle bundle = new Bundle();
						bundle.putString("thisAttID", intentObj.thisAttID);
						intent.putExtras(bundle);

						intentObj.intent = intent;
						
					} catch (ClassNotFoundException e) {
					}
				}
				intentList.add(intentObj);
			}
		}
		
		return intentList;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(GlobalLabel.IsForbidenMoreActivityOnKeyDown()) {
	        // Only the first back press counts; key repeats while the key is held fall through to
	        // the default handling.
	        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {     
	    		
	    		dialogBuilder(instance, getString(R.string.exit_dialog_title)
	    				, getString(R.string.exit_dialog_message)
	    				, new DialogUtils.DialogCallBack(){
	                    @Override
	                    public void callBack() {                               
	                    	readApp.finishAll();					
	                    }
	    		});	    
	    		
	    		// Returning true consumes the press, so the activity stays open unless the
	    		// dialog's callback finishes everything.
	    		return true;
	        }
		}
        // With the flag off, back behaves as usual and simply closes this screen.
        return super.onKeyDown(keyCode, event);
	}
}
