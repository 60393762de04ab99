/*
 * Lets the user pick a QR code style from a scrolling list of solid colours and border images,
 * plus the AnchorDeep and round-corner checkboxes, and saves the choice. onCreate fills the list
 * from resource arrays and highlights the entry that matches the shared ColorHelper.styleConfig.
 * selectStyle moves the highlight and writes the picked colour or border into that same shared
 * config. onWindowFocusChanged scrolls the highlighted entry into view. The OK menu item copies
 * the checkboxes into the config and persists all three settings to the SystemConfig table, which
 * QrMainActivity reads back at startup.
 */
package com.garnofen.qrmaker;

import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cengalabs.flatui.views.FlatCheckBox;
import com.garnofen.qrmaker.db.DaoMaster;
import com.garnofen.qrmaker.db.DaoSession;
import com.garnofen.qrmaker.db.SystemConfig;
import com.garnofen.qrmaker.db.SystemConfigDao;

public class QrChooseStyleActivity extends ActionBarActivity {

	/**
	 * Holds every selectable item, colour swatches first and border patterns after; it is the
	 * scroll view's first child rather than a view looked up by id.
	 */
	private LinearLayout colorContainer;

	private ScrollView scrollView;

	/**
	 * Entry that matched the saved style when the list was built, used only to scroll it into
	 * view; selectStyle does not update it.
	 */
	private LinearLayout selectedItem;

	private FlatCheckBox anchorDeepCheck;

	private FlatCheckBox roundCornerCheck;

