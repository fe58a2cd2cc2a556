/*
 * Shows the saved device records in StreamData.myHistoryRecList as an expandable list, with one
 * group per device and one child per channel. Picking a channel copies that device's address,
 * port, credentials, name and channel count into StreamData statics, sets CurrentChannel and
 * closes the screen. When Model equals ADDRESSMODEL, the chosen record is also moved to the front
 * of the list and the whole list is written back to StreamData.RecordXmlname. In that mode the Add
 * button and each group's more button open Settings for a result. When Settings returns, the
 * adapter is rebuilt, because the adapter copies its labels once when it is built and does not see
 * later list changes.
 */
package com.BravoLor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.BravoLor.History.Record;
import com.BravoLor.History.WriteXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Devicelist extends Activity {

	private Button mBack;
	private Button AddDevice;
	/**
	 * Index of the group picked most recently; it is used to remove that record before it is put
	 * back at the front.
	 */
	public int clickedItem = 0;
	/**
	 * Set to true when a channel is picked, just before the activity finishes.
	 */
	public boolean backfromhistory = false;
	public String Model = ""; // 进入设备列表的来源，是由地址本进入，还是由收藏夹进入；
	/**
	 * Request code used both to start Settings and to recognise its reply in onActivityResult.
	 */
	public static final int RESULT_SETTINGS = 4;
	public ArrayList<HashMap<String, String>> mylist;
	public SimpleAdapter mSchedule;
	public ExpandableListAdapter mAdapter;
	public ExpandableListView mExpListview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		// Model is null when the intent has no "Model" extra; then neither branch below runs, and
		// AddDevice keeps the layout's visibility with no click listener.
		Model = getIntent().getStringExtra("Model");
		System.out.println("得到的Model Devistlist" + Model);

		mBack = (Button) findViewById(R.id.back1);
		mBack.setText(R.string.BackBtnText);
		AddDevice = (Button) findViewById(R.id.AddDevice);
		AddDevice.setText(R.string.Add);
		mExpListview = (ExpandableListView)findViewById(R.id.historylist);
		mExpListview.setGroupIndicator(null);
		mExpListview.setChildDivider(getResources().getDrawable(R.drawable.directlist_divider));
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the selected device before leaving and resets MaxChannel to "16"; USERID,
				// PASSWORD and CurrentChannel keep their values.
				StreamData.SHOWNAME = "";
				StreamData.ADDRESS = "";
				StreamData.PORT = "";
				StreamData.MaxChannel = "16";
				finish();
			}
		});
		if (Model != null) {
			if (Model.equals(StreamData.PRIVATE)) {
				AddDevice.setVisibility(View.GONE);
				System.out.println("是从设置画面进来的" +StreamData.PRIVATE);
			} else if (Model.equals(StreamData.ADDRESSMODEL)) {
				AddDevice.setVisibility(View.VISIBLE);  //点击列表中的添加设备按钮，进到Settings类
				AddDevice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent settings = new Intent(Devicelist.this,
								Settings.class);
						// Param -1 asks Settings for a new entry, while the more button passes the
						// group index of an existing record.
						settings.putExtra("Param",-1);
						startActivityForResult(settings, RESULT_SETTINGS);
					}
				});
			}
		}
		mAdapter = new MyExpandableListAdapter();
		mExpListview.setAdapter(mAdapter);
		
		mExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Values come from the record at the group's position; childPosition is the
				// zero-based channel, so tapping "Channel 3" sets CurrentChannel to 2.
				StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
				StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
				StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
				StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
				StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
				StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
				StreamData.CurrentChannel = childPosition;
				System.out.println("d点击当前的自项的数："+StreamData.CurrentChannel);
				backfromhistory = true;
				// The record is kept before it is removed so it can be put back at index 0;
				// picking group 2 of [A,B,C] gives [C,A,B].
				Record oldrecord = StreamData.myHistoryRecList.get(groupPosition);
				clickedItem = groupPosition;
				// 从地址本进入时，把选中的设备移到列表最前并保存
				if (Model.equals(StreamData.ADDRESSMODEL)) {
					StreamData.myHistoryRecList.remove(clickedItem);
					StreamData.myHistoryRecList.add(0, oldrecord);
					// Writes the list back in its new order so the device picked last is listed
					// first from then on.
					saveRecord();
				}
				finish();
				return true;
			}
		}); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key only finishes; unlike mBack, it leaves the StreamData fields
		// untouched.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override 
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Creates the file if needed, then FileOutputStream truncates it and WriteXML writes the full
	 * list; the writer is closed in finally even if writing throws, and any exception is only
	 * printed, so the caller cannot tell that saving failed.
	 */
	private void saveRecord() {
		try {
			File mfile = new File(StreamData.RecordXmlname);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter writer = new OutputStreamWriter(mFile);
			try {
				WriteXML.Writeback(StreamData.myHistoryRecList,writer);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as saveRecord(), but it writes to the given path instead of
	 * StreamData.RecordXmlname.
	 */
	private void saveRecord(String path) {
		try {
			File mfile = new File(path);
			if (!mfile.exists()) {
				mfile.createNewFile();
			}
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter writer = new OutputStreamWriter(mFile);
			try {
				WriteXML.Writeback(StreamData.myHistoryRecList,writer);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_SETTINGS is handled, and resultCode and data are not checked, so the list is
		// rebuilt however Settings ended and picks up any edits it made to myHistoryRecList.
		switch (requestCode) {	
		case RESULT_SETTINGS:	
			mAdapter = new MyExpandableListAdapter();
			mExpListview.setAdapter(mAdapter);
			break;
		}
	}
	/**
	 * Snapshot adapter: group and child labels are computed in the constructor, so changes to the
	 * source list appear only in a new instance.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter  
	{  
		private String[] groups;//分组  
		private String[][] children;//分组下的项  
		private int[] childrenCount;//分组下的项数，即children[i]的长度  
	    public MyExpandableListAdapter( ){  
	        // Each group label is the record's show name, or its address when the name is null;
	        // the child count is parsed from the MC string, so a non-numeric value throws
	        // NumberFormatException out of the constructor.
	        groups = new String[StreamData.myHistoryRecList.size()];  
	        childrenCount = new int[StreamData.myHistoryRecList.size()];
	        // Each row has 64 slots, and only the first MC slots are filled; for example, MC "4"
	        // gives a count of 4 and the labels "Channel 1" to "Channel 4".
	        children=new String[StreamData.myHistoryRecList.size()][64]; 
	        for(int i=0;i<StreamData.myHistoryRecList.size();i++){
	        	String Sn =StreamData.myHistoryRecList.get(i).getSn(); 
            	if(Sn!= null){
            		groups[i] = StreamData.myHistoryRecList.get(i).getSn();
            	}else{
            		groups[i] = StreamData.myHistoryRecList.get(i).getAd();
            	}
            	childrenCount[i] =  Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC());
            	for(int j=0;j<Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC());j++) {
            		children[i][j]="Channel "+(j+1);
            	}
	     	}
	    }  
	    /**
	     * Builds the same labels as the no-argument constructor, but from the given list instead
	     * of the shared one.
	     */
	    public MyExpandableListAdapter(List<Record> list ){  
	        groups = new String[list.size()];  
	        childrenCount = new int[list.size()];
	        children=new String[list.size()][64]; 
	        for(int i=0;i<list.size();i++){
	        	String Sn = list.get(i).getSn(); 
            	if(Sn!= null){
            		groups[i] = list.get(i).getSn();
            	}else{
            		groups[i] = list.get(i).getAd();
            	}
            	childrenCount[i] =  Integer.parseInt(list.get(i).getMC());
            	for(int j=0;j<Integer.parseInt(list.get(i).getMC());j++) {
            		children[i][j]="Channel "+(j+1);
            	}
	     	}
	    } 
        @Override  
        public Object getChild(int groupPosition, int childPosition) { 
        	return children[groupPosition][childPosition];  
        }  
        @Override  
        public long getChildId(int groupPosition, int childPosition) {  
            // Ids are plain positions, and hasStableIds reports true for them.
            return childPosition;  
        }  
        @Override  
        public int getChildrenCount(int groupPosition) {  
            return childrenCount[groupPosition];  
        }  
        @Override  
        public View getChildView(int groupPosition, int childPosition,  
                boolean isLastChild, View convertView, ViewGroup parent)
        {    
        
            // A new row is inflated on every call and convertView is not reused; the image view is
            // looked up but not changed.
            View view=LayoutInflater.from(Devicelist.this).inflate(R.layout.childlistitem, null);  
          
            TextView mTextView=(TextView)view.findViewById(R.id.cTextView);  
            ImageView  image = (ImageView)view.findViewById(R.id.image); 
            mTextView.setText((getChild(groupPosition, childPosition)).toString());  
               
            return view;  
        }  
        
        @Override  
        public Object getGroup(int groupPosition) {  
            return groups[groupPosition];  
        }  
      
        @Override  
        public int getGroupCount() {  
            return groups.length;  
        }  
      
        @Override  
        public long getGroupId(int groupPosition) {  
            return groupPosition;   
        }  
      
        @Override  
        public View getGroupView(final int groupPosition, boolean isExpanded,  
                View convertView, ViewGroup parent) { 
        	// Final copy of the position so the click listener below can read it later.
        	final int temp = groupPosition;
        	View view=LayoutInflater.from(Devicelist.this).inflate(R.layout.mylistitem, null);  
            TextView mTextView=(TextView)view.findViewById(R.id.ItemTitle);  
            ImageView  imgBtn = (ImageView)view.findViewById(R.id.imgArrow);  
            ImageButton ButtonMore = (ImageButton) view.findViewById(R.id.ButtonMore); 
        
            mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  
    		mTextView.setPadding(36, 0, 0, 0);
           mTextView.setText(getGroup(groupPosition).toString());  
            if (isExpanded){//展开  
            	 imgBtn.setBackgroundResource(R.drawable.arrow_new_expand);  
            }else{  
                imgBtn.setBackgroundResource(R.drawable.arrow_new_default);  
            }    
            // The more button is hidden in PRIVATE mode, shown in ADDRESSMODEL, and keeps the
            // layout default when Model is null or any other value.
            if (Model != null) {
    			if (Model.equals(StreamData.PRIVATE)) {
    				ButtonMore.setVisibility(View.GONE);
    				System.out.println("DeviceListExpandListView:是否为 Private" + Model);
    			} else if (Model.equals(StreamData.ADDRESSMODEL)) {
    				ButtonMore.setVisibility(View.VISIBLE);
    			}
    		}
    		// A focusable button inside a list row would take focus from the row, so the group
    		// could no longer be tapped to expand.
    		ButtonMore.setFocusable(false);
    		ButtonMore.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Loads the tapped group's record into StreamData before Settings opens, then
    				// passes the same index as Param.
    				StreamData.ADDRESS = StreamData.myHistoryRecList.get(temp).getAd();
    				StreamData.PORT = StreamData.myHistoryRecList.get(temp).getPt();
    				StreamData.USERID = StreamData.myHistoryRecList.get(temp).getUn();
    				StreamData.PASSWORD = StreamData.myHistoryRecList.get(temp).getPw();
    				StreamData.SHOWNAME = StreamData.myHistoryRecList.get(temp).getSn();
    				StreamData.MaxChannel = StreamData.myHistoryRecList.get(temp).getMC();

    				Intent settings = new Intent(Devicelist.this,
    						Settings.class);
    				settings.putExtra("Param",temp);
    				startActivityForResult(settings, RESULT_SETTINGS);
    			}
    		});
            return view;  
        }  
      
        @Override  
        public boolean isChildSelectable(int groupPosition, int childPosition) {  
            return true;  
        }  
      
        @Override  
        public boolean hasStableIds() {  
            return true;  
        }  
      
    }  
	
}
