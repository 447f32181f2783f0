/*
 * Robolectric tests of what NDKReciever does for each game message, driven through
 * AndroidNDKHelper as the native game drives it: a message is passed from a worker thread, then
 * the main looper is drained. Each test starts a fresh activity with storage mounted. sentToGame
 * reads the "Game" log tag, where the tests expect messages bound for the game to appear.
 * adContainers finds the LinearLayouts that the banner code is expected to add to the content
 * view.
 */
package net.ixmedor.TeethingNewbornBaby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NDKRecieverTest
{
	/**
	 * writePng puts its test picture here, in the files folder of the app's package, and savePhoto
	 * and setWallpaper are expected to read it from there.
	 */
	static final String PNG = "/data/data/net.ixmedor.TeethingNewbornBaby/files/GalleryImageName.png";
	TeethingNewbornBaby activity;
	File JPG;

	@Before
	public void launch()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(TeethingNewbornBaby.class);
		// The path is built under whatever external storage root the shadow environment reports.
		JPG = new File(Environment.getExternalStorageDirectory(), "BabyFashionBoutique/GalleryImageName.jpg");
	}

	/** Passes a message as the game does and lets the main thread run it. */
	static void send(String json) throws Exception
	{
		GameHost.game(json);
		// Without draining the looper, the posted handler call would not have run by the time the
		// asserts check.
		ShadowLooper.idleMainLooper();
	}

	static List<String> sentToGame()
	{
		List<String> sent = new ArrayList<String>();
		// Messages come back in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) sent.add(item.msg);
		return sent;
	}

	List<ViewGroup> adContainers()
	{
		List<ViewGroup> found = new ArrayList<ViewGroup>();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof LinearLayout) found.add((ViewGroup) content.getChildAt(i));
		return found;
	}

	@Test
	public void startSetsAppContextAndStoreLink()
	{
		assertSame(activity, TeethingNewbornBaby.app_context);
		assertTrue(AppsConsts.FB_TEXT.endsWith(" https://play.google.com/store/apps/details?id=net.ixmedor.TeethingNewbornBaby"));
	}

	@Test
	public void dispatchRunsOnMainThreadAndDropsUnknownNames() throws Exception
	{
		GameHost.game("{\"method\":\"noSuchHandler\",\"params\":{}}");
		GameHost.game("{\"method\":\"loadMoreApp\",\"params\":{\"bundleid\":\"market://details?id=x\"}}");
		// Both lookups have finished on their worker threads, but nothing has run on the main
		// thread yet, so no activity has started. The unknown name is dropped and leaves exactly
		// one start once the looper drains.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=x", started.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void loadPolicyOpensPrivacyPage() throws Exception
	{
		send("{\"method\":\"loadPolicy\"}");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.appmaker.example/privacy/", started.getDataString());
	}

	@Test
	public void restartAlertSendsCallbackOnYesOnly() throws Exception
	{
		send("{\"method\":\"restartAlert\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Replay", shadowOf(dialog).getTitle().toString());
		assertEquals("Are you sure? You want to replay", shadowOf(dialog).getMessage().toString());
		// No sends nothing to the game. Yes sends restartAlertCallBack with no params key, as
		// SendMessageWithParameters renders a null params.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(sentToGame().isEmpty());

		send("{\"method\":\"restartAlert\"}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[{\"method\":\"restartAlertCallBack\"}]", sentToGame().toString());
	}

	@Test
	public void bannerShowsAndReportsItsHeightOnce() throws Exception
	{
		send("{\"method\":\"loadAdMobBanner\"}");
		AdView banner = (AdView) adContainers().get(0).getChildAt(0);
		assertEquals(AppsConsts.AD_MOB_BANNER_ID, banner.getAdUnitId());
		assertTrue(banner.getHeight() > 0);
		int screen = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The container height is 90/960 of the screen height, truncated: a 1920px screen gives
		// 0.09375 × 1920 = 180.
		assertEquals((int) (90 / 960f * screen), adContainers().get(0).getLayoutParams().height);
		// A second load adds no second container and no second returnFromBanner message. The
		// height travels as a string under bundleid.
		send("{\"method\":\"loadAdMobBanner\"}");
		assertEquals(1, adContainers().size());
		assertEquals("[{\"method\":\"returnFromBanner\",\"params\":{\"bundleid\":\"" + banner.getHeight() + "\"}}]", sentToGame().toString());
	}

	@Test
	public void crossHidesBannerForThirtySeconds() throws Exception
	{
		send("{\"method\":\"loadAdMobBanner\"}");
		ViewGroup container = adContainers().get(0);
		View cross = container.getChildAt(1);
		assertNotNull(((ImageView) cross).getDrawable());
		cross.performClick();
		assertEquals(View.INVISIBLE, container.getVisibility());
		assertEquals(View.INVISIBLE, cross.getVisibility());
		// The cross hides the banner for 30 seconds: at 29s it is still hidden, and at 30s the
		// container and the cross are visible again.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, container.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(View.VISIBLE, cross.getVisibility());
	}

	@Test
	public void hideAdRemovesBannerAndShowAdBringsANewOne() throws Exception
	{
		send("{\"method\":\"loadAdMobBanner\"}");
		ViewGroup container = adContainers().get(0);
		View banner = container.getChildAt(0);
		send("{\"method\":\"hideAd\"}");
		// The banner is detached from its container, not just hidden, and a toast confirms it.
		assertNull(banner.getParent());
		assertEquals("hide Ad inside", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, container.getVisibility());

		send("{\"method\":\"showAd\"}");
		// A repeated showAd must still leave exactly one container.
		send("{\"method\":\"showAd\"}");
		assertEquals(1, adContainers().size());
		ViewGroup shown = adContainers().get(0);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(shown.getChildAt(0) instanceof AdView);
	}

	@Test
	public void interstitialShowsOnItsTwoMessagesOnly() throws Exception
	{
		send("{\"method\":\"loadAdMobInterstitial\"}");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// The interstitial stub's dialog shows the ad unit id as its message.
		assertEquals(AppsConsts.AD_MOB_INTERSTITIAL_ID, shadowOf(first).getMessage().toString());
		send("{\"method\":\"showAD\",\"params\":{\"bundleid\":\"loadAdmobInter\"}}");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		// Only bundleid loadAdmobInter brings up another interstitial. loadADMob leaves the latest
		// dialog unchanged.
		send("{\"method\":\"showAD\",\"params\":{\"bundleid\":\"loadADMob\"}}");
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	static void writePng() throws Exception
	{
		new File(PNG).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(PNG);
		// 40x30 pixels, so the tests can tell this picture apart by its size.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void savePhotoReplacesJpegOrToastsWithoutCard() throws Exception
	{
		writePng();
		// An empty file already exists, so the assertion below proves savePhoto writes over it.
		new FileOutputStream(JPG).close();
		send("{\"method\":\"savePhoto\"}");
		byte[] head = new byte[2];
		new FileInputStream(JPG).read(head);
		// Every JPEG file starts with the marker bytes FF D8.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
		Bitmap saved = BitmapFactory.decodeFile(JPG.getPath());
		assertEquals(40, saved.getWidth());
		assertEquals(30, saved.getHeight());

		JPG.delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// A new activity registers a new receiver after storage is switched to removed.
		Robolectric.setupActivity(TeethingNewbornBaby.class);
		send("{\"method\":\"savePhoto\"}");
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
		// The deleted file stays absent: nothing is written without a card.
		assertFalse(JPG.exists());
	}

	@Test
	public void setWallpaperUsesTheGamesPicture() throws Exception
	{
		writePng();
		send("{\"method\":\"setWallpaper\"}");
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(40, wallpaper.getWidth());
		assertEquals(30, wallpaper.getHeight());
	}

	@Test
	public void internetFollowsTheNetworkState()
	{
		assertTrue(NDKReciever.isConnectingToInternet(activity));
		for (NetworkInfo info : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(NDKReciever.isConnectingToInternet(activity));
	}
}
