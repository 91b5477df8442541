/*
 * Shows a student's profile, lets the user edit it, and saves only the fields that changed.
 * loadMeInfo fetches the profile, and showMeInfo fills the views and records a snapshot of the
 * original values in map. The user edits through popups, text dialogs, a date picker and a grade
 * screen. On save or back, collectChanges puts the current values in map1 and the differing ones
 * in map2; saveMeInfo POSTs map2 and feeds the saved values back into showMeInfo, which makes them
 * the new snapshot. A new avatar goes through camera or album, then crop, then onActivityResult,
 * then an upload-token request, then the Qiniu upload, which switches headPath to the new key.
 */
package com.mitenor.student.ui.activity.me;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.CreditRuleStatusInfo;
import com.mitenor.student.bean.login.SignInfo;
import com.mitenor.student.bean.me.MeInfoJson;
import com.mitenor.student.bean.me.Up_TokenJson;
import com.mitenor.student.config.Constants;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.DatePickerDialogHelper;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.HashUtils;
import com.mitenor.student.utils.ImageLoaderManager;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.CustomAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class MeInfoActivity extends BaseActivity implements OnClickListener{
	public static final String TAG="MeInfoActivity";
	/**顶部返回按钮的 View*/
	private View iv_net_left_back;
	/**顶部返回按钮的 View*/
	@ViewInject(R.id.iv_me_info_left_back)
	private View iv_me_info_left_back;
	/**顶部标题的 TextView*/
	private TextView title;

	@ViewInject(R.id.rl_have)
	private RelativeLayout rl_have;	//所有内容布局
	
	@ViewInject(R.id.in_no_net)
	private View in_no_net;

	private View bt_refresh;		//刷新按钮

	private View rl_net;			//无网时的提示布局

	@ViewInject(R.id.tv_save)
	private View tv_save;                           //保存

	@ViewInject(R.id.rl_face)
	private View rl_face;                           //头像

	@ViewInject(R.id.rl_tv_2)
	private View rl_sex;                            //性别

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	private View iv_man;
	private View iv_woman;

	@ViewInject(R.id.rl_tv_3)
	private View rl_birthday;	//出生日期

	@ViewInject(R.id.tv_brithday)
	private TextView tv_birthday;						//出生日期

	@ViewInject(R.id.rl_tv_1)
	private View rl_name;								//姓名

	@ViewInject(R.id.tv_name)
	private TextView tv_name;							//姓名

	@ViewInject(R.id.tv_up_name)
	private TextView tv_up_name;						//顶部显示的姓名

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;							//手机号

	@ViewInject(R.id.rl_tv_5)
	private View rl_school;								//学校

	@ViewInject(R.id.tv_school)
	private TextView tv_school;							//学校名字

	@ViewInject(R.id.rl_tv_6)
	private View rl_grade;								//年级

	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;					        //年级

	@ViewInject(R.id.iv_update_name)
	private ImageView iv_name;				            //修改姓名

	@ViewInject(R.id.iv_update_grade)
	private ImageView iv_grade;								//修改年级

	@ViewInject(R.id.rl_tv_7)
	private View rl_address;							//地址

	@ViewInject(R.id.tv_address) 						
	private TextView tv_address;						//地址

	@ViewInject(R.id.iv_circle_face) 					    
	private RoundImageView civ_face;		    //头像

	/**
	 * Both popups are rebuilt by showMeInfo each time it runs, so the face and sex rows can open
	 * them only after a profile has been shown.
	 */
	private PopupWindow pop_pic;
	private PopupWindow pop_sex;
	/**
	 * dialog and editText are reassigned each time dateTimePicKDialog opens. The school, address
	 * and cancel handlers read these fields, so they always act on the most recent edit dialog.
	 */
	private CustomDialog dialog;								//编辑信息的 Dialog
	private EditText editText;							//添加信息的 EditText
	private String birthText;                            //出生日期
	private DatePickerDialogHelper datePicker;
	private CommunitySDKImpl communitySdk;
	/**
	 * -1 means no birth date is known, and collectChanges sends it as an empty birthDate. It
	 * becomes a number once the server sends a date or the date picker is confirmed.
	 */
	private long birthday = -1;
	private String headPath="" ;                           //上传七牛的 headPath
	private Gson gson = new Gson();
	private String token;
	private String prefix = "Fuzzy_Header";
	/**
	 * key and token are written by the upload-token response just before uploadToQiniu runs, and
	 * that method reads both.
	 */
	private StringBuffer key;
	private Bitmap bitmap;                                  //上传七牛的图片
	/**
	 * Polled by the upload's cancellation signal. It is set only in cancelUpload and is never
	 * reset.
	 */
	private boolean isCanceled;                             //上传七牛是否取消的标志位
	/** 定义头像的 UIL 的属性 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(Constants.DEFAULT_lOADING_IAMGE)
			.showImageForEmptyUri(Constants.DEFAULT_IAMGE).showImageOnFail(Constants.DEFAULT_IAMGE)
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
	private boolean flagS = true;
	private Bitmap bitmap2;
	/**
	 * Stays null until showMeInfo first runs. The back handlers test for null so that leaving
	 * before any profile has loaded skips the change check.
	 */
	private Map<String, String> map;                    //修改前的信息
	private Map<String, String> map1;                   //修改后的信息
	private Map<String, Object> map2;                   //上传到服务器的参数
	private boolean flagN=true;
	private boolean flagR=true;
	/**
	 * Holds String.valueOf of the server's isNew value. The name row, the grade row and the save
	 * callback branch on whether it equals "0".
	 */
	private String stateValue;
	/**
	 * nameChangeNum and gradeChangeNum hold the server's change counters as strings. When
	 * stateValue is "0", a counter of "0" keeps the matching edit icon visible and allows the
	 * one-time edit warning.
	 */
	private String nameChangeNum;
	private String gradeChangeNum;
	private int ruleGroupId;
	private int ruleState;
	/**
	 * Replaced by each successful credit-rule response.
	 */
	private List<CreditRuleStatusInfo.DataBean> creditRules = new ArrayList<>();

	@Override
	protected void initContent() {
		// The layout must be set before ViewUtils.inject so the @ViewInject fields resolve against
		// it. Listeners are bound after injection, and loadMeInfo runs last because its callbacks
		// touch views found in the earlier steps.
		setContentView(R.layout.activity_me_info);
		ViewUtils.inject(this);		
		communitySdk = CommunitySDKImpl.getInstance();
		communitySdk.initSDK(this);
		rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();
		bindOnclickListenerForViews();
		initNetViews();
		loadMeInfo();
	}	

	/**
	 * 初始化无网时比较重要的 View
	 */
	private void initNetViews() {
		// title
		iv_net_left_back = findViewById(R.id.iv_net_left_back);
		// The back icon and bt_refresh on the no-network layout both go through onClick;
		// bt_refresh re-runs loadMeInfo.
		iv_net_left_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_net_title);
		title.setText(R.string.me_info);

		bt_refresh = findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(this);

		rl_net = findViewById(R.id.rl_net);

	}
	/**
	 * 初始化修改头像的 PopupWindow
	 */
	private void initPicPopup() {
		
		View view = View.inflate(this, R.layout.pop_pic, null);
		// A full-screen, focusable popup with the pop_bg colour as its background. Every choice,
		// including a tap on v_pic_diss, is handled in onClick by view id.
		pop_pic = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		pop_pic.setAnimationStyle(R.style.pop_alpha);
		pop_pic.setTouchable(true);
		pop_pic.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor2(R.color.pop_bg)));

		TextView tv_carmen = (TextView) view.findViewById(R.id.tv_carmen);
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		View bt_cancel = view.findViewById(R.id.bt_pic_cancel);
		View v_pic_diss = view.findViewById(R.id.v_pic_diss);	

		tv_carmen.setOnClickListener(this);
		tv_album.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		v_pic_diss.setOnClickListener(this);
	}
	/**
	 * 初始化修改性别的 PopupWindow
	 */
	private void initSexPopup() {
		
		View view = View.inflate(this, R.layout.pop_sex, null);
		
		View v_diss = view.findViewById(R.id.v_diss);	
		View rl_man = view.findViewById(R.id.rl_man);
		View rl_woman = view.findViewById(R.id.rl_woman);
		 // Kept as fields because the sex row's click toggles them to mark the current choice.
		 iv_man = view.findViewById(R.id.iv_man);
		 iv_woman = view.findViewById(R.id.iv_woman);
				
		v_diss.setOnClickListener(this);	
		rl_man.setOnClickListener(this);	
		rl_woman.setOnClickListener(this);				

		pop_sex = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		pop_sex.setAnimationStyle(R.style.pop_alpha);
		pop_sex.setTouchable(true);
		pop_sex.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor2(R.color.pop_bg)));
	}

	/********************************
	 * 上传七牛密钥的 Token
	 ********************************/
	public void uploadPic(final Bitmap bitmap1) {
		// The image is compressed before the token request, so the bitmap field already holds the
		// image that uploadToQiniu encodes once the token arrives.
		bitmap=compressBitmap(bitmap1);// 图片大小压缩，压缩到 2M 以下
		// 访问服务器，获得密钥的 Token
		GsonRequest<Up_TokenJson> request = new GsonRequest<Up_TokenJson>(Request.Method.GET,HttpKit.upload_token, Up_TokenJson.class, null, 
				new Response.Listener<Up_TokenJson>() {
			@Override
			public void onResponse(Up_TokenJson response) {

				// Any status other than "SUCCESS" is only logged. The cropped picture already
				// shown in civ_face stays, but headPath is not changed, so a later save sends no
				// new headIconPath.
				if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){

					token = response.getData();
					//上传七牛的 key(必须是唯一的，否则会覆盖）
					key = new StringBuffer();
					key.append(System.currentTimeMillis());
					key.append(HashUtils.hash(SharedPrefsUtil.getValue("account", "")));
					key.append(".png");
					uploadToQiniu();
				}else{
					LogUtils.d("LG", "token请求失败");
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
				LogUtils.d("LG", ErrorMessages.getErrorMessage(error, MeInfoActivity.this));
			}
		});
		mQueue.add(request);
	}

	/**
	 * 将图片大小压缩到 2M 以下
	 * @param bitmap
	 */
	private Bitmap compressBitmap(Bitmap bitmap) {
		// Encodes once at 100, then re-encodes 10 lower while the output exceeds 2048 KB and
		// quality is above 0. For example, 3000 KB triggers passes at 90, 80 and so on. The loop
		// stops at the first size of 2048 KB or less, or after the pass at 0, so there are at most
		// 10 extra passes.
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		while ((baos.toByteArray().length / 1024) > 2048 && quality > 0) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		}

		// The final bytes are decoded into a new Bitmap; BitmapFactory returns null if they cannot
		// be decoded.
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap2 = BitmapFactory.decodeStream(bais, null, null);
		return bitmap2;
	}

	@SuppressWarnings("deprecation")
	private void setGradeText(int gradeId) {
		// Ids 1–6 are primary grades, 7–9 junior and 10–12 senior. Any other id leaves tv_grade
		// unchanged. getGradeId reverses this mapping, so 8 becomes "初二" and reads back as 8.
		switch (gradeId) {
		case 1:
			tv_grade.setText("小一");
			break;
		case 2:
			tv_grade.setText("小二");
			break;
		case 3:
			tv_grade.setText("小三");
			break;
		case 4:
			tv_grade.setText("小四");
			break;
		case 5:
			tv_grade.setText("小五");
			break;
		case 6:
			tv_grade.setText("小六");
			break;
		case 7:
			tv_grade.setText("初一");
			break;
		case 8:
			tv_grade.setText("初二");
			break;
		case 9:
			tv_grade.setText("初三");
			break;
		case 10:
			tv_grade.setText("高一");
			break;
		case 11:
			tv_grade.setText("高二");
			break;
		case 12:
			tv_grade.setText("高三");
			break;
		}

	}


	/**
	 * 给控件绑定单击事件
	 */
	private void bindOnclickListenerForViews() {
		// Every editable row, the save text and the back icon share this activity's onClick, which
		// dispatches on view id.
		rl_name.setOnClickListener(this);
		rl_face.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_grade.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		iv_me_info_left_back.setOnClickListener(this);

	}

	/**
	 * 从服务器加载个人信息
	 */
	private void loadMeInfo() {

		// When offline, no request is made: a toast appears and the retry layout is shown with the
		// content hidden.
		if(NetworkUtils.isConnectInternet(MeInfoActivity.this)){

			// The URL is HttpKit.student, then the stored userId, then "/student". loadChangeFlags
			// GETs the same URL and saveMeInfo POSTs to it.
			GsonRequest<MeInfoJson> request = new GsonRequest<MeInfoJson>(HttpKit.student + SharedPrefsUtil.getValue("userId", null) + "/student", MeInfoJson.class, "",

					new Response.Listener<MeInfoJson>() {
				@Override
				public void onResponse(MeInfoJson info) {
					hideProgress();
					// On "SUCCESS" the content is revealed and filled. Any other status shows
					// rl_net, which holds bt_refresh, so the user can retry.
					if(!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")){
						in_no_net.setVisibility(View.GONE);
						rl_have.setVisibility(View.VISIBLE);
						showMeInfo(info.getData());
					}else{
						rl_net.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgress();
					rl_net.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
					LogUtils.d("LG", ErrorMessages.getErrorMessage(error, MeInfoActivity.this));
				}
			});
			// While the request is pending only in_no_net is visible, with rl_net and rl_have
			// hidden. A callback then reveals either the content or the retry layout.
			showProgress();
			in_no_net.setVisibility(View.VISIBLE);
			rl_net.setVisibility(View.GONE);
			rl_have.setVisibility(View.GONE);
			mQueue.add(request);
		}else{
			Toast.makeText(MeInfoActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();

			in_no_net.setVisibility(View.VISIBLE);
			rl_net.setVisibility(View.VISIBLE);
			rl_have.setVisibility(View.GONE);
		}
	}
	private void loadChangeFlags(){
		// Re-fetches the profile only to refresh the change counters after a save. Unlike
		// loadMeInfo it leaves layout visibility alone, and failures only show a toast.
		if(NetworkUtils.isConnectInternet(MeInfoActivity.this)){

			GsonRequest<MeInfoJson> request = new GsonRequest<MeInfoJson>(HttpKit.student + SharedPrefsUtil.getValue("userId", null) + "/student", MeInfoJson.class, "",

					new Response.Listener<MeInfoJson>() {
				@Override
				public void onResponse(MeInfoJson info) {
					hideProgress();
					if(!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")){
						stateValue = String.valueOf(info.getData().isNew());
						nameChangeNum = String.valueOf(info.getData().getChangeNameNum());
						gradeChangeNum = String.valueOf(info.getData().getChangeGradeNum());
						map.put("isGradeChange",gradeChangeNum);
						map.put("isNameChange",nameChangeNum);

						// showMeInfo replaces map with values built from this fresh data, so this
						// call also resets the baseline that collectChanges compares against.
						showMeInfo(info.getData());
					}else{
						Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgress();
					Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
					LogUtils.d("LG", ErrorMessages.getErrorMessage(error, MeInfoActivity.this));
				}
			});
			showProgress();
			mQueue.add(request);
		}else{
			Toast.makeText(MeInfoActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();

		}
	
	}
	/**
	 * 利用 Handler 加载本地数据
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shows the profile from the locally stored meinfo.txt, parsed with gson, instead of the
	 * network. It hides the progress view and reveals the content first.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			hideProgress();
			in_no_net.setVisibility(View.GONE);
			rl_have.setVisibility(View.VISIBLE);
			MeInfoJson info = gson.fromJson(FileUtils.ReadFile(MeInfoActivity.this, "meinfo.txt"), MeInfoJson.class);
			showMeInfo(info.getData());			
		}
	};

	/**
	 * 保存修改后的个人信息到服务器
	 */
	private void saveMeInfo() {
		// If UiUtils.isTextValid rejects the joined name, address and school text, the method
		// returns without a request or a message.
		if(UiUtils.isTextValid(map1.get("name") + map1.get("address") + map1.get("schoolName"))){				
			if(NetworkUtils.isConnectInternet(MeInfoActivity.this)){	
				// map2 holds only the fields collectChanges found changed, so the POST body
				// carries only those keys, with gender as an int, for example {"name":"李四"}.
				LogUtils.d("LG", JSON.toJSONString(map2));
				GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST,HttpKit.student + SharedPrefsUtil.getValue("userId", null) + "/student", BaseJson.class, JSON.toJSONString(map2),

						new Response.Listener<BaseJson>() {
					@Override									
					public void onResponse(BaseJson response) {
						hideProgress();
						if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
							flagN=true;
							 // The entity is rebuilt from map1, the values just saved, and passed
							 // to showMeInfo. That makes them the new baseline and refreshes the
							 // views and the picUrl and userName prefs without another GET.
							 MeInfoJson.DataEntity dataEntity = new MeInfoJson.DataEntity();
							 dataEntity.setHeadIconPath(map1.get("headIconPath"));
							 dataEntity.setName(map1.get("name"));
							 // Gender "0" maps to "false" and anything else to "true", matching
							 // showMeInfo's reading of "true" as 男.
							 dataEntity.setGender("0".equals(map1.get("gender"))? "false" : "true");
							 dataEntity.setAddress(map1.get("address"));
							 // map1's gradeId always comes from an int, at least -1 for
							 // unrecognised text, so Integer.valueOf can parse it.
							 dataEntity.setGradeId(Integer.valueOf(map1.get("gradeId")));
							 dataEntity.setBirthDate(map1.get("birthDate"));
							 dataEntity.setSchoolName(map1.get("schoolName"));
							 // For an unregistered user with a counter still at "0",
							 // loadChangeFlags fetches the server counters asynchronously.
							 // Meanwhile the entity gets the current counters, and the later
							 // response replaces the display with the server's values.
							 if(stateValue.equals("0")){//没有注册过
									if((gradeChangeNum.equals("0"))||(nameChangeNum.equals("0"))){
										loadChangeFlags();
										dataEntity.setChangeGradeNum(Integer.valueOf(gradeChangeNum));
										dataEntity.setChangeNameNum(Integer.valueOf(nameChangeNum));
									}else{
									dataEntity.setChangeGradeNum(Integer.valueOf(map1.get("isGradeChange")));
									dataEntity.setChangeNameNum(Integer.valueOf(map1.get("isNameChange")));
									}
							 }else{
								 dataEntity.setChangeGradeNum(Integer.valueOf(map1.get("isGradeChange")));
								 dataEntity.setChangeNameNum(Integer.valueOf(map1.get("isNameChange")));
							 }
							 // Integer.valueOf requires stateValue to be a numeric string, which
							 // it is when it comes from isNew.
							 dataEntity.setNew(Integer.valueOf(map1.get("state")));
							 showMeInfo(dataEntity);
							 LogUtils.print("isGradeChange"+map1.get("isGradeChange")+map1.get("isNameChange")+map1.get("state"));
							// The credit-rule check runs only after a successful save, and only
							// when school, grade and address are all filled in.
							if(!(tv_school.getText().toString().trim().isEmpty()||tv_grade.getText().toString().trim().isEmpty()||
									tv_address.getText().toString().trim().isEmpty()))
							checkCreditRule();
							
							//修改用户名
							CommUser user=new CommUser();
							user.name= SharedPrefsUtil.getValue("userName", (SharedPrefsUtil.getValue("account", "")));
							user.id= SharedPrefsUtil.getValue("account","");
							LogUtils.print("nametest"+user.name);
							user.iconUrl="http://"+ StudentConfig.SV_NIU+"/"+ SharedPrefsUtil.getValue("picUrl","");
							// Runs after showMeInfo above, which has just written picUrl and, when
							// the name is non-empty, userName into prefs. The profile and portrait
							// updates therefore read the values that were just saved.
							updateUser();
							//修改头像
							communitySdk.updateUserProtrait("http://"+StudentConfig.SV_NIU+"/"+SharedPrefsUtil.getValue("picUrl",""), new Listeners.SimpleFetchListener<PortraitUploadResponse>(){
								@Override
								public void onComplete(PortraitUploadResponse response) {
									handlePortraitResponse(response);
								}

								private void handlePortraitResponse(
										PortraitUploadResponse response) {
									// Only errCode 0 is logged; other results produce no output.
									if(response.errCode == 0)
										LogUtils.d("LG",response.toString()+"====success");
								}
							});

						}else{
							
							// The edits stay in the views and map is unchanged, so pressing save
							// again sends the same difference.
							Toast.makeText(getApplicationContext(), "保存失败,请重新修改", Toast.LENGTH_SHORT).show();
						}
					}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
						LogUtils.d("LG", ErrorMessages.getErrorMessage(error, MeInfoActivity.this));
					}
				});
				showProgress();
				mQueue.add(request);
			}else{
				Toast.makeText(MeInfoActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 修改用户名
	 */
	public void updateUser() {
		CommUser user=new CommUser();
		user.name= SharedPrefsUtil.getValue("userName", (SharedPrefsUtil.getValue("account", "")));
		user.id= SharedPrefsUtil.getValue("account","");
		user.iconUrl="http://"+ StudentConfig.SV_NIU+"/"+ SharedPrefsUtil.getValue("picUrl","");
		LogUtils.d("LG", user.toString());
		communitySdk.updateUserProfile(user, new Listeners.CommListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(com.umeng.comm.core.nets.Response response) {
				handleUpdateResponse(response);
			}

			private void handleUpdateResponse(com.umeng.comm.core.nets.Response response) {
				// The outcome is only logged, never shown to the user.
				if(response.errCode == 0)
					LogUtils.d("LG","修改用户名成功");
				else
					LogUtils.d("LG","修改用户名失败");
				
			}
		});
	}

	/**
	 * 显示大部分个人信息的结果
	 */
	
	private void showMeInfo(MeInfoJson.DataEntity data) {
		// map is recreated on every call. Each value stored is either read back from the view just
		// set or encoded the same way collectChanges encodes it, so an untouched field compares
		// equal at the next save or back.
		map = new HashMap<String, String>();
		stateValue = String.valueOf(data.isNew());//是否注册过
		map.put("state", stateValue);
		if(SharedPrefsUtil.getValue("newChange","").equals("newChange")){
			
		}
		
		gradeChangeNum = String.valueOf(data.getChangeGradeNum());//年级修改次数
		map.put("isGradeChange",gradeChangeNum);
		nameChangeNum = String.valueOf(data.getChangeNameNum());//姓名修改次数
		map.put("isNameChange",nameChangeNum);
		// When stateValue is "0", each edit icon is visible only while its counter is "0"; for
		// example, nameChangeNum "1" hides iv_name. Any other state shows both icons.
		if(stateValue.equals("0")){//没有注册过
		if(nameChangeNum.equals("0")){
			iv_name.setVisibility(View.VISIBLE);
		}else{
			iv_name.setVisibility(View.GONE);
		}
		if(gradeChangeNum.equals("0")){
			iv_grade.setVisibility(View.VISIBLE);
		}else{
			iv_grade.setVisibility(View.GONE);
		}
		}else{
			iv_name.setVisibility(View.VISIBLE);
			iv_grade.setVisibility(View.VISIBLE);
		}
		
		headPath = data.getHeadIconPath();		
		civ_face.setBorderColor(UiUtils.getColor2(R.color.white));
		civ_face.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));

		float bgWh = getResources().getDimension(R.dimen.px_142);
		// The cast applies before the division, so this is integer division: if px_142 resolves to
		// 142, ws is 142 / 3 = 47.
		int ws = (int) bgWh / 3;
		// 设置图标的大小
		ImageSize imageSize = new ImageSize(ws, ws, 0);
		LogUtils.print("myTest"+headPath);
		if (!StringUtils.isEmpty(headPath)) {
			ImageLoader.getInstance().loadImage(
					"http://" + StudentConfig.SV_NIU + "/" + headPath,
					imageSize,getSimpleOptions( R.mipmap.background_me,Bitmap.Config.ARGB_8888),

					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					});
		}
		ImageLoader.getInstance().displayImage(
				"http://" + StudentConfig.SV_NIU + "/" + headPath,
				civ_face, getSimpleOptions( R.mipmap.head_default,Bitmap.Config.RGB_565));
		map.put("headIconPath", data.getHeadIconPath());
		// picUrl mirrors headPath; updateUser and the portrait update build their icon URL from
		// it.
		SharedPrefsUtil.putValue("picUrl", headPath);//修改头像
		// 判断用户名是否在数据表中有保存
		if (!StringUtils.isEmpty(data.getName())) {
			tv_name.setText(data.getName());
			tv_up_name.setText(data.getName());
			SharedPrefsUtil.putValue("userName", data.getName());
		} else {
			tv_name.setText(SharedPrefsUtil.getValue("account", ""));		
			tv_up_name.setText(SharedPrefsUtil.getValue("account", ""));		
		}
		map.put("name", tv_name.getText().toString().trim());


		// 判断性别是否在数据表中有保存
		if(!StringUtils.isEmpty(data.getGender())) {
			String sex = data.getGender();
			tv_sex.setText("true".equals(sex) ? "男" : "女");
		}else {
			tv_sex.setText("男");	
		}
		map.put("gender", "女".equals(tv_sex.getText().toString().trim()) ? "0" : "1");
		// 判断电话号码是否在数据表中有保存
		if (!StringUtils.isEmpty(data.getPhone())) {
			tv_phone.setText(data.getPhone());
		} else {
			tv_phone.setText(SharedPrefsUtil.getValue("account", ""));	
		}
		tv_address.setText(data.getAddress());
		map.put("address", tv_address.getText().toString().trim());
		// A gradeId of -1 skips setGradeText, so tv_grade keeps its current text; map's gradeId is
		// then read back through getGradeId.
		if (-1 != data.getGradeId()) {
			setGradeText(data.getGradeId());
		}
		map.put("gradeId", getGradeId() + "");
		// The birth date must be a decimal string for Long.valueOf, which throws
		// NumberFormatException otherwise. An empty value leaves birthday as it was.
		if (!StringUtils.isEmpty(data.getBirthDate())) {
			birthday = Long.valueOf(data.getBirthDate());
		}
		// 将 Long 类型的出生日期转变为显示形式
		String birthDay=data.getBirthDate();
		tv_birthday.setText(DateUtils.formatChineseDate(birthDay));
		map.put("birthDate", data.getBirthDate());
		tv_school.setText(data.getSchoolName());
		map.put("schoolName", tv_school.getText().toString().trim());


		/** 给出生日期设置日期监听*/
		birthText = data.getBirthDate();

		// The picker is rebuilt with the current birthText. Confirming stores the selected millis
		// in birthText and birthday, so the next collectChanges sees the new birthDate, and shows
		// the formatted date.
		datePicker = new DatePickerDialogHelper(MeInfoActivity.this, birthText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface p1, int p2) {
				birthText = ""+datePicker.getSelectedMillis();
				birthday=datePicker.getSelectedMillis();
				tv_birthday.setText(datePicker.getSelectedDate());
				p1.cancel();
			}
		});
		// Rebuilding the popups here guarantees they exist once a profile has been shown.
		initPicPopup();
		initSexPopup();
	}
	/** 监听事件处理 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Returns early to drop repeated taps that UiUtils.isRapidClick reports.
		if (UiUtils.isRapidClick()) {
			return;
		}
		switch(v.getId())
		{
		/*----------------------------- 无网监听事件 -------------------------------*/
		case R.id.bt_refresh:		//网络连接错误的刷新按钮的监听事件
			loadMeInfo();
			break;

		case R.id.iv_net_left_back:	//返回按钮的监听事件
		case R.id.iv_me_info_left_back:	//返回按钮的监听事件
			// A null map means nothing has loaded, so the activity just goes back. Otherwise any
			// difference asks for confirmation before discarding.
			if(map != null) {
				if (collectChanges()) {// 收集改动
					confirmDiscard();

				}else {
					onBackPressed();
				}
			}else {
				onBackPressed();
			}
			break;

			/*----------------------------- 有网监听事件 -------------------------------*/


		case R.id.tv_save:
			// The header name is copied before the comparison. A save request goes out only when
			// collectChanges finds a difference; otherwise a "未修改" toast appears.
			tv_up_name.setText(tv_name.getText().toString().trim());
			if(collectChanges()) {
				saveMeInfo();
			}else {
				Toast.makeText(MeInfoActivity.this, "未修改", Toast.LENGTH_SHORT).show();

			} 
			break;

		case R.id.rl_face:		//头像点击事件
			pop_pic.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		case R.id.rl_tv_1:		//姓名
			// No branch here opens an editor. A first-time edit shows a warning whose buttons
			// dismiss it or show the lock toast, a counter other than "0" hides the icon, and
			// other states show the lock toast.
			if(stateValue.equals("0")){//没有注册过
			if(nameChangeNum.equals("0")){
			final CustomAlertDialog dialog = new CustomAlertDialog(this,0,"放弃","继续修改",true);
			dialog.setTitle("");
			dialog.setMessage("重要信息，只能修改一次");
			dialog.setConfirmListener("放弃",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelListener("继续编辑",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showNameLocked();
				}
			});
			}else{
				iv_name.setVisibility(View.GONE);
			}
			}else{
				showNameLocked();
			}
			break;

		case R.id.rl_tv_2:		//性别
			pop_sex.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			// The checkmark follows tv_sex compared with R.string.man; any other text marks the
			// woman option.
			if (tv_sex.getText().toString().trim().equals(getResources().getString(R.string.man))) {
				iv_man.setVisibility(View.VISIBLE);
				iv_woman.setVisibility(View.GONE);
			} else {
				iv_woman.setVisibility(View.VISIBLE);
				iv_man.setVisibility(View.GONE);
			}
			break;

		case R.id.rl_tv_3:		//出生日期
			// The picker title is updated with birthText only when it is non-empty.
			if(!StringUtils.isEmpty(birthText)){
			datePicker.setTitle2(birthText);
			}
			datePicker.showPickerDialog();         //出生日期
			break;

		case R.id.rl_tv_5:		//学校
			dateTimePicKDialog(getResources().getString(R.string.school),tv_school.getText().toString().trim(),new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Empty input clears the school. Input whose untrimmed length is under 50 is
					// stored trimmed; longer input, say 60 characters, only shows a toast and
					// keeps the old value. The dialog closes in every case.
					if(StringUtils.isEmpty(editText.getText().toString()))
					{
						tv_school.setText("");
					}else{
						if(editText.getText().toString().length() < 50){
							tv_school.setText(editText.getText().toString().trim());

						}else {
							Toast.makeText(getApplicationContext(), "输入文字过多", Toast.LENGTH_SHORT).show();
						}
					}
					dialog.cancel();
				}
			});
			break;

		case R.id.rl_tv_6:		//年级
			// Gated like the name row, but continuing opens MeGradeActivity with the current grade
			// id under request code 0. The chosen grade comes back through result code 27 in
			// onActivityResult.
			if(stateValue.equals("0")){//没有注册过
			if(gradeChangeNum.equals("0")){
			final CustomAlertDialog dialog = new CustomAlertDialog(this,0,"放弃","继续修改",true);
			dialog.setTitle("");
			dialog.setMessage("重要信息，只能修改一次");
			dialog.setConfirmListener("放弃",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelListener("继续编辑",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(MeInfoActivity.this, MeGradeActivity.class).putExtra("grade", getGradeId());
					startActivityForResult(intent, 0);
				}
			});
			}else{
				iv_grade.setVisibility(View.GONE);
			}
			}else{
				Intent intent = new Intent(MeInfoActivity.this, MeGradeActivity.class).putExtra("grade", getGradeId());
				startActivityForResult(intent, 0);
			}
			break;

		case R.id.rl_tv_7:		//地址
			dateTimePicKDialog(getResources().getString(R.string.address),tv_address.getText().toString().trim(),new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The address accepts any trimmed input, including empty, with no length
					// limit.
					tv_address.setText(editText.getText().toString().trim());
					dialog.cancel();
				}
			});
			break;

			/*----------------------------- 编辑对话框监听事件 -------------------------------*/	
		case R.id.bt_cancel:		//关闭编辑信息的对话框
			// bt_cancel belongs to the dialog_edit layout and cancels the most recent edit dialog.
			dialog.cancel();
			break;

		case R.id.v_diss:			//性别
			pop_sex.dismiss();
			break;

		case R.id.v_pic_diss:		//上传图片
			pop_pic.dismiss();
			break;

		case R.id.tv_album:			//从相册中获取图片
			openAlbum();
			pop_pic.dismiss();
			break;

		case R.id.tv_carmen:		//通过相机拍摄获取图片
			openCamera();
			pop_pic.dismiss();
			break;

		case R.id.bt_pic_cancel:	//取消
			pop_pic.dismiss();
			break;
		case R.id.rl_man:			//男
			// The choice is written only to tv_sex; the gender value is derived from that text
			// when changes are collected.
			tv_sex.setText(R.string.man);
			pop_sex.dismiss();
			break;
		case R.id.rl_woman:			//女
			tv_sex.setText(R.string.women);
			pop_sex.dismiss();
			break;
		}
	}
	private void checkCreditRule() {
		//获取网络连接
		if (NetworkUtils.isConnectInternet(this)) {
			// 查询积分规则状态
			GsonRequest<CreditRuleStatusInfo> request = new GsonRequest<CreditRuleStatusInfo>(
					HttpKit.getSignCreditRuleStatus,CreditRuleStatusInfo.class,
					"", new Response.Listener<CreditRuleStatusInfo>() {
				// 请求成功
				@Override
				public void onResponse(CreditRuleStatusInfo response) {
					if (!StringUtils.isEmpty(response.getStatus())
							&& response.getStatus().equals("SUCCESS")) {
						creditRules = response.getData();							
						for (int i = 0; i < creditRules.size(); i++) {									
							ruleGroupId = creditRules.get(i).getRuleGroupId();
							if (ruleGroupId == 2) {
								ruleState = creditRules.get(i).getRuleState();
								if(ruleState == 1)
									submitCreditEvent();
							}
						}
					} else {
						Toast.makeText(MeInfoActivity.this, "网络不给力,请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
						// 请求失败
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(
									MeInfoActivity.this,
									ErrorMessages.getVolleyErrorMessage(error),
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		}
	}

	private void showNameLocked(){
		Toast.makeText(this, "很抱歉，目前暂时无法更改姓名！", Toast.LENGTH_SHORT).show();

	}
	private void submitCreditEvent() {
		// The POST body carries eventType 2, two fixed labels and the stored token. The "保存成功"
		// toast after saving the profile comes only from this success path; the save callback
		// shows no success message itself.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("eventDetail", "完善个人信息");
		map.put("remark", "完善个人信息");
		map.put("eventType", 2);
		map.put("token", SharedPrefsUtil.getValue("token", ""));

		String jsonStr = JSON.toJSONString(map);	    

		GsonRequest<SignInfo> request = new GsonRequest<SignInfo>(Request.Method.POST,HttpKit.credit, SignInfo.class, jsonStr, 
				new Response.Listener<SignInfo>() {
			@Override
			public void onResponse(SignInfo response) {
				if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
					Toast.makeText(MeInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MeInfoActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MeInfoActivity.this,
							ErrorMessages.getVolleyErrorMessage(error),
							Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}


	private int getGradeId() {
		// Trimmed text must match exactly; anything else, including empty text, returns -1.
		String grade = tv_grade.getText().toString().trim();
		int gradeId = -1;
		if ("小一".equals(grade)) {
			gradeId = 1;
		} else if ("小二".equals(grade)) {
			gradeId = 2;
		} else if ("小三".equals(grade)) {
			gradeId = 3;
		} else if ("小四".equals(grade)) {
			gradeId = 4;
		} else if ("小五".equals(grade)) {
			gradeId = 5;
		} else if ("小六".equals(grade)) {
			gradeId = 6;
		} else if ("初一".equals(grade)) {
			gradeId = 7;
		} else if ("初二".equals(grade)) {
			gradeId = 8;
		} else if ("初三".equals(grade)) {
			gradeId = 9;
		} else if ("高一".equals(grade)) {
			gradeId = 10;
		} else if ("高二".equals(grade)) {
			gradeId = 11;
		} else if ("高三".equals(grade)) {
			gradeId = 12;
		}
		return gradeId;
	}

	/**
	 * 弹出带输入框的编辑对话框
	 */
	public void dateTimePicKDialog(String title,String nowText,android.view.View.OnClickListener onClickListener) {

		// A fresh view is inflated each time, and the editText and dialog fields are pointed at
		// it. bt_sure runs the caller's listener, while bt_cancel goes through onClick.
		View dialog_view = View.inflate(this, R.layout.dialog_edit, null);
		editText = (EditText) dialog_view.findViewById(R.id.et_dialog);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
		Button bt_cancel = (Button) dialog_view.findViewById(R.id.bt_cancel);
		Button bt_sure = (Button) dialog_view.findViewById(R.id.bt_sure);
		bt_cancel.setOnClickListener(this);
		bt_sure.setOnClickListener(onClickListener);

		tv_title.setText(title);
		// Pre-fills the field only with non-empty current text.
		if(!StringUtils.isEmpty(nowText)){
		editText.setText(nowText);
		}
		dialog = new CustomDialog(this, dialog_view, R.style.dialog);
		dialog.show();
	}
	/** 收集所有改变的数据 */
	private boolean collectChanges() {
		// Requires map, which exists only after showMeInfo has run. map1 holds the current values
		// in the same encodings showMeInfo uses, plus the current counters and state.
		map1 = new HashMap<String, String>();

		map1.put("headIconPath",headPath);
		map1.put("name", tv_name.getText().toString().trim());
		map1.put("gender", "女".equals(tv_sex.getText().toString().trim()) ? "0" : "1");
		map1.put("address", tv_address.getText().toString().trim());
		map1.put("gradeId", getGradeId() + "");
		// A birthday of -1 becomes "", so an unknown date compares equal to an empty original.
		map1.put("birthDate", birthday != -1? birthday + "" : "");
		map1.put("schoolName", tv_school.getText().toString().trim());
		map1.put("isGradeChange",gradeChangeNum);
		map1.put("isNameChange",nameChangeNum);
		map1.put("state",stateValue);
		
		map2 =new HashMap<String, Object>();

		// Each key in map is compared with map1. If both are non-empty and differ, the new value
		// is sent. If the old value is non-empty and the new one empty, the empty value is sent so
		// a cleared field reaches the server. If only the new value is non-empty, it is sent. If
		// both are empty, the key is skipped. For example, old name "张三" and new "李四" give {name:
		// 李四}.
		for(Entry<String, String> entry : map.entrySet()) {
			if(!StringUtils.isEmpty(entry.getValue())){
				if (!StringUtils.isEmpty(map1.get(entry.getKey()))) {
					if (!entry.getValue().equals(map1.get(entry.getKey()))) {//修改过
						//取出提交改变过后的
						if (entry.getKey().equals("gender")) {//传过去 int 类型
							map2.put(entry.getKey(), Integer.valueOf(map1.get(entry.getKey())));
						} else {
							map2.put(entry.getKey(), map1.get(entry.getKey()));
						}
					}
				} else {//修改之后没有的参数，则添加到其中
					if (entry.getKey().equals("gender")) {//传过去 int 类型
						map2.put(entry.getKey(), Integer.valueOf(map1.get(entry.getKey())));
					} else {
						map2.put(entry.getKey(), map1.get(entry.getKey()));
					}
				}
			}else{//如果修改前的参数为空，则加进 map 中
				if (!StringUtils.isEmpty(map1.get(entry.getKey()))) {
					if (entry.getKey().equals("gender")) {//传过去 int 类型
						map2.put(entry.getKey(), Integer.valueOf(map1.get(entry.getKey())));
					} else {
						map2.put(entry.getKey(), map1.get(entry.getKey()));
					}
				}
			}
			
		}
		// Logs map's values, then map1's values, then map's values again under "params".
		StringBuffer all = new StringBuffer();
		for(Entry<String, String> entry : map.entrySet()) {
			all.append(entry.getValue() + "==");
		}
		LogUtils.d("LG", "old === " + all.toString());
		StringBuffer now = new StringBuffer();
		for(Entry<String, String> entry : map1.entrySet()) {
			now.append(entry.getValue() + "==");
		}
		LogUtils.d("LG", "now === " + now.toString());
		StringBuffer params = new StringBuffer();
		for(Entry<String, String> entry : map.entrySet()) {
			params.append(entry.getValue() + "==");
		}
		LogUtils.d("LG", "params === " + params.toString());
		StringBuffer data = new StringBuffer();
		// True when at least one key was put into map2.
		return map2.size() != 0 ? true : false;
	}

	/** 监听 Back 键按下事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back icon's logic and returns true in every branch, so the system never
		// handles the back key itself.
		if((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(map != null) {
				if (collectChanges()) {// 收集改动

					confirmDiscard();

				}else {
					onBackPressed();
				}
			}else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmDiscard() {
		// "放弃" finishes the activity without saving; "继续编辑" only dismisses the dialog.
		final CustomAlertDialog dialog = new CustomAlertDialog(this,0,"放弃","继续编辑",true);
		dialog.setTitle("");
		dialog.setMessage("确定放弃本次编辑？");
		dialog.setConfirmListener("放弃",new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setCancelListener("继续编辑",new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}



	/**
	 * 上传图片
	 */
	private void uploadToQiniu() {

		// headPath is switched to the new key as soon as the upload is queued, so the next save
		// sends it as headIconPath; a failed upload puts the old path back.
		final String previousHead = headPath;
		final String newKey = key.toString();
		headPath = newKey;//每次替换
		// Uploads the PNG bytes of the compressed bitmap under newKey with the token from the
		// upload-token response.
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(Bitmap2Bytes(bitmap),
				newKey,
				token,
				new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {
				LogUtils.d("LG", key+",\r\n "+ info + ",\r\n " + res);
				// The old path is restored only if headPath still equals this upload's key. If
				// upload A starts, then upload B starts, and A fails, headPath stays B.
				if ((info == null || !info.isOK()) && newKey.equals(headPath)) {
					headPath = previousHead;
				}
			}
		}, 
		new UploadOptions(null, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				LogUtils.d("LG", key + ": " + percent);
			}
		}, new UpCancellationSignal() {	
			@Override
			public boolean isCancelled() {
				return isCanceled;
			}
		}));
	}

	/**
	 * 取消操作
	 */
	private void cancelUpload() {
		isCanceled = true;		   							
	}

	/**
	 * Bitmap 转换成 byte[]
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// Encodes as PNG at quality 100.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 页面销毁时取消上传七牛
	 */
	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy so an upload still in flight sees the
		// cancellation when it polls.
		cancelUpload();
		super.onDestroy();
	}
	/**	拍照 的路径*/
	private String cameraPath;
	/** 打开相机保存图片 */
	private Uri cameraUri;

	/**	裁剪的路径 */
	private String cropPath;
	/**	所裁剪的图片的 file */
	private File file;

	/** 本地图片的宽 */
	private static final int CROP_WIDTH = 1080;
	/** 本地图片的高 */
	private static final int CROP_HEIGHT = 570;
	/**
	 * 在 onActivityResult 中处理所拍摄或者从相册中获取的图片，然后通过
	 * startCropImage(),裁剪图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request code 0 is also used by the grade screen. cropPath and file are set only by
		// createCropUri, so this branch runs only after a crop target was created and the crop
		// file actually exists; cropPath is cleared once the crop has been used.
		case 0:
			if (!StringUtils.isEmpty(cropPath) && file.exists()) {
				float bgWh = getResources().getDimension(R.dimen.px_142);
				int ws = (int) bgWh / 3;
				// civ_face gets a bitmap scaled to ws by ws, while uploadPic receives the full
				// decoded crop file.
				Bitmap faceBitmap = ImageUtils.convertToBitmap(cropPath,ws,ws);
				civ_face.setImageBitmap(faceBitmap);

				uploadPic(BitmapFactory.decodeFile(cropPath));
				cropPath = null;
			}
			break;
		case 1:
			// The crop starts only on RESULT_OK, because the camera writes its photo to cameraUri
			// only when the user confirms.
			if (resultCode == RESULT_OK) {
				startCropImage(cameraUri);
			}
			break;
		case 2:
			// The album result is cropped from the URI returned in data.
			if(data != null) {
				startCropImage(data.getData());
			}
			break;
		}
		// This switch uses resultCode regardless of the request code, and it needs data to be
		// non-null. Result 27 carries a zero-based grade_item, so item 0 becomes gradeId 1 ("小一").
		// A missing extra gives -1 + 1 = 0, which setGradeText ignores.
		switch (resultCode) {
		case 27:
			int gt = data.getIntExtra("grade_item", -1);
			LogUtils.d("LG", gt + "返回的数值");
			setGradeText(gt + 1);
			break;
		}
	}

	/**
	 * 进入手机相册选择照片，
	 * 4.4及以上系统使用 ACTION_PICK 选择照片
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void openAlbum() {

		// Below API 19 the album is opened with ACTION_GET_CONTENT, otherwise with ACTION_PICK on
		// MediaStore images. Both go through a chooser under request code 2.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void openCamera() {

		String savePath = "";  

		// savePath stays empty unless external storage is mounted, and then only the toast below
		// runs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  

			savePath = ImageLoaderManager.FILE_SAVEPATH_CAMERA;

			File saveDir = new File(savePath);  

			if (!saveDir.exists()) {  

				saveDir.mkdirs();  

			} 
		}  
		if (StringUtils.isEmpty(savePath)) {  
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();  

		} else {  
			// 设置保存照片信息  
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");  
			// The name is "camera", a 14-digit timestamp and ".jpg", so two shots within the same
			// second share a name.
			String fileName = "camera" + format.format(new Date()) + ".jpg";  

			cameraUri = Uri.fromFile(new File(savePath, fileName));

			cameraPath = savePath + fileName;

			// 请求拍照应用
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// 指定拍照的照片保存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

			// Request code 1 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 1);  

		}
	}

	private void startCropImage(Uri uri) {
		// The crop output goes to the URI from createCropUri. The 36:19 aspect matches the
		// 1080×570 output, since both sides divided by 30 give 36 and 19.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//设置裁剪之后的图片路径文件  
		intent.putExtra(MediaStore.EXTRA_OUTPUT,  
				createCropUri(uri));	//裁剪所保存图片的地址
		intent.putExtra("crop", "true");
		//裁剪比例，X轴对Y轴的比例   
		intent.putExtra("aspectX", 36);  
		intent.putExtra("aspectY", 19); 

		// 裁剪后输出图片的尺寸大小  
		intent.putExtra("outputX", CROP_WIDTH);  
		intent.putExtra("outputY", CROP_HEIGHT);  

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// Request code 0 sends the cropped image to the first branch of onActivityResult.
		startActivityForResult(intent, 0);
	}

	private Uri cropUri;

	/**
	 * 创建要裁剪的图片的路径
	 * @param uri
	 * @return
	 */
	private Uri createCropUri(Uri uri) {
		String savePath = "";
		String fileFormat = "";
		Uri resultUri;

		// With storage mounted, the name is "crop", a timestamp and the source's extension,
		// falling back to jpg; a .png source gives a .png crop. cropPath, file and cropUri are set
		// for onActivityResult. Without storage, a toast appears, null is returned and cropPath is
		// left as it was.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			savePath = ImageLoaderManager.FILE_SAVEPATH;

			File saveDir = new File(savePath);

			if (!saveDir.exists()) {

				saveDir.mkdirs();
			}
			// 设置保存照片信息
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String photoDate = format.format(new Date());  

			//对 4.4 以上的版本进行兼容  
			String imgPath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);  
			if(StringUtils.isEmpty(imgPath)) {  
				imgPath = ImageUtils.getAbsoluteImagePath(MeInfoActivity.this, uri);  
			}  
			fileFormat = StringUtils.getFileFormat(imgPath);  
			if(StringUtils.isEmpty(fileFormat)) {  
				fileFormat = "jpg";  
			}  
			String fileName = "crop" + photoDate + "."+ fileFormat;  

			cropPath = savePath + fileName;
			file = new File(cropPath);  
			resultUri = Uri.fromFile(file);
			cropUri = resultUri;    
		}  else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();

			resultUri = null;
		}
		return resultUri;
	}

}
