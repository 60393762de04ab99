/*
 * Shows the QR code for the text passed in the "QrContent" intent extra, styled by the shared
 * ColorHelper.styleConfig, and saves it as a PNG on external storage. onCreate sets the optional
 * border image and encodes the text with ZXing into a 600 by 600 BitMatrix. It hands that matrix
 * to QrPatternRenderer with the configured colours and places the resulting bitmap in an ImageView
 * stacked in the same FrameLayout as the border. The save menu item captures that frame's drawing
 * cache, so the saved file holds the border and the code together.
 */
package com.garnofen.qrmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.garnofen.qrmaker.render.QrPatternRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class QrGenerateActivity extends ActionBarActivity {

	/**
	 * Container that stacks the border image over the code; its drawing cache is the image that
	 * gets saved.
	 */
	private FrameLayout qrFrame;

	private ImageView borderImage;

	private ImageView qrImage;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.cengalabs.flatui.FlatUI.initDefaultValues(this);
		com.cengalabs.flatui.FlatUI.setDefaultTheme(R.array.sky);

		ViewGroup gen_layout = (ViewGroup) View.inflate(this, R.layout.lay_generate, null);
		QrGenerateActivity.this.setContentView(gen_layout);
		qrFrame = (FrameLayout) gen_layout.getChildAt(0);
		// The drawing cache has to be enabled here so that getDrawingCache in the save action
		// returns the composed frame.
		qrFrame.setDrawingCacheEnabled(true);

		borderImage = (ImageView) qrFrame.findViewById(R.id.imgQrBorder);

		// A border resource of 0 means a plain colour style with no border, so any border image is
		// cleared.
		if (ColorHelper.styleConfig.getBorderResource() != 0) {// 有边框
			borderImage.setImageResource(ColorHelper.styleConfig.getBorderResource());
		} else {
			borderImage.setImageBitmap(null);
		}

		qrImage = (ImageView) qrFrame.findViewById(R.id.imgQrInner);

		Intent intent = QrGenerateActivity.this.getIntent();
		// Text to encode, as built by QrInputActivity.
		String content = intent.getStringExtra("QrContent");

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.icon_goback);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.icon_home));
		actionBar.setBackgroundDrawable(com.cengalabs.flatui.FlatUI.getActionBarDrawable(QrGenerateActivity.this, R.array.sky, false));
		actionBar.setTitle(Html.fromHtml("<font color=\"white\">" + QrGenerateActivity.this.getString(R.string.title_gen_result) + "</font>"));

		// QrMainActivity sets ColorHelper.enabled when it finds a connected network; the ad view
		// is added only in that case.
		if (ColorHelper.enabled) {
			LinearLayout linearAdResult = (LinearLayout) gen_layout.findViewById(R.id.linearAdResult);
			AdView.setAppSec(QrGenerateActivity.this, "YOUR_BAIDU_APP_SEC");
			AdView.setAppSec(QrGenerateActivity.this, "YOUR_BAIDU_APP_SEC");
			linearAdResult.addView(new com.baidu.mobads.AdView(QrGenerateActivity.this));
		}

		try {
			MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
			Map<EncodeHintType, Object> hsh = new Hashtable<EncodeHintType, Object>();
			// The UTF-8 character set lets non-ASCII text encode; error correction L is the lowest
			// QR level and leaves the most room for data.
			hsh.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hsh.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
			hsh.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			// With a width and height of 600, ZXing scales the modules up to a 600 by 600 matrix,
			// so the renderer works at output size.
			BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 600, 600, hsh);
			QrPatternRenderer renderer = new QrPatternRenderer(bitMatrix);
			// Each colour string must be in a form Color.parseColor accepts, such as "#RRGGBB";
			// otherwise it throws IllegalArgumentException, which is not a WriterException and is
			// not caught here.
			renderer.foregroundColor = Color.parseColor(ColorHelper.styleConfig.getForegroundColor());
			renderer.alignmentColor = Color.parseColor(ColorHelper.styleConfig.getAlignmentColor());
			renderer.dataColor = Color.parseColor(ColorHelper.styleConfig.getStyleColor());
			qrBitmap = renderer.createBitmap(true, ColorHelper.styleConfig.isRoundCorner());
			qrImage.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-null only after a successful encode; the save action checks it and then replaces it with
	 * the frame's drawing cache.
	 */
	private Bitmap qrBitmap;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = QrGenerateActivity.this.getMenuInflater();
		inflater.inflate(R.menu.qr_generate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			QrGenerateActivity.this.finish();
		} else if (itemId == R.id.itemGenSave) {
			/**
			 * 保存二维码
			 */

			String state = Environment.getExternalStorageState();
			// Saving needs mounted external storage; otherwise a toast reports that the card is
			// unavailable.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					// 目标路径
					String sd_root = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (qrBitmap != null) {
						qrBitmap = qrFrame.getDrawingCache();

						String img_dir = sd_root + "/QrImages";
						File file_dir = new File(img_dir);
						// If mkdir fails, createNewFile below throws IOException, which the catch
						// reports in a toast.
						if (!file_dir.exists()) {
							file_dir.mkdir();
						}
						// The file name is the current time in milliseconds plus ".png", so each
						// save creates a new file.
						img_dir += "/" + System.currentTimeMillis() + ".png";
						File file = new File(img_dir);
						file.createNewFile();
						Log.e("file" + "ddddddd", img_dir);
						FileOutputStream fos = new FileOutputStream(file);
						try {
							// PNG is lossless, so the quality value of 100 is ignored; the finally
							// block closes the stream even if compress or flush throws.
							qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
						} finally {
							fos.close();
						}
						Toast.makeText(QrGenerateActivity.this, getString(R.string.message_text_qr_saved), Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(QrGenerateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(QrGenerateActivity.this, getString(R.string.message_text_sdcard_not_available), Toast.LENGTH_SHORT).show();
			}

		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
