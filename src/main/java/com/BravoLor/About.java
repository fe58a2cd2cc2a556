/*
 * Shows the about screen: the title gets the app name plus " v" and StreamData.versionName, and
 * the raw about HTML is read into a string and rendered in a WebView. A spinner dialog opens
 * before the read and closes when the WebView reports the page finished. The back button finishes
 * the activity.
 */
package com.BravoLor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads and shows the about HTML resource.
 */
public class About extends Activity {

    private static final int DLG_BASE = 0;

    /**
     * Id passed to showDialog, matched in onCreateDialog and closed by dismissDialog in
     * onPageFinished.
     */
    private static final int DLG_LOADING = DLG_BASE + 1;

    private static final String DEFAULT_LICENSE_PATH = "about.html";

    private TextView aboutTitleView;
    private Button mBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        aboutTitleView = (TextView)findViewById(R.id.AboutTitleView);
        aboutTitleView.setText(getResources().getString(R.string.abouttitle) + " v" + StreamData.versionName);
        InputStreamReader inputReader = null;
        StringBuilder strBuilder = null;

        // The spinner covers both reading the resource and rendering the page, since it is only
        // dismissed from onPageFinished.
        showDialog(DLG_LOADING);
        try {
            strBuilder = new StringBuilder(6144);
            char[] tmp = new char[6 * 1024];
            inputReader = new InputStreamReader(getResources().openRawResource(R.raw.about));
            // read fills tmp and returns the count, or -1 at the end. Only the first l chars are
            // appended, so a short final chunk (say 100 of 6144) adds no stale chars from the
            // previous pass.
            while (true) {
                int l = inputReader.read(tmp);
                if (l < 0) {
                    break;
                }
                strBuilder.append(tmp, 0, l);
            }
        } catch (IOException e) {
            // On a read error the text gathered so far is still loaded below.
            e.printStackTrace();
        } finally {
            if(inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WebView wv = (WebView) findViewById(R.id.webview);
        // The HTML goes in as a string with no base URL.
        wv.loadDataWithBaseURL(null, strBuilder.toString(), "text/html", "utf-8", null);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog(DLG_LOADING);
            }
        });

        mBack = (Button) findViewById(R.id.about_back);
        mBack.setText(R.string.BackBtnText);
        mBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                About.this.finish();
            }
        });

    }

    @Override
    public Dialog onCreateDialog(int id) {
        ProgressDialog dlg = null;

        // Any other id returns null, so no dialog is built.
        if (id == DLG_LOADING) {
            // create the loading dialog
            dlg = new ProgressDialog(this);
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setMessage(getText(R.string.loading));
            dlg.setIndeterminate(true);
        }

        return dlg;
    }

}
