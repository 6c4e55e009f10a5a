package com.easyndk.classes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * Stand-in for the bridge to the native game: the game calls ReceiveCppMessage, which runs the
 * receiver's public method of that name; messages to the game are logged, since it isn't here.
 */
public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	public static void ReceiveCppMessage(String name, JSONObject params) {
		try {
			receiver.getClass().getMethod(name, JSONObject.class).invoke(receiver, params);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			Log.e(TAG, "No receiver method " + name);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	public static void SendMessageWithParameters(String name, JSONObject params) {
		Log.d(TAG, "To the game: " + name + " " + params);
	}
}
