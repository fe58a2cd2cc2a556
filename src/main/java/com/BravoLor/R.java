package com.BravoLor;

public final class R {
    public static final class anim {
        public static final int rocket_thrust=0x7f040000;
    }
    public static final class attr {
        /**  Set to true if you want to test with test ads. Remember to set testing to false when you build your final application.
         If you fail to do so, Google may refuse to pay you for clicks on your ads. Default is false. 
           */
        public static final int testing=0x7f010000;
        /**  the background color for the ad 
           */
        public static final int backgroundColor=0x7f010001;
        /**  the primary text color for the ad 
           */
        public static final int primaryTextColor=0x7f010002;
        /**  the secondary text color for the ad 
           */
        public static final int secondaryTextColor=0x7f010003;
        /**  the keywords you would like to target the ads (comma separated) 
           */
        public static final int keywords=0x7f010004;
        /**  the Google search parameter for refreshing ads (seconds) 
           */
        public static final int refreshInterval=0x7f010005;
        /**  Set to true if you want ads to GONE as soon as the ad fails.  If true, the ad will disappear.  If
         false, the ad will fade over time.  Default is false. 
           */
        public static final int isGoneWithoutAd=0x7f010006;
    }
    public static final class color {
        public static final int background_white=0x7f060006;
        /**  tab tag text color--focused 
           */
        public static final int tab_tag_text_focus=0x7f060000;
        /**  pure white color 
           */
        public static final int white=0x7f060001;
        /**  login dialog background color 
           */
        public static final int login_background=0x7f060002;
        public static final int text_black=0x7f060003;
        /**  pure white color 
           */
        public static final int text_white=0x7f060004;
        /**  grey color for all the text 
           */
        public static final int text_grey=0x7f060005;
        /**  separator line color 
           */
        public static final int seperator_grey=0x7f060007;
        /**  green color for button back ground 
           */
        public static final int tv_green=0x7f060008;
        /**  blue color  
           */
        public static final int btn_blue=0x7f060009;
        /**  text black color 
           */
        public static final int black=0x7f06000a;
        /**  seek bar's background color 
           */
        public static final int seekbar_background=0x7f06000b;
        public static final int pure_black=0x7f06000c;
        public static final int help_gray=0x7f06000d;
        /**  list item seperator line color 
           */
        public static final int list_seperator_gray=0x7f06000e;
        public static final int blue=0x7f06000f;
        public static final int yellow=0x7f060010;
        public static final int view_seperator=0x7f060011;
        /**  video view's background color 
           */
        public static final int video_bg=0x7f060012;
        /**  red color  
           */
        public static final int red=0x7f060013;
    }
    public static final class dimen {
        public static final int big=0x7f070000;
        public static final int middle=0x7f070001;
        public static final int small=0x7f070002;
        public static final int tiny=0x7f070003;
        /**  title and buttons' size 
           */
        public static final int title_height=0x7f070004;
        public static final int title_button_height=0x7f070005;
        public static final int iphoneview_checkboxview_checkbox_left=0x7f070006;
        public static final int iphoneview_checkboxview_checkbox_leftmargin=0x7f070007;
        public static final int iphoneview_pop_menu_offset_Y=0x7f07000a;
        public static final int iphoneview_checkboxview_top=0x7f070008;
        public static final int iphoneview_checkboxview_textview_left=0x7f070009;
    }
    public static final class drawable {
        public static final int snap_1=0x7f020074;
        public static final int arrow_new_expand=0x7f020007;
        public static final int groupex_1=0x7f020050;
        public static final int navigation=0x7f02005b;
        public static final int arrow_new_default=0x7f020006;
        public static final int grounplist_img=0x7f020047;
        public static final int channel_color=0x7f02003f;
        public static final int rocket_1=0x7f020064;
        public static final int btn_back_new=0x7f02000c;
        public static final int play_0=0x7f020060;
        public static final int group1_0=0x7f02004a;
        public static final int list_name_font_selector=0x7f020054;
        public static final int fourview_0=0x7f020041;
        public static final int about_1=0x7f020002;
        public static final int group1=0x7f020049;
        public static final int login_button=0x7f020056;
        public static final int mode_button=0x7f020059;
        public static final int rounded_rectangle_gray=0x7f02006a;
        public static final int groupex_0=0x7f02004f;
        public static final int ch3_1h=0x7f02002a;
        public static final int moreinfo=0x7f02005a;
        public static final int snap_0=0x7f020073;
        public static final int pause_1=0x7f02005e;
        public static final int rounded_rectangle_bottom=0x7f020068;
        public static final int ch11_0=0x7f020020;
        public static final int btn_bak=0x7f02000d;
        public static final int arrow2=0x7f020004;
        public static final int arrow=0x7f020003;
        public static final int pause=0x7f02005c;
        public static final int list_item_white_1=0x7f020053;
        public static final int full_1=0x7f020046;
        public static final int ch10_1h=0x7f02001e;
        public static final int groupex=0x7f02004e;
        public static final int full=0x7f020044;
        public static final int rocket_2=0x7f020065;
        public static final int btn_history=0x7f02000e;
        public static final int play_1=0x7f020061;
        public static final int ch11=0x7f02001f;
        public static final int rounded_rectangle_device=0x7f020069;
        public static final int group_1=0x7f02004d;
        public static final int settings_1=0x7f02006e;
        public static final int button_background_1=0x7f020017;
        public static final int rocket_4=0x7f020067;
        public static final int btn_login_new=0x7f020013;
        public static final int ch_grey=0x7f02003d;
        public static final int snap=0x7f020072;
        public static final int settings_0=0x7f02006d;
        public static final int directlist_divider=0x7f020040;
        public static final int about=0x7f020000;
        public static final int btn_back_history=0x7f02000b;
        public static final int btn_history1=0x7f02000f;
        public static final int playview=0x7f020062;
        public static final int btn_login=0x7f020012;
        public static final int ptzcontain=0x7f020063;
        public static final int title=0x7f020076;
        public static final int channel=0x7f02003e;
        public static final int titlebg=0x7f020079;
        public static final int play=0x7f02005f;
        public static final int welcome=0x7f02007a;
        public static final int login_background=0x7f020055;
        public static final int about_0=0x7f020001;
        public static final int ch10=0x7f02001c;
        public static final int ch10_0=0x7f02001d;
        public static final int main_category_list_selector=0x7f020057;
        public static final int ch11_1h=0x7f020022;
        public static final int ch1_0=0x7f020023;
        public static final int btnview_0=0x7f020014;
        public static final int btn_history_focus=0x7f020010;
        public static final int pause_0=0x7f02005d;
        public static final int rocket_3=0x7f020066;
        public static final int fourview_2=0x7f020043;
        public static final int ch1_1h=0x7f020024;
        public static final int ch11_1=0x7f020021;
        public static final int ch1=0x7f02001b;
        public static final int ch3=0x7f020028;
        public static final int ch2_0=0x7f020026;
        public static final int ch4=0x7f02002b;
        public static final int ch2=0x7f020025;
        public static final int ch6=0x7f020031;
        public static final int ch9_1h=0x7f02003c;
        public static final int ch5=0x7f02002e;
        public static final int list_item_white_0=0x7f020052;
        public static final int group1_1=0x7f02004b;
        public static final int ch8_1h=0x7f020039;
        public static final int ch8=0x7f020037;
        public static final int arrow_1=0x7f020005;
        public static final int ch2_1h=0x7f020027;
        public static final int fourview_1=0x7f020042;
        public static final int ch6_1h=0x7f020033;
        public static final int button_0=0x7f020016;
        public static final int ch5_1h=0x7f020030;
        public static final int btn_back_focus=0x7f02000a;
        public static final int btn_back_black=0x7f020009;
        public static final int ch9=0x7f02003a;
        public static final int ch4_1h=0x7f02002d;
        public static final int button_background_new2=0x7f020019;
        public static final int ch9_0=0x7f02003b;
        public static final int icon=0x7f020051;
        public static final int ch7_1h=0x7f020036;
        public static final int button_h=0x7f02001a;
        public static final int ch4_0=0x7f02002c;
        public static final int ch6_0=0x7f020032;
        public static final int ch8_0=0x7f020038;
        public static final int btn_history_new=0x7f020011;
        public static final int group=0x7f020048;
        public static final int ch7_0=0x7f020035;
        public static final int maincontain=0x7f020058;
        public static final int full_0=0x7f020045;
        public static final int ch5_0=0x7f02002f;
        public static final int btn_back=0x7f020008;
        public static final int btnview_1=0x7f020015;
        public static final int button_background_new1=0x7f020018;
        public static final int ch3_0=0x7f020029;
        public static final int ch7=0x7f020034;
        public static final int group_0=0x7f02004c;
        public static final int rounded_rectangle_top=0x7f02006b;
        public static final int settings=0x7f02006c;
        public static final int settingsbg=0x7f02006f;
        public static final int settingstextbg=0x7f020070;
        public static final int settingstextbg1=0x7f020071;
        public static final int statutitle=0x7f020075;
        public static final int title_main=0x7f020077;
        public static final int title_settings=0x7f020078;
        public static final int whitebg=0x7f02007b;
    }
    public static final class id {
        public static final int img=0x7f0a001b;
        public static final int LinearLayout_Group0=0x7f0a003b;
        public static final int PtzRow=0x7f0a0047;
        public static final int rlAboutInfo=0x7f0a0003;
        public static final int back1=0x7f0a001e;
        public static final int ch15=0x7f0a0030;
        public static final int ad=0x7f0a0023;
        public static final int descriptions=0x7f0a0059;
        public static final int ButtonMore=0x7f0a0055;
        public static final int pause=0x7f0a0027;
        public static final int imageview1=0x7f0a003f;
        public static final int userid=0x7f0a005c;
        public static final int delete=0x7f0a0060;
        public static final int btnBack=0x7f0a0007;
        public static final int port=0x7f0a005b;
        public static final int tvId=0x7f0a001d;
        public static final int ch2=0x7f0a004d;
        public static final int ch6=0x7f0a004f;
        public static final int ch1=0x7f0a0048;
        public static final int group1=0x7f0a002b;
        public static final int imageview2=0x7f0a0042;
        public static final int snap=0x7f0a0028;
        public static final int Cancel=0x7f0a0061;
        public static final int LinearLayout_Image2=0x7f0a0041;
        public static final int btnLogin=0x7f0a0016;
        public static final int PtzTableLayout=0x7f0a0046;
        public static final int ch12=0x7f0a0033;
        public static final int btnAddress=0x7f0a0017;
        public static final int framePtz=0x7f0a0045;
        public static final int LinearLayout_Image0=0x7f0a003c;
        public static final int statusbar=0x7f0a0039;
        public static final int LinearLayout_Group1=0x7f0a0040;
        public static final int LinearLayout_Image3=0x7f0a0043;
        public static final int ch13=0x7f0a002f;
        public static final int tvAddress=0x7f0a001c;
        public static final int back=0x7f0a005f;
        public static final int txtPassword=0x7f0a0012;
        public static final int ch16=0x7f0a0035;
        public static final int settings=0x7f0a0029;
        public static final int ch4=0x7f0a004e;
        public static final int tvUserName=0x7f0a000e;
        public static final int ch18=0x7f0a0036;
        public static final int cTextView=0x7f0a001a;
        public static final int imgArrow=0x7f0a0053;
        public static final int Statulinear=0x7f0a0038;
        public static final int tvTitle=0x7f0a0005;
        public static final int ch5=0x7f0a004a;
        public static final int rlPassword=0x7f0a0010;
        public static final int Titilelinear=0x7f0a0022;
        public static final int ch10=0x7f0a0051;
        public static final int AboutTitleView=0x7f0a0001;
        public static final int ch3=0x7f0a0049;
        public static final int llTitle=0x7f0a0004;
        public static final int historylist=0x7f0a0020;
        public static final int rlAccount=0x7f0a000c;
        public static final int ch7=0x7f0a004b;
        public static final int rbDevice=0x7f0a000b;
        public static final int ch11=0x7f0a002e;
        public static final int AddDevice=0x7f0a001f;
        public static final int tvPassword=0x7f0a0011;
        public static final int ItemTitle=0x7f0a0054;
        public static final int imageview3=0x7f0a0044;
        public static final int main=0x7f0a0021;
        public static final int ch20=0x7f0a0037;
        public static final int address=0x7f0a005a;
        public static final int rgControl=0x7f0a0009;
        public static final int controllinear=0x7f0a002d;
        public static final int ch19=0x7f0a0032;
        public static final int ch9=0x7f0a004c;
        public static final int btnDevice=0x7f0a0018;
        public static final int ch14=0x7f0a0034;
        public static final int Linear_Fourview=0x7f0a003a;
        public static final int about=0x7f0a002a;
        public static final int rlDevice=0x7f0a0013;
        public static final int rlControl=0x7f0a0008;
        public static final int imageview=0x7f0a003d;
        public static final int rlUserName=0x7f0a000d;
        public static final int play=0x7f0a0026;
        public static final int playerlinear=0x7f0a0025;
        public static final int maxchannel=0x7f0a005e;
        public static final int maintitlebar=0x7f0a0024;
        public static final int ch17=0x7f0a0031;
        public static final int ch8=0x7f0a0050;
        public static final int password=0x7f0a005d;
        public static final int titilelinear=0x7f0a0058;
        public static final int group=0x7f0a002c;
        public static final int LinearLayout_Image1=0x7f0a003e;
        public static final int ScrollView=0x7f0a0057;
        public static final int about_back=0x7f0a0000;
        public static final int allMain_view=0x7f0a0056;
        public static final int image=0x7f0a0019;
        public static final int lvDevice=0x7f0a0006;
        public static final int mylistItem=0x7f0a0052;
        public static final int rbAccount=0x7f0a000a;
        public static final int tvDevice=0x7f0a0014;
        public static final int txtDevice=0x7f0a0015;
        public static final int txtUserName=0x7f0a000f;
        public static final int webview=0x7f0a0002;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int ac_device_list=0x7f030001;
        public static final int ac_login=0x7f030002;
        public static final int ac_start=0x7f030003;
        public static final int childlistitem=0x7f030004;
        public static final int device_list_item=0x7f030005;
        public static final int history=0x7f030006;
        public static final int main=0x7f030007;
        public static final int mylistitem=0x7f030008;
        public static final int open_view=0x7f030009;
        public static final int settings=0x7f03000a;
    }
    public static final class raw {
        public static final int about=0x7f050000;
    }
    public static final class string {
        public static final int serial_number=0x7f080045;
        public static final int descriptions=0x7f080026;
        public static final int account=0x7f080037;
        public static final int DNSSerialNumberMode=0x7f080017;
        public static final int buttomTitle=0x7f080018;
        public static final int ExitMessage=0x7f080036;
        public static final int play=0x7f08000e;
        public static final int device=0x7f080038;
        public static final int SettingMaxChannelErro2=0x7f08001e;
        public static final int address=0x7f080004;
        public static final int historytitle=0x7f080028;
        public static final int SettingMaxChannelErro=0x7f08001c;
        public static final int data_loading=0x7f08003e;
        public static final int loading=0x7f08000b;
        public static final int device_list=0x7f08003d;
        public static final int app_name=0x7f080001;
        public static final int networkerro=0x7f08002b;
        public static final int maxusererro=0x7f08004a;
        public static final int version=0x7f080000;
        public static final int Maxchannel=0x7f08002e;
        public static final int Cancel=0x7f080031;
        public static final int port=0x7f080006;
        public static final int invaliddevice=0x7f08002c;
        public static final int exit=0x7f080046;
        public static final int server=0x7f080039;
        public static final int accountinfo=0x7f080003;
        public static final int user_no_empty=0x7f080042;
        public static final int login_main=0x7f080049;
        public static final int ready=0x7f080024;
        public static final int UnsupportPhone=0x7f080035;
        public static final int passworderro=0x7f080021;
        public static final int user=0x7f08003a;
        public static final int NoSdcard=0x7f080029;
        public static final int serverinfo=0x7f080002;
        public static final int stop=0x7f080010;
        public static final int dirseltitle=0x7f080011;
        public static final int password=0x7f08000a;
        public static final int SettingServerErro=0x7f08001a;
        public static final int defaultaddress=0x7f080005;
        public static final int save=0x7f080025;
        public static final int loginfail=0x7f080022;
        public static final int no_devices=0x7f08003f;
        public static final int back=0x7f080047;
        public static final int abouttitle=0x7f08000d;
        public static final int server_no_empty=0x7f080041;
        public static final int Channelnum=0x7f08002f;
        public static final int Okao=0x7f080032;
        public static final int connectserver=0x7f080015;
        public static final int defaultport=0x7f080007;
        public static final int paused=0x7f08000f;
        public static final int Message=0x7f080034;
        public static final int Add=0x7f080030;
        public static final int playing=0x7f080023;
        public static final int connectserversucess=0x7f080016;
        public static final int noresponse=0x7f08002d;
        public static final int load_fail=0x7f080040;
        public static final int settingstitle=0x7f08000c;
        public static final int device_no_empty=0x7f080043;
        public static final int login=0x7f08003c;
        public static final int Delete=0x7f080033;
        public static final int defaultuserid=0x7f080009;
        public static final int channel_number=0x7f080048;
        public static final int connectserverfail=0x7f080014;
        public static final int password2=0x7f08003b;
        public static final int SettingPortErro=0x7f08001b;
        public static final int defaultdesc=0x7f080027;
        public static final int SettingExistErro=0x7f08001f;
        public static final int usererro=0x7f080020;
        public static final int address_mode=0x7f080044;
        public static final int userid=0x7f080008;
        public static final int BackBtnText=0x7f08002a;
        public static final int SettingMaxChannelErro1=0x7f08001d;
        public static final int SettingTitleErro=0x7f080019;
        public static final int nopictips=0x7f080013;
        public static final int savetips=0x7f080012;
    }
    public static final class style {
        public static final int numberTxtView=0x7f090002;
        public static final int Text_login=0x7f090005;
        public static final int device_EditText_style=0x7f090006;
        /**  edit text style 
           */
        public static final int Editext=0x7f090004;
        /**  add the style for all the button
         * <p /> small button 
           */
        public static final int myButtonsmall=0x7f090001;
        /**  PTZ button style 
           */
        public static final int PTZBUTTON=0x7f090003;
        public static final int myButtom=0x7f090000;
    }
    public static final class styleable {
        /**  Attributes that can be used with a com_admob_android_ads_AdView.
	 <p>Includes the following attributes:</p>
	 <table>
	 <colgroup align="left" />
	 <colgroup align="left" />
	 <tr><th>Attribute</th><th>Description</th></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com:backgroundColor}</code></td><td>the background color for the ad</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_isGoneWithoutAd com:isGoneWithoutAd}</code></td><td>Set to true if you want ads to GONE as soon as the ad fails.</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com:keywords}</code></td><td>the keywords you would like to target the ads (comma separated)</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com:primaryTextColor}</code></td><td>the primary text color for the ad</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com:refreshInterval}</code></td><td>the Google search parameter for refreshing ads (seconds)</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com:secondaryTextColor}</code></td><td>the secondary text color for the ad</td></tr>
	 <tr><td><code>{@link #com_admob_android_ads_AdView_testing com:testing}</code></td><td>Set to true if you want to test with test ads.</td></tr>
	 </table>
	 @see #com_admob_android_ads_AdView_backgroundColor
	 @see #com_admob_android_ads_AdView_isGoneWithoutAd
	 @see #com_admob_android_ads_AdView_keywords
	 @see #com_admob_android_ads_AdView_primaryTextColor
	 @see #com_admob_android_ads_AdView_refreshInterval
	 @see #com_admob_android_ads_AdView_secondaryTextColor
	 @see #com_admob_android_ads_AdView_testing
   */
        public static final int[] com_admob_android_ads_AdView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
        /**  the background color for the ad
   */
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        /**  Set to true if you want ads to GONE as soon as the ad fails.  If true, the ad will disappear.  If
         false, the ad will fade over time.  Default is false.
     	<p>May be a boolean value.</p>
   */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 6;
        /**  the keywords you would like to target the ads (comma separated)
   */
        public static final int com_admob_android_ads_AdView_keywords = 4;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 2;
        /**  the Google search parameter for refreshing ads (seconds)

     	<p>May be an integer value, such as <code>300</code>.</p>
   */
        public static final int com_admob_android_ads_AdView_refreshInterval = 5;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 3;
        /**  Set to true if you want to test with test ads.  Remember to set testing to false when you build
         your final application.  If you fail to do so, Google may refuse to pay you for clicks on
         your ads.  Default is false.
     <p>May be a boolean value.</p>
   */
        public static final int com_admob_android_ads_AdView_testing = 0;
    }
}
