/*
 * Carries messages both ways between the native game and NDKReciever. ReceiveCppMessage parses the
 * game's JSON and finds the receiver method by reflection on the caller's thread, then queues the
 * call on the main thread. SendMessageWithParameters wraps a name and params into JSON and hands
 * it to native code. SetNDKReciever must run first, because ReceiveCppMessage reads the receiver
 * and handler statics that it sets.
 */
package net.ixmedor.TeethingNewbornBaby;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries JSON messages between the native game and NDKReciever. A message is
 * {"method": name, "params": {...}}; params may be left out.
 */
public class AndroidNDKHelper
{
	private static final String METHOD = "method";
	private static final String PARAMS = "params";

	private static NDKReciever reciever;
	private static Handler mainHandler;

	/** Implemented by the native game. */
	private static native void CPPNativeCallHandler(String json);

	public static void SetNDKReciever(NDKReciever ndkReciever)
	{
		reciever = ndkReciever;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Called by the native game from its own thread: runs the receiver's public method of that
	 * name, which takes one JSONObject, on the main thread. A name it lacks is logged and dropped.
	 */
	public static void ReceiveCppMessage(String json)
	{
		final NDKMessage message = new NDKMessage();
		try {
			JSONObject obj = new JSONObject(json);
			// getString throws when "method" is missing, and getMethod finds only public methods
			// that take exactly one JSONObject. Bad JSON, a missing name or no such method all end
			// in the catch below.
			message.methodToCall = reciever.getClass().getMethod(obj.getString(METHOD), JSONObject.class);
			// An absent or non-object "params" gives null, so the handler then receives null.
			message.methodParams = obj.optJSONObject(PARAMS);
		} catch (Exception e) {
			Log.e("AndroidNDKHelper", "Dropped message: " + json + " (" + e + ")");
			return;
		}
		// Only the invoke is posted. An exception thrown by a handler is printed from the main
		// thread and never reaches native code.
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					message.methodToCall.invoke(reciever, message.methodParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put(METHOD, methodName);
			// A null params leaves the key out, so the game receives {"method":"name"} alone.
			obj.put(PARAMS, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CPPNativeCallHandler(obj.toString());
	}
}
