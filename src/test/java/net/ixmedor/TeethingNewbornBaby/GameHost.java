/*
 * Runs the app headless as a scripted session. start() sets the SD card state and starts the
 * activity. For each script line it then either clicks a dialog button or hands JSON to the helper
 * from a worker thread, drains the main looper and calls report. report keeps what it saw last
 * (log count, toast, dialog, wallpaper, ad layout) in fields, so each change prints only once.
 */
package net.ixmedor.TeethingNewbornBaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start. Android is the host and Robolectric stands for it: this starts the activity, passes
 * each line of -Dmessages=FILE to the app as the native game would ("tap TEXT" presses that
 * button on the dialog that shows) and prints what a person would notice.
 * mvn -q test -Dtest=GameHost -Dmessages=FILE [-Dsdcard=removed]
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
	/**
	 * Indexed by visibility / 4: VISIBLE 0, INVISIBLE 4 and GONE 8 map to 0, 1 and 2.
	 */
	static final String[] VISIBILITY = { "VISIBLE", "INVISIBLE", "GONE" };
	/**
	 * Number of ShadowLog entries already printed, so that each report prints only the new ones.
	 */
	int logsSeen;
	Toast toast;
	AlertDialog dialog;
	Bitmap wallpaper;
	String ads = "";

	/** Passes a message from another thread, as the native game does. */
	static void game(final String json) throws Exception
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				AndroidNDKHelper.ReceiveCppMessage(json);
			}
		});
		thread.start();
		// join waits until ReceiveCppMessage has posted its work, so the idleMainLooper that
		// follows in the caller runs it.
		thread.join();
	}

	@Test
	public void start() throws Exception
	{
		// Any sdcard value other than "removed" leaves storage mounted. The state must be set
		// before the activity starts.
		ShadowEnvironment.setExternalStorageState("removed".equals(System.getProperty("sdcard")) ? Environment.MEDIA_REMOVED : Environment.MEDIA_MOUNTED);
		TeethingNewbornBaby activity = Robolectric.setupActivity(TeethingNewbornBaby.class);
		report(activity);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages"))))
		{
			if (line.trim().isEmpty()) continue;
			System.out.println("> " + line);
			if (line.startsWith("tap ")) tap(line.substring(4));
			else game(line);
			// Runs what the line queued on the main thread, so that report sees its effects.
			ShadowLooper.idleMainLooper();
			report(activity);
		}
	}

	void tap(String text)
	{
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Tries BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3) in that order
		// and clicks the first whose text equals TEXT. With no dialog, or one already closed, the
		// loop never runs.
		for (int which = AlertDialog.BUTTON_POSITIVE; shown != null && shown.isShowing() && which >= AlertDialog.BUTTON_NEUTRAL; which--)
		{
			Button button = shown.getButton(which);
			if (button != null && text.contentEquals(button.getText()))
			{
				button.performClick();
				return;
			}
		}
		System.out.println("no button " + text + " shows");
	}

	void report(TeethingNewbornBaby activity)
	{
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++)
			System.out.println("log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
		// getNextStartedActivity consumes each intent, so each start prints once.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;)
			System.out.println("activity started: " + started.getAction() + " " + started.getDataString());
		// Compares by reference, so a new toast with the same text still prints.
		if (ShadowToast.getLatestToast() != toast)
		{
			toast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (ShadowAlertDialog.getLatestAlertDialog() != dialog)
		{
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		// Stays null until a wallpaper is set, and that null matches the field's initial value, so
		// nothing prints.
		Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (set != wallpaper)
		{
			wallpaper = set;
			System.out.println("wallpaper set: " + set.getWidth() + "x" + set.getHeight());
		}
		String now = "";
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (!(content.getChildAt(i) instanceof LinearLayout)) continue;
			ViewGroup container = (ViewGroup) content.getChildAt(i);
			// Each LinearLayout directly under content counts as an ad container. Its children are
			// described as a banner (unit id and height) or a cross, giving for example "ad
			// container VISIBLE: banner ID 150px VISIBLE cross VISIBLE".
			now += "ad container " + VISIBILITY[container.getVisibility() / 4] + ":";
			for (int j = 0; j < container.getChildCount(); j++)
			{
				View view = container.getChildAt(j);
				now += (view instanceof AdView ? " banner " + ((AdView) view).getAdUnitId() + " " + view.getHeight() + "px" : " cross") + " " + VISIBILITY[view.getVisibility() / 4];
			}
			now += "\n";
		}
		// Prints only when the text differs from the last report; the assignment inside print
		// keeps it for the next comparison.
		if (!now.equals(ads)) System.out.print(ads = now);
	}
}
