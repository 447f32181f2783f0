// Stand-in for the AdMob SDK's interstitial (ad services are not part of this project): loadAd
// posts onAdLoaded; show puts up a plain full-screen dialog naming the ad unit.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Always reports a load, unlike AdMob, which may report a failure.
				adListener.onAdLoaded();
			}
		});
	}

	public void show()
	{
		// A plain dialog replaces AdMob's full-screen ad.
		new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen).setTitle("Interstitial ad").setMessage(adUnitId).show();
	}
}
