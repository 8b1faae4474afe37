/*
 * Stand-in for the camera SDK's Camera (com.tutk.IOTC), which cannot be had here. It reaches no
 * network and invents no answer: it keeps its listeners and the state of its channels, and logs
 * each call that would go to the camera. The camera's answers reach the app only through
 * IRegisterIOTCListener, as the SDK would call it.
 */
package com.tutk.IOTC;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Camera
{
	public static final int DEFAULT_AV_CHANNEL = 0;
	private static final String TAG = "IOTCamera";

	private final List<IRegisterIOTCListener> mIOTCListeners = new ArrayList<IRegisterIOTCListener>();
	/** Each open channel and how far it is up: "started", "showing" or "listening". */
	private final Map<Integer, String> mChannelState = new TreeMap<Integer, String>();
	private String mDevUID;

	public void registerIOTCListener(IRegisterIOTCListener listener)
	{
		if (!mIOTCListeners.contains(listener))
		{
			mIOTCListeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener)
	{
		mIOTCListeners.remove(listener);
	}

	public void connect(String uid)
	{
		mDevUID = uid;
		Log.i(TAG, "connect " + uid);
	}

	public void start(int avChannel, String viewAccount, String viewPasswd)
	{
		// viewPasswd is ignored here, while the SDK uses the account and password to log in to the
		// channel.
		setState(avChannel, "started", "start " + avChannel + " " + viewAccount);
	}

	public void startShow(int avChannel, boolean avNoClearBuf)
	{
		setState(avChannel, "showing", "startShow " + avChannel);
	}

	public void startListening(int avChannel)
	{
		setState(avChannel, "listening", "startListening " + avChannel);
	}

	public void stopListening(int avChannel)
	{
		setState(avChannel, "showing", "stopListening " + avChannel);
	}

	public void stopShow(int avChannel)
	{
		setState(avChannel, "started", "stopShow " + avChannel);
	}

	public void stop(int avChannel)
	{
		mChannelState.remove(avChannel);
		Log.i(TAG, "stop " + avChannel + " " + mChannelState);
	}

	public void sendIOCtrl(int avChannel, int type, byte[] data)
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
		{
			hex.append(String.format("%02x", b));
		}
		Log.i(TAG, "sendIOCtrl " + mDevUID + " " + avChannel + " " + type + " " + hex);
	}

	private void setState(int avChannel, String state, String call)
	{
		mChannelState.put(avChannel, state);
		Log.i(TAG, call + " " + mChannelState);
	}
}
