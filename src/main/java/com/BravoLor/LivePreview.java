/*
 * Runs a four-pane live video screen in which each pane has its own MEPlayerCore, plus per-pane
 * state in parallel arrays indexed by CurrentSelectPlayer. onCreate reads the history and favorite
 * records from XML files in the app's data directory into StreamData. It uses those records, or
 * the connection given in the launching intent, to initialise the four player cores. It then wires
 * the play, stop, snapshot, settings, channel-page and PTZ controls. A background thread polls
 * every core's state every 500 ms and posts it to myhandler, which updates the status bar, play
 * and pause buttons and orientation, restarts a player after some error codes and shows dialogs
 * for others. Devicelist results come back through onActivityResult and re-target the selected
 * pane; the back key saves the favorite list and ends the process.
 */
package com.BravoLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BravoLor.History.ReadXML;
import com.BravoLor.History.Record;
import com.BravoLor.History.WriteXML;
import com.Player.Core.MEPlayerCore;
import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LivePreview extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	// Log
	private static final String LOG_TAG = "AndroidV2";

	// media define
	public static final byte MD_STOP = 0;		// 停止
	/**
	 * Direction codes passed to SetPtzEx while a PTZ button is held down; MD_STOP (0) is sent when
	 * the button is released.
	 */
	public static final byte MD_UP = 9;			// 向上
	public static final byte MD_DOWN = 10;		// 向下
	public static final byte MD_LEFT = 11;		// 向左
	public static final byte MD_RIGHT = 12;		// 向右
	/**
	 * Lens and iris codes; their position in PTZ_List, not their numeric value, decides which
	 * button sends them.
	 */
	public static final byte ACTION_ZOOMADD = 6;			// Zoom +
	public static final byte ACTION_ZOOMReduce = 5;			// Zoom -
	public static final byte ACTION_FOCUSADD = 7;			// Focus +
	public static final byte ACTION_FOCUSReduce = 8;			// Focus -
	public static final byte ACTION_Circle_Add = 13;			// Circle +
	public static final byte ACTION_Circle_Reduce = 14;			// Circle -

	
	// request codes
	public static final int RESULT_HISTORY = 1;
	/**
	 * Request code used whenever Devicelist is opened for a result; onActivityResult re-targets
	 * the selected pane only for this code.
	 */
	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SNAP = 5;
	
	//license 
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_HBGK_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_JINGHUI_COMPANY_IDENTITY";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_KANGTOP_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_XIONGMAI_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_HHDIGITAL_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_SZSTREAMING_COMPANY_IDENTITY";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_RAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_NEWRAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_AEBELL_COMPANY_IDENTITY";
	
	//IMEI
	public static boolean IsinPlayerView = true;
	/**
	 * Consulted only when IMEILicense is true: onCreate compares the phone's device id with each
	 * entry using equals, and when none matches it shows a dialog whose OK button ends the
	 * process.
	 */
	private static String SupportPhoneImei[]={
		"359112030173132",
		"864400002131552",
		"356899020095704",
		"352668041486794",
		"351751046436286",
		"355310042140156",
		"",
		"",
		"",
		"",
		"",
	};
	// main
	// TitleBar
	private ImageButton mSettings;
	private ImageButton mAbout;
	private ImageButton mSnap;
	private ImageButton mPlay;
	private ImageButton mPause;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;
	private ImageButton mFull;
	private Button btnBack;
	private TextView mTitle;
	// LinearLayout
	private LinearLayout mCLinear;
	private LinearLayout mPlayLinear;
	private LinearLayout PlayFourViewLinear;
	private LinearLayout StatuLinear;
	private RelativeLayout TitleLinear;
	private FrameLayout FramePtz;

	private TableLayout TableLayout_Ptz;
	/**
	 * Parallel to IButtonPtz_List by index, so the button at position i sends PTZ_List[i]; for
	 * example, ch5 at index 4 sends ACTION_ZOOMADD (6), and reordering one array without the other
	 * remaps the buttons.
	 */
	private int[] PTZ_List = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, 
			ACTION_ZOOMADD, ACTION_ZOOMReduce,
			ACTION_FOCUSADD, ACTION_FOCUSReduce,
			ACTION_Circle_Add, ACTION_Circle_Reduce
	};
	private int[] IButtonPtz_List = { 
			R.id.ch1, 
			R.id.ch2, 
			R.id.ch3,
			R.id.ch4,

			R.id.ch5, 
			R.id.ch6,

			R.id.ch7,
			R.id.ch8,
			R.id.ch9,
			R.id.ch10
	};


	
	/**
	 * The first ChannelNumEveryGroup ids are the channel buttons, the next one toggles the PTZ
	 * frame, and the last one steps to the next channel page, so this list needs at least
	 * ChannelNumEveryGroup + 2 entries.
	 */
	private int[] IButton_List = { 
			R.id.ch11, 
			R.id.ch12, 
			R.id.ch13,
			R.id.ch14,
			R.id.ch15, 
			R.id.ch16, 
			R.id.ch17, 
			R.id.ch18,
			R.id.ch19,
			R.id.ch20
	};
	/**
	 * Channels shown per page. mCHChanel is sized two larger than this to hold the PTZ toggle and
	 * the next-page button.
	 */
	int ChannelNumEveryGroup = 8;
	private Button mCHPtz[] = new Button[IButtonPtz_List.length];
	private Button mCHChanel[] = new Button[ChannelNumEveryGroup + 2];
	//player ID
	int[] mGroupNbr = new int[4];
	int[] GroupNum = new int[4];
	int[] ChannelNum = new int[4];
	
	/**
	 * Passed to every player core through SetCompanyIdentity in onCreate.
	 */
	public String CompanyID = OWSP_XIONGMAI_P2P_COMPANY_IDENTITY;
	/**
	 * When false the ad view is hidden at start.
	 */
	public boolean BADviewEnable = true;
	/**
	 * Return value of onTouch for channel buttons: false after a press, true after the release.
	 */
	public boolean flag = false; 
	/**
	 * Turns the device-id check in onCreate on or off.
	 */
	public boolean IMEILicense = false;
	/**
	 * The arrays from here down are indexed by pane 0..3 and must stay in step: a pane's core,
	 * image view, channel, title and record share one index.
	 */
	public ImageView[] mImageView = new ImageView[4];				//PlayView

	private LinearLayout[] ImageLinearLayout = new LinearLayout[4];			//PlayViewBase
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];			//PlayViewBase

	
	/**
	 * onTouch leaves a pane's highlight background alone while its entry here is non-null and
	 * running.
	 */
	public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];	//Statu Image
	public MEPlayerCore[] mPlayerCore = new MEPlayerCore[4];				//play core
	public int[] Player_Chanel = new int[4];				//Current channel
	public String[] Player_Title = new String[4];		//CurrentTitle
	public Record[] CurrentRecord = new Record[4];			//CurrentRecord
	/**
	 * Pane that the play, stop, snapshot, channel and PTZ controls act on; changed only by
	 * touching a pane.
	 */
	int CurrentSelectPlayer = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	public String Model = "";

	// PowerManager
	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause, so the screen stays on only while this
	 * activity is in front; each acquire is matched by one release.
	 */
	PowerManager.WakeLock wakeLock = null;

	// Move
	private Handler myhandler = null;
	/**
	 * Loop flag for the polling thread; cleared on back, exit, destroy or a failed license check,
	 * and the loop then ends within one 500 ms sleep.
	 */
	private boolean ThreadisTrue = false;
	public int curposx = 0;
	public int curposy = 0;
	public int curposindex = 0;
	public int curposindexy = 0;

	/**
	 * Double-tap state for the panes: the tap count on the same pane, which pane was tapped last,
	 * and the times of the first and second taps in milliseconds.
	 */
	int count = 0;
	int whichView = 0;
	long firClick = 0;
	long secClick = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in portrait; myhandler switches to sensor orientation once a player reports
		// playing (1) and back to portrait when none is playing.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// create the program layout
		this.setContentView(R.layout.main);
		//get the model
		Model = getIntent().getStringExtra("Model");

		// Builds absolute paths under the app's private data directory; repeated slashes in a
		// Linux path act as single separators.
		StreamData.ConfigXmlname = "//data//data//" + getPackageName() + "//"
				+ StreamData.ConfigXmlname_1;
		StreamData.RecordXmlname = "//data//data//" + getPackageName() + "//"
				+ StreamData.RecordXmlname_1;
		StreamData.FavoriteXmlname = "//data//data//" + getPackageName() + "//"
				+ StreamData.FavoriteXmlname_1;
		// The version name is shown in the status bar; if the lookup fails it keeps whatever value
		// StreamData already held.
		try {
			// versionName
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			StreamData.versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// powerManager
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		// Stored statically so other classes can reach this activity; the device-id check below
		// also gets TelephonyManager through it.
		StreamData.mContext = LivePreview.this;
		mPlay = (ImageButton) this.findViewById(R.id.play);
		mPause = (ImageButton) this.findViewById(R.id.pause);
		btnBack = (Button) this.findViewById(R.id.btnBack);
		mSnap = (ImageButton) this.findViewById(R.id.snap);
		mSettings = (ImageButton) this.findViewById(R.id.settings);
		mGroup = (ImageButton) this.findViewById(R.id.group);
		mGroup_Back = (ImageButton) this.findViewById(R.id.group1);

		mAbout = (ImageButton) this.findViewById(R.id.about);
		mTitle = (TextView) this.findViewById(R.id.maintitlebar);
		mCLinear = (LinearLayout) this.findViewById(R.id.controllinear);
		mPlayLinear = (LinearLayout) this.findViewById(R.id.playerlinear);
		PlayFourViewLinear = (LinearLayout) this.findViewById(R.id.Linear_Fourview);
		StatuLinear = (LinearLayout) this.findViewById(R.id.Statulinear);

		TitleLinear = (RelativeLayout) this.findViewById(R.id.Titilelinear);
		mImageView[0] = (ImageView) this.findViewById(R.id.imageview);
		mImageView[1] = (ImageView) this.findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) this.findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) this.findViewById(R.id.imageview3);
		
		ImageLinearLayout[0] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0] = (LinearLayout) this.findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) this.findViewById(R.id.LinearLayout_Group1);
		// Pane 0 starts with the selected background to match CurrentSelectPlayer = 0.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);
		
		TableLayout_Ptz = (TableLayout) this.findViewById(R.id.PtzTableLayout);

		mStatusBar = (TextView) findViewById(R.id.statusbar);
		mStatusBar.setText("v" + StreamData.versionName);
		FramePtz = (FrameLayout) this.findViewById(R.id.framePtz);
		adView = (AdView) findViewById(R.id.ad);
		
		// Whenever the ad view exists, the back button is made visible whether or not ads are
		// enabled; only the ad itself depends on BADviewEnable.
		if (null != adView) {
			if (!BADviewEnable) {
				adView.setVisibility(View.GONE);
				btnBack.setVisibility(View.VISIBLE);
			}
			btnBack.setVisibility(View.VISIBLE);
		}
		WindowManager windowManager = getWindowManager();
		 Display display = windowManager.getDefaultDisplay();
		 screenWidth = display.getWidth(); 
		 screenHeight = display.getHeight();

		// ImageView
		for(int i = 0;i < 4;i ++)
		{
			// Every pane gets this activity as its touch listener, so selecting a pane and double
			// taps are both handled in onTouch.
			mImageView[i].setVisibility(View.VISIBLE);
			mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
		}

		// IButton
		for(int i= 0;i < IButtonPtz_List.length;i ++)
		{
			// PTZ buttons use touch rather than click, so the press sends a move code and the
			// release sends MD_STOP.
			mCHPtz[i] = (Button) this.findViewById(IButtonPtz_List[i]);
			mCHPtz[i].setOnTouchListener(this);
		}

		// Labels 1..8 are only the initial values; they are relabelled below for the selected
		// pane's page.
		for(int i= 0;i < ChannelNumEveryGroup;i ++)
		{
			mCHChanel[i] = (Button) this.findViewById(IButton_List[i]);
			mCHChanel[i].setText(String.valueOf(i + 1));
			mCHChanel[i].setOnTouchListener(this);
		}
		// The PTZ toggle and next-page buttons get click listeners further down instead of the
		// touch handling.
		mCHChanel[ChannelNumEveryGroup] = (Button) this.findViewById(IButton_List[ChannelNumEveryGroup]);
		mCHChanel[ChannelNumEveryGroup + 1] = (Button) this.findViewById(IButton_List[ChannelNumEveryGroup + 1]);

		// If the history file is missing, an empty one is created; otherwise its first record
		// becomes the current connection in StreamData.
		try
		{
			File mfile = new File(StreamData.RecordXmlname);
			if (!mfile.exists())
			{
				mfile.createNewFile();
			}
			else
			{
				FileInputStream mFile = new FileInputStream(mfile);
				StreamData.myHistoryRecList = ReadXML.ReadoutXML(mFile);
				if(StreamData.myHistoryRecList.size() > 0)
				{
					StreamData.ADDRESS = StreamData.myHistoryRecList.get(0).getAd();
					StreamData.PORT = StreamData.myHistoryRecList.get(0).getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(0).getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(0).getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0).getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(0).getMC();
					StreamData.CurrentChannel = Integer.parseInt(StreamData.myHistoryRecList.get(0).getCurrentC());
					mFile.close();
				}
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	
		// Returning here leaves the players, listeners and polling thread unset, and the dialog's
		// OK button ends the process.
		if(IMEILicense)
		{
			TelephonyManager telephonyManager = ((TelephonyManager)StreamData.mContext.getSystemService(Context.TELEPHONY_SERVICE));	
			String imei = telephonyManager.getDeviceId();
			boolean Bfound = false;
			for(int i = 0;i < SupportPhoneImei.length;i ++)
			{
				if (imei.equals(SupportPhoneImei[i]))
				{
					Bfound = true;
					break;
				}
			}
			if(!Bfound)
			{
				openOptionsDialogExit(getResources().getString(R.string.UnsupportPhone));
				return;
			}
		}
		//init the sdk
	
		
		try {
			// Set before the polling thread starts so that its loop runs. Each pane gets a core,
			// an empty record and defaults of page 0, one page and 32 channels.
			ThreadisTrue = true;
			for(int i = 0;i < 4;i ++)
			{
				mGroupNbr[i] = 0;
				GroupNum[i] = 1;
				ChannelNum[i] = 32;
				mPlayerCore[i] = new MEPlayerCore(this, StreamData.StreamParserType);
				CurrentRecord[i] = new Record();
				

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Favorite records are mapped onto panes by list position, and a saved channel at or past
		// the channel count is reset to 0; for example, CurrentC "9" with MaxChannel "8" becomes
		// "0".
		try {
			// read the data
			File mfile = new File(StreamData.FavoriteXmlname);
			if (!mfile.exists()) {
				mfile.createNewFile();
			} else {
				FileInputStream mFile = new FileInputStream(mfile);
				StreamData.myFavoriteRecList = ReadXML.ReadoutXML(mFile);
				// Replaces the core just built for the selected pane with a new one.
				mPlayerCore[CurrentSelectPlayer] = new MEPlayerCore(this, StreamData.StreamParserType);
				for(int i = 0;i < StreamData.myFavoriteRecList.size();i ++)
				{
					// init the param
					CurrentRecord[i] = StreamData.myFavoriteRecList.get(i);
					if(Integer.parseInt(CurrentRecord[i].CurrentC) >= Integer.parseInt(CurrentRecord[i].MaxChannel)) {
						CurrentRecord[i].CurrentC = "0";
					}
					mFile.close();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
		
		//init the param
		for(int i = 0;i < 4;i ++)
		{
			// Configures each pane from its record; the page count rounds up, so MaxChannel 20
			// gives 20 / 8 = 2 plus 1 for the remainder 4, making 3 pages, while 16 gives exactly
			// 2.
			mPlayerCore[i].InitParam(
					CurrentRecord[i].Address, 
					Integer.parseInt(CurrentRecord[i].Port),
					CurrentRecord[i].UserName, 
					CurrentRecord[i].Password, 
					StreamData.MediaStreamType);
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
			GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
			if(ChannelNum[i] % ChannelNumEveryGroup != 0)
			{
				GroupNum[i]++;
			}
			Log.d("11111111", "CurrentRecord[i].MaxChannel is" + CurrentRecord[i].MaxChannel);
			Player_Title[i] = CurrentRecord[i].ShowName;
		}
		// With no saved favorites, the four records are added, so a later save writes one entry
		// per pane and edits to CurrentRecord show up in the saved list.
		if(StreamData.myFavoriteRecList.size() == 0)
		{
			for(int i = 0;i < 4;i++)
			{
				StreamData.myFavoriteRecList.add(StreamData.myFavoriteRecList.size(), CurrentRecord[i]);
			}

		}
		//set the title name
		if (null != mTitle) {
			mTitle.setText(Player_Title[0]);
		}
		//set the textview to the current view
		mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
		for(int j = 0; j < ChannelNumEveryGroup; j++)
		{
			mCHChanel[j].setText( String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup) + (j + 1)));
			mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
			if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) && j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
				mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
			}
		}

		if (null != adView) {
			// Tapping the ad hides it and brings back the back button and title; onReceiveAd below
			// hides them again only while the ad is visible.
			adView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adView.setVisibility(View.GONE);
					btnBack.setVisibility(View.VISIBLE);
					if (null != mTitle) {
						mTitle.setVisibility(View.VISIBLE);
					}
				}
			});

			adView.setAdListener(new AdListener() {
				@Override
				public void onReceiveRefreshedAd(AdView arg0) {
					Log.d("AD", "Receive Refresh AD");
				}
				
				@Override
				public void onReceiveAd(AdView arg0) {
					if(adView.getVisibility() == View.VISIBLE) {
						if (null != mTitle) {
							mTitle.setVisibility(View.GONE);
							btnBack.setVisibility(View.GONE);
						}
						Log.d("AD", "Receive AD");
					}
				}
				
				@Override
				public void onFailedToReceiveRefreshedAd(AdView arg0) {
					Log.d("AD", " failed to refrewsh Receive AD");
				}
				
				@Override
				public void onFailedToReceiveAd(AdView arg0) {
					Log.d("AD", " failed to  Receive AD");
				}
			});
		}
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When launched with connection extras, they override the selected pane. The history list
		// is rebuilt from CommonData.DeviceList with the given user and password, using each
		// device's UpnpMediaPort or MobilePort when that is 0, and the favorite list is replaced
		// with the four current records.
		if(getIntent().getStringExtra("Address") != null)
		{
			
			String address = getIntent().getStringExtra("Address");
			// The Port extra must be present and numeric here; a missing or bad value throws out
			// of onCreate.
			int port = Integer.parseInt(getIntent().getStringExtra("Port"));
			String user = getIntent().getStringExtra("UserName");
			String password = getIntent().getStringExtra("Password");
			String deviceId = getIntent().getStringExtra("DeviceId");
			mTitle.setText(deviceId);
			Player_Title[CurrentSelectPlayer] = deviceId;
			StreamData.myHistoryRecList.clear();
			StreamData.myFavoriteRecList.clear();
			for(int i = 0;i < 4;i ++)
				StreamData.myFavoriteRecList.add(CurrentRecord[i]);

			for (int i =0 ;i<CommonData.DeviceList.size();i++) {
				Record info = new Record();
				
				DeviceInfo deinfo =  CommonData.DeviceList.get(i);
				if(deinfo.UpnpMediaPort == 0){
					info.setPt(String.valueOf(deinfo.MobilePort));
				}else{
					info.setPt(String.valueOf(deinfo.UpnpMediaPort));
				}
				info.setSn(deinfo.Id);
				info.setAd(deinfo.Ip);
				info.setPw(password);
				info.setMC(StreamData.MaxChannel);
				info.SetUn(user);
				
				StreamData.SHOWNAME = deviceId;
				StreamData.myHistoryRecList.add(info);
			}
			StreamData.SHOWNAME = deviceId;
			// Only the selected core is re-initialised with the intent's values; the other three
			// keep the favorite settings.
			mPlayerCore[CurrentSelectPlayer].InitParam(address, port, user, password,StreamData.MediaStreamType);
			System.out.println("使用传入数据"+address + ":"+ port +"  "+user +"放入历史记录中");
		}else{
			// Without extras, the history file is read again so that StreamData holds its first
			// record as the current connection.
			System.out.println("使用本地数据");
			
			try
			{
				File mfile = new File(StreamData.RecordXmlname);
				if (!mfile.exists())
				{
					mfile.createNewFile();
				}
				else
				{
					FileInputStream mFile = new FileInputStream(mfile);
					StreamData.myHistoryRecList.clear();
					StreamData.myHistoryRecList = ReadXML.ReadoutXML(mFile);
					if(StreamData.myHistoryRecList.size() > 0)
					{
						StreamData.ADDRESS = StreamData.myHistoryRecList.get(0).getAd();
						StreamData.PORT = StreamData.myHistoryRecList.get(0).getPt();
						StreamData.USERID = StreamData.myHistoryRecList.get(0).getUn();
						StreamData.PASSWORD = StreamData.myHistoryRecList.get(0).getPw();
						StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0).getSn();
						StreamData.MaxChannel = StreamData.myHistoryRecList.get(0).getMC();
						StreamData.CurrentChannel = Integer.parseInt(StreamData.myHistoryRecList.get(0).getCurrentC());
						mFile.close();
					}
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		
		// IsinPlayerView is cleared while Devicelist is open, which stops the polling thread from
		// posting states until onActivityResult sets it again.
		mSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent DeviceListview = new Intent(LivePreview.this,
						Devicelist.class);
				DeviceListview.putExtra("Model", Model);
				IsinPlayerView = false;
				startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
			}

		});
		// an account's login lists its devices at once
		if (!getIntent().getBooleanExtra("isFromDevice", true)) {
			// The extra defaults to true, so only an explicit false opens the device list straight
			// away.
			mSettings.performClick();
		}

		mPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Plays the selected pane's current channel into that pane's image view.
				mPlayerCore[CurrentSelectPlayer].Player_Start(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
			}
		});

		mPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Stops only when the core reports playing (1).
				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
					mPlayerCore[CurrentSelectPlayer].Player_Stop();
				}
			}
		});

		mSnap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A snapshot is requested only while the selected pane is playing and external
				// storage is mounted; the core is only told to capture, and the file is written
				// elsewhere.
				int ret = GetPlayerState(CurrentSelectPlayer);
				if (ret == 1) {
					String sdStatus = Environment.getExternalStorageState();
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(LivePreview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
						return;
					} else {
						mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
						Toast.makeText(LivePreview.this, R.string.savetips, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LivePreview.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Next page: the loop only finds the index equal to the current page, then advances modulo
		// GroupNum, so with 3 pages page 2 wraps to 0. The current channel is highlighted only if
		// it lies on the new page, and with GroupNum 0 nothing happens.
		mCHChanel[ChannelNumEveryGroup + 1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					int mtemp = 1;
					int j = 0;
					for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
						if (GroupNum[CurrentSelectPlayer] == 1)
							mGroupNbr[CurrentSelectPlayer] = 0;
						if (i == mGroupNbr[CurrentSelectPlayer]) {
							mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + mtemp) % GroupNum[CurrentSelectPlayer];
							if (mGroupNbr[CurrentSelectPlayer] > (GroupNum[CurrentSelectPlayer] - 1))
								mGroupNbr[CurrentSelectPlayer] = 0;
							for (j = 0; j < ChannelNumEveryGroup; j++) {
								mCHChanel[j].setText(String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup) + (j + 1)));
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
								if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
									if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
										mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
									}
								}
							}
							break;
						}
					}
			}
		});



		// Shows or hides the PTZ control frame.
		mCHChanel[ChannelNumEveryGroup].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (FramePtz.getVisibility() != View.VISIBLE) {
						FramePtz.setVisibility(View.VISIBLE);
					} else {
						FramePtz.setVisibility(View.GONE);
					}
			}
		});
		// Same next-page logic as the next-page channel button, bound to the title bar group
		// button.
		mGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					int mtemp = 1;
					int j = 0;
					for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
						if (GroupNum[CurrentSelectPlayer] == 1)
							mGroupNbr[CurrentSelectPlayer] = 0;
						if (i == mGroupNbr[CurrentSelectPlayer]) {
							mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + mtemp) % GroupNum[CurrentSelectPlayer];
							if (mGroupNbr[CurrentSelectPlayer] > (GroupNum[CurrentSelectPlayer] - 1))
								mGroupNbr[CurrentSelectPlayer] = 0;
							for (j = 0; j < ChannelNumEveryGroup; j++) {
								mCHChanel[j].setText(String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup) + (j + 1)));
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
								if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
									if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
										mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
									}
								}
							}
							break;
						}
					}
			}
		});

		mGroup_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					int mtemp = 1;
					int j = 0;
					for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
						if (GroupNum[CurrentSelectPlayer] == 1)
							mGroupNbr[CurrentSelectPlayer] = 0;
						if (i == mGroupNbr[CurrentSelectPlayer]) {
							// Java's % keeps the sign, so page 0 gives (0 - 1) % 3 = -1, which the
							// check below turns into the last page, 2.
							mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] - mtemp) % GroupNum[CurrentSelectPlayer];
							if (mGroupNbr[CurrentSelectPlayer] < 0) {
								mGroupNbr[CurrentSelectPlayer] = GroupNum[CurrentSelectPlayer] - 1;
							}
							for (j = 0; j < ChannelNumEveryGroup; j++) {
								mCHChanel[j].setText(String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup) + (j + 1)));
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
								if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
									if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
										mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
									}
								}
							}
							break;
						}
					}
			}
		});





		mAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					Intent about = new Intent(LivePreview.this, About.class);
					startActivity(about);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// msg.what is the player state polled by GetPlayerStateThread, msg.arg1 the player index
		myhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread because the Handler was created in onCreate. A state
				// only changes the status bar and play/pause buttons when it belongs to the
				// selected pane, but restarts, stops and dialogs apply to any pane.
				int ret = msg.what;
			
				if (ret == 0) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText("v" + StreamData.versionName);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
				} else if (ret == 3) {
					// Code 3 stops the pane and shows the connect-failure dialog.
					mPlayerCore[msg.arg1].Player_Stop();
					
					openOptionsDialog(getResources().getString(
							R.string.connectserverfail));

				} else if (ret == -9) {
					
			
					// Codes -9, -11 and -10 restart the same pane on its current channel; -9 and
					// -10 also show a status message when that pane is selected.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.networkerro);
					}
					mPlayerCore[msg.arg1].Player_Start(Player_Chanel[msg.arg1], mImageView[msg.arg1]);

				} else if (ret == -11) {
						Log.e("Reconect", "SDKError.Exception_ERRO");
						mPlayerCore[msg.arg1].Player_Start(Player_Chanel[msg.arg1], mImageView[msg.arg1]);

				} else if (ret == -10) {
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.noresponse);
					}
					mPlayerCore[msg.arg1].Player_Start(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
				} else if (ret == 1) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
					}
					// Allows rotation once any pane plays; onConfigurationChanged then hides the
					// bars in landscape.
					LivePreview.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}else if (ret == -1) {
					
					
					// Codes -1, -2, -5, -12 and -13 show a dialog and stop the pane, while -3 only
					// shows the dialog.
					openOptionsDialog(getResources().getString(R.string.passworderro));
					mPlayerCore[msg.arg1].Player_Stop();
					
				}
				
				else if (ret == -2) {
					System.out.println("retUserName" + ret);
					openOptionsDialog(getResources()
							.getString(R.string.usererro));
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == -3) {
					
					openOptionsDialog(getResources().getString(R.string.loginfail));
				} else if (ret == -5) {
					
					openOptionsDialog("Locked user");
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == 4) {					
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.connectserver);
				} else if (ret == 5) {
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.connectserversucess);
				} else if (ret == -12) {
				
					openOptionsDialog(getResources().getString(R.string.invaliddevice));
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == -13) {				
					openOptionsDialog(getResources().getString(R.string.Maxchannel));
					mPlayerCore[msg.arg1].Player_Stop();

				} else if (ret == 2) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					// Returns to portrait only when no pane reports playing (1), so one stopped
					// pane does not force portrait while another still plays.
					boolean HavealivePlayer = false;
					for(int i = 0;i < 4;i ++)
					{
						int ret1 = GetPlayerState(i);
						if(1 == ret1)
						{
							HavealivePlayer = true;
							break;
						}
					}
					if(HavealivePlayer == false)
					{
						LivePreview.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} 
				
				super.handleMessage(msg);
			}
		};

		// Starts the state-polling loop; myhandler is already assigned above, so its first
		// messages have a receiver.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetStatu.start();
		
		new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				// A negative license result stops the polling loop and the selected player, then
				// ends the process.
				int ret = P2plicense.Getp2pLicense();
				if(ret < 0)
				{
					ThreadisTrue =false;
		
					mPlayerCore[CurrentSelectPlayer].Player_Stop();
					android.os.Process.killProcess(android.os.Process.myPid());

				}
			}
		}).start();
		
	}

	/**
	 * For a Devicelist result this re-targets the selected pane from StreamData, but only when the
	 * name, address, port and channel count are all non-empty. The same steps as onCreate rebuild
	 * the page count and page labels, and the core is re-initialised and started.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (RESULT_MangerDeviceList == requestCode) {
			try {
				
				// Restored before the checks so polling resumes even when the user returns without
				// choosing a device.
				IsinPlayerView = true;
				if(!"".equals(StreamData.SHOWNAME) && !"".equals(StreamData.ADDRESS) && !"".equals(StreamData.PORT) && !"".equals(StreamData.MaxChannel)){
					
					Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
					//set the title name
					if (null != mTitle) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}
					
					ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
					GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
					if(ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0)
					{
						GroupNum[CurrentSelectPlayer]++;
					}
					Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
					for (int j = 0; j < ChannelNumEveryGroup; j++) {
						mCHChanel[j].setText(String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup)+ (j + 1)));
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
						if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
							if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
							}
						}
					}
					System.out.println("和哈哈哈："+StreamData.ADDRESS +"port"+ StreamData.PORT);
					
					mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT), StreamData.USERID, StreamData.PASSWORD,StreamData.MediaStreamType);
					
					// Where this record is the same object as a myFavoriteRecList entry, as the
					// onCreate paths arrange, these changes are what saveFavoriteRecord writes
					// out.
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
					
					mPlayerCore[CurrentSelectPlayer].Player_Start(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
				}
			} catch (Exception e) {
				// A non-numeric port or channel count ends up here and shows the connect-failure
				// dialog.
				e.printStackTrace();
				openOptionsDialog(getResources().getString(R.string.connectserverfail));
			}
		} else if (RESULT_SNAP == requestCode) {
			Log.i(LOG_TAG, "RESULT_SNAP");
		}
	}

	/**
	 * Kept to satisfy the interface; the shown buttons use their own listeners or onTouch.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	public TextView mStatusBar;
	private AdView adView;

	/**
	 * Handles three kinds of view. On a press, a pane becomes selected, or opens Devicelist when
	 * it is already selected and neither playing (1) nor in state 4. Channel buttons switch the
	 * channel, and PTZ buttons send moves only while the selected pane plays. The break statements
	 * leave the pane loop, and the code below then finds no channel or PTZ match for a pane.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for(int i = 0;i < 4;i ++)
			{
				if(v == mImageView[i])
				{
					if(CurrentSelectPlayer == i)
					{
						int Statu = GetPlayerState(CurrentSelectPlayer);
						if(Statu != 1 && Statu != 4)
						{
							Intent DeviceListview = new Intent(LivePreview.this,
									Devicelist.class);
							DeviceListview.putExtra("Model", Model);
							IsinPlayerView = false;
							startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
							return true;
						}
					}
					// The selected pane gets fourview_1 and the others fourview_0, except for
					// panes whose animation is running.
					CurrentSelectPlayer = i;
					if(null != rocketAnimation[i])
					{
						
						if(!rocketAnimation[i].isRunning())
						{
							ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
						}
					}
					else
					{
						ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
					}
					for(int j = 0;j < 4;j ++)
					{
						if(i != j)
						{
							if(null != rocketAnimation[j])
							{
								if(!rocketAnimation[j].isRunning())
								{
									ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
								}
							}
							else
							{
								ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
							}
						}
					}
					//set the title name
					if (null != mTitle) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}
					//refesh the number
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] /ChannelNumEveryGroup;
					for(int j = 0; j < ChannelNumEveryGroup; j++)
					{
						mCHChanel[j].setText(String.valueOf(((mGroupNbr[CurrentSelectPlayer]) * ChannelNumEveryGroup)+ (j + 1)));
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
						if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup))
							if (j == (Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)) {
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
							}
					}
					// double tap within 800 ms toggles between single view and four views
					if (whichView == CurrentSelectPlayer) {
						count++;
					}else {
						count = 1;
						firClick = 0;
						secClick = 0;
					}
					whichView = CurrentSelectPlayer;
					if (count == 1) {
						firClick = System.currentTimeMillis();
						break;
					}
					if (count >= 2) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < 800) {
							// BOneS starts true when every other pane is visible, meaning
							// four-pane mode. The toggle hides the other panes and the row group
							// without the tapped pane (panes 0 and 1 versus 2 and 3), or shows
							// them again and clears BOneS.
							boolean BOneS = true;
							for(int j = 0;j < 4;j ++)
							{
								if(mImageView[j] != v && mImageView[j].getVisibility() == View.GONE)
								{
									BOneS = false;
									break;
								}
							}
							if(GetPlayerState(CurrentSelectPlayer) == 1)
							{
								for(int j = 0;j < 4;j ++)
								{
									if(mImageView[j] != v)
									{
										if(mImageView[j].getVisibility() == View.GONE)
										{
											BOneS = false;
											mImageView[j].setVisibility(View.VISIBLE);
											ImageLinearLayout[j].setVisibility(View.VISIBLE);
										}else {
											mImageView[j].setVisibility(View.GONE);
											ImageLinearLayout[j].setVisibility(View.GONE);
										}
										
									}else {
										if(j < 2) {
											LinearLayout_Group[1].setVisibility(View.GONE);
											
										}else {
											LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}
								}
								// After the toggle, true means the view just became a single pane,
								// which gets the fourview_2 background; false means four panes are
								// back, so both rows are shown.
								if(BOneS)
								{
									ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
								}else {
									LinearLayout_Group[0].setVisibility(View.VISIBLE);
									LinearLayout_Group[1].setVisibility(View.VISIBLE);
								}
							}else {
								// When the selected pane is not playing, a double tap in four-pane
								// mode opens Devicelist instead; in single-pane mode it still
								// restores the four panes.
								if(BOneS)
								{
									Intent DeviceListview = new Intent(LivePreview.this,Devicelist.class);
									DeviceListview.putExtra("Model", Model);
									IsinPlayerView = false;
									startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
								}else {
									for(int j = 0;j < 4;j ++)
									{
										if(mImageView[j] != v)
										{
											if(mImageView[j].getVisibility() == View.GONE)
											{
												BOneS = false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
											}else {
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
											}
											
										}else {
											if(j < 2) {
												LinearLayout_Group[1].setVisibility(View.GONE);
												
											}else {
												LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}
									}
									if(BOneS)
									{
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									}else {
										LinearLayout_Group[0].setVisibility(View.VISIBLE);
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								}
							}
							// Clears the tap state so a third quick tap starts a new pair.
							count = 0;
							firClick = 0;
							secClick = 0;
							break;
						} else {
							count = 1;
							firClick = secClick;
							secClick = 0;
						}
					}
					break;
				}
			}
			
		}
		// Read before the channel loop so it reflects the state before any restart below.
		int ret = GetPlayerState(CurrentSelectPlayer);
		for(int i = 0; i < ChannelNumEveryGroup; i++)
		{
			if (v == mCHChanel[i]) {
				// Button index plus the page offset gives the zero-based channel: page 1, index 2
				// gives channel 10, labelled "11".
				int SelectChanel = i + (mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A new channel always restarts the core; the same channel restarts it only
					// when it is not playing. The record's CurrentC is updated in both cases so
					// the choice is saved.
					if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {
						Player_Chanel[CurrentSelectPlayer] = (short) SelectChanel;
						CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					
						mPlayerCore[CurrentSelectPlayer].Player_Start(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
					} else {
						Player_Chanel[CurrentSelectPlayer] = (short) SelectChanel;
						CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
						
						if (ret != 1) {
							mPlayerCore[CurrentSelectPlayer].Player_Start(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
						}
					}
					mCHChanel[i].setBackgroundResource(R.drawable.ch11_1h);
					flag = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch11_1);
					flag = true;
				}
				
				for(int j = 0;j < ChannelNumEveryGroup;j ++)
				{
					if(j != i)
					{
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
					}
				}
				return flag;
			}
		}
		// PTZ works only while the selected pane plays: a press sends the move code and waits 200
		// ms before returning, and a release sends MD_STOP.
		if (ret == 1) {
			for(int i= 0;i < IButtonPtz_List.length;i ++)
			{
				if (v == mCHPtz[i]) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i], 0);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						Log.w("test", "ptzcode is " + PTZ_List[i]);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);
						Log.w("test", "STOP");
					}
					break;
				}
			}
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	/**
	 * A missing core reports 0, the same as idle, so callers treat it as not playing.
	 */
	public int GetPlayerState(int i) {
		int ret = 0;
		if(mPlayerCore[i] != null)
		{
			ret = mPlayerCore[i].GetPlayerState();
		}
		
		return ret;
	}
	

	/**
	 * Posts one message per pane, holding the state and pane index, every 500 ms while
	 * ThreadisTrue, and only while IsinPlayerView is set. Any exception, including an interrupt
	 * during the sleep, ends polling for good.
	 */
	public void GetPlayerStateThread() {
		try {
			int ret = 0;
			int i1 = 0;
			Log.i("GetPlayerStateThread first", "player statu is:");
			while (ThreadisTrue) {
			
				if (IsinPlayerView) {
					for(i1 = 0;i1 < 4;i1 ++)
					{
						ret = GetPlayerState(i1);
						Log.i("GetPlayerStateThread", "player statu is:" + ret);
						Message message = new Message();
						message.what = ret;
						message.arg1 = i1;
						myhandler.sendMessage(message);
					}
					
				}
				Thread.sleep(500);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Landscape hides the status, title, control and player bars and moves the PTZ table to
		// the bottom; portrait restores them and moves it to the top.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			
			StatuLinear.setVisibility(View.GONE);
			if(null != TitleLinear)TitleLinear.setVisibility(View.GONE);
			mCLinear.setVisibility(View.GONE);
			mPlayLinear.setVisibility(View.GONE);
			TableLayout_Ptz.setGravity(Gravity.BOTTOM);
			int i = 0;
			for(i = 0;i < 4;i ++)
			{
				if(mImageView[i].getVisibility() != View.GONE)
				{
					break;
				}
			}
			for(i = 0;i < 4;i ++)
			{
				mImageView[i].getVisibility();
			}
		}else {
			
			TableLayout_Ptz.setGravity(Gravity.TOP);
			StatuLinear.setVisibility(View.VISIBLE);
			if(null != TitleLinear)TitleLinear.setVisibility(View.VISIBLE);
			mCLinear.setVisibility(View.VISIBLE);
			mPlayLinear.setVisibility(View.VISIBLE);
			int i = 0;
			for(i = 0;i < 4;i ++)
			{
				if(mImageView[i].getVisibility() != View.GONE)
				{
					break;
				}
			}
			
			for(i = 0;i < 4;i ++)
			{
				mImageView[i].getVisibility();
			}
		}
		
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * Back stops the polling loop and every playing core, saves the favorites and then ends the
	 * process instead of returning to a previous screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThreadisTrue = false;
			for(int i = 0;i < 4;i ++)
			{
				if (mPlayerCore[i].GetPlayerState() == 1) {
					mPlayerCore[i].Player_Stop();
				}
			}
			saveFavoriteRecord();
			android.os.Process.killProcess(android.os.Process.myPid());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the polling loop, then every core that exists, whatever its state.
		ThreadisTrue = false;
		super.onDestroy();
		for(int i = 0;i < 4;i ++)
		{
			if (mPlayerCore[i] != null)
				mPlayerCore[i].Player_Stop();
		}
	}
	
	/**
	 * Shows a message whose OK button only closes the dialog.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	/**
	 * Shows a message and kills the process when OK is pressed.
	 */
	private void openOptionsDialogExit(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();
	}
	
	/**
	 * Confirms exit: OK runs the same shutdown as the back key, and Cancel only closes the dialog.
	 */
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.Message));
		builder.setPositiveButton(getResources().getString(R.string.Okao),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ThreadisTrue = false;
						for(int i = 0;i < 4;i ++)
						{
							if (mPlayerCore[i].GetPlayerState() == 1) {
								mPlayerCore[i].Player_Stop();
							}
						}
						saveFavoriteRecord();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Overwrites the favorites file with the whole current list through WriteXML; an error is
	 * printed and the old contents may be lost, since opening the output stream truncates the
	 * file.
	 */
	private void saveFavoriteRecord() {
		try {
			File mfile = new File(StreamData.FavoriteXmlname);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter writer = new OutputStreamWriter(mFile);
			WriteXML.Writeback(StreamData.myFavoriteRecList, writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause so the lock is held only while the activity is in
		// front.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}
	
	
}
