/*
 * Runs AppActivity under Robolectric against PromotionServer on a free local port, checking the
 * start-up promotion, the store and share calls and the exit dialog. AppActivity keeps its state
 * in static fields (URL, mHttpPost, promotionImage, closeButton), so each test points URL at its
 * own server and clears the rest first. The promotion comes over real HTTP and through the main
 * looper, so tests poll. start advances the looper four seconds, then waitFor sleeps and idles
 * until its condition holds.
 */
package com.welbenex.indianweddingceremonyritualsthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	HttpServer server;
	AppActivity activity;

	@Before
	public void startService() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read back from the server's
		// address.
		server = PromotionServer.start(0);
		AppActivity.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
		// Static fields keep their values from the previous test, so they are reset here.
		// Otherwise a start condition such as mHttpPost != null could hold before this test's
		// request is made.
		AppActivity.mHttpPost = null;
		AppActivity.promotionImage = AppActivity.closeButton = null;
	}

	@After
	public void stopService() {
		// stop(0) does not wait for open exchanges to finish.
		server.stop(0);
	}

	/** Starts the activity as Android does and waits until the posted work is done. */
	static AppActivity start(BooleanSupplier done) throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// idleFor advances the looper's clock by four seconds and runs delayed posts due in that
		// span, which a plain idle would leave waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(done);
		return activity;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 rounds of a 50 ms sleep plus idle, about ten seconds. The assertion after the
		// loop fails the test if done is still false.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean shown() {
		// Shown means the close button exists and is attached to a parent; visibility is not
		// checked.
		return AppActivity.closeButton != null && AppActivity.closeButton.getParent() != null;
	}

	ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void promotionShowsPictureThatOpensItsLink() throws Exception {
		activity = start(AppActivityTest::shown);
		// The content view holds only the promotion's two views; with no promotion it holds none,
		// as unreachableServiceShowsNothing checks.
		assertEquals(2, content().getChildCount());
		// The server builds image URLs from its own address plus /pictures/, so the picked image
		// must come from this server.
		assertTrue(AppActivity.mHttpPost.imageUrl.startsWith(AppActivity.URL.replace("service.asmx", "pictures/")));

		// Tapping the picture starts a VIEW intent for the chosen link and makes both views
		// invisible.
		AppActivity.promotionImage.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppActivity.mHttpPost.link, view.getDataString());
		assertEquals(View.INVISIBLE, AppActivity.promotionImage.getVisibility());
		assertEquals(View.INVISIBLE, AppActivity.closeButton.getVisibility());
	}

	@Test
	public void closeButtonHidesPicture() throws Exception {
		activity = start(AppActivityTest::shown);
		AppActivity.closeButton.performClick();
		assertEquals(View.INVISIBLE, AppActivity.promotionImage.getVisibility());
		assertEquals(View.INVISIBLE, AppActivity.closeButton.getVisibility());
		// Closing starts no activity, unlike tapping the picture.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showWebServiceImageReplacesPicture() throws Exception {
		activity = start(AppActivityTest::shown);
		ImageView old = AppActivity.closeButton;
		// A new call detaches the old close button, so the content still has two children rather
		// than four.
		AppActivity.showWebServiceImage();
		waitFor(() -> shown() && AppActivity.closeButton != old);
		assertNull(old.getParent());
		assertEquals(2, content().getChildCount());
	}

	@Test
	public void showWebServiceImageAgainBeforePictureLoads() throws Exception {
		activity = start(AppActivityTest::shown);
		ImageView old = AppActivity.closeButton;
		// Clearing the memory cache keeps the picture from coming from memory. The latest of two
		// back-to-back calls must still end with its picture attached.
		ImageLoader.getInstance().clearMemoryCache();
		AppActivity.showWebServiceImage();
		AppActivity.showWebServiceImage();
		waitFor(() -> shown() && AppActivity.closeButton != old);
		assertNotNull(AppActivity.promotionImage.getParent());
	}

	@Test
	public void unreachableServiceShowsNothing() throws Exception {
		// With the server stopped first, the request fails, yet mHttpPost is still set. The test
		// waits on that, then finds null JSON and no views.
		server.stop(0);
		activity = start(() -> AppActivity.mHttpPost != null);
		assertNull(AppActivity.mHttpPost.jsonobject);
		assertEquals(0, content().getChildCount());
	}

	@Test
	public void storeCallsOpenTheirPages() throws Exception {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Each store call starts an intent whose data ends with a package name or holds a
		// developer page path; only those parts are checked.
		AppActivity.DownloadPart1();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("=com.welbenex.indianweddingceremonyritualsone"));
		AppActivity.DownloadPart2();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("=com.welbenex.indianweddingceremonyritualstwo"));
		AppActivity.OpenUrl();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
	}

	@Test
	public void callShareCopiesPictureAndOpensChooser() throws Exception {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// callShare takes a path relative to the files directory. The PNG written there is copied
		// into the IndianWeddingGirlMakeupAndDressup folder on external storage.
		try (FileOutputStream out = new FileOutputStream(activity.getFilesDir().getPath() + "/shot.png")) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppActivity.callShare("/shot.png");
		File copy = new File(Environment.getExternalStorageDirectory(), "IndianWeddingGirlMakeupAndDressup/shot.png");
		assertTrue(copy.length() > 0);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent, which carries the copy's file Uri and text
		// containing indianweddinggirlmakeupanddressup.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("indianweddinggirlmakeupanddressup"));
	}

	@Test
	public void exitDialogFinishesOnYesOnly() throws Exception {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppActivity.showAlertDialog();
		// The looper is drained after each call and click, so posted UI work such as showing and
		// dismissing completes.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button dismisses the dialog without finishing the activity; the positive
		// one finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		AppActivity.showAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
