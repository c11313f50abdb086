/*
 * Collects a question (region, title, content, name, phone) with up to nine pictures or a set of
 * videos, and sends it in the background. onCreate seeds a placeholder region, reads the account,
 * wires views and listeners, then initData fills the media grid from the launching intent and
 * loads regions asynchronously. mDataList drives the grid, with a literal "camera_default" entry
 * as the add-media cell kept last while there are fewer than nine entries, and mDataListName
 * parallels it with file names. The popup opens album, camera or delete screens whose results
 * return through onActivityResult as codes 200, 100 and 300. submit validates, strips the add cell
 * and runs SubmitTask, while isupload blocks leaving until it ends.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.sideshow.SideOutWebViewActivity;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.AlbumActivity;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.ImageDelActivity;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.util.FileUtils;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.util.ImageUtils;
import com.founder.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我要提问
 */
public class AskGovSubmitActivity extends BaseActivity {
	private static final String TAG = "BaoLiaoActivity";
    private ReaderApplication  readApp;
	
	/**栏目名称**/
	private TextView title_text;
	
	/**返回button**/
	private RelativeLayout vBack;
	
	/**
	 * Filled by submit from the text views just before validation, so they always hold the latest
	 * trimmed input when the task starts.
	 */
	private String realName;
	private String phoneStr;
	private String contentStr, topicStr, userId, userName;
	/**
	 * Set only by the spinner listener, from the same position in cityList and groupList; they
	 * stay null until a region is picked.
	 */
	private String regionId,regionName;
	private TextView topicView;
	private TextView nameView;
	private TextView phoneView;
	private TextView contentView;
	private Button submitBtn;
	/**
	 * Region entries keyed by catID and catName; index 0 is the placeholder with catID "-1", and
	 * the server's regions follow, in the same order as cityList.
	 */
	ArrayList<Map<String, String>> groupList;
	private NiceSpinner niceSpinner;
	/**
	 * Spinner labels, index-aligned with groupList so one spinner position selects both the name
	 * and the id.
	 */
	private LinkedList<String> cityList =new LinkedList<String>();
	private ImageView agreement;//协议
	/**
	 * Starts true in initListener; its value is mirrored into the submit button's clickable state
	 * and colour.
	 */
	private boolean isChexkBoxChecked;
	private TextView agreementText;
	/* 发表的图片地址集合 */
	private ArrayList<String> imgUrlList;
	private ArrayList<String> videoUrlList;

	/* 获取手机IMEI */
	private String phoneIMEIStr;
	
	/* 是否正在提交 */
	private boolean isupload = false;
	/**
	 * Built in onCreate before any upload can start, and passed to the upload helper so progress
	 * messages reach the UI thread.
	 */
	private UpateHandle upateHandle;
	
	private static final String TYPE_PICTURE="picture";
	private static final String TYPE_VIDEO="video";

	private Button vTypeBtn1,vTypeBtn2,vTypeBtn3,vTypeBtn4;
	
	private ImageView icon1,icon2,icon3,icon4;
	
	private GridView vGridView;
	private GridImageAdapter mAdapter;
	
	/**保存有添加按钮的Imgs**/
	public ArrayList<String> mDataList=new ArrayList<String>();
	/**
	 * Video thumbnail paths, read by index alongside mDataList when a video cell is tapped.
	 */
	public ArrayList<String> videoThumbnails=new ArrayList<String>();
	/**
	 * File names in the same order as mDataList; camera shots get the fixed name "CameraName.jpg".
	 * It is passed to the upload together with mDataList.
	 */
	public ArrayList<String> mDataListName=new ArrayList<String>();
	/**
	 * The latest path list received from the launching intent or from the album screen.
	 */
	public ArrayList<String> inComingDataList=new ArrayList<String>();
	
	/**mediaType**/
	private String mediaType;
	private View parentView;
	private Account accountInfo;

	private String mDataFrom;
	/**
	 * Stored by the camera button before launching the capture intent, because the photo is
	 * written to this URI and result code 100 reads it back from here.
	 */
	private Uri cameraUri; 

