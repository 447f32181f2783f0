/*
 * Activity that loads the native library, publishes itself as the shared context and registers an
 * NDKReciever. It can also show an AdMob interstitial as soon as one loads.
 */
package net.ixmedor.TeethingNewbornBaby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's activity: it loads the native game and hands the game's messages to NDKReciever.
 */
public class TeethingNewbornBaby extends Activity
{
	public static Context app_context;

	static
	{
		// Runs once when the class first loads, before any instance exists, so native methods are
		// bound before a receiver is registered.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before AppsConsts first loads: its FB_TEXT reads it.
		app_context = this;
		AppsConsts.contxt = this;
		// Each new activity replaces the receiver and handler that AndroidNDKHelper uses.
		AndroidNDKHelper.SetNDKReciever(new NDKReciever(this));
	}

	public void AdMobInterstitial()
	{
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppsConsts.AD_MOB_INTERSTITIAL_ID);
		// The ad shows itself as soon as it loads. The local is final so that the listener can
		// reach it.
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
