package com.BravoLor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start menu: the address book opens the live view on the saved devices, the device button the login.
 */
public class AcStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_start);
		findViewById(R.id.btnAddress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcStart.this, LivePreview.class);
				intent.putExtra("Model", StreamData.ADDRESSMODEL);
				startActivity(intent);
			}
		});
		findViewById(R.id.btnDevice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AcStart.this, AcLogin.class));
			}
		});
	}
}
