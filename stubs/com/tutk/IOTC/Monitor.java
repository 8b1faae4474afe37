/*
 * Stand-in for the camera SDK's video view (com.tutk.IOTC): a plain SurfaceView that keeps the
 * camera, channel, dither flag and zoom it is given. It renders nothing.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView
{
	public boolean mEnableDither = false;
	private Camera mCamera;
	private int mAVChannel = -1;
	private float mMaxZoom = 1.0f;

	public Monitor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel)
	{
		// Only stored here; the SDK's Monitor also registers for frames.
		mCamera = camera;
		mAVChannel = avChannel;
	}

	public void setMaxZoom(float value)
	{
		mMaxZoom = value;
	}
}
