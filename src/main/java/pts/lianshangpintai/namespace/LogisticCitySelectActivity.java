/*
 * Shows a province, city and district picker in a window sized to 86% of the screen, loading a
 * three-level tree from a local city database on a timer thread. The timer task fills one list per
 * level and then signals the handler. The handler merges the three lists into one data list and
 * builds a TreeViewAdapter whose visible rows start as the province list. Taps expand or collapse
 * rows in place, and ShowAddressRunnable rebuilds the chosen names and ids by walking parent ids,
 * which the handler shows in the address label. The sure button returns those six values only when
 * a province is set; cancel returns empty strings, both as RESULT_OK.
 */
package pts.lianshangpintai.namespace;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.database.CityDBAdapter;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.treelist.Element;
import pts.lianshangpintai.treelist.TreeViewAdapter;

public class LogisticCitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private LinearLayout linear_cityselect;

	private ListView listView;

	private CityDBAdapter cityDBAdapter;

	private TextView tv_address;
	/**
	 * Province rows, filled first; also handed to TreeViewAdapter as its first list.
	 */
	private ArrayList<Element> elements;
	/**
	 * Union of all levels in the order provinces, cities, areas; searched for children by parent
	 * id and for parents by id.
	 */
	private ArrayList<Element> elementsData;
	private ArrayList<Element> elements_city;
	private ArrayList<Element> elements_area;
	private LayoutInflater inflater;
	private TreeViewAdapter treeViewAdapter;
	/**
	 * Selected names and ids, cleared and refilled by ShowAddressRunnable; an empty string means
	 * that level is not chosen.
	 */
	private String sheng = "";
	private String sheng_id = "";
	private String city = "";
	private String city_id = "";
	private String area = "";
	private String area_id = "";

	private Button btn_cancle;
	private Button btn_sure;
	private DisplayMetrics displayMetrics;
	private int dpwidth;
	private int dpheight;

	private Timer timer;

	private static final int MSG_PROGRESS_SHOW = 0x0001;
	private static final int MSG_PROGRESS_DISMISS = 0x0002;

	private static final int MSG_ADDATA_CITYLIST = 0x0003;
	private static final int MSG_SHOW_ADDRESS = 0x0004;

	/**
	 * Created with the activity, so it handles messages on the main thread; the loading task and
	 * ShowAddressRunnable reach the UI only through it.
	 */
	private Handler citySelectHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDATA_CITYLIST:

				dismissProgress();

				// Runs once after loading, so the merged list keeps the order provinces, cities,
				// areas.
				for (int i = 0; i < elements.size(); i++) {
					elementsData.add(elements.get(i));
				}
				for (int i = 0; i < elements_city.size(); i++) {
					elementsData.add(elements_city.get(i));

				}
				for (int i = 0; i < elements_area.size(); i++) {
					elementsData.add(elements_area.get(i));
				}

				treeViewAdapter = new TreeViewAdapter(elements, elementsData, inflater);
				listView.setAdapter(treeViewAdapter);
				listView.setOnItemClickListener(LogisticCitySelectActivity.this);
				break;
			case MSG_SHOW_ADDRESS:
				// Names are joined without separators, so choosing a city shows province plus city
				// and an empty area.
				tv_address.setText(sheng + city + area);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen size is read before the layout is set so the window can be sized from it.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		dpwidth = displayMetrics.widthPixels;
		dpheight = displayMetrics.heightPixels;

		setContentView(R.layout.activity_logistics_cityselect);
		WindowManager.LayoutParams windl = getWindow().getAttributes();
		// For example, a 1080x1920 screen gives a 928x1651 window, since the cast truncates 928.8
		// and 1651.2.
		windl.width = (int) (dpwidth * 0.86);
		windl.height = (int) (dpheight * 0.86);
		windl.gravity = Gravity.CENTER;
		getWindow().setAttributes(windl);

		linear_cityselect = (LinearLayout) findViewById(R.id.linear_logistics_cityselect);
		listView = (ListView) findViewById(R.id.listview_citylist);
		tv_address = (TextView) findViewById(R.id.tv_logistics_cityselect_address);
		btn_cancle = (Button) findViewById(R.id.btn_logistics_cityselect_cancle);
		btn_sure = (Button) findViewById(R.id.btn_logistics_cityselect_sure);
		btn_cancle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		inflater = getLayoutInflater();

		cityDBAdapter = new CityDBAdapter(this, "pts_lscy.db", "pts_city");

		elements = new ArrayList<Element>();
		elements_city = new ArrayList<Element>();
		elements_area = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();

		timer = new Timer();
		// Loading runs once, 400 ms later, on the Timer's own thread instead of the main thread.
		timer.schedule(new CitySelectTask(), 400);

		// Must follow the findViewById calls, because it recolours linear_cityselect and btn_sure.
		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		linear_cityselect.setBackgroundColor(Color.parseColor(themeColor));
		btn_sure.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		// Cancel also reports RESULT_OK, with all six extras empty, so a caller can tell a cancel
		// only by the empty province.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_logistics_cityselect_cancle:
			intent.putExtra("sheng", "");
			intent.putExtra("sheng_id", "");
			intent.putExtra("city", "");
			intent.putExtra("city_id", "");
			intent.putExtra("area", "");
			intent.putExtra("area_id", "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_logistics_cityselect_sure:
			// Only the province is required; city and area may still be empty strings.
			String checkResult = checkIsNull();
			if (TextUtils.isEmpty(checkResult)) {
				intent.putExtra("sheng", sheng);
				intent.putExtra("sheng_id", sheng_id);
				intent.putExtra("city", city);
				intent.putExtra("city_id", city_id);
				intent.putExtra("area", area);
				intent.putExtra("area_id", area_id);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(checkResult, this);
			}
			break;
		default:

			break;
		}
	}

	/**
	 * Returns an empty string when valid; with no province it returns "省份," followed by "没有选择",
	 * which is shown as a toast.
	 */
	private String checkIsNull() {
		String checkResult = "";

		if (TextUtils.isEmpty(sheng)) {
			checkResult += "省份,";
		}

		if (!TextUtils.isEmpty(checkResult)) {
			checkResult += "没有选择";
		}
		return checkResult;
	}

	private class CitySelectTask extends TimerTask {

		@Override
		public void run() {
			// Progress is shown through the handler because this runs off the main thread.
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			if (cityDBAdapter != null) {
				cityDBAdapter.open();
				Cursor cursor = null;
				Element element;
				// Parent id "0" selects top-level rows. Column 0 becomes the element id, which is
				// later queried as a parent id, and column 2 becomes the text.
				cursor = cityDBAdapter.select("0");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Provinces are level 0 with parent -1 and count as having children until
						// the query below finds none.
						element = new Element(cursor.getString(2), 0, cursor.getInt(0), -1, true, false);
						elements.add(element);
					}
					cursor.close();

					// Each province's cities are queried; a province with none is marked
					// childless, so tapping it selects it instead of expanding.
					if (elements.size() > 0) {
						for (int i = 0; i < elements.size(); i++) {
							element = elements.get(i);
							cursor = cityDBAdapter.select(String.valueOf(element.getId()));
							if (cursor != null && cursor.getCount() > 0) {
								if (cursor.getCount() > 0) {
									Element element_1;
									while (cursor.moveToNext()) {
										element_1 = new Element(cursor.getString(2), 1, cursor.getInt(0), cursor.getInt(1), true, false);
										elements_city.add(element_1);
									}
									cursor.close();
								}
							} else {
								if (cursor != null) {
									cursor.close();
								}
								element.setHasChildren(false);
							}

						}
					}

					// Same pass for cities; area rows are built childless because no deeper level
					// is loaded.
					if (elements_city.size() > 0) {
						for (int i = 0; i < elements_city.size(); i++) {
							element = elements_city.get(i);
							cursor = cityDBAdapter.select(String.valueOf(element.getId()));
							if (cursor != null && cursor.getCount() > 0) {
								if (cursor.getCount() > 0) {
									Element element_1;
									while (cursor.moveToNext()) {
										element_1 = new Element(cursor.getString(2), 2, cursor.getInt(0), cursor.getInt(1), false, false);
										elements_area.add(element_1);
									}
									cursor.close();
								}
							} else {
								if (cursor != null) {
									cursor.close();
								}
								element.setHasChildren(false);
							}
						}
					}
					// The tree is handed to the UI only after all three levels are loaded.
					sendHandlerMessage(MSG_ADDATA_CITYLIST);
				}

			}
		}
	}

	/**
	 * Callable from any thread; the message is handled on the handler's main thread.
	 */
	private void sendHandlerMessage(int msg) {
		Message message = citySelectHandler.obtainMessage();
		message.what = msg;
		citySelectHandler.sendMessage(message);
	}

	/**
	 * Linear search that returns the first element with the id, or null when none matches.
	 */
	public Element getElementById(int id, ArrayList<Element> list) {
		Element element = null;
		for (Element el : list) {
			if (el.getId() == id) {
				element = el;
				break;
			}
		}
		return element;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cityDBAdapter.closeAfter(timer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Position indexes the currently visible rows, not the full data list.
		Element element = (Element) treeViewAdapter.getItem(position);

		// Insertion offset that keeps inserted children in data order directly after the tapped
		// row.
		int addPos = 1;
		ArrayList<Element> elements = treeViewAdapter.getElements();
		ArrayList<Element> elementsData = treeViewAdapter.getElementsData();

		// A leaf only updates the selection; the tree shape is left unchanged.
		if (!element.isHasChildren()) {
			tv_address.post(new ShowAddressRunnable(element, elementsData));
		} else if (element.isExpanded()) {
			element.setExpanded(false);
			ArrayList<Element> elementsToDel = new ArrayList<Element>();
			// Removes every following row deeper than the tapped one until a row at the same or a
			// shallower level. For example, collapsing a province at 2 whose city at 3 shows areas
			// at 4 and 5 removes rows 3 to 5.
			for (int i = position + 1; i < elements.size(); i++) {
				Element el = elements.get(i);
				if (element.getLevel() >= el.getLevel()) {
					break;
				} else {
					elementsToDel.add(el);
				}
			}
			elements.removeAll(elementsToDel);

			treeViewAdapter.notifyDataSetChanged();
		} else {
			// Only direct children are inserted, each reset to collapsed, so grandchildren stay
			// hidden after re-expanding.
			element.setExpanded(true);
			for (Element el : elementsData) {
				if (el.getParendId() == element.getId()) {
					el.setExpanded(false);
					elements.add(position + addPos, el);
					addPos += 1;
				}
			}

			treeViewAdapter.notifyDataSetChanged();
			// Expanding also selects the tapped row; collapsing leaves the selection as it was.
			tv_address.post(new ShowAddressRunnable(element, elementsData));
		}
	}

	/**
	 * Posted to the address view, so it runs on the main thread. It resolves the tapped element's
	 * ancestors through the full data list: an area yields area, then its parent city, then that
	 * city's parent province.
	 */
	public class ShowAddressRunnable implements Runnable {

		private Element element;
		private ArrayList<Element> list_elements;

		public ShowAddressRunnable(Element el, ArrayList<Element> list) {
			element = el;
			list_elements = list;
		}

		@Override
		public void run() {
			if (element != null) {
				// Clearing first stops a deeper earlier choice from lingering; picking a province
				// after an area leaves city and area empty.
				sheng = "";
				sheng_id = "";
				city = "";
				city_id = "";
				area = "";
				area_id = "";
				if (element.getLevel() == 0) {
					sheng = element.getContentText();
					sheng_id = String.valueOf(element.getId());
				} else if (element.getLevel() == 1) {
					city = element.getContentText();
					city_id = String.valueOf(element.getId());
					element = getElementById(element.getParendId(), list_elements);
					sheng = element.getContentText();
					sheng_id = String.valueOf(element.getId());
				} else if (element.getLevel() == 2) {
					area = element.getContentText();
					area_id = String.valueOf(element.getId());
					element = getElementById(element.getParendId(), list_elements);
					city = element.getContentText();
					city_id = String.valueOf(element.getId());
					element = getElementById(element.getParendId(), list_elements);
					sheng = element.getContentText();
					sheng_id = String.valueOf(element.getId());
				}

				sendHandlerMessage(MSG_SHOW_ADDRESS);
			}
		}

	}

}
