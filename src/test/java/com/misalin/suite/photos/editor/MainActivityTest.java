package com.misalin.suite.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.misalin.suite.photos.editor.constant.Constant;
import com.misalin.suite.photos.editor.dragview.DraggableImageView;
import com.misalin.suite.photos.editor.gallery.MyGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import camera.ShadowPictureCamera;
import cc.cloudist.acplibrary.ACProgressFlower;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private DraggableImageView canvas;
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowPictureCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** Does the host's part: the surface is created, then changes. */
	@Before
	public void createSurface() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		canvas = activity.findViewById(R.id.canvasImage);
		SurfaceView surface = activity.findViewById(R.id.cameraview);
		holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
	}

	private Camera camera() {
		return ReflectionHelpers.getField(activity, "camera");
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private void pick(int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(null, position, 0);
	}

	/** The colour in the middle of a suit's picture. */
	private int colourOf(int drawable) {
		Bitmap suit = BitmapFactory.decodeResource(activity.getResources(), drawable);
		return suit.getPixel(suit.getWidth() / 2, suit.getHeight() / 2);
	}

	/** What the canvas shows: its image with the overlays on top. */
	private Bitmap shown() {
		Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shown));
		return shown;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Takes a picture of a landscape scene whose left half is red and right half blue. */
	private void shoot() {
		Bitmap scene = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		scene.eraseColor(Color.BLUE);
		Canvas left = new Canvas(scene);
		left.clipRect(0, 0, 200, 300);
		left.drawColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		scene.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ShadowPictureCamera.setJpeg(jpeg.toByteArray());
		click(R.id.takePictureBtn);
	}

	private static void assertNear(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	@Test
	public void surfaceOpensCameraAndStartsPreviewUnderWakeLock() {
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(90, shadowOf(camera()).getDisplayOrientation());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void busyCameraLeavesScreenWithoutPreviewAndShutterDoesNothing() {
		assertNull(camera());
		click(R.id.takePictureBtn);
		assertEquals(View.VISIBLE, view(R.id.takePictureLayout).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.saveDiscardLayout).getVisibility());
		click(R.id.discardBtn);
		assertEquals(View.VISIBLE, view(R.id.takePictureLayout).getVisibility());
	}

	@Test
	public void suitListsOpenAndClosePickLaysSuitAndLaterPickReplacesIt() {
		View menLayout = view(R.id.menListViewLayout), womenLayout = view(R.id.womenListViewLayout);
		click(R.id.openMenList);
		assertEquals(View.GONE, menLayout.getVisibility());
		click(R.id.openMenList);
		assertEquals(View.VISIBLE, menLayout.getVisibility());
		assertEquals(Constant.menAddress.length, ((ListView) view(R.id.menListView)).getAdapter().getCount());
		click(R.id.openMenList);
		assertEquals(View.GONE, menLayout.getVisibility());
		click(R.id.openWomenList);
		assertEquals(View.VISIBLE, womenLayout.getVisibility());
		assertEquals(Constant.womenAddress.length, ((ListView) view(R.id.womenListView)).getAdapter().getCount());

		int middleX = canvas.getWidth() / 2, middleY = canvas.getHeight() / 2;
		pick(R.id.womenListView, 0);
		assertEquals(colourOf(Constant.womenAddress[0]), shown().getPixel(middleX, middleY));
		pick(R.id.womenListView, 1);
		assertEquals(colourOf(Constant.womenAddress[1]), shown().getPixel(middleX, middleY));
		click(R.id.openWomenList);
		assertEquals(View.GONE, womenLayout.getVisibility());
	}

	@Test
	public void fingerDragsSuitAndReplacementStaysWhereItWasDragged() {
		pick(R.id.menListView, 0);
		int middleX = canvas.getWidth() / 2, middleY = canvas.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, middleX, middleY);
		touch(MotionEvent.ACTION_MOVE, middleX + 50, middleY + 20);
		touch(MotionEvent.ACTION_MOVE, middleX + 100, middleY + 40);
		touch(MotionEvent.ACTION_UP, middleX + 100, middleY + 40);
		Bitmap dragged = shown();
		int suit = colourOf(Constant.menAddress[0]);
		assertEquals(suit, dragged.getPixel(middleX + 100, middleY + 40));
		assertNotEquals(suit, dragged.getPixel(middleX - 60, middleY));

		pick(R.id.menListView, 5);
		Bitmap replaced = shown();
		assertEquals(colourOf(Constant.menAddress[5]), replaced.getPixel(middleX + 100, middleY + 40));
		assertEquals(replaced.getPixel(2, 2), replaced.getPixel(middleX - 60, middleY));
	}

	@Test
	public void pictureIsScaledTurnedUprightAndShownUnderTheSuit() {
		pick(R.id.menListView, 2);
		shoot();
		Bitmap photo = ((BitmapDrawable) canvas.getDrawable()).getBitmap();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(width, photo.getWidth());
		assertEquals(height, photo.getHeight());
		assertNear(Color.RED, photo.getPixel(width / 2, 10));
		assertNear(Color.BLUE, photo.getPixel(width / 2, height - 10));
		assertEquals(colourOf(Constant.menAddress[2]), shown().getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
		assertFalse(shadowOf(camera()).isPreviewing());
		assertEquals(View.INVISIBLE, view(R.id.takePictureLayout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.saveDiscardLayout).getVisibility());
	}

	@Test
	public void shotThatDecodesNothingStillOffersSaveAndDiscard() {
		ShadowPictureCamera.setJpeg(new byte[0]);
		click(R.id.takePictureBtn);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
		assertEquals(View.VISIBLE, view(R.id.saveDiscardLayout).getVisibility());
	}

	@Test
	public void discardRestartsPreviewAndBlanksCanvas() {
		shoot();
		click(R.id.discardBtn);
		assertTrue(shadowOf(camera()).isPreviewing());
		Bitmap blank = ((BitmapDrawable) canvas.getDrawable()).getBitmap();
		assertEquals(colourOf(R.drawable.trans), blank.getPixel(blank.getWidth() / 2, blank.getHeight() / 2));
		assertEquals(View.VISIBLE, view(R.id.takePictureLayout).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.saveDiscardLayout).getVisibility());
	}

	@Test
	public void saveWritesCanvasWithSuitAsJpegAfterThreeSeconds() {
		pick(R.id.menListView, 0);
		shoot();
		click(R.id.saveBtn);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ACProgressFlower);
		assertTrue(progress.isShowing());
		File folder = new File((MainActivity.isSdPresent() ? Environment.getExternalStorageDirectory().toString()
				: activity.getFilesDir().toString()) + "/SuitePhotosEditor/");
		assertNull(folder.list());

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertNear(colourOf(Constant.menAddress[0]), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		assertNear(Color.RED, picture.getPixel(picture.getWidth() / 2, 10));
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(View.VISIBLE, view(R.id.takePictureLayout).getVisibility());
	}

	@Test
	public void saveStillWritesWhenUserLeavesDuringTheWait() {
		shoot();
		click(R.id.saveBtn);
		controller.pause();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.takePictureLayout).getVisibility());
	}

	@Test
	public void galleryButtonOpensGallery() {
		click(R.id.galleryBtn);
		assertEquals(MyGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trimCacheEmptiesCacheFolder() throws Exception {
		File nested = new File(activity.getCacheDir(), "thumbs");
		nested.mkdirs();
		new File(nested, "a.jpg").createNewFile();
		new File(activity.getCacheDir(), "b.tmp").createNewFile();
		MainActivity.trimCache(activity);
		String[] left = activity.getCacheDir().list();
		assertTrue(left == null || left.length == 0);
	}
}