	/**
	 * The order matters: initList must run before initView because the spinner attaches cityList
	 * there, getAccountInfo before initView because initView shows the user name and phone, and
	 * initView before initData because initData notifies the adapter that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SeeLiveSubmitActivity", "onCreate");
		setContentView(R.layout.askgov_submit);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();
		upateHandle = new UpateHandle(AskGovSubmitActivity.this);
		initList();
		getAccountInfo();
		initView();
		initData();
	}

	/**
	 * Index 0 becomes the placeholder shown before any region is chosen; submitCheck rejects its
	 * name, so the user must pick a real region.
	 */
	private void initList() {
		groupList = new ArrayList<Map<String, String>>(); // 声明类别List值
		Map<String, String> map = new HashMap<String, String>();
		map.put("catID", "-1");
		map.put("catName", "选择地域留言");
		groupList.add(map);
		cityList.add(groupList.get(0).get("catName"));
	}

	private void getAccountInfo() {
		// When there is no account the result is null, and userId and userName stay null for the
		// form and the request.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			userName = accountInfo.getNickName();
		}
	}

	/**
	 * Request 100 is the camera, 200 the album and 300 the delete screen; each case rebuilds the
	 * adapter so the grid shows the changed list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Log.e("Baoliao", "BBB-requestCode:" + requestCode);
			switch (requestCode) {
			case 100:
				mediaType = TYPE_PICTURE;
				// Without mounted external storage the method returns at once and also skips the
				// notify call at the end.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Log.e("AAA","AAA-camera-time-0:"+System.currentTimeMillis());
					// The photo is decoded from cameraUri with 400 by 400 passed as size limits,
					// then saved under the current time in milliseconds plus ".jpg".
					Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
					String cameraImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis()+".jpg");
					Log.e("AAA","AAA-camera-time-1:"+System.currentTimeMillis());
					Log.e("AAA", "AAA-camera-cameraImagePath:" + cameraImagePath);
					Log.e("AAA", "AAA-camera-mDataList-0:" + mDataList.size());
					// Each marker found drops the last element, which is the marker because it is
					// kept at the end; for example [a, b, camera_default] becomes [a, b] and then
					// [a, b, new, camera_default].
					for (int i = 0; i < mDataList.size(); i++) {
						if (mDataList.get(i).contains("camera_default")) {
							mDataList.remove(mDataList.size() - 1);
						}
					}
					// Removes the first "camera_default" by value, keeping the name list in step
					// with the path list.
					mDataListName.remove("camera_default");
					Log.e("AAA", "AAA-camera-mDataList-1:" + mDataList.size());
					mDataList.add(cameraImagePath);
					mDataListName.add("CameraName.jpg");
					// The add cell comes back only below nine entries: with eight photos the grid
					// shows eight plus the cell, with nine it shows no cell.
					if (mDataList.size() < 9) {
						mDataList.add("camera_default");
						mDataListName.add("camera_default");
					}
					mAdapter = new GridImageAdapter(mContext, mDataList,videoThumbnails);
					vGridView.setAdapter(mAdapter);
				} else {
					return;
				}
				break;
			case 200:
				// The album returns the full selection, because bt1 sends the current pictures to
				// it, so the grid is replaced rather than appended to.
				Bundle albumExtras = data.getExtras();
				mediaType=albumExtras.getString("mediaType");
				Log.e("AAA","AAA-album-poro:"+mediaType);
				if (TYPE_PICTURE.equals(mediaType)) {
					inComingDataList = (ArrayList<String>) albumExtras.getSerializable("dataList");
					Log.e("AAA", "AAAA---baoliao--inComingDataList:"+ inComingDataList.size());
					if (inComingDataList != null) {
						mDataList.clear();
						mDataListName.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String dataPath = inComingDataList.get(i);
							mDataList.add(dataPath);
							mDataListName.add(new File(dataPath).getName());
						}
						if (mDataList.size() < 9) {
							mDataList.add("camera_default");
							mDataListName.add("camera_default");
						}
						mAdapter = new GridImageAdapter(mContext, mDataList);
						vGridView.setAdapter(mAdapter);
					}
				}else if(TYPE_VIDEO.equals(mediaType)){
					videoThumbnails = (ArrayList<String>) albumExtras.getSerializable("videoThumbnails");
					inComingDataList = (ArrayList<String>) albumExtras.getSerializable("dataList");
					if (inComingDataList != null) {
						mDataList.clear();
						mDataListName.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String dataPath = inComingDataList.get(i);
							mDataList.add(dataPath);
							mDataListName.add(new File(dataPath).getName());
						}
						mAdapter = new GridImageAdapter(mContext, mDataList,videoThumbnails);
						vGridView.setAdapter(mAdapter);
					}
				}
				break;
			case 300://接收删除的消息
				// Index of the item deleted on the delete screen, which received it from the grid
				// tap.
				int position = data.getIntExtra("position", -1);
				// This local shadows the field, so the activity's mediaType is left unchanged by a
				// deletion.
				String mediaType = data.getStringExtra("mediaType");
				if(mediaType.equals("picture")){
					// Removing by int index from both lists keeps paths and names aligned.
					// Example: nine photos with no add cell, one deleted leaves eight, then the
					// cell is appended again.
					mDataList.remove(position);
					mDataListName.remove(position);
					Log.e("AAA","AAA-remove-image-1->"+mDataList.size());
					if(mDataList.size()<9&&!mDataList.contains("camera_default")){
						mDataList.add(mDataList.size(),"camera_default");
						mDataListName.add("camera_default");
					}
				}else if(mediaType.equals("video")){
					// Deleting a video resets the grid to just the add cell.
					mDataList.clear();
					mDataList.add("camera_default");
					mDataListName.clear();
					mDataListName.add("camera_default");
				}
				mAdapter = new GridImageAdapter(mContext, mDataList);
				vGridView.setAdapter(mAdapter);
			
				break;
			}

		}
		// Runs for every result code, including a cancelled result, on whichever adapter is
		// current.
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我要提问");
		parentView = findViewById(R.id.askgov_layout);
		topicView = (TextView) findViewById(R.id.BL_ET_title);
		contentView = (TextView) findViewById(R.id.BL_ET_content);
		nameView = (TextView) findViewById(R.id.BL_ET_name);
		phoneView = (TextView) findViewById(R.id.BL_ET_tel);
		
		agreement = (ImageView) findViewById(R.id.agreement_checkbox);
		agreementText = (TextView) findViewById(R.id.agreement_tv);
		vBack=(RelativeLayout) findViewById(R.id.backBtn);
		vBack.setVisibility(View.VISIBLE);
		submitBtn = (Button) findViewById(R.id.BL_btn_sub);
	
		/**GridView**/
		vGridView=(GridView) findViewById(R.id.see_live_submit_gridview);
		/**去掉系统默认的黄色背景点击**/
		vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Created on the still-empty list; initData fills the list later and notifies this same
		// adapter.
		mAdapter=new GridImageAdapter(mContext, mDataList);
		vGridView.setAdapter(mAdapter);
		 niceSpinner = (NiceSpinner) findViewById(R.id.city_spinner);
		    // Only the placeholder is shown at first; the region task attaches the list again once
		    // the server entries arrive.
		    niceSpinner.attachDataSource(cityList);
		
		initListener();
		nameView.setText(userName);
		if (accountInfo != null) {
			phoneView.setText(accountInfo.getPhone());
		}
	}

	/**
	 * 设置监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance, SideOutWebViewActivity.class);
				Bundle bundle = new Bundle();
				// The terms page URL is built from the public server base plus a fixed relative
				// path.
				bundle.putString("URL", readApp.pubServer + "resources/other/applaw.html");
				bundle.putString("columnName", "问政条款");
				intent.putExtras(bundle);
				instance.startActivity(intent);
			}
		});
		vGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				HideInput(vGridView);
				// Opens the media popup only when the tapped cell is the add cell in last position
				// and the list does not hold ten entries; any other cell goes to the delete
				// screen. Example: in [a, camera_default], position 1 opens the popup and position
				// 0 opens the delete screen with path a.
				if (mDataList.get(position).contains("default")&&position==mDataList.size()-1&&mDataList.size()-1!=9) {
					MyPopupWindw menuWindow = new MyPopupWindw(mContext, parentView);
		             menuWindow.setOutsideTouchable(true);//外部点击消失
				}else{
					Intent intent = new Intent(mContext,ImageDelActivity.class);
					intent.putExtra("position",position);
					intent.putExtra("mediaType",mediaType);
					Log.e("AAA", "AAA----deleteiamgepath:"+mDataList.get(position));
					if (TYPE_PICTURE.equals(mediaType)) {
						intent.putExtra("path",mDataList.get(position));
					}else if(TYPE_VIDEO.equals(mediaType)){
						// For videos the delete screen gets the thumbnail at the same index
						// instead of the video path.
						intent.putExtra("path",videoThumbnails.get(position));//videos
					}
					startActivityForResult(intent, 300);
				}
			}
		});
		vBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed: leaving is refused while an upload runs.
				if (!isupload) {
					cancelAction();
				} else {
					Toast.makeText(mContext, "正在提交", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// The box starts checked, so submit is clickable before the user touches it.
		submitBtn.setClickable(true);
		//同意条款
				isChexkBoxChecked = true;
				agreement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (!isChexkBoxChecked) {
							isChexkBoxChecked = true;
							agreement.setImageResource(R.drawable.checkbox_press);
						} else {
							isChexkBoxChecked = false;
							agreement.setImageResource(R.drawable.checkbox_normal);
						}
						Log.i(TAG, "isChexkBoxChecked: " + isChexkBoxChecked);
						// Unchecking makes submit not clickable, so the terms must be accepted to
						// send.
						submitBtn.setClickable(isChexkBoxChecked);
						if (isChexkBoxChecked) {
							submitBtn.setTextColor(getResources().getColor(R.color.theme_color));
						} else {
							submitBtn.setTextColor(getResources().getColor(R.color.text_color_666));
						}
					}
				});
				

				niceSpinner.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Position 0 is the placeholder and is drawn in the light grey colour.
						if (position == 0) {
							niceSpinner.setTextColor(getResources().getColor(R.color.text_color_ccc));
						} else {
							niceSpinner.setTextColor(getResources().getColor(R.color.text_color_222));
						}
						// Works because groupList and cityList are appended in the same order in
						// initList and in the region task.
						regionName = cityList.get(position);
						regionId = groupList.get(position).get("catID");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}));
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Values are read before validation; the add cell is stripped and the request built only
		// when submitCheck passes, so a failed check leaves the grid untouched.
		HideInput(vGridView);
		topicStr = topicView.getText().toString().trim();
		contentStr = contentView.getText().toString().trim();

		realName = nameView.getText().toString().trim();

		phoneStr = phoneView.getText().toString().trim();
		
		phoneIMEIStr = getIMEI(mContext);

		if (submitCheck()) {

			Log.e("AAA", "AAA-mDataList-size-0:" + mDataList.size());
			Log.e("AAA", "AAA-mDataListName-size-0:" + mDataListName.size());
			// With the add cell kept last, this removes exactly that one entry, so only real media
			// paths reach the upload.
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).contains("camera_default")) {
					mDataList.remove(i);
				}
			}
			for (int i = 0; i < mDataListName.size(); i++) {
				if (mDataListName.get(i).contains("camera_default")) {
					mDataListName.remove(i);
				}
			}
			Log.e("AAA", "AAA-mDataList-size-1:" + mDataList.size());
			Log.e("AAA", "AAA-mDataListName-size-1:" + mDataListName.size());

			// The attachment field is sent empty; the media files go to the helper through
			// mDataList and mDataListName.
			ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();
			String siteIdStr = String.valueOf(ReaderApplication.siteid);
			dataList.add(new BasicNameValuePair("siteID", siteIdStr));
			dataList.add(new BasicNameValuePair("userID", userId));
			dataList.add(new BasicNameValuePair("userName", userName));
			dataList.add(new BasicNameValuePair("attachment", ""));
			dataList.add(new BasicNameValuePair("content", contentStr));
			dataList.add(new BasicNameValuePair("title", topicStr));
			dataList.add(new BasicNameValuePair("regionName", regionName));
			dataList.add(new BasicNameValuePair("regionId", regionId));
			dataList.add(new BasicNameValuePair("device", phoneIMEIStr));
			dataList.add(new BasicNameValuePair("realName", realName));
			dataList.add(new BasicNameValuePair("phone", phoneStr));

			// Set before execute so a second tap or the back key cannot act while the task runs.
			isupload = true;
			submitBtn.setClickable (false);
			new SubmitTask().execute(dataList);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void HideInput(View boxLayout) {
		// Hides the keyboard through the window token of the given view.
		InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inm.hideSoftInputFromWindow(boxLayout.getWindowToken(), 0);
	}

	/**
	 * Checks region, title and content in that order; the first one missing shows its toast and
	 * makes the method return false. Choosing the placeholder counts as no region, and name and
	 * phone are not checked.
	 */
	private boolean submitCheck() {
		boolean isCheck = false;
		if (StringUtils.isBlank(regionName) || regionName.equals("选择地域留言")) {
			Toast.makeText(mContext, "请选择地域", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isBlank(topicStr)) {
			Toast.makeText(mContext, "请输入提问标题", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isBlank(contentStr)) {
			Toast.makeText(mContext, "请输入提问内容", Toast.LENGTH_LONG).show();
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	/**
	 * onPreExecute disables the inputs, doInBackground uploads, and onPostExecute either finishes
	 * the screen or restores the inputs for another try.
	 */
	private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {
		@SuppressLint("NewApi")
		@Override 
		protected void onPreExecute() {
			submitBtn.setClickable(false); 
			//隐藏所有输入的地方
			contentView.setEnabled(false);
			vGridView.setEnabled(false);
			nameView.setEnabled(false);
			phoneView.setEnabled(false);
			agreement.setEnabled(false);
			
			submitBtn.setText("准备提交...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
			// The helper receives the progress handler, both server bases, the form pairs, the
			// media paths and names, the device id, the site id and the "saveQa" action; its
			// boolean result decides success.
			return ReaderHelper.subBLInfo3(mediaType, upateHandle, readApp.disclosureServer, readApp.uploadServer,
					params[0], mDataList, mDataListName, phoneIMEIStr, ReaderApplication.siteid+"","saveQa");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the screen closes.
			if (result) {
				isupload = false;
				Toast.makeText(mContext, R.string.askgov_submint_success, Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
				// submit took the add-cell out of the grid; it comes back so media can still be added
				if (mDataList.size() < 9) {
					mDataList.add("camera_default");
					mAdapter.notifyDataSetChanged();
				}
			}
			// Whatever the result, the upload flag and the inputs are reset so the form can be
			// used again.
			isupload = false;
			submitBtn.setClickable (true);
			submitBtn.setClickable(true); 
			//显示所有输入的地方
			contentView.setEnabled(true);
			vGridView.setEnabled(true);
			nameView.setEnabled(true);
			phoneView.setEnabled(true);
			agreement.setEnabled(true);
			submitBtn.setText("提交");
			
		}
	}

	/**
	 * Runs on the UI thread; it reads only messages whose what is 1 with an "uploadProgress" int,
	 * and below 100 shows the in-progress label.
	 */
	class UpateHandle extends Handler {

		/**
		 * Kept as a weak reference so a pending message does not keep the activity alive by
		 * itself.
		 */
		WeakReference<AskGovSubmitActivity> mActivity;

		UpateHandle(AskGovSubmitActivity activity) {
			mActivity = new WeakReference<AskGovSubmitActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				//取得进度
				int uploadProgress = msg.getData().getInt("uploadProgress");
				if(uploadProgress<100){
					submitBtn.setText("提交中");
				}
				
				Log.e("AAA", "AAA-progress:" + uploadProgress);
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("SeeLiveSubmitActivity", "onSaveInstanceState");
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onBackPressed() {
		// While isupload is true the back key only shows a toast.
		if (!isupload) {
			cancelAction();
		} else {
			Toast.makeText(mContext, "正在提交", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检测是否有输入，有输入则提示
	 */
	private void cancelAction() {
		// Only the content field counts as input; if it is blank the screen closes at once without
		// asking.
		if (!contentView.getText().toString().trim().equals("")) {
			LayoutInflater inflater = LayoutInflater.from(AskGovSubmitActivity.this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.baoliao_cancel_alert, null);
			final AlertDialog dialog = new AlertDialog.Builder(AskGovSubmitActivity.this).create();
			dialog.show();
			dialog.setCancelable(true);
			// The custom layout replaces the dialog's default content, and is set after show().
			dialog.getWindow().setContentView(layout);

			Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pending progress messages are dropped first so none arrive after the screen
					// closes.
					upateHandle.removeMessages(1);
					mDataList = null;
					inComingDataList = null;
					finish();
				}
			});

			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} else {
			finish();
		}

	}

	/**
	 * The launching intent must carry extras, because the bundle is read without a null check; a
	 * single "path" comes first, then any "dataList" entries, then the add cell if there are fewer
	 * than nine.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String path = bundle.getString("path");
		inComingDataList = (ArrayList<String>) bundle
				.getSerializable("dataList");
		
		if (path != null) {
			mDataList.add(path);
		}
		
		if (inComingDataList != null) {
			for (int i = 0; i < inComingDataList.size(); i++) {
				String dataPath = inComingDataList.get(i);
				mDataList.add(dataPath);
			}
		}
		
		if(mDataList.size()<9){
			mDataList.add("camera_default");
		}
		
		mAdapter.notifyDataSetChanged();
		// 加载地域列表
		new AsyncTask<Void, Void, ArrayList<Map<String, String>>>() {

			@Override
			protected ArrayList<Map<String, String>> doInBackground(Void... params) {
				// Fetches the categories of type "REGION" for this site and parses them with Gson
				// into catID and catName maps; a null response gives a null result.
				String result = ReaderHelper.getAskGovCats(readApp.pubServer, ReaderApplication.siteid, "REGION");
				// This local shadows the field; onPostExecute below works on the field.
				ArrayList<Map<String, String>> groupList = null;
				if (result != null) {
					groupList = (ArrayList<Map<String, String>>) GsonUtils.string2List(result, new TypeToken<ArrayList<Map<String, String>>>() {
					}.getType());
				}
				return groupList;
			}

			@Override
			protected void onPostExecute(ArrayList<Map<String, String>> result) {
				// A null or empty result leaves only the placeholder, so submitCheck can never
				// pass until regions load.
				if (result != null && result.size() > 0) {
					// Server entries go after the placeholder, so server entry k sits at position
					// k plus one in both lists.
					groupList.addAll(result);
					for (Map<String, String> map : result) {
						cityList.add(map.get("catName"));
					}
					niceSpinner.attachDataSource(cityList);
				}
			}
		}.execute();
	}
	//自定义Popwidow
	public class MyPopupWindw extends PopupWindow{
        public MyPopupWindw(Context mContext,View parent){
            View view = View.inflate(mContext,R.layout.see_select_images_popupwindow, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2));
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent,Gravity.BOTTOM, 0, 0);
            update();
            
            Button bt1 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button bt2 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button bt3 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button bt5= (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_5);
            
            //图片已经选了一张，那么视频就不能再选， 但反之可以;
            if(mediaType!=null&&!mediaType.equals("")){
            	// Once a photo is in the grid the size is at least two (photo plus add cell), so
            	// the video button is hidden; choosing a video first still allows pictures.
            	if(TYPE_PICTURE.equals(mediaType)&&mDataList.size()>1){
            		bt2.setVisibility(View.GONE);
            	}
            }
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(AskGovSubmitActivity.this,
                            AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // The album gets only real paths, so it can show the current selection as
                    // already checked.
                    bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", TYPE_PICTURE);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                	// Opens the album in video mode only when the grid list has at least one
                	// entry.
                	if(mDataList.size()>0){
	                	 Intent intent = new Intent(AskGovSubmitActivity.this,
	                             AlbumActivity.class);
	                	 Bundle bundle = new Bundle();
	                	 bundle.putString("activityType", "AskGovSubmitActivity");
	                	 bundle.putString("whoCalled", TYPE_VIDEO);
	                	 intent.putExtras(bundle);
	                	 startActivityForResult(intent, 200);
	                	 dismiss();
                	}
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A leftover temp file is deleted, or its folders are created if it is
                    // missing, so the camera writes a fresh file at a known path.
                    File vFile = new File(Environment.getExternalStorageDirectory()+ "/southerndaily/images/temp.jpg");
                    if(!vFile.exists()){
                    	File vDirPath = vFile.getParentFile(); 
                    	vDirPath.mkdirs();
                    }else{
                    	if(vFile.exists()){
                    		vFile.delete();
                    	}
                    }
                    cameraUri = Uri.fromFile(vFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
                    startActivityForResult(openCameraIntent, 100);
                    dismiss();
                }
            });
            bt4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            bt5.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            
        }
	}
	/**
	 * 返回真实mImageList
	 * @param dataList
	 * @return
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// Drops every entry containing "default", so a real path with that word in it is dropped
		// too. Example: [a.jpg, camera_default] gives [a.jpg].
		ArrayList<String> tDataList=new ArrayList<String>();
		for (String mPath : dataList) {
			if(!mPath.contains("default")){
				tDataList.add(mPath);
			}
		}
		return tDataList;
	}
}
