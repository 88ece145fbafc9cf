/*
 * Robolectric tests drive MainActivity through its train field, date picker and search button, and
 * check its toasts, its dialogs and the Result screen it opens. A single JVM running
 * stubs/StatusServer.java serves the whole class through the http proxy settings. search() carries
 * each lookup from typing a train to a built Result screen, and text and row read values out of
 * that screen.
 */
package com.fenrenix.demo_railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Process server;
	MainActivity main;

	// Starts the status stand-in of stubs/ and points the app's http at it.
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick a free port; the relative source path needs the project root
		// as the working directory.
		server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java","stubs/StatusServer.java","0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the server prints its port; if the server dies first, readLine gives null
		// and setProperty throws NullPointerException.
		String port=new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// URL connections honour these properties, so each plain http request, whatever its host,
		// reaches the local server.
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",port);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void start() {
		// A new activity for each test keeps dateEntered and the screen from carrying over into
		// the next test.
		main=Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsTheFieldsAndTheToast() {
		assertNotNull(main.findViewById(R.id.editText1));
		assertNotNull(main.findViewById(R.id.button1));
		assertNotNull(main.findViewById(R.id.button2));
		assertEquals("If you get incorrect result,please try after some time",ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void datePickerOpensOnSeventhJuneAndKeepsTheDayFirst() {
		DatePickerDialog dialog=openDatePicker();
		assertEquals(2013,dialog.getDatePicker().getYear());
		// DatePicker months are zero-based, so 5 is June.
		assertEquals(5,dialog.getDatePicker().getMonth());
		assertEquals(7,dialog.getDatePicker().getDayOfMonth());
		dialog.updateDate(2014,0,15);
		confirm(dialog);
		// updateDate(2014,0,15) is 15 January, which is stored day first with a one-based,
		// unpadded month.
		assertEquals("15-1-2014",main.dateEntered);
	}

	@Test
	public void searchNeedsTheDateAndTheTrainNumber() {
		type("12001");
		main.findViewById(R.id.button2).performClick();
		type("");
		confirm(openDatePicker());
		main.findViewById(R.id.button2).performClick();
		// The start toast plus one for each refused search: the train without a date, then the
		// date without a train.
		assertEquals(3,ShadowToast.shownToastCount());
		assertEquals("Train Number & Travel Date is required",ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void menuItemOpensAbout() {
		Menu menu=new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem item=menu.findItem(R.id.action_settings);
		assertEquals("About",item.getTitle());
		main.onOptionsItemSelected(item);
		Intent next=shadowOf(main).getNextStartedActivity();
		assertEquals(About.class.getName(),next.getComponent().getClassName());
		// Building About from the started intent checks that its screen opens.
		Robolectric.buildActivity(About.class,next).setup();
	}

	@Test
	public void runningTrainShowsItsStatusDelayAndStations() throws Exception {
		View result=search("12001");
		assertEquals("Departed from Riverside at 07:30",text(result,R.id.train_current_status));
		assertEquals("20 minutes late",text(result,R.id.delay_status));
		assertEquals("Riverside",text(result,R.id.last_station));
		ListView rows=(ListView)result.findViewById(R.id.listView1);
		assertEquals(4,rows.getAdapter().getCount());
		// Row 0 is the first station, not the header entry that leads the server's list.
		assertEquals("Central 06:00 06:05",row(rows,0));
		assertEquals("Harbour 09:40 Not yet",row(rows,3));
	}

	@Test
	public void trainYetToStartShowsItsTimetable() throws Exception {
		View result=search("12002");
		assertEquals("Yet to start from Harbour",text(result,R.id.train_current_status));
		// With no run yet, the reply has an empty object where delay and departed would be, so
		// these fallback texts show.
		assertEquals("Not found",text(result,R.id.delay_status));
		assertEquals("Train has yet to start from source",text(result,R.id.last_station));
		ListView rows=(ListView)result.findViewById(R.id.listView1);
		assertEquals(3,rows.getAdapter().getCount());
		assertEquals("Central 17:05 Not yet",row(rows,2));
	}

	@Test
	public void longRouteShowsEveryStation() throws Exception {
		ListView rows=(ListView)search("12003").findViewById(R.id.listView1);
		assertEquals(120,rows.getAdapter().getCount());
		assertEquals("Halt 120 19:50 Not yet",row(rows,119));
	}

	@Test
	public void unknownTrainFailsAndClosesTheMainScreen() throws Exception {
		assertNull(search("99999"));
		// A train the server doesn't know gets a 404; the app reports the failed request as no
		// connection and finishes.
		assertEquals("You are not connected to internet,try later",ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	DatePickerDialog openDatePicker() {
		main.findViewById(R.id.button1).performClick();
		return (DatePickerDialog)ShadowDialog.getLatestDialog();
	}

	void confirm(DatePickerDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any main-looper work the click queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void type(String train) {
		((TextView)main.findViewById(R.id.editText1)).setText(train);
	}

	// Searches the train on the date the picker opens on; returns the Result screen that opens, or null.
	View search(String train) throws Exception {
		type(train);
		confirm(openDatePicker());
		main.findViewById(R.id.button2).performClick();
		// Waits at most about 10 s (100 × 100 ms): sleeping lets other threads do the request, and
		// idling delivers what they posted.
		for(int i=0;i<100 && shadowOf(main).peekNextStartedActivity()==null && !main.isFinishing();i++){
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next=shadowOf(main).getNextStartedActivity();
		// The decor view lets callers find any view of the Result screen by id.
		return next==null ? null : Robolectric.buildActivity(Result.class,next).setup().get().getWindow().getDecorView();
	}

	String text(View view,int id) {
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	String row(ListView rows,int k) {
		// A null convertView makes the adapter build a fresh row, so rows far off screen, such as
		// 119, can be read without laying out the list.
		View row=rows.getAdapter().getView(k,null,rows);
		return text(row,R.id.station_name)+" "+text(row,R.id.mention_time)+" "+text(row,R.id.current_time);
	}
}
