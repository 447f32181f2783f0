// Stand-in for the AdMob SDK's banner (ad services are not part of this project): a plain grey
// bar of its AdSize's height across the width; loadAd posts onAdLoaded, as a real ad arrives later.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		// Always reports success after a post and never a failure, unlike AdMob, which fetches an
		// ad over the network.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void destroy()
	{
		adListener = null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
