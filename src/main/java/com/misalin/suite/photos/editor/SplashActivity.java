/*
 * Start screen whose buttons open the camera screen, open link pages or share a text message.
 * onCreate also builds appInfoList from a fixed set of promoted apps, keeping only those not
 * installed on the device. Pressing back shows a dialog with one promoted app's picture plus
 * Cancel and Exit buttons, and moves closeIndex on so repeated presses cycle through the list.
 * Only Exit finishes the activity.
 */
package com.misalin.suite.photos.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends Activity implements View.OnClickListener {

	ImageView btn_start, btn_gallery, btn_rate, btn_share;
	TextView txt_app_name, txt_camera_msg;
	private Context context;
	private InterstitialAd mInterstitialAd;
	/**
	 * Static reference set to this screen in onCreate.
	 */
	static Activity activity;
	/**
	 * Set back to true when the user chooses Exit.
	 */
	private static boolean ad_flag = true;
	/**
	 * Gets a fresh random value from 0 to 2 each time the dialog is built.
	 */
	private int i_temp;
	Boolean ad_available = false;
	/**
	 * Index of the promoted app shown by the next back press.
	 */
	int closeIndex = 0;
	/**
	 * Only apps that are not installed, in the same order as packageNames.
	 */
	List<AppInfo> appInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		context = getApplicationContext();
		setGUI();
		activity = this;
		try {

		// Other suit app integration
			int[] apps = {R.drawable.policesuite,R.drawable.inter,R.drawable.commando,R.drawable.msr};
		// Parallel to apps: apps[j] is the picture for packageNames[j], so both arrays need the
		// same length and order.
		String[] packageNames = { "com.suit.police.photoeditor.free","com.suit.international.photo.editor","com.commando.suit.photo.editor",
				"pedometer_steps.calories.calculator"};
		appInfoList = new ArrayList<AppInfo>();

		for (int j = 0; j < packageNames.length; j++) {

			// Installed apps are skipped, so the list can end up empty.
			if (!isPackageExisted(packageNames[j])) {
				AppInfo appInfo = new AppInfo();
				appInfo.setImg(apps[j]);
				appInfo.setUrl("https://play.google.com/store/apps/details?id="+ packageNames[j] + "&hl=en");
				appInfoList.add(appInfo);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Other suit app integration check method
	public boolean isPackageExisted(String targetPackage) {
		// getPackageInfo throws NameNotFoundException when the package is not installed, which is
		// the only case that returns false.
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	void setGUI() {
		btn_start = (ImageView) findViewById(R.id.btn_start);
		btn_gallery = (ImageView) findViewById(R.id.btn_gallery);
		btn_rate = (ImageView) findViewById(R.id.btn_rate);
		btn_share = (ImageView) findViewById(R.id.btn_share);

		txt_app_name = (TextView) findViewById(R.id.txt_app_name);
		txt_camera_msg = (TextView) findViewById(R.id.txt_camera_msg);

		// Both titles use the font supplied by Utils.setTypeface.
		txt_app_name.setTypeface(Utils.setTypeface(context));
		txt_camera_msg.setTypeface(Utils.setTypeface(context));

		btn_start.setOnClickListener(this);
		btn_gallery.setOnClickListener(this);
		btn_rate.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so back alone never closes this screen; it only shows the dialog.
		showRateDialog(closeIndex);
		// Cycles the index: with 3 entries it goes 0, 1, 2, 0. With an empty list size() - 1 is
		// -1, so the index stays at 0.
		if (closeIndex < appInfoList.size() - 1) {
			closeIndex++;
		} else {
			closeIndex = 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			break;

		case R.id.btn_gallery:
			openURL(getString(R.string.url_more_apps));
			break;

		case R.id.btn_rate:
			openURL(getString(R.string.url_app_page));
			break;

		case R.id.btn_share:
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				String sAux = getString(R.string.msg_share);
				// The share text is the message with the app page link appended.
				sAux += getString(R.string.url_app_page);
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				// A chooser lets the user pick the sharing app each time.
				startActivity(Intent.createChooser(i, "Share"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void openURL(String url) {
		// Opens the URL in whatever app handles ACTION_VIEW for it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	public void showRateDialog(int index) {
		final Dialog dialog = new Dialog(this);
		// requestFeature has to run before the dialog gets its content, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences pref;
		final SharedPreferences.Editor prefEdit;
		pref = getSharedPreferences("rating", Context.MODE_PRIVATE);
		prefEdit = pref.edit();

		String APP_TITLE = "Commando suit";
		dialog.setTitle("Rate " + APP_TITLE);

		dialog.setCancelable(true);

		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.VERTICAL);

		ScrollView sv = new ScrollView(this);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		TextView tv = new TextView(this);
		tv.setText("If you enjoy using" + " " + "\"" + APP_TITLE + "\"" + ","
				+ " " + "please take a moment to rate it. Thanks for your support!");
		// Width is in pixels, so it does not scale with screen density.
		tv.setWidth(400);
		tv.setTextSize(16);
		tv.setPadding(4, 0, 4, 10);
		ImageView iv = new ImageView(this);
		Random rand = new Random();
		i_temp = rand.nextInt(3);
		try {
			// An index past the list end falls back to the first entry. If every promoted app is
			// installed the list is empty, and the dialog shows no picture.
			iv.setImageResource(appInfoList.get(index).getImg());
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the same index as the picture above, so a tap opens the page of the app
					// shown.
					goToappstemp(appInfoList.get(index).getUrl());
				}
			});
		} catch (IndexOutOfBoundsException e) {
			if (!appInfoList.isEmpty()) {
				iv.setImageResource(appInfoList.get(0).getImg());
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToappstemp(appInfoList.get(0).getUrl());
					}
				});
			}
		}

		ll.addView(iv);

		LinearLayout buttonRow = new LinearLayout(this);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		Button cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both buttons get weight 1, so they share the row equally.
		p.weight = 1;

		cancelButton.setLayoutParams(p);
		buttonRow.addView(cancelButton);

		Button exitButton = new Button(this);
		exitButton.setText("Exit");
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exit closes the dialog and then finishes this screen.
				ad_flag = true;
				SplashActivity.this.finish();

			}
		});
		exitButton.setLayoutParams(p);
		buttonRow.addView(exitButton);

		ll.addView(buttonRow);
		sv.addView(ll);
		dialog.setContentView(sv);
		dialog.show();
	}

	/**
	 * Opens the given store URL with ACTION_VIEW, the same way openURL does.
	 */
	public void goToappstemp(String url) {
		Intent mintent = new Intent(Intent.ACTION_VIEW);
		mintent.setData(Uri.parse(url));
		startActivity(mintent);
	}


	
}
