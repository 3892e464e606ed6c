package com.misalin.suite.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Presses back and returns the exit dialog's rows: the picture, then Cancel and Exit. */
	private static ViewGroup back(SplashActivity activity) {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = dialog.findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static String storePageOfPicture(SplashActivity activity, ViewGroup rows) {
		rows.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String store(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
	}

	@Test
	public void showsNameAndMessageInUtilsTypeface() {
		TextView name = activity.findViewById(R.id.txt_app_name);
		TextView message = activity.findViewById(R.id.txt_camera_msg);
		assertEquals(activity.getString(R.string.app_name), name.getText().toString());
		assertEquals(Utils.setTypeface(activity), name.getTypeface());
		assertEquals(Utils.setTypeface(activity), message.getTypeface());
	}

	@Test
	public void startOpensCamera() {
		assertEquals(MainActivity.class.getName(), click(R.id.btn_start).getComponent().getClassName());
	}

	@Test
	public void galleryAndRateOpenStoreLinks() {
		Intent more = click(R.id.btn_gallery);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(activity.getString(R.string.url_more_apps), more.getDataString());
		assertEquals(activity.getString(R.string.url_app_page), click(R.id.btn_rate).getDataString());
	}

	@Test
	public void shareOffersChooserWithNameAndLink() {
		Intent chooser = click(R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.msg_share) + activity.getString(R.string.url_app_page),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backShowsExitDialogWithNextPromotedApp() {
		ViewGroup rows = back(activity);
		assertEquals(store("com.suit.police.photoeditor.free"), storePageOfPicture(activity, rows));
		ViewGroup buttons = (ViewGroup) rows.getChildAt(1);
		buttons.getChildAt(0).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());

		rows = back(activity);
		assertEquals(store("com.suit.international.photo.editor"), storePageOfPicture(activity, rows));
		((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}

	private static SplashActivity installedThenStarted(String... packageNames) {
		for (String packageName : packageNames) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		}
		return Robolectric.setupActivity(SplashActivity.class);
	}

	@Test
	public void installedAppsAreNotPromotedAndTheDialogWrapsRound() {
		SplashActivity splash = installedThenStarted("com.suit.police.photoeditor.free");
		String[] expected = {"com.suit.international.photo.editor", "com.commando.suit.photo.editor",
				"pedometer_steps.calories.calculator", "com.suit.international.photo.editor"};
		for (String packageName : expected) {
			assertEquals(store(packageName), storePageOfPicture(splash, back(splash)));
		}
	}

	@Test
	public void withEveryPromotedAppInstalledBackStillOffersExit() {
		SplashActivity splash = installedThenStarted("com.suit.police.photoeditor.free",
				"com.suit.international.photo.editor", "com.commando.suit.photo.editor",
				"pedometer_steps.calories.calculator");
		((ViewGroup) back(splash).getChildAt(1)).getChildAt(1).performClick();
		assertTrue(splash.isFinishing());
	}
}
