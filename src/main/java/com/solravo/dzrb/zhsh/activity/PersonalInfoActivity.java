/*
 * Lets a logged-in member edit profile fields, replace the head portrait and log out. onCreate
 * copies the stored Account into the m* working fields through getUserInfo before initView fills
 * the widgets from them, so that order matters. Saving reads the widgets back, requires a
 * non-blank nickname and posts the fields to the member center's modify endpoint; the Account is
 * written locally only when the reply's code is "1". A new portrait goes from the camera or
 * gallery, through ClipPictureActivity, to createImageView for EXIF rotation and then to
 * doUploadHead, which posts a scaled JPEG. onDestroy pushes the stored account back to the home
 * header.
 */
package com.solravo.dzrb.zhsh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.bean.ResultResponse;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.view.CircleImageView;
import com.founder.mobile.common.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户资料
 */
public class PersonalInfoActivity extends BaseActivity {

    private View vBack;
    private ImageView confirmBtn;
    private CircleImageView vHeadView;
    private View vChangeHeadBlock;
    private EditText nicknameET;
    private RadioGroup sexGroup;
    private EditText regionET;
    private EditText realnameET;
    private EditText orgET;
    private EditText positionET;
    /**
     * Working copies of the profile. getUserInfo first fills them from the stored Account, and
     * submitAccountInfo reads them back from the widgets. mSex holds "男", "女" or whatever value
     * the account stored, and the radio listener overwrites it.
     */
    private String mNickname;
    private String mSex;
    private String mRegion;
    private String mRealname;
    private String mOrg;
    private String mPosition;
    private View ModifyPwdBtn;
    private Button logoutBtn;
    private ArrayAdapter<String> adapter;
    private Object newPhone;

    /**
     * Portrait address of the stored account, which initView hands to Glide.
     */
    private String mHeadPhoto;
    /**
     * Parsed from the account's user id string. It is sent as uid on every request and passed to
     * the password screen, and stays 0 when no account was found.
     */
    private int mUserId;

    /**
     * Recreated on each tap of the change-head block; itemsOnClick dismisses it before acting on
     * the tapped item.
     */
    private SelectPicPopupWindow mPopupwindow;
    private Account mAccount;

    private String TAG = "PersonalInfoActivity";
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and clip results apart,
     * so the three values must stay distinct.
     */
    protected int REQUEST_CODE_GETIMAGE_BYCAMERA = 1000;
    protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;
    protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;
    /**
     * Camera target. picturePath is shared state: the camera branch sets it to the file the camera
     * was asked to write, and the clip result later replaces it with the clipped file, which
     * createImageView and doUploadHead then read.
     */
    protected Uri outputFileUri;
    protected String picturePath;
    protected String pictureName;
    /**
     * Created anew in each request's onStart and dismissed through a handler message once the
     * response or failure arrives.
     */
    private ProgressDialog vProgressDialog;


