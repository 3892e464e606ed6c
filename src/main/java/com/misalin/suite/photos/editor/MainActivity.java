/*
 * Lets the user frame a camera preview, take a shot, lay a draggable outfit picture chosen from
 * one of two lists over it, and save the combined view as a JPEG. onCreate binds the views and
 * builds the camera callbacks. The surface callbacks open the camera, start and stop its preview,
 * and release it. The take-picture button leads to the JPEG callback, which turns and scales the
 * shot onto the canvas and switches the screen to save or discard. The last chosen outfit bitmap
 * and its canvas slot, stored in replaceMap under key 1, are shared by both list handlers and the
 * JPEG callback, so a new pick replaces the overlay instead of stacking a second one. Save runs
 * after a delay, writes the canvas to a timestamped file and returns to capture mode.
 */
package com.misalin.suite.photos.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misalin.suite.photos.editor.adapter.MenAdaptor;
import com.misalin.suite.photos.editor.adapter.WomenAdapter;
import com.misalin.suite.photos.editor.constant.Constant;
import com.misalin.suite.photos.editor.dragview.DraggableBitmap;
import com.misalin.suite.photos.editor.dragview.DraggableImageView;
import com.misalin.suite.photos.editor.gallery.MyGallery;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class MainActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {

    /**
     * These panels are swapped between capture mode (takePictureLayout) and review mode
     * (saveDiscardLayout), and the two list panels are opened and closed by the list buttons.
     */
    private RelativeLayout menListViewLayout, womenListViewLayout, saveDiscardLayout;
    private RelativeLayout takePictureLayout;
    private MenAdaptor menAdaptor;
    private WomenAdapter womenAdapter;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera.ShutterCallback shutterCallback;
    private Camera.PictureCallback rawCallback;
    private Camera.PictureCallback jpegCallback;

    private Camera camera;
    private ListView menListView, womenListView;
    private Button discardBtn, saveBtn;
    private ImageView openMenList, openWomenList, takePictureBtn, galleryBtn;
    /**
     * True only between a successful startPreview in surfaceChanged and the next stop, so
     * surfaceChanged knows to stop a running preview before re-attaching it.
     */
    boolean cameraview = false;
    /**
     * One toggle shared by both list buttons: a tap while false hides the list panel and sets it
     * true, and the next tap on either button opens that button's list and sets it back to false.
     */
    private Boolean flag = false;
    /**
     * The turned and scaled shot shown on the canvas; recycled in onDestroy.
     */
    private Bitmap captureBitmap;
    private DraggableImageView canvasImage;
    /**
     * Last outfit decoded from either list; stays null until one is picked, and is stamped again
     * over every new shot.
     */
    private Bitmap bitmap;

    //Save images related
    private String extStorageDirectory = Environment.getExternalStorageDirectory()
            .toString();
    /**
     * Joined to the storage path by plain string concatenation, so both slashes are needed to form
     * a proper directory path.
     */
    private String newFolder = "/SuitePhotosEditor/";

    /**
     * Created unheld in onCreate, acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Display size in pixels, used to scale the blank canvas and the captured shot.
     */
    private int screenWidth, screenHeight;

    /**
     * Only key 1 is used; it holds the handle returned by addOverlayBitmap, so later picks call
     * replaceOverlayBitmap on the same slot.
     */
    private HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();

    /**
     * Replaced by a new object on every save.
     */
    private InterstitialAd mInterstitialAd;
    //Start app ad
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Spinner shown while the delayed save is pending.
     */
    public ACProgressFlower dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        DisplayMetrics displayMatrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displayMatrics);


        screenWidth = displayMatrics.widthPixels;
        screenHeight = displayMatrics.heightPixels;
        saveDiscardLayout = (RelativeLayout) findViewById(R.id.saveDiscardLayout);
        takePictureLayout = (RelativeLayout) findViewById(R.id.takePictureLayout);
        menListViewLayout = (RelativeLayout) findViewById(R.id.menListViewLayout);
        womenListViewLayout = (RelativeLayout) findViewById(R.id.womenListViewLayout);

        takePictureBtn = (ImageView) findViewById(R.id.takePictureBtn);
        galleryBtn = (ImageView) findViewById(R.id.galleryBtn);
        openMenList = (ImageView) findViewById(R.id.openMenList);
        openWomenList = (ImageView) findViewById(R.id.openWomenList);
        discardBtn = (Button) findViewById(R.id.discardBtn);
        saveBtn = (Button) findViewById(R.id.saveBtn);

        canvasImage = (DraggableImageView) findViewById(R.id.canvasImage);

        Bitmap transBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);
        // The transparent resource is stretched to the full screen so the canvas starts blank at
        // display size; discard and save reload it the same way.
        transBitmap = Bitmap.createScaledBitmap(transBitmap, screenWidth, screenHeight, true);
        canvasImage.setImageBitmap(transBitmap);


        discardBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        openMenList.setOnClickListener(this);
        openWomenList.setOnClickListener(this);
        takePictureBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);

        menListView = (ListView) findViewById(R.id.menListView);
        womenListView = (ListView) findViewById(R.id.womenListView);

        surfaceView = (SurfaceView) findViewById(R.id.cameraview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are required for a camera preview surface on old platform releases and are
        // ignored on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Defining the Shutter callback
        shutterCallback = new Camera.ShutterCallback() {

            @Override
            public void onShutter() {
            }
        };

        // Defining the raw picture callback
        rawCallback = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera shotCamera) {
            }
        };

        // Defining the JPEG picture callback
        jpegCallback = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera shotCamera) {

                Matrix matrix = new Matrix();
                // Matches setDisplayOrientation(90), so the saved shot stands upright as it looked
                // in the portrait preview.
                matrix.postRotate(90);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Lets older releases reclaim the decoded pixels under memory pressure; newer
                // releases ignore the flag.
                options.inPurgeable = true;
                captureBitmap = BitmapFactory.decodeByteArray(data,
                        0, data.length, options);

                try {
                    // Width and height are swapped before the 90 degree turn so the result fits
                    // the screen: on a 1080x1920 display the shot is scaled to 1920x1080, then
                    // turned to 1080x1920.
                    captureBitmap = Bitmap.createScaledBitmap(captureBitmap, screenHeight, screenWidth, true);
                    captureBitmap = Bitmap.createBitmap(captureBitmap, 0, 0,
                            captureBitmap.getWidth(), captureBitmap.getHeight(),
                            matrix, true);
                    canvasImage.setImageBitmap(captureBitmap);

                    // Stamps the last picked outfit onto the new shot, adding it the first time
                    // and replacing the stored slot after that.
                    if (bitmap != null) {
                        DraggableBitmap stamp = new DraggableBitmap(bitmap);
                        if (!replaceMap.containsKey(1)) {
                            replaceMap.put(1, canvasImage.addOverlayBitmap(stamp));
                        } else {
                            canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(1));
                        }
                    }
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(),
                            t.toString(), Toast.LENGTH_LONG)
                            .show();
                    t.printStackTrace();
                } finally {
                    // Runs even when decoding or scaling failed, so each shot ends in review mode
                    // with the preview frozen.
                    shotCamera.stopPreview();
                    takePictureLayout.setVisibility(View.INVISIBLE);
                    saveDiscardLayout.setVisibility(View.VISIBLE);
                }

            }
        };

        menListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The list position is used directly as an index into Constant.menAddress, so that
                // array's order has to match the adapter's rows.
                bitmap = BitmapFactory.decodeResource(getResources(),
                        Constant.menAddress[position]);
                DraggableBitmap stamp = new DraggableBitmap(bitmap);
                if (!replaceMap.containsKey(1)) {
                    replaceMap.put(1, canvasImage.addOverlayBitmap(stamp));
                } else {
                    canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(1));
                }

            }
        });

        womenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same as the men list, but indexes Constant.womenAddress, and it writes into the
                // same overlay slot, so picking from either list replaces the other's outfit.
                bitmap = BitmapFactory.decodeResource(getResources(),
                        Constant.womenAddress[position]);
                DraggableBitmap stamp = new DraggableBitmap(bitmap);
                if (!replaceMap.containsKey(1)) {
                    replaceMap.put(1, canvasImage.addOverlayBitmap(stamp));
                } else {
                    canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(1));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static boolean isSdPresent() {

        // Only a fully mounted, writable volume counts; a read-only mount is treated as absent and
        // Save falls back to internal storage.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        Log.e("tag", "surface_changed_called");
        // surfaceChanged can fire several times, so any running preview is stopped before the
        // display is attached again.
        if (cameraview) {
            camera.stopPreview();
            cameraview = false;
            Log.e("tag", "cameraView false");
        }

        // camera is null when Camera.open failed in surfaceCreated; the screen then shows no
        // preview.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(this.surfaceHolder);
                camera.startPreview();
                cameraview = true;
                Log.e("tag", "cameraView true");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("tag", "surface_created_called");
        // Opens the default camera; setDisplayOrientation(90) matches the portrait layout and the
        // 90 degree turn applied to captured shots. A camera that is busy or missing leaves the
        // field null and the screen without a preview.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera != null)
            camera.setDisplayOrientation(90);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e("tag", "surface_destroyted_called");
        // Releases the camera whenever the surface goes away so it can be opened again later; if
        // it was never opened, the resulting exception is caught and ignored.
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraview = false;
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.takePictureBtn:
                // The picture arrives asynchronously in jpegCallback; without a camera the tap
                // does nothing.
                if (camera != null)
                    camera.takePicture(shutterCallback, rawCallback,
                            jpegCallback);
                break;
            case R.id.galleryBtn:
                startActivity(new Intent(MainActivity.this, MyGallery.class));
                break;
            case R.id.openMenList:

                // Detaches the other list's adapter first, so only one list keeps item views in
                // memory.
                womenListView.setAdapter(null);
                if (womenAdapter != null)
                    womenAdapter = null;
                System.gc();

                // See flag: true opens the men list and hides the women button, false closes it
                // and shows the women button again.
                if (flag) {
                    menAdaptor = new MenAdaptor(this);
                    menListView.setAdapter(menAdaptor);
                    openWomenList.setVisibility(View.INVISIBLE);
                    menListViewLayout.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    openWomenList.setVisibility(View.VISIBLE);
                    menListViewLayout.setVisibility(View.GONE);
                    flag = true;
                }
                break;
            case R.id.openWomenList:

                menListView.setAdapter(null);
                if (menAdaptor != null)
                    menAdaptor = null;
                if (flag) {
                    womenAdapter = new WomenAdapter(this);
                    womenListView.setAdapter(womenAdapter);
                    womenListViewLayout.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    womenListViewLayout.setVisibility(View.GONE);
                    flag = true;
                }
                break;
            case R.id.discardBtn:

                // Discard restarts the preview that jpegCallback stopped, returns to capture mode
                // and blanks the canvas again.
                System.gc();
                if (camera != null)
                    camera.startPreview();
                takePictureLayout.setVisibility(View.VISIBLE);
                saveDiscardLayout.setVisibility(View.INVISIBLE);

                Bitmap transBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.trans);
                transBitmap = Bitmap.createScaledBitmap(transBitmap, screenWidth, screenHeight, true);
                canvasImage.setImageBitmap(transBitmap);
                break;
            case R.id.saveBtn:

                //Start add integration
                Intersitial();
                //End add integration

                //Progress flower
                dialog = new ACProgressFlower.Builder(MainActivity.this)
                        .direction(100)
                        .themeColor(Color.CYAN)
                        .text("Saving...")
                        .fadeColor(Color.CYAN).build();
                dialog.show();
                // The Handler is bound to the main thread's looper, so Save runs on the UI thread
                // 3000 ms later and the spinner is dismissed only after it returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Save();
                        dialog.dismiss();
                    }
                }, 3000);

                break;
        }
    }

    /**
     * Builds a new interstitial for each save and shows it as soon as it finishes loading.
     */
    public void Intersitial() {
        mInterstitialAd = new InterstitialAd(MainActivity.this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd; showing happens only in onAdLoaded.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
                super.onAdLoaded();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Chooses a folder, names the file from the current time, renders the canvas through its
     * drawing cache into a JPEG, reports the result in a toast, and then resets the screen to
     * capture mode.
     */
    private void Save() {

        String SDCardLocation;
        // External storage is used when mounted; otherwise the app's private files directory is
        // used, where mkdir is enough because the parent already exists.
        if (isSdPresent()) {
            File newDiectory = new File(extStorageDirectory + newFolder);
            if (!newDiectory.exists()) {
                newDiectory.mkdirs();
            }
            SDCardLocation = extStorageDirectory + newFolder;
        } else {
            File myNewFolder = null;
            try {
                myNewFolder = new File(getFilesDir() + newFolder);

                if (!myNewFolder.exists())
                    myNewFolder.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SDCardLocation = getFilesDir() + newFolder;

        }

        Calendar currentDate = Calendar.getInstance();
        // Pattern gives year, short month name, day, unpadded hour, minutes and seconds, so two
        // saves within the same second produce the same name and the later one overwrites the
        // earlier.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss"); // This line give current date and time
        String dateNow = formatter.format(currentDate.getTime());

        File file = new File(SDCardLocation + dateNow + ".9.JPEG");

        try {
            Log.e("tag", "picture save");

            FileOutputStream fos = new FileOutputStream(file);

            // The drawing cache holds the canvas as drawn, overlays included; it is copied before
            // caching is turned off, because turning it off discards the cached bitmap.
            canvasImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(canvasImage.getDrawingCache());

            canvasImage.setDrawingCacheEnabled(false);

            // Quality 100 is the top of the 0 to 100 scale; a failed close also marks the save as
            // failed, since the data may not have been written out.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }

            Toast.makeText(this, saved ? "Successfully saved" : "Error", Toast.LENGTH_SHORT)
                    .show();

            System.gc();
            // Resets to capture mode like discard: preview restarts and the canvas goes back to
            // the blank image. A camera released since the shot restarts when the surface returns.
            if (camera != null)
                camera.startPreview();
            takePictureLayout.setVisibility(View.VISIBLE);
            saveDiscardLayout.setVisibility(View.INVISIBLE);

            Bitmap transBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.trans);
            transBitmap = Bitmap.createScaledBitmap(transBitmap, screenWidth, screenHeight, true);
            canvasImage.setImageBitmap(transBitmap);

        } catch (FileNotFoundException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    // -----------------------------------------
// Clean Cache
// -----------------------------------------
    public static void trimCache(Context context) {
        // Deletes the cache directory and everything under it, ignoring any error.
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed, returning false; a
     * plain file is simply deleted, and the top directory itself is removed last.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the overlay slot, clears the canvas, recycles the shot and detaches both adapters
        // so their bitmaps can be reclaimed.
        replaceMap = new HashMap<Integer, Integer>();
        canvasImage.removeAll();
        if (captureBitmap != null) {
            captureBitmap.recycle();
            captureBitmap = null;
        }

        womenListView.setAdapter(null);
        if (womenAdapter != null)
            womenAdapter = null;

        menListView.setAdapter(null);
        if (menAdaptor != null)
            menAdaptor = null;

        System.gc();
    }

    //--------------------------------------
// Start app ad lifecycle
//--------------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause to the ad SDK and releases the lock taken in onResume, keeping acquire
        // and release paired.
        startAppAd.onPause();
        mWakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Held while the screen is in front so it stays bright while framing a shot; released on
        // pause.
        mWakeLock.acquire();
    }

    @Override
    public void onBackPressed() {
        // Default behaviour: finishes this screen and returns to the one that started it.
        super.onBackPressed();
    }
}
