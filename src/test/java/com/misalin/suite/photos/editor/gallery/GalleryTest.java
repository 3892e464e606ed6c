package com.misalin.suite.photos.editor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.misalin.suite.photos.editor.R;
import com.misalin.suite.photos.editor.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private File folder;

	/** Saves three pictures into the folder the app reads, as the camera screen does. */
	@Before
	public void savePictures() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder = new File((MyGallery.isSdPresent() ? Environment.getExternalStorageDirectory()
				: RuntimeEnvironment.getApplication().getFilesDir()) + "/SuitePhotosEditor/");
		folder.mkdirs();
		for (int i = 0; i < 3; i++) {
			Bitmap picture = Bitmap.createBitmap(90 + i, 160, Bitmap.Config.ARGB_8888);
			try (FileOutputStream out = new FileOutputStream(new File(folder, "picture" + i + ".9.JPEG"))) {
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	private static GridView grid(MyGallery gallery) {
		return gallery.findViewById(R.id.gridView);
	}

	private ImageDetail detail(String name) {
		return Robolectric.buildActivity(ImageDetail.class,
				new Intent().putExtra("ImgUrl", name)).setup().get();
	}

	private static Intent chooserTarget(ImageDetail detail, int button) {
		detail.findViewById(button).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void confirmDelete(ImageDetail detail) {
		detail.findViewById(R.id.delButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void showsEveryPictureAsSquareThumbnailThreeToARow() {
		MyGallery gallery = Robolectric.setupActivity(MyGallery.class);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading ...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());
		assertEquals(View.GONE, gallery.findViewById(R.id.adView1).getVisibility());

		GridView grid = grid(gallery);
		assertEquals(3, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
		int side = gallery.getResources().getDisplayMetrics().widthPixels / 3;
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(1, null, grid);
		assertEquals(side, cell.getLayoutParams().height);
		ImageView thumbnail = (ImageView) cell.getChildAt(0);
		assertEquals(side, thumbnail.getLayoutParams().height);
		assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 0);
	}

	@Test
	public void closingWhileLoadingClosesDialogAndLateLoadLeavesGridAlone() {
		List<Runnable> loads = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<MyGallery> gallery = Robolectric.buildActivity(MyGallery.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		gallery.pause().stop().destroy();
		assertFalse(loading.isShowing());
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(grid(gallery.get()).getAdapter());
	}

	@Test
	public void tapOpensPictureFullScreenAndTapOnPictureSlidesMenus() {
		MyGallery gallery = Robolectric.setupActivity(MyGallery.class);
		grid(gallery).performItemClick(null, 1, 0);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageDetail.class.getName(), open.getComponent().getClassName());

		ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, open).setup().get();
		String name = open.getStringExtra("ImgUrl");
		ImageView picture = detail.findViewById(R.id.mainImageView);
		assertEquals(BitmapFactory.decodeFile(new File(folder, name).getPath()).getWidth(),
				((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		tap(picture);
		assertEquals(View.GONE, detail.findViewById(R.id.menuTop).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.menuBottom).getVisibility());
		tap(picture);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.menuTop).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.menuBottom).getVisibility());
	}

	@Test
	public void deleteAsksThenDeletesFileAndGalleryNoLongerShowsIt() {
		ActivityController<MyGallery> gallery = Robolectric.buildActivity(MyGallery.class).setup();
		gallery.pause();
		ImageDetail detail = detail("picture0.9.JPEG");
		confirmDelete(detail);
		assertFalse(new File(folder, "picture0.9.JPEG").exists());
		assertTrue(detail.isFinishing());
		gallery.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid(gallery.get()).getAdapter().getCount());
	}

	@Test
	public void deleteThatFailsSaysError() throws Exception {
		File album = new File(folder, "album");
		album.mkdir();
		new File(album, "picture.9.JPEG").createNewFile();
		ImageDetail detail = detail("album");
		confirmDelete(detail);
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertTrue(album.exists());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void mailAttachesPictureWithStoreLink() {
		Intent mail = chooserTarget(detail("picture2.9.JPEG"), R.id.mailButton);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(new File(folder, "picture2.9.JPEG")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith(Constant.AppUrl));
	}

	@Test
	public void shareOffersStoreLinkAsText() {
		Intent share = chooserTarget(detail("picture2.9.JPEG"), R.id.shareButton);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.AppUrl));
	}
}
