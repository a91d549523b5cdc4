/*
 * Android activity that, four seconds after creation, posts an XML request built from an asset
 * template to a web service on a background task and, when the response holds a JSON object, lays
 * a screen-sized promotion image over the current content. The image is fetched through a
 * Universal Image Loader set up in onCreate, and once it arrives a close button and a
 * click-to-open-link action are attached to it. The response holder, the two overlay views and the
 * loader are static, so showImage and showWebServiceImage share them. Every static helper works
 * through the static app reference, so onCreate must run before any of them is called.
 */
package com.welbenex.indianweddingceremonyritualsthree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldelia.plugin.AldeLia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import sonar.systems.framework.SonarFrameworkActivity;

public class AppActivity extends SonarFrameworkActivity {
	public static String URL = "http://www.service-host.example/service.asmx";
	/**
	 * Static so showWebServiceImage can find and remove the overlay built by an earlier showImage
	 * before it builds a new one.
	 */
	public static ImageView promotionImage, closeButton;
	public static String request;
	/**
	 * Assigned only after both requests in callwebservice have finished, and read on the UI thread
	 * afterwards.
	 */
	static HTTPOST mHttpPost;
	private static ImageLoader imgLoader;
	/**
	 * Set in onCreate; each static helper dereferences it, so calling one before onCreate throws a
	 * NullPointerException.
	 */
	static AppActivity app = null;

	class ScreenResolution {
		int width, height;

		public ScreenResolution(int x, int y) {
			width = x;
			height = y;
		}
	}

	String strParsedValue = null;

