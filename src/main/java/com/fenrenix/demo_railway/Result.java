/*
 * Shows the outcome of a search. The three status strings, the three stop arrays and count are
 * read from the launching Intent's extras. The strings go into text views, and the arrays go to
 * custom_list_two, which fills the list.
 */
package com.fenrenix.demo_railway;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

public class Result extends Activity{

	/**
	 * These initial arrays are replaced by the Intent's arrays in onCreate.
	 */
	String station_name[]=new String[1000];
	String mention_time[]=new String[1000];
	String current_time[]=new String[1000];
	int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		TextView current_status,delay_status,last_station;
		
		
		current_status=(TextView)findViewById(R.id.train_current_status);
		delay_status=(TextView)findViewById(R.id.delay_status);
		last_station=(TextView)findViewById(R.id.last_station);
		
		current_status.setText(getIntent().getExtras().getString("current_status"));
		delay_status.setText(getIntent().getExtras().getString("delay"));
		last_station.setText(getIntent().getExtras().getString("last"));
				
		// count, not the array length, decides how many rows the list shows.
		count=getIntent().getExtras().getInt("count");
		station_name=getIntent().getStringArrayExtra("station_name");
		mention_time=getIntent().getStringArrayExtra("mention_time");
		current_time=getIntent().getStringArrayExtra("current_time");
		
		ListView lv=(ListView)findViewById(R.id.listView1);
		lv.setAdapter(new custom_list_two(getApplicationContext(), station_name, 
		mention_time, current_time,count));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.result, menu);
		return true;
	}

}
