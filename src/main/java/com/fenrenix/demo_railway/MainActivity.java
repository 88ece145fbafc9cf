/*
 * Collects a train number and travel date, fetches that train's running status as JSON on a
 * background task, and passes the parsed fields on to the Result activity. The date picker's
 * listener sets isSet and dateEntered, and the search button checks both, along with the train
 * number, before it starts myAsyncTask. The task builds the request in onPreExecute, parses the
 * reply in doInBackground into this activity's fields and arrays, and in onPostExecute either
 * shows a connectivity toast and closes the activity or packs the fields into an Intent. The stop
 * arrays are filled from index 0, and the task's count records how many entries are valid.
 */
package com.fenrenix.demo_railway;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
 
	String train_start_date=new String();
	String train_curent_status=new String();
	String delay_status=new String();
	String last_station_crossed=new String();
	String dateEntered=new String();
	/**
	 * Fixed capacity of 1000 stops, shared with mention_time and current_time by index; slots past
	 * count may still hold values from an earlier search.
	 */
	String station[]=new String[1000];
	String mention_time[]=new String[1000];
	String current_time[]=new String[1000];
	/**
	 * Set to true once a date is picked and never reset, so any later search reuses the last
	 * picked date.
	 */
	boolean isSet=false;
	
	int month;
	int day;
	int year;
	
	TextView trainNumber;
	
	Button getSchedule,showDate;

	DatePickerDialog.OnDateSetListener mDateSetListener=new 
			
		DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			isSet=true;
			// monthOfYear is zero-based, hence the +1; picking 7 June 2013 gives "7-6-2013".
			dateEntered=dayOfMonth+"-"+(monthOfYear+1)
					+"-"+year;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
	
		//setting the train number field
		trainNumber=(TextView)findViewById(R.id.editText1);
		//show toast
		Toast.makeText(MainActivity.this,"If you get incorrect result,"
				+ "please try after some time", 5).show();
		//Date Picker button 
		showDate=(Button)findViewById(R.id.button1);
		showDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(0);
			}
		});
		//search button
		getSchedule=(Button)findViewById(R.id.button2);
		getSchedule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSet==true && !trainNumber.getText().toString().equals(""))
				{
					// A fresh task is made per click, so its count starts again at 0.
					myAsyncTask m=new myAsyncTask();
					m.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), 
							"Train Number & Travel Date is required", 5).show();
				}
			}
		});
	}
	
	/**
	 * Every dialog id returns the same picker, opened on a fixed initial date; the chosen date
	 * comes back through mDateSetListener.
	 */
	protected Dialog onCreateDialog(int id){
		
		return new DatePickerDialog(this, 
				mDateSetListener,2013, 
				Calendar.JUNE,7);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every menu item opens About.
		Intent about=new Intent(getApplicationContext(),About.class);
		startActivity(about);
		return true;
	}
	
	class myAsyncTask extends AsyncTask<Void, Void, String>{

		JSONParser jParser;
		JSONObject jObj;
		String url=new String();
		int count=0;
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The date and train number are read on the UI thread and appended as query
			// parameters.
			url= "http://status.example/railway/index.php?"+
			"date="+dateEntered+"&train="+trainNumber.getText().toString();
			jParser=new JSONParser();
			//creating progress dialog
			pd=new ProgressDialog(MainActivity.this);
			pd.setMessage("Spotting your train,One moment..");
			// The dialog can't be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.getWindow().setGravity(Gravity.BOTTOM);
			pd.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// Stays "-1" unless every read below succeeds; any exception (network, missing key,
			// bad index) skips the assignment at the end.
			String status="-1";
			try {
				JSONArray jar=jParser.getJSONFromUrl(url);
				// A five-element reply is read by position: indices 0 to 3 are one-key objects for
				// start date, status, delay and last departed station, and index 4 is the stop
				// list. The loop covers i = 0 to 3.
				if(jar.length()==5){
					for(int i=0;i<jar.length()-1;i++)
					{
						jObj=jar.getJSONObject(i);
						switch(i){
						case 0:
							train_start_date = jObj.getString("Train Start Date");
							break;
						case 1:
							train_curent_status = jObj.getString("Train Current Status");
							break;
						case 2:
							delay_status = jObj.getString("Delay Status");
							break;
						case 3:
							last_station_crossed = jObj.getString("Departed");
								break;
						default:
							break;
							}
					}
					JSONArray ja=jar.getJSONArray(4);
					// Starts at j = 1, so element 0 of the stop list is never copied.
					for(int j=1;j<ja.length();j++){
						JSONObject job=ja.getJSONObject(j);
						station[count]=job.getString("station");
						mention_time[count]=job.getString("mention_time");
						current_time[count]=job.getString("current_time");
						count++;
					}
				}
				else
				{
					// For any other length, indices 0 and 1 give start date and status. Index 2
					// only sets a fixed "yet to start" message, and the stop list is taken from
					// index 3, so a reply shorter than four elements throws.
					for(int i=0;i<jar.length()-1;i++)
					{
						jObj=jar.getJSONObject(i);
						delay_status="Not found";
						switch(i){
						case 0:
							train_start_date = jObj.getString("Train Start Date");
							break;
						case 1:
							train_curent_status = jObj.getString("Train Current Status");
							break;
						case 2:
							last_station_crossed="Train has yet to start from source";
							break;
						default:
							break;
						}
					}
					JSONArray ja=jar.getJSONArray(3);
					for(int j=1;j<ja.length();j++){
						JSONObject job=ja.getJSONObject(j);
						station[count]=job.getString("station");
						mention_time[count]=job.getString("mention_time");
						current_time[count]=job.getString("current_time");
						count++;
					}
				}
				// Reached only when every read above succeeded.
				status="1";
			} catch (Exception e) {
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any failure in doInBackground arrives here, and finish() also closes the search
			// screen.
			if(result.equals("-1"))
			{
				pd.dismiss();
				Toast.makeText(getApplicationContext(), 
						"You are not connected to internet,try later", 5).show();
				finish();
			}
			else
			{
				Intent i=new Intent(getApplicationContext(), Result.class);
				i.putExtra("current_status", train_curent_status);
				i.putExtra("delay", delay_status);
				i.putExtra("last", last_station_crossed);
				i.putExtra("station_name", station);
				i.putExtra("mention_time", mention_time);
				i.putExtra("current_time", current_time);
				// count tells Result how many entries to show, since the arrays always have length
				// 1000.
				i.putExtra("count", count);
				pd.dismiss();
				startActivity(i);
			}
		}	
	}
}
