// Stand-in for the AdMob SDK's AdListener (ad services are not part of this project).
package com.google.android.gms.ads;

/**
 * AdMob's AdListener has more callbacks than onAdLoaded.
 */
public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
