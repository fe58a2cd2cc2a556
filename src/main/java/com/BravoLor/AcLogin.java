/*
 * Runs a login screen with two modes, account and device, chosen by radio buttons that show or
 * hide input panels. Login checks the fields, saves them to the "Config" preferences, shows a
 * modal progress dialog and starts a worker thread that fetches device XML from a fixed server.
 * The worker stores the raw reply in the shared xml field and posts a success or failure code to a
 * Handler built on the UI thread. That handler parses the reply into the static device list and
 * opens LivePreview for the first device. Saved values are read back into the fields at start-up.
 */
package com.BravoLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class AcLogin extends Activity {

    private RelativeLayout rlAccount;
    private RelativeLayout rlDevice;

    private RadioButton rbAccount;
    private RadioButton rbDevice;

    private EditText txtUserName;
    private EditText txtPassword;
    private EditText txtDevice;

    private Button btnLogin;
    private Button btnBack;

    /**
     * initViews overwrites this, because the screen starts in device mode, so the initial true
     * only lasts until then.
     */
    private boolean isAccountMode = true;// 默认是账号模式

    /**
     * Message codes that LoadDataThread posts and MyHandler switches on; the two must stay
     * distinct.
     */
    private final int LOAD_SUCCESS = 0;
    private final int LOAD_FAIL = 1;

    /**
     * Raw server reply, written by the worker thread before it posts a message and read by
     * MyHandler when it handles LOAD_SUCCESS.
     */
    private String xml;
    private ProgressDialog pdLoading;

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_login);
        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        rlAccount = (RelativeLayout) this.findViewById(R.id.rlAccount);
        rlDevice = (RelativeLayout) this.findViewById(R.id.rlDevice);

        rbAccount = (RadioButton) this.findViewById(R.id.rbAccount);
        rbAccount.setOnCheckedChangeListener(new OnCheckedChange());
        rbDevice = (RadioButton) this.findViewById(R.id.rbDevice);
        rbDevice.setOnCheckedChangeListener(new OnCheckedChange());

        txtUserName = (EditText) this.findViewById(R.id.txtUserName);
        txtPassword = (EditText) this.findViewById(R.id.txtPassword);
        txtDevice = (EditText) this.findViewById(R.id.txtDevice);

        btnLogin = (Button) this.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new OnClick());
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClick());

        // Checking the device button fires OnCheckedChange, which calls selectDeviceMode; the
        // assignment below repeats that result.
        rbDevice.setChecked(true);// 默认是设备模式
        isAccountMode = false;

        // Not cancelable, so it closes only through the dismiss calls in MyHandler, one for each
        // result.
        pdLoading = new ProgressDialog(this);
        pdLoading.setMessage(getString(R.string.data_loading));
        pdLoading.setCancelable(false);

        // Created here, on the UI thread, so messages posted by the worker thread are handled on
        // the UI thread.
        handler = new MyHandler();

        // Runs after the views are found, so the fields exist; when nothing has been saved yet,
        // all three are set to empty strings.
        readInfo();

    }

    /**
     * 选择账号模式
     */
    public void selectAccountMode() {
        rlAccount.setVisibility(View.VISIBLE);
        rlDevice.setVisibility(View.GONE);
        isAccountMode = true;
    }

    /**
     * 选择设备模式
     */
    public void selectDeviceMode() {
        // Device mode shows both panels, because isLegalInput also requires a user name in this
        // mode.
        rlAccount.setVisibility(View.VISIBLE);
        rlDevice.setVisibility(View.VISIBLE);
        isAccountMode = false;
    }

    /**
     * 验证用户输入内容是否合法
     */
    public boolean isLegalInput() {
        // Fields are trimmed, so whitespace-only input counts as empty, and the password is
        // checked in neither mode. Device mode reports a missing device id before a missing user
        // name.
        if (isAccountMode) {
            if (txtUserName.getEditableText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.user_no_empty,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            if (txtDevice.getEditableText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.device_no_empty,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            if (txtUserName.getEditableText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.user_no_empty,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 保存用户输入内容
     */
    public void saveInfo() {
        SharedPreferences pf = getSharedPreferences("Config", MODE_PRIVATE);
        SharedPreferences.Editor et = pf.edit();

        // The server value is fixed; only the user fields come from input, trimmed the same way
        // isLegalInput and the worker trim them.
        et.putString("Server", "login.service.example");
        et.putString("UserName", txtUserName.getEditableText().toString()
                .trim());
        et.putString("Password", txtPassword.getEditableText().toString()
                .trim());
        et.putString("DeviceId", txtDevice.getEditableText().toString().trim());

        // commit writes synchronously, so the values are stored before the worker thread is
        // started.
        et.commit();
    }

    /**
     * 读取用户输入内容
     */
    public void readInfo() {
        SharedPreferences pf = getSharedPreferences("Config", MODE_PRIVATE);

        txtUserName.setText(pf.getString("UserName", ""));
        txtPassword.setText(pf.getString("Password", ""));
        txtDevice.setText(pf.getString("DeviceId", ""));

    }

    /**
     * 选择按钮状态监听
     *
     */
    class OnCheckedChange implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RadioButton rb = (RadioButton) buttonView;
            // Unchecking also fires this listener, with isChecked false; those calls are ignored,
            // so only the newly checked button sets the mode.
            if (rb.equals(rbAccount) && isChecked) {
                selectAccountMode();
            } else if (rb.equals(rbDevice) && isChecked) {
                selectDeviceMode();
            }

        }

    }

    /**
     * 登陆，返回按钮监听
     *
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves both buttons, which are told apart by view id.
            switch (v.getId()) {
                case R.id.btnLogin:
                    if (isLegalInput()) {
                        pdLoading.show();// 显示滚动条

                        saveInfo();

                        // The request runs on this new thread so the UI thread stays free while
                        // the dialog shows; each click that passes validation starts another
                        // thread.
                        LoadDataThread loadData = new LoadDataThread();
                        loadData.start();
                    }
                    break;

                case R.id.btnBack:
                    AcLogin.this.finish();
                    break;

            }
        }

    }

    /**
     * 加载xml文件线程
     *
     */
    class LoadDataThread extends Thread {
        @Override
        public void run() {
            super.run();

            XmlClient client = new XmlClient(
                    "login.service.example".trim());
            System.err.println("Client:" + client);

            // Account mode sends the user name and password; device mode sends only the device id.
            if (isAccountMode) {
                xml = client.getXml(txtUserName.getEditableText().toString()
                        .trim(), txtPassword.getEditableText().toString()
                        .trim());
            } else {
                xml = client.getXml(txtDevice.getEditableText().toString()
                        .trim());
            }

            // Only the exact replies "-2" and "-1" count as failures; any other string, an empty
            // one included, is posted as success and later parsed as XML.
            if (xml.equals("-2") || xml.equals("-1")) {
                handler.sendEmptyMessage(LOAD_FAIL);
            } else {
                handler.sendEmptyMessage(LOAD_SUCCESS);
            }

        }

    }

    /**
     * 线程处理xml文档,转到设备显示界面或设备列表界面
     *
     */
    class MyHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // The base call runs handleMessage first; the switch below then does the actual work.
            super.dispatchMessage(msg);
            Intent intent;

            switch (msg.what) {
                case LOAD_FAIL:
                    pdLoading.dismiss();
                    Toast.makeText(AcLogin.this, R.string.load_fail,
                            Toast.LENGTH_SHORT).show();
                    System.out.println("加载失败");

                    break;

                case LOAD_SUCCESS:
                    pdLoading.dismiss();
                    // The parsed list goes into the static CommonData field, where other classes
                    // can reach it.
                    CommonData.DeviceList = new ParseDeviceXml(xml).GetList();
                    System.out.println("加载成功");

                    if (CommonData.DeviceList.size() == 0) {
                        Toast.makeText(AcLogin.this, R.string.no_devices,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // Only the first device is used, even when the list holds several.
                        DeviceInfo deviceInfo = CommonData.DeviceList.get(0);
                        System.out.println("用户名" + " --》"
                                + deviceInfo.UserName);
                        StreamData.ADDRESS = deviceInfo.Ip;
                        StreamData.USERID = deviceInfo.UserName;
                        StreamData.PASSWORD = deviceInfo.Password;
                        String upnpMobilePort;
                        // A UPnP port of 0 falls back to the mobile port; for example,
                        // UpnpMobilePort 0 and MobilePort 34567 give the string "34567".
                        if (deviceInfo.UpnpMobilePort != 0) {
                            upnpMobilePort = deviceInfo.UpnpMobilePort + "";
                        } else {
                            upnpMobilePort = deviceInfo.MobilePort + "";
                        }

                        intent = new Intent(AcLogin.this, LivePreview.class);
                        intent.putExtra("Address", deviceInfo.Ip);
                        intent.putExtra("Port", upnpMobilePort);
                        // In account mode the credentials and id come from the device entry; in
                        // device mode they come from what the user typed.
                        intent.putExtra("UserName", isAccountMode ? deviceInfo.UserName : txtUserName.getEditableText().toString().trim());
                        intent.putExtra("Password", isAccountMode ? deviceInfo.Password : txtPassword.getEditableText().toString().trim());
                        intent.putExtra("DeviceId", isAccountMode ? deviceInfo.Id : txtDevice.getEditableText().toString().trim());
                        intent.putExtra("isFromDevice", !isAccountMode);
                        intent.putExtra("Model",StreamData.PRIVATE);
                        startActivity(intent);

                    }

                    break;
            }
        }

    }
}
