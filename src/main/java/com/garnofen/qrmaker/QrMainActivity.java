/*
 * Runs the start screen: a grid of image buttons with shared touch and click listeners, an
 * optional ad view, and a menu for style settings and an about dialog. onCreate checks for any
 * connected network and sets the static ColorHelper.enabled flag, which the input and result
 * screens read before adding ads. It also loads the saved AnchorDeep, RoundCorner and BorderStyle
 * settings from the SystemConfig table into ColorHelper.styleConfig, the state that
 * QrChooseStyleActivity edits and saves. The user must release Back twice to leave; the first
 * release only shows a toast and sets backPressed.
 */
package com.garnofen.qrmaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.garnofen.qrmaker.db.DaoMaster;
import com.garnofen.qrmaker.db.DaoSession;
import com.garnofen.qrmaker.db.SystemConfig;
import com.garnofen.qrmaker.db.SystemConfigDao;

public class QrMainActivity extends ActionBarActivity {

	/**
	 * Set on the first Back release; while it is true, the next Back release finishes the
	 * activity. This class itself never sets it back to false.
	 */
	boolean backPressed = false;

	private SystemConfigDao configDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase database;

	/**
	 * Walks only two levels: direct children whose class is exactly RelativeLayout, then their
	 * direct children whose class is exactly ImageButton. Subclasses fail the getClass() equality
	 * test and are skipped, and deeper buttons get no styling or listeners.
	 */
	private void setupButtons(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View relativeLayout = layout.getChildAt(i);
			if (relativeLayout.getClass() == RelativeLayout.class) {
				RelativeLayout relative = (RelativeLayout) relativeLayout;
				for (int j = 0; j < relative.getChildCount(); j++) {
					View childView = relative.getChildAt(j);
					if (childView.getClass() == ImageButton.class) {
						ImageButton imageButton = (ImageButton) childView;

						// 扁平化
						imageButton.setBackgroundDrawable(com.cengalabs.flatui.FlatUI.getActionBarDrawable(QrMainActivity.this, R.array.sky, false));

						// Each button gets its own new pair of listeners, and each listener is
						// given this activity.
						imageButton.setOnTouchListener(new MetroTouchListener(QrMainActivity.this));
						imageButton.setOnClickListener(new MetroClickListener(QrMainActivity.this));
					}
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, because Android
		// throws if it is requested after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		com.cengalabs.flatui.FlatUI.initDefaultValues(this);
		com.cengalabs.flatui.FlatUI.setDefaultTheme(R.array.sky);

		ViewGroup mainLayout = (ViewGroup) View.inflate(this, R.layout.lay_main_metro, null);

		QrMainActivity.this.setContentView(mainLayout);

		setupButtons(mainLayout);

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any single CONNECTED network enables ads; this class never resets the flag to false.
		if (cm != null) {
			NetworkInfo[] netInfos = cm.getAllNetworkInfo();
			for (int i = 0; i < netInfos.length; i++) {
				if (netInfos[i] != null && netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
					ColorHelper.enabled = true;
					break;
				}
			}
		}

		if (ColorHelper.enabled) {
			LinearLayout linearAdMain = (LinearLayout) mainLayout.findViewById(R.id.linearAdMain);
			AdView.setAppSec(QrMainActivity.this, "YOUR_BAIDU_APP_SEC");
			AdView.setAppSec(QrMainActivity.this, "YOUR_BAIDU_APP_SEC");
			linearAdMain.addView(new com.baidu.mobads.AdView(QrMainActivity.this));
		}

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.icon_home));
		actionBar.setBackgroundDrawable(com.cengalabs.flatui.FlatUI.getActionBarDrawable(QrMainActivity.this, R.array.sky, false));
		actionBar.setTitle(Html.fromHtml("<font color=\"white\">" + QrMainActivity.this.getString(R.string.title_app_name) + "</font>"));

		/**
		 * <ul>
		 * <li>加载表</li>
		 * <li>加载颜色配置</li>
		 * </ul>
		 */
		database = new DaoMaster.DevOpenHelper(QrMainActivity.this, "QrMakerDB", null).getReadableDatabase();
		// Readable handle to the same "QrMakerDB" that QrChooseStyleActivity writes to; it is
		// closed at the end of onCreate after the three loads.
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		configDao = daoSession.getSystemConfigDao();

		// Each key is optional: a missing row leaves the config's current value. The booleans were
		// saved as "true" or "false", and any other text parses to false.
		SystemConfig anchorDeep = configDao.load("AnchorDeep");
		if (anchorDeep != null) {
			ColorHelper.styleConfig.setAnchorDeep(Boolean.parseBoolean(anchorDeep.getConfigValue()));
		}

		SystemConfig roundCorner = configDao.load("RoundCorner");
		if (roundCorner != null) {
			ColorHelper.styleConfig.setRoundCorner(Boolean.parseBoolean(roundCorner.getConfigValue()));
		}

		SystemConfig borderStyle = configDao.load("BorderStyle");
		if (borderStyle != null) {
			// A leading "#" marks a colour with no border resource; anything else is taken as a
			// decimal border resource id, and non-numeric text would make parseInt throw.
			String borderStyleStr = borderStyle.getConfigValue();
			// 如果是颜色
			if (borderStyleStr.startsWith("#")) {
				ColorHelper.styleConfig.setBorderStyle(0, borderStyleStr);
			} else {
				ColorHelper.styleConfig.setBorderStyle(Integer.parseInt(borderStyleStr), null);
			}
		}

		// The session cache is cleared before the database closes, so onCreate ends with no open
		// handle.
		daoSession.clear();
		database.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = QrMainActivity.this.getMenuInflater();
		inflater.inflate(R.menu.qr_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 是否可以在线程里操作？
		if (database != null && database.isOpen()) {
			// onCreate has already closed the database, so isOpen is normally false here and this
			// closes only a handle that is still open.
			database.close();
			database = null;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is handled on key release and the event is consumed by returning true, so the
		// superclass's Back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressed == true) {
				QrMainActivity.this.finish();
			} else {
				Toast.makeText(QrMainActivity.this, R.string.message_toast_back_close, Toast.LENGTH_SHORT).show();
				backPressed = true;
				// ExitResetTask runs with this activity on its own thread, off the UI thread.
				new Thread(new ExitResetTask(QrMainActivity.this)).start();
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.itemSettings) {
			startActivity(new Intent(QrMainActivity.this, QrChooseStyleActivity.class));
		} else if (itemId == R.id.itemAbout) {
			new AlertDialog.Builder(QrMainActivity.this).setTitle(R.string.title_text_about).setMessage(R.string.message_text_about).create().show();
		}
		// Both handled items still fall through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}
}
