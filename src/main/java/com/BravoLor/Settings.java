/*
 * Lets the user add a new server entry, or edit or delete an existing one, in the shared
 * StreamData.myHistoryRecList, and then writes the whole list to an XML file. The caller passes
 * the entry's list index in the Param extra, or no index for a new entry. StreamData's static
 * ADDRESS, PORT and related fields are read as the entry's current values: they fill the form and
 * act as the old values for change detection and favorite matching. OK reads the form, validates
 * it, rejects duplicate show names, inserts or updates the record, copies edits into matching
 * StreamData.myFavoriteRecList entries and saves through saveRecord. Delete blanks matching
 * favorites, removes the entry and saves.
 */
package com.BravoLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.BravoLor.History.Record;
import com.BravoLor.History.WriteXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Settings extends Activity {
	private EditText mAddressET;
	private EditText mPortET;
	private EditText mUserIDET;
	private EditText mPasswordET;
	private EditText mShowNameET;
	private EditText mMaxChannelET;
	/**
	 * Working copies of the entry's six values. onCreate seeds them from StreamData, and pressing
	 * OK overwrites them with the form contents before validation and comparison.
	 */
	public String mAddress;
	public String mPort;
	public String mUserID;
	public String mPassword;
	public String mShowName;
	public String mMaxChannel;
	/**
	 * Index into StreamData.myHistoryRecList of the entry being edited, read from the Param extra;
	 * -1 means a new entry is being added.
	 */
	public int Param;
	private Button BtnOk,BtnCancel,BtnDelete;
	private boolean IsCancel=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		IsCancel=false;
		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mMaxChannelET = (EditText) findViewById(R.id.maxchannel);
		// These StreamData values fill the form on edit, and later serve as the old values in
		// IsNotChanged and in the favorite matching done by OK and Delete.
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword =StreamData.PASSWORD;
		mShowName =StreamData.SHOWNAME;
		mMaxChannel =StreamData.MaxChannel;
		
		BtnDelete = (Button) findViewById(R.id.delete);
		BtnDelete.setText(R.string.Delete);
		
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		
		BtnCancel=(Button) findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.Cancel);

		Param=getIntent().getIntExtra("Param", -1);
		if(Param==-1){// no index passed: adding a new entry

			BtnDelete.setVisibility(View.GONE);
		}else{
			// Only the edit path fills the form, so a new entry starts with empty fields even
			// though the m* fields already hold StreamData's values.
			mAddressET.setText(mAddress);
			mPortET.setText(mPort);
			mUserIDET.setText(mUserID);
			mPasswordET.setText(mPassword);
			mShowNameET.setText(mShowName);
			mMaxChannelET.setText(mMaxChannel);
		}
		
		BtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Address, port and max channel are trimmed. User ID, password and show name keep
				// surrounding spaces, although the show name is trimmed when checked for
				// blankness.
				mAddress = mAddressET.getText().toString().trim();
				mPort = mPortET.getText().toString().trim();
				mUserID = mUserIDET.getText().toString();
				mPassword = mPasswordET.getText().toString();
				mShowName = mShowNameET.getText().toString();
				mMaxChannel=mMaxChannelET.getText().toString().trim();
				// Checks run in this order and stop at the first failure. Each failure shows a
				// dialog and moves focus to the offending field, and the screen stays open.
				if(mShowName.trim().length() == 0){
					openOptionsDialog(getString(R.string.SettingTitleErro));
					mShowNameET.requestFocus();
				}else if(mAddress.length() == 0){
					openOptionsDialog(getString(R.string.SettingServerErro));
					mAddressET.requestFocus();
				}else if(mPort.length() == 0){
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
				}else if(mMaxChannel.length() == 0){
					openOptionsDialog(getString(R.string.SettingMaxChannelErro));
					mMaxChannelET.requestFocus();
				}else{
					// Max channel must parse as an int from 1 to 32. For example, 33 gives the
					// first range message and 0 the second, while 12abc throws
					// NumberFormatException, which is caught and shows the generic max-channel
					// message.
					try{
						if(Integer.parseInt(mMaxChannel)>32){
							openOptionsDialog(getString(R.string.SettingMaxChannelErro1));
							mMaxChannelET.requestFocus();
							
							return;
						}
						if(Integer.parseInt(mMaxChannel)<1){
							openOptionsDialog(getString(R.string.SettingMaxChannelErro2));
							mMaxChannelET.requestFocus();
							return;
						}
					}catch(Exception e){
						e.printStackTrace();
						openOptionsDialog(getString(R.string.SettingMaxChannelErro));
						return;
					}
					// New-entry path: show names are compared exactly, so a name that differs only
					// in case or spacing is accepted.
					if(Param==-1){
						for(int i=0;i<StreamData.myHistoryRecList.size();i++){
							Record tmprecord = StreamData.myHistoryRecList.get(i);
							if(tmprecord.ShowName.equals(mShowName)){
								openOptionsDialog(getString(R.string.SettingExistErro));
								mShowNameET.requestFocus();
								return ;
							}
						}
						// The first argument is the list size before insertion, for example 3 for
						// a list of three entries, while the record itself is placed at the front
						// of the list.
						Record record=new Record(StreamData.myHistoryRecList.size(),mAddress,mPort,mShowName,mUserID,mPassword,mMaxChannel,"0");
						StreamData.myHistoryRecList.add(0, record);
						saveRecord();
					}else{
						// Edit path: the entry at Param is skipped, so keeping the same show name
						// is allowed.
						for(int i=0;i<StreamData.myHistoryRecList.size();i++){
							Record tmprecord = StreamData.myHistoryRecList.get(i);
							if(tmprecord.ShowName.equals(mShowName)&&i!=Param){
								openOptionsDialog(getString(R.string.SettingExistErro));
								mShowNameET.requestFocus();
								return ;
							}
						}
						// If the form is unchanged, the list update and the file write are skipped
						// and the screen just closes.
						if(!IsNotChanged()){						
							Record tmprecord = StreamData.myHistoryRecList.get(Param);	
							// keep matching favorites in sync with the edited entry
							 for(int k=0;k<StreamData.myFavoriteRecList.size();k++){
									Record tmpPlayrecord = StreamData.myFavoriteRecList.get(k);
									// Favorites are matched on the old show name and address held
									// in StreamData, not on the new form values; MaxChannel is
									// copied, but CurrentC is left as it is.
									if(tmpPlayrecord.ShowName.equals(StreamData.SHOWNAME)&&tmpPlayrecord.Address.equals(StreamData.ADDRESS)){
											tmpPlayrecord.ShowName=mShowName;
											tmpPlayrecord.Address=mAddress;
											tmpPlayrecord.Port=mPort;
											tmpPlayrecord.UserName=mUserID;
											tmpPlayrecord.Password=mPassword;
											tmpPlayrecord.MaxChannel=mMaxChannel;	
									}
							 }				
							// Removing the same object and adding it back at Param keeps the entry
							// at its original position in the list.
							StreamData.myHistoryRecList.remove(Param);
							tmprecord.ShowName=mShowName;
							tmprecord.Address=mAddress;
							tmprecord.Port=mPort;
							tmprecord.UserName=mUserID;
							tmprecord.Password=mPassword;
							tmprecord.MaxChannel=mMaxChannel;
							StreamData.myHistoryRecList.add(Param,tmprecord);
							saveRecord();	
						}	
					}
					// Reached after an add, an edit or an unchanged edit; every validation failure
					// returns before this point and leaves the screen open.
					finish();
				}
			}
		});
		
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					IsCancel=true;
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		BtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					// With Param at -1 nothing is removed, but the list is still written back to
					// the file and the screen closes.
					if(Param!=-1){
						Record record = StreamData.myHistoryRecList.get(Param);
						 for(int k=0;k<StreamData.myFavoriteRecList.size();k++){
								Record tmpPlayrecord = StreamData.myFavoriteRecList.get(k);
								// Matching favorites are blanked, not removed: name, address, user
								// and password are emptied, the port is reset to 80 and CurrentC
								// is cleared, while MaxChannel keeps its value.
								if(tmpPlayrecord.ShowName.equals(StreamData.SHOWNAME)&&tmpPlayrecord.Address.equals(StreamData.ADDRESS)){
										tmpPlayrecord.ShowName="";
										tmpPlayrecord.Address="";
										tmpPlayrecord.Port="80";
										tmpPlayrecord.UserName="";
										tmpPlayrecord.Password="";
										tmpPlayrecord.CurrentC="";										
								}
							}
						StreamData.myHistoryRecList.remove(Param);
					}
					saveRecord();
					IsCancel=true;
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes the screen without saving and returns true, so the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IsCancel=true;
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		


	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * True only when all six form values equal the StreamData values the form was seeded from. For
	 * example, changing only the password makes it false, which triggers a save.
	 */
	private boolean IsNotChanged() {
		boolean result = false;
		if (StreamData.ADDRESS.equals(mAddress) && StreamData.USERID.equals(mUserID) && StreamData.PORT.equals(mPort) && 
				StreamData.PASSWORD.equals(mPassword)&& StreamData.SHOWNAME.equals(mShowName)&&StreamData.MaxChannel.equals(mMaxChannel)) {
			result = true;
		}
		return result;	
	}
	private boolean IsNewone() {
		boolean result = false;
		if (StreamData.ADDRESS.equals(mAddress) && StreamData.PORT.equals(mPort) ) {
		}else{
			result=true;
		}
		return result;	
	}
	private void ModifyRecord(){
		 Record record=new Record(StreamData.myHistoryRecList.size(),mAddress,mPort,mShowName,mUserID,mPassword,mMaxChannel,"0");
		 StreamData.myHistoryRecList.set(0, record);
	}
	
	public String Model="";
	/**
	 * Rewrites the whole history list to StreamData.RecordXmlname, not just the changed record;
	 * FileOutputStream opened without append truncates any earlier content.
	 */
	private void saveRecord(){
		try{
			File mfile = new File(StreamData.RecordXmlname);	
			if(!mfile.exists())
			{
				mfile.createNewFile();
			} 
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter writer = new OutputStreamWriter(mFile);
			// The writer is closed in finally, so buffered output is flushed and the file is
			// released even if Writeback throws.
			try {
				WriteXML.Writeback(StreamData.myHistoryRecList, writer);
			} finally {
				writer.close();
			}
		}
		catch(Exception e){
			// Any failure, including failure to create the file, is shown as a long toast; the
			// in-memory list keeps its changes either way.
			e.printStackTrace();
			Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Shows a message with a single OK button that only dismisses it. show() does not block, which
	 * is why callers return right after calling this.
	 */
	private void openOptionsDialog(String MessageTip){
		new AlertDialog.Builder(this).setTitle(R.string.Message).setMessage(MessageTip).
		setPositiveButton(R.string.Okao,new DialogInterface.OnClickListener(){
			@Override  
			public void onClick(DialogInterface dialog, int which){
				}
			}).show();
	}
}
