/*
 * Shows the open_view layout as a splash screen, then after one second starts AcStart and finishes
 * itself so pressing back does not return to the splash.
 */
package com.BravoLor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Main_view extends Activity {
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_view);
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){
				  Intent toMyPlayerIntent = new Intent(Main_view.this,AcStart.class);
			         startActivity(toMyPlayerIntent);
			         Main_view.this.finish();
			}
		}, 1000);
		
	}

}
