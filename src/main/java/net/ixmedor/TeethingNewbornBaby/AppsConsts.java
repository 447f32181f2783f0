/*
 * Holds settings shared across the Java side: log and purchase flags, the project name, the JSON
 * key and values used in native messages, ad unit ids, share text and unlock keys.
 */
package net.ixmedor.TeethingNewbornBaby;

public class AppsConsts
{
	//can require change for every app with respectto app
	public static TeethingNewbornBaby contxt;
	
	public static boolean ENABLE_LOG = true;
	public static boolean TEST_PURCHASE = false;
	
	/**
	 * Used as the log tag in showAD and as the name of the photo folder on external storage.
	 */
	public final static String PROJECT_NAME = "BabyFashionBoutique";
	
	/**
	 * The single JSON key used for message parameters in both directions: read by loadMoreApp and
	 * showAD, written by sendInAppMsgToCpp.
	 */
	public final static String BUNDLE_ID = "bundleid";
	public final static String LOAD_ADMOB = "loadADMob";
	public final static String LOAD_ADMOB_INTER = "loadAdmobInter";

	public final static String AD_MOB_BANNER_ID= "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
	public final static String AD_MOB_INTERSTITIAL_ID= "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID"; 

	/**
	 * Not a compile-time constant, so getPackageName runs when the class is initialized.
	 * TeethingNewbornBaby.app_context must therefore be non-null by then, which is the first time
	 * a non-constant member such as ENABLE_LOG is read.
	 */
	public final static String FB_TEXT = "Hey Folks, try out our new game Plane Wash. Wash the dirt from the plane and make it shine by using the tools available. Isn't it exciting? So what are you waiting for, download it now for free and enjoy!!" + "Hurry Download Now" + " https://play.google.com/store/apps/details?id="+TeethingNewbornBaby.app_context.getPackageName();
	public final static String FB_ID = "YOUR_FACEBOOK_APP_ID";

	public final static String kUnlockGlasses = "beardsalon_unlock_glasses";
	public final static String kUnlockBeards = "beardsalon_unlock_beards";
	public final static String kUnlockMoches = "beardsalon_unlock_moches";
	public final static String kUnlockShirts = "beardsalon_unlock_shirts";
	public final static String kUnlockKochi = "beardsalon_unlock_kochi";

}
