/*
 * Lets the user pick a city from a local SQLite table and hands the choice back to the caller as
 * an activity result. onCreate wires the views and schedules CityTask on a Timer thread 350 ms
 * later. The task reads the top-level rows (parent "0") and then each one's child rows into
 * list_city, then posts a message so that the handler, on the main thread, binds CityListAdapter.
 * The search button scrolls to a match. An item click returns its id and name, the "whole" button
 * returns id "-1", and back returns result code 1 with no data.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.CityListAdapter;
import pts.lianshangpintai.data.CityItemBean;
import pts.lianshangpintai.database.CityDBAdapter;
import pts.lianshangpintai.namespace1031.R;

public class CityListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Built in onCreate over table "pts_city" of "pts_lscy.db", opened inside CityTask, and handed
	 * the timer in onDestroy.
	 */
	private CityDBAdapter cityDBAdapter;

	private RelativeLayout relative_title;
	private ImageView image_back;
	private EditText edit_search;
	private LinearLayout btn_search;
	private ListView listView;
	private Button btn_whole;

	/**
	 * Written only by CityTask on the timer thread, and null until that task finds at least one
	 * top-level row. It holds only second-level rows, each tagged with its parent's name; the
	 * top-level rows themselves are never added.
	 */
	private List<CityItemBean> list_city;
	private CityListAdapter cityListAdapter;
	
	private Timer timer;

	private static final int MSG_ADDATA_CITYLIST = 0X01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_citylist_title);
		listView = (ListView) findViewById(R.id.listview_citylist);
		listView.setOnItemClickListener(this);

		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);

		edit_search = (EditText) findViewById(R.id.edit_search);
		
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		btn_whole = (Button) findViewById(R.id.btn_citylist_whole);
		btn_whole.setOnClickListener(this);

		themeChange();

		cityDBAdapter = new CityDBAdapter(this, "pts_lscy.db",
				"pts_city");
		
		timer = new Timer();
		// The 350 ms delay runs the database reads off the main thread; the list stays empty until
		// the handler message arrives.
		timer.schedule(new CityTask(), 350);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_search.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			// Back returns result code 1 without an Intent, so the caller gets neither id nor
			// city.
			this.setResult(1);
			this.finish();
			break;

		case R.id.btn_search:
			// Search does nothing before loading has created the adapter, and nothing when the
			// text is empty.
			if (cityListAdapter != null) {
				if (!TextUtils.isEmpty(edit_search.getText().toString())) {
					if (list_city != null) {
						// scroll to the first city whose name starts with the search text
						for (int i = 0; i < list_city.size(); i++) {
							CityItemBean city = list_city.get(i);
							// The prefix match is case sensitive and stops at the first hit in
							// list order; for example, with [Beijing, Shanghai, Suzhou] and text
							// "S", row 1 is scrolled to 40 pixels below the top.
							if (city.getCity().startsWith(
									edit_search.getText().toString(), 0)) {
								listView.setSelectionFromTop(i, 40);
								break;
							}
						}
					}
				}
			}
			break;

		case R.id.btn_citylist_whole:
			Intent intent = new Intent();
			// The id "-1" with the label "全部" is returned in place of a real city row.
			intent.putExtra("id", "-1");
			intent.putExtra("city", "全部");
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}

	private Handler cityHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADDATA_CITYLIST:
				// The adapter is created once; any later message would not rebind new data.
				if (cityListAdapter == null) {
					cityListAdapter = new CityListAdapter(CityListActivity.this, list_city);
					listView.setAdapter(cityListAdapter);
				}
				break;
			}
		}
	};
	
	/**
	 * cityHandler is created during construction on the main thread, so handleMessage runs there
	 * even when this is called from the timer thread.
	 */
	private void sendHandlerMessage(int which) {
		Message msg = cityHandler.obtainMessage();
		msg.what = which;
		cityHandler.sendMessage(msg);
	}

	
	private class CityTask extends TimerTask {
		@Override
		public void run() {
			if (cityDBAdapter != null) {
				cityDBAdapter.open();
				// top-level entries (parent id "0"), then the cities under each of them
				Cursor cursor = cityDBAdapter.select("0");
				if (cursor != null) {
					List<CityItemBean> list = new ArrayList<CityItemBean>();
					while (cursor.moveToNext()) {
						CityItemBean city = new CityItemBean();
						// Columns are read by position: 0 is the id, 1 the tid, 2 the name.
						city.setId(cursor.getString(0));
						city.setTid(cursor.getString(1));
						city.setCity(cursor.getString(2));
						Log.e("citylist", "parentcity----" + cursor.getString(0)+ "----" + cursor.getString(1)+"----"+cursor.getString(2));
						list.add(city);
					}
					cursor.close();
					// With no top-level rows, list_city stays null and no message is sent, so the
					// list remains empty.
					if (list.size() > 0) {
						list_city = new ArrayList<CityItemBean>();
						for (int i = 0; i < list.size(); i++) {
							CityItemBean cityp = list.get(i);
							// One query per top-level row, using its id as the parent key; each
							// child records the parent's name through setParentCity.
							cursor = cityDBAdapter.select(cityp.getId());
							if (cursor != null) {
								while (cursor.moveToNext()) {
									CityItemBean city = new CityItemBean();
									city.setId(cursor.getString(0));
									city.setTid(cursor.getString(1));
									city.setCity(cursor.getString(2));
									city.setParentCity(cityp.getCity());
									list_city.add(city);
								}
								cursor.close();
							}
						}
						
						// The handler is posted only when at least one child row was collected.
						if (list_city != null && list_city.size() > 0) {
							sendHandlerMessage(MSG_ADDATA_CITYLIST);
						}
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is passed to the adapter's closeAfter rather than cancelled here.
		if (cityDBAdapter != null)
			cityDBAdapter.closeAfter(timer);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (cityListAdapter != null) {
			// arg2 is the clicked position; that row's id and name go back with RESULT_OK.
			CityItemBean cityItemBean = (CityItemBean) cityListAdapter.getItem(arg2);
			Intent intent = new Intent();
			intent.putExtra("id", cityItemBean.getId());
			intent.putExtra("city", cityItemBean.getCity());
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
}