	/**
	 * Shows the loader drawable while an image downloads, caches results in memory and on disk,
	 * and decodes at ARGB_8888, which is four bytes per pixel.
	 */
	static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loader).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		app = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				AppActivity.this)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null).memoryCacheSize(2097152)
				.memoryCacheSizePercentage(13)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// The loader is initialised here, before the delayed task can reach showImage, which uses
		// imgLoader.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

		Handler handler = new Handler();
		// The Handler is created on the main thread, so the task is started there after 4000 ms;
		// the network work itself runs in the task's background step.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new CallWebServieTask().execute();
			}
		}, 4000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AldeLia.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AldeLia.onPause();
	}

	/**
	 * Opens a fixed store page through whatever app handles ACTION_VIEW for that URL.
	 */
	public static void DownloadPart1() {

		Intent urlintent = new Intent(Intent.ACTION_VIEW);
		urlintent
				.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=com.welbenex.indianweddingceremonyritualsone"));
		app.startActivity(urlintent);
	}

	public static void DownloadPart2() {

		Intent urlintent = new Intent(Intent.ACTION_VIEW);
		urlintent
				.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=com.welbenex.indianweddingceremonyritualstwo"));
		app.startActivity(urlintent);
	}

	/**
	 * Network work runs in doInBackground and view work in onPostExecute on the main thread, so
	 * showImage only touches views from the UI thread.
	 */
	class CallWebServieTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			callwebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mHttpPost.jsonobject != null) {
				showImage();
			}
		}
	}

	/**
	 * String.format fills the asset template's format specifiers in order with the package name,
	 * "1" and "0". The XML request runs first and the file request second on the same HTTPOST
	 * object, and only then is it published through mHttpPost.
	 */
	public void callwebservice() {
		String xml = null;
		try {
			xml = convertStreamToString(getAssets().open("request.xml"));
			Log.d("xml", xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request = String
				.format(xml,
						"com.welbenex.indianweddingceremonyritualsthree", "1", "0");

		HTTPOST httpost = new HTTPOST();

		httpost.getResponseByXML(URL, request);

		httpost.getResponseByFile(URL);
		mHttpPost = httpost;
		if (mHttpPost.jsonobject != null) {
			Log.e("API response", mHttpPost.jsonobject.toString());
		}
	}

	/**
	 * Must run on the UI thread. On a 1080x1920 screen the view gets height (int)(1920 / 1.1 -
	 * 150) = 1595 and width 1080 - 150 = 930, placed at (70, 50). addContentView lays it over the
	 * existing content rather than replacing it.
	 */
	private static void showImage() {
		promotionImage = new ImageView(app);
		promotionImage.setImageResource(R.drawable.loader);
		promotionImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ScreenResolution screenRes = app.deviceDimensions();

		promotionImage.setLayoutParams(layoutParams);
		promotionImage.getLayoutParams().height = (int) (screenRes.height / 1.1 - 150);
		promotionImage.getLayoutParams().width = screenRes.width - 150;
		promotionImage.setX(70);
		promotionImage.setY(50);
		app.addContentView(promotionImage, layoutParams);

		// Loading is asynchronous; the failure and cancel callbacks are empty, so on failure the
		// loader placeholder stays on screen with no close button.
		imgLoader.loadImage(mHttpPost.imageUrl, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				promotionImage.setImageBitmap(loadedImage);

				// close button shown over the top-right corner of the image
				closeButton = new ImageView(app);
				// Without strJSONValue the close button is created but never attached, which is
				// why showWebServiceImage checks its parent before removing it.
				if (mHttpPost.strJSONValue != null) {

					closeButton.setImageResource(R.drawable.close_icon);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					ScreenResolution screenRes = app.deviceDimensions();

					closeButton.setLayoutParams(layoutParams);
					// For 1080x1920 the button is 67 wide and 120 high, at x = 930 + 20 = 950 and
					// y = 30, so it spans 950 to 1017 while the image spans 70 to 1000.
					closeButton.getLayoutParams().height = screenRes.height / 16;
					closeButton.getLayoutParams().width = screenRes.width / 16;
					closeButton.setX(promotionImage.getLayoutParams().width + 20);
					closeButton.setY(30);
					app.addContentView(closeButton, layoutParams);

					closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The views are only disabled and hidden, not removed; they stay in
							// the hierarchy until showWebServiceImage removes them.
							promotionImage.setClickable(false);
							closeButton.setClickable(false);

							promotionImage.setEnabled(false);
							closeButton.setEnabled(false);

							promotionImage.setVisibility(View.INVISIBLE);
							closeButton.setVisibility(View.INVISIBLE);

						}
					});
				}

				// The link is stored as the view's tag and read back by the click handler.
				promotionImage.setTag(mHttpPost.link);
				promotionImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent urlintent = new Intent(Intent.ACTION_VIEW);
						urlintent
								.setData(Uri.parse((String) promotionImage.getTag()));
						app.startActivity(urlintent);

						// After opening the link the overlay is dismissed the same way as through
						// the close button.
						promotionImage.setClickable(false);
						closeButton.setClickable(false);

						promotionImage.setEnabled(false);
						closeButton.setEnabled(false);

						promotionImage.setVisibility(View.INVISIBLE);
						closeButton.setVisibility(View.INVISIBLE);

					}
				});

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

	}

	/**
	 * From API 13 the size comes from Display.getSize; older devices use getWidth and getHeight.
	 * SuppressLint silences the API-level warning for that branch.
	 */
	@SuppressLint("NewApi")
	ScreenResolution deviceDimensions()
	{
		ScreenResolution resolution;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			resolution = new ScreenResolution(size.x, size.y);
		}
		else
		{
			Display display = getWindowManager().getDefaultDisplay();
			resolution = new ScreenResolution(display.getWidth(), display.getHeight());
		}
		return resolution;
	}

	/**
	 * Appends "\n" after every line, so a non-empty result always ends in a newline and an empty
	 * stream gives "".
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		is.close();
		return sb.toString();
	}

	/**
	 * The name is appended to the files directory path with no separator, so it must begin with
	 * "/": "/shot.png" gives ".../files/shot.png". The method returns silently if that file does
	 * not decode as a bitmap.
	 */
	public static void callShare(String name) {

		ContextWrapper c = new ContextWrapper(app);
		String path = c.getFilesDir().getPath() + name;

		File imgFile = new File(path);
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		if (myBitmap == null)
			return;

		Intent shareIntent;

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Uri.parse(path));

		File filepath = Environment.getExternalStorageDirectory();

		File dir = new File(filepath.getAbsolutePath()
				+ "/IndianWeddingGirlMakeupAndDressup/");
		// The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream throws
		// and the method returns without sharing.
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			FileOutputStream f = new FileOutputStream(file);
			// The image is copied to external storage as PNG, which is lossless, and that copy is
			// shared through a file URI.
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
			f.flush();
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		shareIntent = new Intent(Intent.ACTION_SEND);

		Uri uri = Uri.fromFile(file);
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Now download Indian Wedding Girl Makeup And Dressup a free app for beautiful girls. \n "
								+ "https://play.google.com/store/apps/details?id=com.welbenex.indianweddinggirlmakeupanddressup");
		app.startActivity(Intent.createChooser(shareIntent, "Share Via"));

	}

	public static void OpenUrl() {
		Intent urlintent = new Intent(Intent.ACTION_VIEW);
		urlintent
				.setData(Uri
						.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en"));
		app.startActivity(urlintent);
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. The dialog cannot be cancelled
	 * by Back; "Yes" finishes the activity and "No" just closes the dialog.
	 */
	public static void showAlertDialog() {
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(app);
				builder.setCancelable(false);
				builder.setMessage("Are you sure do you want to Exit?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								app.finish();

							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Does nothing until a response with a JSON object is stored. It calls randomApiData, removes
	 * the previous image and any attached close button, then rebuilds through showImage, which
	 * reads imageUrl, link and strJSONValue again.
	 */
	public static void showWebServiceImage() {
		Log.e("AppActivity", "showWebServiceImage()");
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mHttpPost != null) {
					if (mHttpPost.jsonobject != null) {

						mHttpPost.randomApiData();
						Log.d("showWebServiceImage()",
								mHttpPost.jsonobject.toString());
						// Old views are removed only when both exist, that is, after showImage has
						// finished loading an image at least once.
						if (promotionImage != null && closeButton != null) {
							((ViewGroup) promotionImage.getParent()).removeView(promotionImage);
							if (closeButton.getParent() != null)
								((ViewGroup) closeButton.getParent()).removeView(closeButton);
						}
						
						if(mHttpPost.jsonobject!=null)
						showImage();
					}
				}
			}
		});
	}

}
