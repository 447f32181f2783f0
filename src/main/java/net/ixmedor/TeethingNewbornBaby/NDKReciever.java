/*
 * Carries out requests from native code; most handlers take a JSONObject of parameters. They save
 * the rendered PNG to external storage or set it as wallpaper, open links, show a replay dialog
 * and manage a banner ad. Replies go through sendInAppMsgToCpp, which wraps one string under the
 * BUNDLE_ID key and passes it to AndroidNDKHelper. The banner methods share adLayout, adMobAdView,
 * height and loaded. loadAdMob builds the views, and its listener reports the banner height after
 * the first load. hideAd and showAd act on whatever loadAdMob last created, so it must have run
 * before them.
 */
package net.ixmedor.TeethingNewbornBaby;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains all the messages which are received from the native code and
 * implementation of those functions.
 */

public class NDKReciever 
{
	/**
	 * The host activity; it holds the ad views and dialogs, starts intents, and serves as the
	 * Context for toasts and the wallpaper manager.
	 */
	TeethingNewbornBaby context;
	
	private String photoFolder;
	private String toastString;
	/**
	 * Read once in the constructor; savePhoto uses this snapshot instead of checking the storage
	 * state again.
	 */
	private boolean isSdCardAvailable;
	
	Handler delayHandler;

	/*	Admob  Components	*/
	LinearLayout adLayout;
	AdView adMobAdView;
	ImageView adCrossButtonAdMob;
	JSONObject myObj; // jason object	
	/**
	 * Banner height in pixels, measured in onAdLoaded; it is 0 until the first load and is the
	 * value sent to native.
	 */
	int height=0;
	float y;	
	/**
	 * Lets sendBannerStatus run only after the first loaded ad; nothing in this class resets it,
	 * so rebuilds through showAd do not report again.
	 */
	boolean loaded=false;
	