	/**
	 * Highlights target and clears the background of every other child of colorContainer, so at
	 * most one item looks selected. The tag decides the style: a colour item's tag is its colour
	 * string, e.g. "#3498DB", stored with border resource 0; a pattern item's tag is an Integer
	 * resource id, whose toString digits are parsed back into the id. A target that is not a child
	 * of colorContainer clears every highlight and changes nothing.
	 */
	void selectStyle(View target) {
		for (int i = 0; i < colorContainer.getChildCount(); i++) {
			View child = colorContainer.getChildAt(i);
			if (target == child) {
				child.setBackgroundResource(R.drawable.draw_color_style_item_selected);

				// The tag must either start with "#" or be decimal digits, otherwise
				// Integer.valueOf throws NumberFormatException.
				String tag = target.getTag().toString();

				if (tag.startsWith("#")) {
					ColorHelper.styleConfig.setBorderStyle(0, tag);
				} else {
					ColorHelper.styleConfig.setBorderStyle(Integer.valueOf(tag), null);
				}
			} else {
				child.setBackgroundDrawable(null);
			}
		}
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.cengalabs.flatui.FlatUI.initDefaultValues(this);
		com.cengalabs.flatui.FlatUI.setDefaultTheme(R.array.sky);

		LinearLayout choose_style_layout = (LinearLayout) View.inflate(this, R.layout.lay_choose_style, null);
		scrollView = (ScrollView) choose_style_layout.findViewById(R.id.scrollChooseStyle);
		this.setContentView(choose_style_layout);
		// A ScrollView holds a single direct child, so items are appended to that inner
		// LinearLayout instead of to the scroll view.
		colorContainer = (LinearLayout) scrollView.getChildAt(0);

		LinearLayout upContainer = (LinearLayout) choose_style_layout.findViewById(R.id.linearChooseStyle);

		anchorDeepCheck = (FlatCheckBox) upContainer.findViewById(R.id.chkAnchorDeep);
		// The checkboxes start from the shared config, and their state is written back only when
		// OK is chosen.
		anchorDeepCheck.setChecked(ColorHelper.styleConfig.isAnchorDeep());
		roundCornerCheck = (FlatCheckBox) upContainer.findViewById(R.id.chkRoundCorner);
		roundCornerCheck.setChecked(ColorHelper.styleConfig.isRoundCorner());

		String strArr[] = QrChooseStyleActivity.this.getResources().getStringArray(R.array.borderStrColorData);
		String strName[] = QrChooseStyleActivity.this.getResources().getStringArray(R.array.borderStrColorName);
		// strName is indexed alongside strArr, so the name array needs at least as many entries as
		// the colour array.
		for (int i = 0; i < strArr.length; i++) {
			// 色块
			ColorDrawable drawable = new ColorDrawable(Color.parseColor(strArr[i]));

			// 层
			LinearLayout ly = (LinearLayout) View.inflate(QrChooseStyleActivity.this, R.layout.item_list_colors, null);
			// The colour string is the tag, so selectStyle can recognise colour items by their "#"
			// prefix.
			ly.setTag(strArr[i]);

			// 选中初始化
			if (ColorHelper.styleConfig.getStyleColor().equals(strArr[i])) {
				ly.setBackgroundResource(R.drawable.draw_color_style_item_selected);
				selectedItem = ly;
			}

			View imgbt = ly.findViewById(R.id.imgbtQrChooseStyleItem);
			imgbt.setBackgroundDrawable(drawable);
			TextView text = (TextView) ly.findViewById(R.id.textQrChooseStyleItem);
			text.setText(strName[i]);

			colorContainer.addView(ly);

			ly.setOnClickListener(new ChooseStyleClickListener(this));
		}

		String patterns[] = getResources().getStringArray(R.array.borderStrBorderName);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.arrBorder);
		int patternCount = typedArray.length();
		// 载入样式
		for (int i = 0; i < patternCount; i++) {

			// Resource id of the i-th border drawable, or 0 when that array entry is not a
			// resource; patterns must have at least patternCount names.
			int styleRes = typedArray.getResourceId(i, 0);

			LinearLayout ly = (LinearLayout) View.inflate(QrChooseStyleActivity.this, R.layout.item_list_colors, null);
			// Tagged with the Integer id, which selectStyle reads back through toString and
			// Integer.valueOf.
			ly.setTag(styleRes);

			// 选中初始化
			if (ColorHelper.styleConfig.getBorderResource() == styleRes) {
				ly.setBackgroundResource(R.drawable.draw_color_style_item_selected);
				selectedItem = ly;
			}

			View imgbt = ly.findViewById(R.id.imgbtQrChooseStyleItem);
			imgbt.setBackgroundResource(styleRes);
			TextView text = (TextView) ly.findViewById(R.id.textQrChooseStyleItem);
			text.setText(patterns[i]);

			colorContainer.addView(ly);

			ly.setOnClickListener(new ChooseStyleClickHandler(this));
		}

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.icon_goback);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.icon_home));
		actionBar.setBackgroundDrawable(com.cengalabs.flatui.FlatUI.getActionBarDrawable(QrChooseStyleActivity.this, R.array.sky, false));
		actionBar.setTitle(Html.fromHtml("<font color=\"white\">" + QrChooseStyleActivity.this.getString(R.string.title_choose_style) + "</font>"));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Scrolling waits for window focus because items are not laid out during onCreate and
		// getTop would still be 0. This runs each time focus returns, so the list jumps back to
		// the initial entry.
		if (hasFocus) {
			if (selectedItem != null) {
				scrollView.scrollTo(0, selectedItem.getTop());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = QrChooseStyleActivity.this.getMenuInflater();
		inflater.inflate(R.menu.qr_choose_style, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		// Up closes without saving: a colour or border already tapped stays in the shared config,
		// but it is not written to the database and the checkboxes are not applied.
		if (itemId == android.R.id.home) {
			QrChooseStyleActivity.this.finish();
		} else if (itemId == R.id.itemChooseOk) {

			// 抗锯齿和圆角
			ColorHelper.styleConfig.setAnchorDeep(anchorDeepCheck.isChecked());
			ColorHelper.styleConfig.setRoundCorner(roundCornerCheck.isChecked());

			// 数据库访问
			SQLiteDatabase database = new DaoMaster.DevOpenHelper(QrChooseStyleActivity.this, "QrMakerDB", null).getWritableDatabase();
			// A writable database is opened for each save and closed below after the session cache
			// is cleared; QrMainActivity reads this same "QrMakerDB" at startup.
			DaoMaster daoMaster = new DaoMaster(database);
			DaoSession daoSession = daoMaster.newSession();
			SystemConfigDao systemConfigDao = daoSession.getSystemConfigDao();

			// Booleans are stored as "true" or "false" text through string concatenation, which
			// matches Boolean.parseBoolean on load.
			systemConfigDao.insertOrReplace(new SystemConfig("AnchorDeep", ColorHelper.styleConfig.isAnchorDeep() + ""));
			systemConfigDao.insertOrReplace(new SystemConfig("RoundCorner", ColorHelper.styleConfig.isRoundCorner() + ""));

			// 边框
			final int borderStyleKey = ColorHelper.styleConfig.getBorderResource();
			// BorderStyle holds either the colour string, when the border resource is 0, or the
			// resource id as decimal text. The loader tells the two apart by the "#" prefix, the
			// same rule selectStyle uses; for example, an id of 2130837600 is stored as
			// "2130837600".
			if (borderStyleKey == 0) {
				// 普通
				systemConfigDao.insertOrReplace(new SystemConfig("BorderStyle", ColorHelper.styleConfig.getStyleColor()));
			} else {
				// 非普通
				systemConfigDao.insertOrReplace(new SystemConfig("BorderStyle", borderStyleKey + ""));
			}

			daoSession.clear();
			database.close();

			QrChooseStyleActivity.this.finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