    /**
     * Message 0 closes the progress dialog of the profile submit; other message values are
     * ignored.
     */
    private Handler infoHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    vProgressDialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Without a login the login screen is started, but initView still runs with the m* fields
     * unset, so the widgets come up empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_info);

        if (ReaderApplication.isLogin) {
            mAccount = Account.checkAccountInfo();
            if (mAccount != null) {
                getUserInfo(mAccount);
            }
        } else {
            Intent i = new Intent(this, NewLoginActivity.class);
            startActivity(i);
        }
        initView();
    }

    private SharedPreferences user_info;
    private String pwd;

    @Override
    protected void onResume() {
        super.onResume();
        //当切换至设置密码页面，又返回时，刷新数据
        user_info = getSharedPreferences("user_info", MODE_PRIVATE);
        pwd = user_info.getString("password", "");
    }

    /**
     * Binds the widgets and fills them from the m* fields, so getUserInfo has to run first; blank
     * values become empty text. Listeners are wired last, after every widget is bound.
     */
    private void initView() {
        TextView vTitle = (TextView) findViewById(R.id.title);
        vTitle.setVisibility(View.VISIBLE);
        vTitle.setText("个人资料");

        vBack = findViewById(R.id.title_view_left_view);
        vBack.setVisibility(View.VISIBLE);

        confirmBtn = (ImageView) findViewById(R.id.title_view_right_view);
        confirmBtn.setVisibility(View.VISIBLE);

        logoutBtn = (Button) findViewById(R.id.personal_info_confirm);

        vHeadView = (CircleImageView) findViewById(R.id.personal_info_head);
        if (ReaderApplication.isLogin) {
            mAccount = Account.checkAccountInfo();
            // Glide shows the default head as a placeholder while it loads mHeadPhoto. An account
            // whose photo string is empty gets the default head as the view's background instead.
            if (mAccount != null && !mAccount.getUserPhoto().equals("")) {
                Glide.with(mContext).load(mHeadPhoto).asBitmap().placeholder(R.drawable.me_icon_head).into(vHeadView);
            } else {
                vHeadView.setBackgroundResource(R.drawable.me_icon_head);
            }
        }

        vChangeHeadBlock = findViewById(R.id.personal_info_change_head);

        nicknameET = (EditText) findViewById(R.id.personal_info_et_nickname);
        nicknameET.setText(StringUtils.isBlank(mNickname) ? "" : mNickname);

        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        // Only the exact stored strings "男" (first button) and "女" (second button) preselect a
        // choice. Any other value leaves both buttons unchecked, and a submit then sends sex 0.
        if ("男".equals(mSex)) {
            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
        } else if ("女".equals(mSex)) {
            ((RadioButton) sexGroup.getChildAt(1)).setChecked(true);
        }

        // Keeps mSex in step with the selection, so submitAccountInfo reads the choice from mSex
        // rather than from the group. An id other than the two buttons leaves mSex unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.male_btn:
                        mSex = "男";
                        break;
                    case R.id.female_btn:
                        mSex = "女";
                        break;
                }
            }
        });

        regionET = (EditText) findViewById(R.id.personal_info_et_region_2);
        regionET.setText(StringUtils.isBlank(mRegion) ? "" : mRegion);

        realnameET = (EditText) findViewById(R.id.personal_info_et_realname);
        realnameET.setText(StringUtils.isBlank(mRealname) ? "" : mRealname);

        orgET = (EditText) findViewById(R.id.personal_info_et_org);
        orgET.setText(StringUtils.isBlank(mOrg) ? "" : mOrg);

        positionET = (EditText) findViewById(R.id.personal_info_et_position);
        positionET.setText(StringUtils.isBlank(mPosition) ? "" : mPosition);

        ModifyPwdBtn = findViewById(R.id.modify_pwd);
        initListener();
    }

    private void initListener() {

        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the soft keyboard, then shows the camera/gallery chooser anchored to the bottom of
        // the screen; taps on its items go to itemsOnClick.
        vChangeHeadBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /*
                 * 拍照功能
                 *
                 */
                // 隐藏软键盘
                View view = PersonalInfoActivity.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) PersonalInfoActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                mPopupwindow = new SelectPicPopupWindow(PersonalInfoActivity.this,
                        itemsOnClick);

                mPopupwindow.showAtLocation((View) PersonalInfoActivity.this
                                .findViewById(R.id.personal_info_change_head), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Passes the user id under the key uid to the password screen.
        ModifyPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("uid", mUserId);
                intent.putExtras(bundle);
                intent.setClass(mContext, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Hides the keyboard, then reads, checks and submits the edited fields.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager inputmanger = (InputMethodManager) PersonalInfoActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                submitAccountInfo();
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs out by clearing the in-memory login flag, deleting the stored account file
                // and the single-sign-on status file, resetting the home header to the login
                // prompt and posting a LogoutMessage on EventBus for other screens, then closing.
                ReaderApplication.isLogin = false;

                String folderName = "FounderReader"
                        + File.separator + "Account";
                // Both file names start with the site id; with a site id of 1, for example, this
                // one is 1_nfaccount.txt inside the Account folder.
                String fileName = ReaderApplication.siteid + "_nfaccount.txt";
                FileUtils.delete(mContext, folderName, fileName, FileUtils.STORE_PLACE_PHONE);

                String ssoFolderName = "FounderReader"
                        + File.separator + "SSOStatus";
                String ssoFileName = ReaderApplication.siteid + "_SSOLoginStatus.txt";

                FileUtils.delete(mContext, ssoFolderName, ssoFileName,
                        FileUtils.STORE_PLACE_PHONE);
                HomeMainView.refreshMainLoginSucess("立即登录", "", "");
                EventBus.getDefault().post(new EventMessage.LogoutMessage("退出"));
                PersonalInfoActivity.this.finish();
            }
        });
        nicknameET.addTextChangedListener(new EditChangedListener());
    }

    /**
     * Watches the nickname field. temp keeps the CharSequence passed to beforeTextChanged, and
     * afterTextChanged compares its length against charMaxNum (13).
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 13;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            Log.i(TAG, "输入文字后的状态");
            editStart = nicknameET.getSelectionStart();
            editEnd = nicknameET.getSelectionEnd();
            // When temp is longer than 13 characters, a toast is shown and the text from one
            // character before the selection start through the selection end is deleted. setText
            // then puts the shortened text back and the cursor is set to the old selection start.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(),
                        "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                nicknameET.setText(s);
                nicknameET.setSelection(tempSelection);
            }
        }
    }

    /**
     * Only the nickname is required; a blank one shows a toast, focuses the field and selects its
     * text. The other fields are sent even when empty.
     */
    private boolean checkInfo() {
        if (StringUtils.isBlank(mNickname)) {
            ToastUtils.toastShow(PersonalInfoActivity.this, "昵称不能为空");
            nicknameET.requestFocus();
            nicknameET.selectAll();
            return false;
        } else {
            return true;
        }


    }

    private void submitAccountInfo() {
        // Reads the trimmed widget text into the m* fields before validating, so the check and the
        // later Account update see exactly what was typed.
        mNickname = nicknameET.getText().toString().trim();
        mRegion = regionET.getText().toString().trim();
        mOrg = orgET.getText().toString().trim();
        mRealname = realnameET.getText().toString().trim();
        mPosition = positionET.getText().toString().trim();
        if (checkInfo()) {
            // Posts the fields as form parameters to memberCenterServer plus "modify", with a
            // 20-second timeout.
            FinalHttp finalHttp = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("uid", mUserId);
            params.put("nickname", mNickname);
            // Sex goes out as a number: 1 for "男", 2 for "女" and 0 for anything else, including a
            // null value.
            if ("男".equals(mSex)) {
                params.put("sex", 1);
            } else if ("女".equals(mSex)) {
                params.put("sex", 2);
            } else {
                params.put("sex", 0);
            }
            params.put("region", mRegion);
            params.put("position", mPosition);
            params.put("org", mOrg);
            params.put("name", mRealname);
            finalHttp.configTimeout(20000);
            finalHttp.post(readApp.memberCenterServer + "modify",
                    params, new AjaxCallBack<String>() {
                        @Override
                        public void onStart() {
                            vProgressDialog = new ProgressDialog(PersonalInfoActivity.this);
                            vProgressDialog.setMessage("正在提交...请稍后");
                            vProgressDialog.show();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The dialog is closed first, whatever the response holds.
                            infoHandler.sendEmptyMessage(0);

                            // The reply is parsed as a ResultResponse. Code "1" means success, and
                            // a non-blank msg is shown as the toast on both success and rejection.
                            ResultResponse resultObject = JSONObject.parseObject(
                                    result, ResultResponse.class);
                            if (resultObject != null) {
                                if (resultObject.code != null
                                        && resultObject.code.equals("1")) {
                                    if (!StringUtils.isBlank(resultObject.msg)) {
                                        ToastUtils.toastShow(PersonalInfoActivity.this,
                                                resultObject.msg.toString());
                                    }
                                    // Only on success are the edits written into the Account and
                                    // saved, so a rejected or failed submit leaves the stored
                                    // profile as it was.
                                    if (mAccount != null) {
                                        mAccount.setNickName(mNickname);
                                        mAccount.setSex(mSex + "");
                                        mAccount.setRegion(mRegion);
                                        mAccount.setRealName(mRealname);
                                        mAccount.setOrg(mOrg);
                                        mAccount.setPosition(mPosition);
                                        mAccount.saveAccount(PersonalInfoActivity.this,
                                                ReaderApplication.getInstace());
                                    }
                                } else {
                                    if (!StringUtils.isBlank(resultObject.msg)) {
                                        ToastUtils.toastShow(PersonalInfoActivity.this,
                                                resultObject.msg.toString());
                                    } else {
                                        ToastUtils.toastShow(PersonalInfoActivity.this,
                                                "上传资料失败");
                                    }

                                }
                            } else {
                                ToastUtils.toastShow(PersonalInfoActivity.this, "上传资料失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            // A network failure only closes the dialog and shows a toast; nothing
                            // is saved.
                            Log.d("INTERFACE", "errorNo = " + errorNo
                                    + "strMsg = " + strMsg);
                            infoHandler.sendEmptyMessage(0);
                            ToastUtils.toastShow(PersonalInfoActivity.this, "网络异常，请稍后重试");

                        }
                    });
        }
    }

    /*
     * 为弹出窗口实现监听类 修改头像弹框的监听事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the chooser, then starts either the camera or the gallery for a result; both
        // paths come back through onActivityResult.
        @Override
        public void onClick(View v) {
            mPopupwindow.dismiss();
            switch (v.getId()) {
                case R.id.modify_userinfo_take_photo:// 拍照
                /*
                * 开启相机获取照片功能
                */
                    Intent getImgC = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name follows the pattern IMG_yyyyMMdd_HHmmss.jpg, taken from the
                    // current time to the second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String nowdata = sdf.format(new Date());
                    //以当前时间生成图片名
                    pictureName = "IMG_" + nowdata + ".jpg";
                    //获取图片路径path
                    picturePath = Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                            + File.separator + pictureName;
                    // Creates the DCIM/Camera folder under external storage when the file does not
                    // exist yet, so the camera app has a directory to write into.
                    File file = new File(picturePath);
                    if (!file.exists()) {
                        File dirPath = file.getParentFile();
                        dirPath.mkdirs();
                    }
                    outputFileUri = Uri.fromFile(file);

                    // EXTRA_OUTPUT makes the camera write the full picture to this file rather
                    // than return it in the Intent, which is why the camera result branch reads no
                    // data from the Intent.
                    getImgC.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                    startActivityForResult(getImgC,
                            REQUEST_CODE_GETIMAGE_BYCAMERA);
                    break;

                case R.id.modify_userinfo_pick_photo:// 从图库选取
                /*
                 * 创建隐式意图，方便调用系统其他软件
                 */
                    Intent getImgSD = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(getImgSD,
                            REQUEST_CODE_GETIMAGE_BYSDCARD);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Set to the picked file's format for gallery picks, or to "jpg" for camera shots.
     */
    private String fileType;


    /**
     * Each accepted result clears these lists and adds the one chosen picture, so they hold at
     * most one entry each.
     */
    private ArrayList<String> imageNames = new ArrayList<String>();

    private ArrayList<String> filePaths = new ArrayList<String>();

    /**
     * Dispatches on the request code. Gallery and camera results both lead to ClipPictureActivity
     * with the source path, and the clip result, the clipped file's path under the extra clip_img,
     * goes to createImageView. Cancelled results match no branch and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * 判断是从哪个页面返回值，获取相应值
         */
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD
                && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            String picturePath = null;
            if (selectedImage.toString().startsWith("file://")) {
                picturePath = selectedImage.toString().substring(7, selectedImage.toString().length());
            } else {
                // getAbsoluteImagePath is used only to get the file format kept in fileType; the
                // path passed on comes from the query below.
                String otherAddress = getAbsoluteImagePath(selectedImage);
                fileType = FileUtils.getFileFormat(otherAddress);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Content URIs are turned into a path through the MediaStore DATA column of the
                // first row. When no row or path is returned, the pick is dropped with a toast.
                Cursor cursor = this.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
            Log.i(TAG, "从图库中的图片路径===" + picturePath);
            if (picturePath == null) {
                Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                return;
            }

            filePaths.clear();
            imageNames.clear();

            // The name is the part after the last slash, for example a.jpg for /sdcard/DCIM/a.jpg.
            String name = picturePath.substring(picturePath.lastIndexOf("/") + 1);
            imageNames.add(name);
            filePaths.add(picturePath);


            Intent intent = new Intent(this, ClipPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picturePath", picturePath);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);

        } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA
                && resultCode == RESULT_OK) {
            // The camera result carries no data; the picture is read from picturePath as set
            // before the camera was launched. When external storage is not mounted the user is
            // pointed to the gallery and nothing is clipped.
            fileType = "jpg";
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getApplicationContext(), "SD卡不可用，您可以从图库中选取", Toast.LENGTH_SHORT).show();
            } else {
                //照片插入到系统相册中
                try {
                    // Also copies the shot into the system gallery; a missing file is only logged,
                    // and the flow still goes on to clipping.
                    MediaStore.Images.Media.insertImage(getContentResolver(), picturePath, pictureName, pictureName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "从照相机中图片的路径===" + picturePath);


                filePaths.clear();
                imageNames.clear();

                imageNames.add(pictureName);
                filePaths.add(picturePath);

                Intent intent = new Intent(this, ClipPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picturePath", picturePath);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_GETIMAGE_CLIP);
            }

        } else if (requestCode == REQUEST_CODE_GETIMAGE_CLIP && resultCode == RESULT_OK && null != data) {
            HashMap<String, Object> imageMap = new HashMap<String, Object>();
            // The clipped picture's path replaces picturePath here, and doUploadHead later decodes
            // that same field.
            picturePath = data.getExtras().getString("clip_img");
            imageMap.put("JPG", picturePath);
            createImageView(imageMap);


        }
    }

    private BitmapFactory.Options options;

    /**
     * 根据imagelist 中的数据生成相应的ImageView
     */
    private void createImageView(HashMap<String, Object> imageMap) {
        if (imageMap == null || imageMap.size() <= 0) {
            return;
        }
        String picturePath = null;
        options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of each side, so a 1200x800 file becomes 300x200, and
        // ARGB_4444 uses two bytes per pixel instead of the four of ARGB_8888, keeping this
        // preview bitmap small.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitMap = null;
        Set<Map.Entry<String, Object>> set = imageMap.entrySet();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> me = it.next();
            System.out.println(me.getKey() + ":" + me.getValue() + ":"
                    + me.hashCode());
            // 遍历map中所有的元素，
            // 键==
            // me.getKey(), 值==me.getValue() ；
            String key = me.getKey();
            Object value = me.getValue();

            // 判断是图片文件还是视频文件
            if (key.equals("JPG")) {
                picturePath = (String) value;
                Log.i("test", "picturePath===" + picturePath);
                bitMap = BitmapFactory.decodeFile(picturePath, options);
            } else if (key.equals("Camera")) {
                bitMap = (Bitmap) value;
            } else if (key.equals("Video")) {
                bitMap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.movie_player);
            }

            // A file that cannot be decoded ends the whole method with a toast, so no upload
            // starts.
            if (bitMap == null) {
                Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                return;
            }


               /*
                * 获取图片方向
                */
            int digree = 0;

            // EXIF data is read from picturePath, the last JPG path seen; if the file cannot be
            // opened the picture is kept as decoded, without rotation.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exif != null) {
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        digree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        digree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        digree = 270;
                        break;
                    default:
                        digree = 0;
                        break;
                }
            }
            // Example: an EXIF value of ROTATE_90 on a 300x200 bitmap yields a 200x300 one.
            // Orientations other than the three rotations, including the mirrored ones, leave the
            // bitmap as it is.
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);
                bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
                        bitMap.getHeight(), m, true);
            }

            // The rotated bitmap is what the head view shows once the upload succeeds.
            if (vHeadView != null) {
                doUploadHead(bitMap);
            }
        }

    }

    /**
     * Message 0 closes the progress dialog of the portrait upload; other message values are
     * ignored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    vProgressDialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Upper bound in pixels for the longer side of the uploaded portrait.
     */
    private static final int maxPixel = 300;

    /**
     * Scales the clipped file so its longer side is at most maxPixel, compresses it to JPEG at
     * quality 90 and posts the bytes as the data parameter to uploadPortrait, with uid in the
     * query string.
     */
    private void doUploadHead(final Bitmap bitMap) {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();


        ByteArrayOutputStream out = null;


        // The uploaded bytes are decoded again, at full size, from the clipped picture that the
        // clip screen returned (picturePath). The bitMap argument is only shown in the head view
        // after a successful upload.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

        // 按最长边不超过maxPixel等比缩放
        int width = bitmap.getWidth();
        int newWidth = bitmap.getWidth();
        int newHeigth = bitmap.getHeight();
        int heigth = bitmap.getHeight();
        float scale = 1;
        // Example: a 1200x900 landscape picture gets scale 300/1200 = 0.25 and becomes 300x225,
        // while a 200x250 portrait is within the limit, so scale stays 1 and no scaled copy is
        // made. A square picture goes through the portrait branch.
        if (width > heigth) {
            // 横图
            if (maxPixel < width) {
                newWidth = maxPixel;
                scale = (float) newWidth / (float) width;
                Float a = heigth * scale;
                // intValue truncates toward zero, so a scaled side of 224.9 becomes 224.
                newHeigth = a.intValue();
            }
        } else {
            // 竖图
            if (maxPixel < heigth) {
                newHeigth = maxPixel;
                scale = (float) newHeigth / (float) heigth;
                Float a = width * scale;
                newWidth = a.intValue();
            }
        }

        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeigth,
                    true);
        }

        out = new ByteArrayOutputStream();
        // The compressed bytes are copied into an input stream by toByteArray, so closing the
        // output stream below does not affect what gets sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        ByteArrayInputStream in = null;
        try {
            out.flush();
            in = new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        params.put("data", in);
        // The logged URL is built without uid; the real request adds uid=mUserId to the query
        // string.
        Log.d("INTERFACE", FinalHttp.getUrlWithQueryString(
                readApp.memberCenterServer + "uploadPortrait",
                params));
        finalHttp.configTimeout(20000);
        finalHttp.post(readApp.memberCenterServer + "uploadPortrait?uid="
                        + mUserId,
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        vProgressDialog = new ProgressDialog(PersonalInfoActivity.this);
                        vProgressDialog.setMessage("正在上传...请稍后");
                        vProgressDialog.show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The dialog is closed first, whatever the response holds.
                        mHandler.sendEmptyMessage(0);
                        ResultResponse resultObject = JSONObject.parseObject(
                                result, ResultResponse.class);
                        Log.d("INTERFACE", resultObject == null ? "result = null"
                                : resultObject.toString());
                        // On code "1" the new bitmap is shown, and a non-blank msg is taken as the
                        // new portrait address and saved into the Account, so later loads use it.
                        if (resultObject != null) {
                            if (resultObject.code != null
                                    && resultObject.code.equals("1")) {
                                ToastUtils.toastShow(PersonalInfoActivity.this,
                                        "上传头像成功");
                                vHeadView.setImageBitmap(bitMap);
                                vHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                if (mAccount != null && !StringUtils.isBlank(resultObject.msg)) {
                                    mAccount.setUserPhoto(resultObject.msg.toString());
                                    mAccount.saveAccount(PersonalInfoActivity.this,
                                            ReaderApplication.getInstace());
                                }
                            } else {
                                // On rejection the server's msg is shown when present, else a
                                // generic failure toast; the head view is left unchanged.
                                if (!StringUtils.isBlank(resultObject.msg)) {
                                    ToastUtils.toastShow(PersonalInfoActivity.this,
                                            resultObject.msg.toString());
                                } else {
                                    ToastUtils.toastShow(PersonalInfoActivity.this,
                                            "上传头像失败");
                                }
                            }
                        } else {
                            // An unparsable reply reloads the stored portrait into the head view
                            // with Glide, caching both the source and the result on disk.
                            ToastUtils.toastShow(PersonalInfoActivity.this, "上传头像失败");
                            Glide.with(mContext).load(mAccount.getUserPhoto()).crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.me_icon_head).into(vHeadView);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        t.printStackTrace();
                        Log.i(TAG, "errorNo = " + errorNo
                                + "strMsg = " + strMsg);
                        // A network failure closes the dialog, shows a toast and reloads the
                        // stored portrait when the account has one.
                        mHandler.sendEmptyMessage(0);
                        ToastUtils.toastShow(PersonalInfoActivity.this, "网络异常，请稍后重试");
                        if (mAccount != null && mAccount.getUserPhoto() != null) {
                            Glide.with(mContext).load(mAccount.getUserPhoto()).crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.me_icon_head).into(vHeadView);
                        }
                    }
                });
    }

    /**
     * Copies the account fields into the m* working fields. The user id string has to be a decimal
     * integer, since Integer.parseInt throws a NumberFormatException otherwise.
     */
    private void getUserInfo(Account account) {
        mUserId = Integer.parseInt(account.getUserId());
        mHeadPhoto = account.getUserPhoto();
        mNickname = account.getNickName();
        mSex = account.getSex();
        mRegion = account.getRegion();
        mRealname = account.getRealName();
        mOrg = account.getOrg();
        mPosition = account.getPosition();
    }

    private void setBirthday() {
    }

    /**
     * Reads the account back from storage and, when one is found, refreshes the home header with
     * its nickname, portrait and id, so edits saved on this screen show there on return.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Account account = Account.checkAccountInfo();
        if (account != null) {
            HomeMainView.refreshMainLoginSucess(
                    account.getNickName(), account.getUserPhoto(), account.getUserId());
        }

    }
}
