/*
 * Shows one picture from the app's saved folder full screen and offers delete, mail and share on
 * it. onCreate turns the file name passed in the ImgUrl extra into a full path and decodes that
 * file into the main view. The path is under external storage when it is mounted, otherwise under
 * the app's files folder. Taps on the picture slide the top and bottom menus out and back in,
 * toggled by onOff. A successful delete sets the static deleted flag and closes the screen, and
 * MyGallery clears that flag on each resume.
 */
package com.misalin.suite.photos.editor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.misalin.suite.photos.editor.R;
import com.misalin.suite.photos.editor.constant.Constant;

import java.io.File;

public class ImageDetail extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * True while the menus are showing. Each finger lift on the image flips it, so the first tap
	 * hides them.
	 */
	private Boolean onOff = true;
	private RelativeLayout menuTop;
	private LinearLayout menuBottom;
	private ImageView mainImageView, delButton, mailButton, shareButton;
	/**
	 * imgUrl holds the bare file name until onCreate adds the folder in front; delete and mail
	 * then use the full path.
	 */
	private String imgUrl = null, newFolder = "/SuitePhotosEditor/",
			extStorageDirectory = Environment.getExternalStorageDirectory()
					.toString();
	/**
	 * Static so it outlives this activity; it is set only after the file is really gone.
	 */
	public static boolean deleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);

		try {

			mainImageView = (ImageView) findViewById(R.id.mainImageView);
			menuTop = (RelativeLayout) findViewById(R.id.menuTop);
			menuBottom = (LinearLayout) findViewById(R.id.menuBottom);

			delButton = (ImageView) findViewById(R.id.delButton);
			mailButton = (ImageView) findViewById(R.id.mailButton);
			shareButton = (ImageView) findViewById(R.id.shareButton);

			Bundle exBundle = this.getIntent().getExtras();
			if (exBundle != null) {
				imgUrl = exBundle.getString("ImgUrl");
			}
			// The folder choice matches MyGallery's, so a name picked in the grid resolves to the
			// same file: a.jpg with storage mounted becomes the external storage root plus
			// /SuitePhotosEditor/a.jpg.
			if (isSdPresent()) {
				// SD Card Mounted
				imgUrl = extStorageDirectory + newFolder + imgUrl;
			} else
				imgUrl = getFilesDir() + newFolder + imgUrl;

			if (imgUrl != null) {
				// Decoded at full size, unlike the half-size gallery copies. A file that cannot be
				// decoded yields null and leaves the view blank.
				Bitmap bi = BitmapFactory.decodeFile(imgUrl);
				mainImageView.setImageBitmap(bi);

			}

			mainImageView.setOnTouchListener(this);
			delButton.setOnClickListener(this);
			mailButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount sends onCreate to the internal files folder.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			if (onOff) {
				onOff = false;

				Animation animationTop = AnimationUtils.loadAnimation(this,
						R.anim.menu_top_slide_up);
				menuTop.setVisibility(View.GONE);
				menuTop.startAnimation(animationTop);
				menuTop.bringToFront();

				Animation animationBottom = AnimationUtils.loadAnimation(this,
						R.anim.menu_bottom_slide_down);
				menuBottom.setVisibility(View.GONE);
				menuBottom.startAnimation(animationBottom);
				menuBottom.bringToFront();
			} else {
				onOff = true;

				Animation animationTop = AnimationUtils.loadAnimation(this,
						R.anim.menu_top_slide_down);
				menuTop.setVisibility(View.VISIBLE);
				menuTop.startAnimation(animationTop);
				menuTop.bringToFront();

				Animation animationBottom = AnimationUtils.loadAnimation(this,
						R.anim.menu_bottom_slide_up);
				menuBottom.setVisibility(View.VISIBLE);
				menuBottom.startAnimation(animationBottom);
				menuBottom.bringToFront();
			}
			break;
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:

			break;
		}
		// Returning true for every action, DOWN included, is what keeps the later UP events coming
		// to this listener.
		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delButton:
			deleted();
			break;
		case R.id.mailButton:
			sendemail();

			break;
		case R.id.shareButton:
			btnShareOnClick();

			break;
		}

	}

	/**
	 * Builds a send intent with the shown file attached as a file Uri and a body that ends in the
	 * app link, then lets the user pick an app. Any failure becomes a toast.
	 */
	private void sendemail() {
		 try {
			  File photo = new File(imgUrl);
			  Uri imageuri= Uri.fromFile(photo);
			  CharSequence title = "Send mail client :";

			  final String url =Constant.AppUrl;

			  final SpannableStringBuilder builder = new SpannableStringBuilder();
			  builder.append("Suite Photos Editor App Available here..Play Link");

			  // The link span covers only the appended address: the lead-in text is 49 characters,
			  // so start is 49 and end is 49 plus the address length.
			  final int start = builder.length();
			  builder.append(url);
			  final int end = builder.length();
			  builder.setSpan(new URLSpan(url), start, end,
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			  final Intent emailIntent;
			  emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			  final String[] recipients = new String[] { "recipient@mail.example", "" };
			  emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			  emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
			  emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageuri);
			  emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder);

			  emailIntent.setType("text/html");
			  // The second setType replaces the first, so the intent goes out typed image/JPEG.
			  emailIntent.setType("image/JPEG");

			  startActivity(Intent.createChooser(emailIntent, title));
			  
			 } catch (Exception e) {
			  Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			 }
		
	}

	/**
	 * Asks for confirmation before removing the file at imgUrl; Cancel just closes the dialog.
	 */
	private void deleted() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Option!");
		builder.setMessage("Are You sure to want to deleted ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				File fileDel = new File(imgUrl);
				// File.delete reports failure by returning false rather than by throwing, so false
				// here keeps the screen open and shows an error toast.
				boolean isDeleted = fileDel.delete();
				if (isDeleted) {
					deleted=true;
					ImageDetail.this.finish();
			
				} else {
					Toast.makeText(getApplicationContext(), "error",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		Dialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Shares only text, the app name and store link, and not the picture.
	 */
	private void btnShareOnClick() {
		final String url = Constant.AppUrl;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// With this flag, the chosen app's screen is dropped from this task when the task is
		// reset, so relaunching returns here.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Suite Photos Editor App");
		share.putExtra(Intent.EXTRA_TEXT,
				"Suite Photos Editor App Available here..Play Link " + url);
		startActivity(Intent.createChooser(share, "Share this app via"));

	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
}