	/**
	 *Constructor of class NDKReceiever
	 * @param mainActivityRef: Reference to the activity from where the class is called
	 */
	public NDKReciever(TeethingNewbornBaby mainActivityRef)
	{
		context=mainActivityRef;	
		isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if (isSdCardAvailable) {
			// The folder is only created when storage is mounted, so photoFolder stays null
			// otherwise.
			photoFolder = Environment.getExternalStorageDirectory()+"/"+AppsConsts.PROJECT_NAME;
			Log.d("Paths", "Folder Path: "+photoFolder);
			
			File folder = new File(photoFolder);
			// mkdirs returns false when the folder already exists; the result is ignored, so an
			// existing folder is fine.
			folder.mkdirs();
		}
		
	}
	/*
	 * Save picture to sdcard
	 */
	public void savePhoto(JSONObject prms) 
	{
		if (isSdCardAvailable) {
			
			// The name is fixed, so the PNG must already have been written to the app's private
			// files directory before this is called.
			String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
			Log.d("Paths", "File Path1: "+FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);
			
			String fname = "GalleryImageName.jpg";
			File file = new File(photoFolder, fname);
			
			// Removes the previous copy, so each save overwrites the one GalleryImageName.jpg
			// instead of adding files.
			if (file.exists()) file.delete();
			// If the PNG is missing, decodeFile returns null. The resulting exception is caught
			// here and shown in a toast.
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					// Quality 90 on JPEG's 0–100 scale; the PNG is re-encoded as JPEG, so any
					// transparency is lost.
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
				} finally {
					// Closing in finally releases the file even when compress or flush throws.
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toastString = "Photo not saved.";
				showToast();
			}
		} else {		
			toastString = "SD Card not found.";
			showToast();
		}
	}
	/**
	 * Decodes the same PNG as savePhoto and installs it as the system wallpaper; the JSON
	 * parameters are ignored and only IOException is caught.
	 */
	public void setWallpaper(JSONObject prms)
	{
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		try {
			String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
			Log.d("Paths", "File Path2: "+FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);
			wallpaperManager.setBitmap(imageBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void showToast() {		
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}
	/**
	 * This function opens the link passed under the bundle id key
	 * @param prms
	 */	
	public void loadMoreApp(JSONObject prms) 
	{
		Log.e("Adsssssssss1", "Adsssssssss1");	
		String params=null;
		Log.e("Adsssssssss2", "Adsssssssss2");			
		try {
			 params =  prms.getString(AppsConsts.BUNDLE_ID); 
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("Adsssssssss3", "Adsssssssss3");
		Uri uri = Uri.parse(params);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		Log.e("Adsssssssss4", "Adsssssssss4");
	}
	
	
	public void loadAdMob()
	{
		try {
			Log.e("AdMob","Inside Admob");				
			((ViewGroup) context.findViewById(android.R.id.content)).removeView(adLayout);
			adLayout=new LinearLayout(context);
			 delayHandler = new Handler();
			 // Full display width by 90 units of a 960-unit reference height, scaled by getY; on a
			 // 1920-pixel-tall display that is 180 pixels.
			 FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(context.getWindowManager().getDefaultDisplay().getWidth(), (int)getY(90));
			 adCrossButtonAdMob =new ImageView(context);
			 adCrossButtonAdMob.setImageResource(R.drawable.cross);
			 adCrossButtonAdMob.setVisibility(View.INVISIBLE);
			 
			 // The close button hides the banner and itself for 30 seconds, then a task posted on
			 // delayHandler shows both again; the ad is neither destroyed nor reloaded.
			 adCrossButtonAdMob.setOnClickListener(new View.OnClickListener() 
			 {
					
					@Override
					public void onClick(View v) {
						
						adCrossButtonAdMob.setVisibility(View.INVISIBLE);
						adLayout.setVisibility(View.INVISIBLE); delayHandler.postDelayed(new Runnable() 
						{
							@Override
							public void run()
							{								
								adCrossButtonAdMob.setVisibility(View.VISIBLE);
								adLayout.setVisibility(View.VISIBLE);							
							}
						}, 30*1000);
					}
				});
			 adParams.gravity=Gravity.TOP;
			 adMobAdView = new AdView(context);
			 
			 adMobAdView.setAdSize(AdSize.SMART_BANNER);	
			 adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);
			
			 adCrossButtonAdMob.setVisibility(View.VISIBLE);
			
			 
				// Create an ad request. Check logcat output for the hashed device ID to
				// get test ads on a physical device.
				AdRequest request = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
	             
				// Called on each successful load of this AdView.
				adMobAdView.setAdListener(new AdListener() 
			      { 
			    	  @Override
			    	  public void onAdLoaded()
			    	  {	
						    // Adjust width and height to smart banner dimensions.
						   int visibility = adMobAdView.getVisibility();
						   adMobAdView.setVisibility(View.GONE);
						   adMobAdView.setVisibility(visibility);
					    // Kept in the field so sendBannerStatus can send it as a decimal string.
					    height  =  adMobAdView.getHeight();
					    Log.e("ADebugTag", "Value: " + Integer.toString(height));
					    if(!loaded){
						    loaded=true;
						    sendBannerStatus();
					    }
			    	  }
			    	  
			      });
				
				adMobAdView.loadAd(request);				
				adLayout.addView(adMobAdView);
				adLayout.addView(adCrossButtonAdMob);
				
				// addContentView layers the container over the existing content, so gravity TOP
				// puts the banner at the top of the screen without pushing content down.
				context.addContentView(adLayout, adParams);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void loadPolicy(JSONObject objParams) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/privacy/"));
		context.startActivity(browserIntent);
	}
	public void sendBannerStatus(){
		Log.e("this thing","calls CPP");
		// For a 50-pixel banner this sends method returnFromBanner with {"bundleid": "50"}.
		sendInAppMsgToCpp("returnFromBanner",Integer.toString(height));
	}
	public float getY(float y)
	{
		// Maps a value on a 960-unit reference height to device pixels: y/960 as a percentage,
		// then that share of the display height. For example, 90 on a 1280-pixel display gives
		// 9.375 percent, or 120 pixels; the percentage is also left in the field y.
		this.y=y/960*100;				
		return this.y/100*context.getWindowManager().getDefaultDisplay().getHeight();
	}
	public void hideAd(JSONObject prms) 
	{	final AdView adView =adMobAdView;		
		if (adView != null) {
	        adView.destroy();
	        adLayout.removeView(adView);
	        Toast.makeText(context,"hide Ad inside",3).show();
	        adLayout.removeAllViews();
	        adLayout.recomputeViewAttributes(adView);
	    }		
		context.runOnUiThread(new Runnable(){
			@Override
		   public void run(){
			   adLayout.setEnabled(false);
			   adLayout.setVisibility(View.GONE);
		   }
	    });
	}
	public void showAd(JSONObject prms) 
	{		
		final AdView	adView =adMobAdView;
		// Runs on the UI thread because Android requires view changes there, including those
		// inside loadAdMob.
		context.runOnUiThread(new Runnable()
		{	
			@Override
		   public void run()
			{
			   adView.setEnabled(true);
			   adView.setVisibility(View.VISIBLE);
			   // loadAdMob replaces the container and AdView with new ones on every call.
			   loadAdMob();
		   }
	    });
	}
	public void restartAlert(JSONObject prms) 
	{
		// Yes sends restartAlertCallBack to native with null parameters, unlike sendInAppMsgToCpp,
		// which always wraps a value; No only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);         
		builder.setTitle("Replay");        
		builder.setMessage("Are you sure? You want to replay");        
		builder.setCancelable(true);
		builder.setPositiveButton(                
				"Yes",                
				new DialogInterface.OnClickListener() 
				{                   
					public void onClick(DialogInterface dialog, int id) 
					{   					    
						AndroidNDKHelper.SendMessageWithParameters("restartAlertCallBack", null);
						dialog.cancel(); 
					}                
					}        );
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() 
		{       
			public void onClick(DialogInterface dialog, int id) 
			{			      
		    	dialog.cancel();			    
			}        
	    }); 
		AlertDialog alert = builder.create();        
		alert.show();
		
	}
	
	/**
	 * Static, so it needs no instance; a JSONException is only logged and the message is still
	 * sent, with an empty object in that case.
	 */
	public static void sendInAppMsgToCpp(String methodName,String paramsToCpp) {  
		JSONObject params = new JSONObject();
		try {
			params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
		} catch (JSONException e) {
			e.printStackTrace();
		}    
		AndroidNDKHelper.SendMessageWithParameters(methodName, params);
	}

	/**
	 * The parameters are ignored; the banner is rebuilt through loadAdMob.
	 */
	public void loadAdMobBanner(JSONObject objParams) {		
		loadAdMob();
	}

	public void loadAdMobInterstitial(JSONObject objParams) {			
		context.AdMobInterstitial();
	}
	
	/**
	 * Chooses by the BUNDLE_ID value, compared ignoring case: LOAD_ADMOB_INTER shows an
	 * interstitial through the activity, LOAD_ADMOB only logs, and any other value does nothing.
	 */
	public void showAD(JSONObject objParams) 
	{	
		String params=null;						
		try {
			 params =  objParams.getString(AppsConsts.BUNDLE_ID); 				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (AppsConsts.ENABLE_LOG)
			Log.d(AppsConsts.PROJECT_NAME, "showADCalled--:"+ params);			
		
		if (params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB)){
			Log.e("Adsssssssss","Adsssssssss");			
		}
		else if (params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB_INTER)){			
			context.AdMobInterstitial();
		}
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED, whatever its type. Returns false when
	 * the service or the list is missing, or when no network is connected.
	 */
	public static boolean isConnectingToInternet(Context appContext){
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connectivity != null) 
          {
              NetworkInfo[] info = connectivity.getAllNetworkInfo();
              if (info != null) 
                  for (int i = 0; i < info.length; i++) 
                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
                      {
                          return true;
                      }
 
          }
          return false;
    }
	
}
