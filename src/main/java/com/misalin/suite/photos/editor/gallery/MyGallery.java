/*
 * Shows the pictures saved in the app's folder as a grid. Each onResume throws away the previous
 * bitmaps and cache and starts a MyGalleryAsy task. That task lists the folder and decodes every
 * file at half size into photo on a background thread, then installs an ImageAdapter whose cells
 * are a third of the screen width high. Cells shrink their bitmap by half again through the
 * position-keyed cache. A tap opens ImageDetail with the file name at that position.
 */
package com.misalin.suite.photos.editor.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misalin.suite.photos.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyGallery extends Activity {
	private GridView gridView;
	private ImageAdapter imageAdapter;
	/**
	 * Half-size bitmaps, kept index-aligned with imageFileList; cells read them through
	 * cacheImage.
	 */
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	/**
	 * Bare file names from the folder listing; ImageDetail rebuilds the full path from the same
	 * folder choice.
	 */
	private String[] imageFileList;
	/**
	 * Keyed by grid position, so it must be emptied whenever photo is refilled, as onResume does.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private MyGalleryAsy loader;
	private String newFolder = "/SuitePhotosEditor/", _location,
			extStorageDirectory = Environment.getExternalStorageDirectory()
					.toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygallery);
		
		  // The banner keeps whatever visibility the layout gives it until an ad has loaded.
		  final AdView mAdView1 = (AdView) findViewById(R.id.adView1);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView1.loadAd(adRequest);
		    mAdView1.setAdListener(new AdListener() {
		        @Override
		        public void onAdLoaded() {
		            mAdView1.setVisibility(View.VISIBLE);
		            super.onAdLoaded();
		        }

		    });

		

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyGallery.this, ImageDetail.class);
				intent.putExtra("ImgUrl", imageFileList[position]);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fills photo with one half-size bitmap per entry in the folder; a file that fails to decode
	 * or finds no memory left gets a null entry.
	 */
	private void readImage() {
		try {
			if (isSdPresent()) {
				// SD Card Mounted
				_location = extStorageDirectory + newFolder;
			} else {
				// Running on a device without SD Card
				_location = getFilesDir() + newFolder;
			}
			File folder = new File(_location);

			// If the folder does not exist yet, photo stays empty and the grid gets no cells.
			if (folder.isDirectory()) {
				imageFileList = folder.list();

				if (imageFileList != null) {

					// Every picture is decoded at half size, with the same options.
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 halves each side, so a 2000 x 1500 file decodes to 1000 x
					// 750.
					options.inSampleSize = 2;
					for (int i = 0; i < imageFileList.length; i++) {

						try {

							photo.add(BitmapFactory
									.decodeFile(_location
											+ imageFileList[i].trim(), options));

						} catch (Exception e) {
						} catch (OutOfMemoryError e) {
							// A null entry keeps later bitmaps at the same index as their file
							// names.
							photo.add(null);
						}

					}
				}
			}
		} catch (Exception e) {
		}

	}

	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private int mGalleryItemBackground, width;
		private LayoutInflater layoutInflater;

		public ImageAdapter(Context c) {
			context = c;
		}

		/**
		 * wd is the cell height in pixels; this is the constructor onPostExecute uses.
		 */
		public ImageAdapter(Context c, int wd) {
			context = c;
			width = wd;

		}

		public int getCount() {
			return photo.size();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Every call inflates a fresh cell and adds the image view in code, at height width
			// inside a row of that same height.
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);

			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, width));
			// FIT_XY stretches the thumbnail to fill the cell, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					width));

			try {
				// A null entry in photo makes cacheImage throw on getWidth, and this catch then
				// leaves that cell blank.
				imageView.setImageBitmap(cacheImage(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}

		public void updateItemList(ArrayList<Bitmap> newItemList) {
			photo = newItemList;
			notifyDataSetChanged();
		}

	}

	// Returns a half-size thumbnail, cached by position
	private Bitmap cacheImage(Integer position) {
		Bitmap thumbnail = null;
		try {

			if (cache.containsKey(position)) {
				thumbnail = cache.get(position);
			} else {
				thumbnail = photo.get(position);
				// For example, a 1000 x 750 bitmap in photo is scaled to 500 x 375 and stored
				// under its position, so the cell shows a quarter of the file's original width.
				thumbnail = Bitmap.createScaledBitmap(photo.get(position),
						thumbnail.getWidth() / 2,
						thumbnail.getHeight() / 2, true);
				cache.put(position, thumbnail);

			}

		} catch (OutOfMemoryError e) {
			// If scaling runs out of memory, thumbnail still holds the unscaled bitmap from photo,
			// so that bitmap is returned; the whole cache is dropped to free memory.
			cache.clear();

		}
		return thumbnail;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread. So readImage fills photo off the UI thread, and the grid gets its adapter only
	 * afterwards.
	 */
	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		Bitmap mBitmap;

		@Override
		protected void onPreExecute() {
			try {

				dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...",
						true);

			} catch (Exception e) {
			}

			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			readImage();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMatrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMatrics);
			// A 1080-pixel-wide screen gives 360-pixel-high cells.
			int cellWidth = displayMatrics.widthPixels / 3;

			if (photo.size() >= 0) {

				imageAdapter = new ImageAdapter(MyGallery.this, cellWidth);

				gridView.setAdapter(imageAdapter);

			}

		}
	}

	@Override
	protected void onResume() {
		    // Drops the old bitmaps and thumbnails so the folder is reread on each return,
		    // reflecting any deletion in ImageDetail.
		    // The old adapter is let go first, so no cell reads the list the load fills.
		    gridView.setAdapter(null);
		    photo=null;
		    
		    cache.clear();
		   
		    photo=new ArrayList<Bitmap>();
		    // An AsyncTask instance can run only once, so each resume needs a new one.
		    loader = new MyGalleryAsy();
		    loader.execute();
		    
		    // Clears the flag that ImageDetail sets after a delete.
		    ImageDetail.deleted=false;
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A load still running when the screen closes is called off and its dialog closed with the
		// window, so neither outlives it.
		loader.cancel(false);
		loader.dialog.dismiss();
		super.onDestroy();
	}

	

	
}
