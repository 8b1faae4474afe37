/*
 * Plays back one recorded event from an IOTC camera picked by UUID from MainActivity.CameraList,
 * drives the device with record play-control IO commands, and shows the stream on a Monitor view
 * with a seek bar and stream statistics. The camera listener callbacks pack their values into
 * Bundles and post them to the handler, which updates the views and the media state. The state
 * goes to STANDBY when a start request is sent, to PLAYING when a start response names a channel
 * from 0 to 31, flips between PLAYING and PAUSED on pause responses, and goes back to STANDBY on
 * stop. Elapsed time is measured by wall clock from startTime, moved forward by paused intervals,
 * and compared with the record length the device reports. On back, quit tears down the channel,
 * unregisters the listener and returns the event search extras to the caller.
 */
package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlaybackActivity extends Activity implements IRegisterIOTCListener
{
	/**
	 * Launch parameters read from the intent extras in initialComponents. mEvtTime2 and
	 * mPlayChannel go into every play-control request, and several of the others are returned
	 * unchanged by quit.
	 */
	private int mCameraChannel;
	private String mDevUUID;
	private String mDevNickname;
	private int mEvtType;
	private String mEvtUUID;
	private STimeDay mEvtTime2;
	private int mPlayChannel;
	/**
	 * Frame rate from the latest receiveFrameInfo call. It is set before the message is posted, so
	 * the handler sees the new value when it decides whether to dismiss the dialog.
	 */
	private int mVideoFPS;
	/**
	 * Size of the last decoded bitmap on the playback channel. Portrait setup resets both to 0,
	 * which makes reScaleMonitor do nothing until the next frame.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	private String mViewAcc;
	private String mViewPwd;
	
	private final int OPT_MENU_ITEM_PLAY = 0;
	private Monitor monitor = null;
	private MyCamera mCamera = null;

	/**
	 * The handler and the click listener read and write mMediaState. STOPPED is reached only
	 * through play()'s timeout, and in STOPPED a start response is ignored.
	 */
	private final int MEDIA_STATE_STOPPED = 0;
	private final int MEDIA_STATE_PLAYING = 1;
	private final int MEDIA_STATE_PAUSED  = 2;
	private final int MEDIA_STATE_STANDBY = 3;

	/**
	 * Device-assigned playback AV channel, or -1 when none is active. Every start, stop and
	 * teardown path checks it before touching the camera channel.
	 */
	private int mPlaybackChannel = -1;
	private int mMediaState = MEDIA_STATE_STOPPED;
	private long mStartTime = -1L;
	private long mStopTime  = -1L;
	private int mSeekbarCounter = 0;
	/**
	 * Record length in whole seconds, used as the seek bar maximum and as the limit for elapsed
	 * playback.
	 */
	private int mSeekbarMax = 0;
	private int mEventType = -1;
	private int mSearchCameras = -1;
	
	private int mMiniMonitorHeight;
	private int preframeCount = 0;
	/**
	 * Record length in milliseconds. It is taken from the first play-control response that carries
	 * it and then kept. Its unit follows from the division by 1000 for the seek bar and from
	 * TimeDuration, which formats milliseconds.
	 */
	private long recordLength = 0;
	@SuppressWarnings("unused")
 	private boolean psuseFlag = false;
	/**
	 * Wall-clock millisecond stamps: startTime marks playback start, and pauseTime marks the last
	 * pause, or 0 when the pause has already been folded into startTime.
	 */
	private long startTime = 0;
	private long pauseTime = 0;
	/**
	 * Number of consecutive stream-info updates with zero bitrate, reset by any non-zero one.
	 */
	private int receiveZeroDataCount = 0;
	private int inCompleteFrameCount = 0;

	private TextView txtEventType;
	private TextView txtEventTime;
	private TextView txtResolution;
	private TextView txtFrameRate;
	private TextView txtBitRate;
	private TextView txtFrameCount;
	private TextView txtIncompleteFrameCount;
	private TextView txtnowtime;
	private TextView txttotaltime;
	private ImageButton playButton;
	/**
	 * Loading dialog shown by play(). It is cleared when the stream starts or when the user
	 * cancels it.
	 */
	private IOTCProgressDialog ProgressDialog = null;
	private MySeekBar seekBar;
	private final static int Send_Data_timestamp = 97;
	/**
	 * The handler's what code for stream statistics. IO control messages use their IO type as the
	 * code, so both kinds share one code space.
	 */
	private final static int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	/**
	 * Action bar backgrounds, tiled only on releases before Ice Cream Sandwich.
	 */
	private BitmapDrawable bg;
	private BitmapDrawable bgSplit;
	/**
	 * Monitor size recorded by the last portrait rescale.
	 */
	private int mMiniVideoHeight;
	private int mMiniVideoWidth;

 	/**
 	 * Created with no explicit looper while the activity is being built, so it runs on the main
 	 * thread. Camera callbacks reach the views only through this handler.
 	 */
 	private Handler handler = new Handler()
 	{
		public void handleMessage(Message msg)
		{
		 	try
		 	{
				Bundle b = msg.getData();
				// data is present only for messages from receiveIOCtrlData. Stream-info messages
				// carry no byte array.
				byte[] data = b.getByteArray("data");
				int avChannel = b.getInt("avChannel");
				if(msg.what == 98)
			 	{
					Log.d("playbackaaa", "真的有98耶！");
   				}
				
				if(msg.what == STS_CHANGE_CHANNEL_STREAMINFO)
				{
					// The dialog is dismissed once a frame rate is reported or the AV channel is
					// above 0. A zero frame rate on channel 0 keeps it open.
					if(mVideoFPS >0){
						if(ProgressDialog != null)
	    				{
							ProgressDialog.dismiss();
							ProgressDialog = null;
	    				}
					}else{
						if(avChannel > 0){
							if(ProgressDialog != null)
		    				{
								ProgressDialog.dismiss();
								ProgressDialog = null;
		    				}
						}
					}
					// A true result means the update stopped playback or carried no data, and the
					// method returns before calling super.
					if(receiveStream(b))return;
				}
				else if(msg.what == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP)
				{
		  			// The response holds three little-endian ints: the command at offset 0, the
		  			// result at 4 and the record length at 8.
		  			int cmd = Packet.byteArrayToInt_Little(data, 0);
		  			int result = Packet.byteArrayToInt_Little(data, 4);
		  			if(recordLength == 0){
		  				recordLength = Packet.byteArrayToInt_Little(data, 8);
		  			}
		  			// The cast applies before the division. For example, a length of 125000 gives
		  			// a maximum of 125 seconds.
		  			mSeekbarMax = (int)recordLength/1000;
					// Commands other than these four are ignored.
					switch (cmd)
					{
						case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START:
							receiveStartResponse(result);
							break;
						case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE:
							receivePauseResponse();
							break;
						case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP:
							receiveStopResponse();
							break;
						case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END:
							receiveFinish();
							break;
					}
				}
		 	}
			catch (Exception _e)
			{
				Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
			}
			super.handleMessage(msg);
		}
		// Runs when the device reports the record has ended. stop() still sends a stop request and
		// clears the channel.
		private void receiveFinish()
		{
			try
			{
				Log.d("playbackaaa", "end response");
				stop();
				
				// No end toast is shown when the frame height is 240, the same height
				// isReceiveExceptionMsg tests for.
				if(mVideoHeight != 240){
					Toast.makeText(PlaybackActivity.this, getText(R.string.tips_play_record_end), Toast.LENGTH_LONG).show();
				}
				
				if(txtFrameRate != null){
					txtFrameRate.setText("0");
				}
				
				if(txtBitRate != null){
					txtBitRate.setText("0kb");
				}
			}
			catch (Exception _e)
			{
				Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
			}
		}
		
		// Shows resolution, frame rate and bitrate for every update. It then applies the
		// zero-bitrate rule, shows frame counts and advances the seek bar. It returns true when it
		// stopped playback or skipped a zero-data update.
		private boolean receiveStream(Bundle b) {
			
			try {
				long bps = b.getLong("videoBPS");
				inCompleteFrameCount = b.getInt("inCompleteFrameCount");
				if(txtResolution != null){
					txtResolution.setText(String.valueOf(mVideoWidth)+"x"+String.valueOf(mVideoHeight));
				}
				
				if(txtFrameRate != null){
					txtFrameRate.setText(String.valueOf(b.getInt("videoFPS")));
				}
				if(txtBitRate != null){
					txtBitRate.setText( bps+ "Kb");
				}
				
				// A zero bitrate bumps the counter and skips the frame counters and the seek bar; the
				// fifth in a row while playing stops it. Any non-zero bitrate resets the counter.
				if(bps == 0){
					receiveZeroDataCount++;
				    if(receiveZeroDataCount == 5 && mMediaState == PlaybackActivity.this.MEDIA_STATE_PLAYING){
				    	stop();
						Toast.makeText(PlaybackActivity.this, getText(R.string.tips_play_record_timeout), Toast.LENGTH_SHORT).show();
				    }
					
					return true;
				}else{
					receiveZeroDataCount = 0;
				}
				
				if(txtFrameCount != null){
					txtFrameCount.setText(String.valueOf(b.getInt("frameCount")));
				}
				if(txtIncompleteFrameCount != null){
					txtIncompleteFrameCount.setText(String.valueOf(b.getInt("inCompleteFrameCount")));
				}
				// Progress advances only while PLAYING, so updates during pause or standby leave
				// the seek bar as it is.
				if(seekBar != null && mMediaState == PlaybackActivity.this.MEDIA_STATE_PLAYING){
					
				    if(isReceiveExceptionMsg()){
				    	Log.d("playbackaaa", "終止了");
				    	stop();
						return true;
				    }
				    
					Log.d("playbackaaa", "bps: "+bps);
					Log.d("playbackaaa", "mVideoHeight: "+mVideoHeight);

					final long currentime = System.currentTimeMillis();
					long Time;
					// Adds the paused interval to startTime once, on the first update after
					// resuming. Example: start at 10000, paused at 20000, next update at 26000
					// gives startTime 16000 and 10000 ms elapsed.
					if(pauseTime != 0){
						long pauseTimes = currentime - pauseTime;
						startTime = startTime+pauseTimes;
						pauseTime = 0;
					}
				 	Time =  currentime - startTime;
				    // Integer seconds are compared with mSeekbarMax. With a maximum of 125, 125999
				    // ms still shows progress and 126000 ms ends playback.
				    boolean playFinish = (Time/1000)>mSeekbarMax ;
					if(playFinish == false){
						txtnowtime.setText(TimeDuration(Time));
						Time = Time/1000;
						seekBar.setProgress((int)Time);
					}else{
				        // The handler is already on the main thread, so runOnUiThread runs this at
				        // once.
				        runOnUiThread(new Runnable(){  
				            @Override  
				            public void run() {  
								stop();
								Toast.makeText(PlaybackActivity.this, getText(R.string.tips_play_record_end), Toast.LENGTH_SHORT).show();
				            }  
				        });  
					}
				}
			}
			catch (Exception _e)
			{
				Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
			}
			return false;
		}
		
		private void receiveStopResponse()
		{
			Log.d("playback", "stop response");
			// Only an active channel is stopped; stop() asks the device again, which answers
			// with another stop response.
			if (mPlaybackChannel >= 0)
			{
				stop();
			}
		}

		// The same pause response both pauses and resumes: the current state decides which.
		// Responses in STANDBY or STOPPED change nothing.
		private void receivePauseResponse()
		{
			try
			{
				Log.d("playback", "pause response");
				if (mPlaybackChannel >= 0 && mCamera != null)
				{
					if (mMediaState == MEDIA_STATE_PAUSED)
					{
						Log.d("playback", "playing...");
						mMediaState = MEDIA_STATE_PLAYING;
						playButton.setBackgroundResource(R.drawable.playback_pause);
					}
					else if (mMediaState == MEDIA_STATE_PLAYING)
					{
						Log.d("playback", "pausing..."); 
						mMediaState = MEDIA_STATE_PAUSED;
						if(playButton != null){
							playButton.setBackgroundResource(R.drawable.playback_play);
						}
						// Recorded so receiveStream can exclude the paused span from elapsed time.
						pauseTime =System.currentTimeMillis();
					}
				}
			}
			catch (Exception _e)
			{
				Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
			}
		}

		// Acts only in STANDBY, so a start response after PLAYING or after play()'s timeout has
		// set STOPPED is ignored.
		private void receiveStartResponse(int result)
		{
			try
			{
				if (mMediaState == MEDIA_STATE_STANDBY)
				{
					if(seekBar != null){
						seekBar.setMax(mSeekbarMax);
						seekBar.setProgress(0);
						String timeSec = TimeDuration(recordLength);
						txttotaltime.setText(timeSec);
					}
					Log.d("playback", "play response");
					// Set before the result is checked, so a failed start also resets the clock.
					startTime = System.currentTimeMillis();
					if (result >= 0 && result <= 31)
					{
						mPlaybackChannel = result;
						getActionBar().setSubtitle(getText(R.string.dialog_Playback).toString() + " : " + mDevNickname +" CH " + mPlayChannel);
						mMediaState = MEDIA_STATE_PLAYING;
						if (mCamera != null)
						{
							// The channel is started, then shown and listened to, and the monitor
							// is attached last. stop() and quit() undo these steps in reverse.
							mCamera.start(mPlaybackChannel, mViewAcc, mViewPwd);
							mCamera.startShow(mPlaybackChannel, false);
				    		mCamera.startListening(mPlaybackChannel);			    		
							monitor.mEnableDither = mCamera.mEnableDither;
							monitor.attachCamera(mCamera, mPlaybackChannel);
						}
					}
					else
					{
						Toast.makeText(PlaybackActivity.this, getText(R.string.tips_play_record_failed), Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (Exception _e)
			{
				Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
			}
		}
	};
	/**
	 * initialComponents picks the layout for the current orientation after the portrait layout set
	 * here, and play() then sends the first start request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.playback_portrait);
			initialComponents();
			play();
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
	}

	private void initialComponents() 
	{
		try
		{
			// Loaded here because both layout setups tile and apply them.
			bg = (BitmapDrawable) this.getResources().getDrawable(R.drawable.bg_striped);
			bgSplit = (BitmapDrawable) this.getResources().getDrawable(R.drawable.bg_striped_split_img);

			final Bundle bundle = this.getIntent().getExtras();
			// With no extras, strings default to empty and ints to -1, and mEvtTime2 stays null.
			mDevUUID = bundle != null ? bundle.getString("dev_uuid") : "";
	  		mDevNickname = bundle != null ? bundle.getString("dev_nickname") : "";
	  		mCameraChannel = bundle != null ? bundle.getInt("camera_channel") : -1;
	  		mViewAcc = bundle != null ? bundle.getString("view_acc") : "";
			mViewPwd = bundle != null ? bundle.getString("view_pwd") : "";
			mEvtType = bundle != null ? bundle.getInt("event_type") : -1;
	  		mEvtUUID = bundle != null ? bundle.getString("event_uuid") : null;
	  		mEvtTime2 = bundle != null ? new STimeDay(bundle.getByteArray("event_time2")) : null;
	  		mPlayChannel = bundle != null ? bundle.getInt("event_channel") : -1;
	  		mStartTime = bundle != null ? bundle.getLong("start_time") : -1L;
	  		mStopTime = bundle != null ? bundle.getLong("stop_time") : -1L;
	  		mEventType = bundle != null? bundle.getInt("event_type") : -1;
	  		mSearchCameras = bundle != null? bundle.getInt("search_cameras") : -1;
	  		
			// The camera channel is the live view's; no playback channel is active until a start
			// response names one.
			mPlaybackChannel = -1;
			
			// The camera is matched by UUID regardless of case. The listener registered here is
			// removed again in quit() or at destroy.
			for (MyCamera camera : MainActivity.CameraList)
			{
				if (mDevUUID.equalsIgnoreCase(camera.getUUID()))
				{
					mCamera = camera;
				    mCamera.registerIOTCListener(this);
				    mCamera.resetEventCount();
					break;
				}
			}
			// Called last because portrait setup reads mCamera and mEvtTime2.
			setupDisplay();
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
	}

	/**
	 * Shows a cancelable loading dialog and requests playback of the event. If no start response
	 * names a channel within 5 seconds, the state falls to STOPPED and later start responses are
	 * ignored.
	 */
	private void play()
	{
		try
		{
			if (mCamera != null)
			{
		        ProgressDialog = IOTCProgressDialog.show(PlaybackActivity.this, null, getText(R.string.loading).toString(), false, true);
		        ProgressDialog.setOnCancelListener(new OnCancelListener() {
		
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling only drops the reference. The start request already sent
						// still stands.
						ProgressDialog = null;
					}
				});
				Log.d("playback", mEvtTime2.getLocalTime(true));
				mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, SMsgAVIoctrlPlayRecord.parseContent(mPlayChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 0, mEvtTime2.toByteArray()));
				mMediaState = MEDIA_STATE_STANDBY;
				
				handler.postDelayed(new Runnable()
				{
					public void run() 
					{
						if (mPlaybackChannel < 0 && mMediaState == MEDIA_STATE_STANDBY)
						{
							mMediaState = MEDIA_STATE_STOPPED;
						}
					}
				}, 5000L);
			}
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
	}

	/**
	 * Sends a stop request whether or not a channel is active, then releases the local channel. It
	 * resets state to STANDBY, not STOPPED, so a later start response is still accepted.
	 */
	private void stop()
	{
		try
		{
			mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, SMsgAVIoctrlPlayRecord.parseContent(mPlayChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, mEvtTime2.toByteArray()));
			
			if (mPlaybackChannel >= 0 && mCamera != null)
			{
				mCamera.stopListening(mPlaybackChannel);
				mCamera.stopShow(mPlaybackChannel);
				mCamera.stop(mPlaybackChannel);
			}

			mPlaybackChannel = -1;
			mMediaState = MEDIA_STATE_STANDBY;
			// playButton is not null-checked here, but an exception is caught by the surrounding
			// handler.
			playButton.setBackgroundResource(R.drawable.playback_play);
			if(seekBar != null){
				seekBar.setProgress(0);
				txtnowtime.setText(TimeDuration(0));
			}
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}

	}

	/**
	 * The layout is chosen from the display's pixel size, not the orientation value, which is read
	 * and never used.
	 */
	@SuppressWarnings("deprecation")
	private void setupDisplay() {
	    Display getOrient = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    @SuppressWarnings("unused")
		int orientation = getOrient.getOrientation();
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    if (metrics.widthPixels < metrics.heightPixels) {
	    	setupViewInPortraitLayout();
	    }
	    else {
	    	setupViewInLandscapeLayout();
	    }
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.d("playback", "destroy");
		if (mCamera != null)
		{
			mCamera.unregisterIOTCListener(this);
		}
	}

    /**
     * Rebuilds the views for the new screen shape. Each setup method looks the views up again in
     * the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setupDisplay();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
		// quit() already calls finish(), and the event is still passed to super afterwards.
		case KeyEvent.KEYCODE_BACK:
		    try
		    {  
				Log.d("playback", "call back!!");
				quit();
				this.finish();
		    }
		    catch (Exception _e)
		    {
		    	Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		    }			
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets up full-screen video only. The statistics views are set to null so receiveStream skips
	 * them. seekBar, txtnowtime and playButton keep the views found by the last portrait setup.
	 */
	private void setupViewInLandscapeLayout() {
		try {

			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			setContentView(R.layout.playback_landscape);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				getActionBar().setBackgroundDrawable(bg);

				bgSplit.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				getActionBar().setSplitBackgroundDrawable(bgSplit);
			}
			
			getActionBar().setSubtitle(null);

			txtEventType = null;
			txtEventTime = null;
			txtResolution = null;
			txtFrameRate = null;
			txtBitRate = null;
			txtFrameCount = null;
			txtIncompleteFrameCount = null;

			monitor = (Monitor) findViewById(R.id.monitor);
			monitor.setMaxZoom(3.0f);
			// The new layout has a new Monitor, so an active channel must be attached to it again.
			if (mPlaybackChannel >= 0)
			{
				monitor.mEnableDither = mCamera.mEnableDither;
				monitor.attachCamera(mCamera, mPlaybackChannel);
			}	
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}

	}

	/**
	 * Builds the portrait layout with statistics, seek bar and play/pause button. It restores the
	 * seek bar maximum and total time from the stored record length.
	 */
	private void setupViewInPortraitLayout() {
		try {
			
			Log.d("portrait", "enter this");
			
        	mVideoWidth  = 0;
        	mVideoHeight = 0;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			setContentView(R.layout.playback_portrait);

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				getActionBar().setBackgroundDrawable(bg);

				bgSplit.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				getActionBar().setSplitBackgroundDrawable(bgSplit);
			}

			getActionBar().setSubtitle(getText(R.string.dialog_Playback).toString() + " : " + mDevNickname +" CH " + mPlayChannel);

			txtEventType = (TextView)findViewById(R.id.txtEventType);
			txtEventTime = (TextView)findViewById(R.id.txtEventTime);
			txtResolution = (TextView)findViewById(R.id.txtResolution);
			txtFrameRate = (TextView)findViewById(R.id.txtFrameRate);
			txtBitRate = (TextView)findViewById(R.id.txtBitRate);
			txtFrameCount = (TextView)findViewById(R.id.txtFrameCount);
			txtIncompleteFrameCount = (TextView)findViewById(R.id.txtIncompleteFrameCount);
			seekBar	= (MySeekBar) findViewById(R.id.seekbar);
			txtnowtime = (TextView)findViewById(R.id.txt_now_time);
			txttotaltime = (TextView)findViewById(R.id.txt_total_time);
			playButton	= (ImageButton) findViewById(R.id.play_and_pause);
			seekBar.setMax(mSeekbarMax);
			String timeSec = TimeDuration(recordLength);
			txttotaltime.setText(timeSec);
			playButton.setOnClickListener(new View.OnClickListener() {

				// With no active channel, the click sends a start request and shows the pause icon
				// at once, calling stop() if no channel arrives within 5 seconds. Otherwise it
				// sends a pause request, and the pause response decides whether that pauses or
				// resumes.
				public void onClick(View v) {
					try
					{
						Log.d("playback", "mPlaybackChannel: " + mPlaybackChannel);
						if (mPlaybackChannel < 0)
						{
							if (mCamera != null)
							{
								Log.d("playback", "play");
								Log.d("playback", mEvtTime2.getLocalTime(true));
								mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, SMsgAVIoctrlPlayRecord.parseContent(mPlayChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 0, mEvtTime2.toByteArray()));
								playButton.setBackgroundResource(R.drawable.playback_pause);
								mMediaState = MEDIA_STATE_STANDBY;
								handler.postDelayed(new Runnable(){
									public void run() 
									{
										if (mPlaybackChannel < 0 && mMediaState == MEDIA_STATE_STANDBY)
										{
											stop();
										}
									}
								}, 5000L);
							}
						}
						else
						{
							if (mCamera != null)
							{
								Log.d("playback", "pause");
								mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, SMsgAVIoctrlPlayRecord.parseContent(mPlayChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE, 0, mEvtTime2.toByteArray()));
							}
						}
					}
					catch (Exception _e)
					{
						Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
					}
				}
			});
			txtEventType.setText("CH " + mPlayChannel);
			txtEventTime.setText(mEvtTime2.getLocalTime(mCamera.getDeviceMarsEventSearchSupportOfChannel(0)));

			// Monitor
			monitor = (Monitor) findViewById(R.id.monitor);
			
			monitor.setMaxZoom(3.0f);
			if (mPlaybackChannel >= 0)
			{
				monitor.mEnableDither = mCamera.mEnableDither;
				monitor.attachCamera(mCamera, mPlaybackChannel);
			}
			
			// Shows the play icon when not playing, so a rotation while paused or in standby does
			// not show the pause icon.
			if (mMediaState == MEDIA_STATE_PAUSED || (mMediaState == MEDIA_STATE_STANDBY && playButton != null))
			{
				playButton.setBackgroundResource(R.drawable.playback_play);
			}			
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
		
	}

	/**
	 * Tears down the channel locally before sending the stop request, unregisters the listener and
	 * returns the event search extras as the result, then finishes.
	 */
	private void quit()
  {
		try
		{
			Log.d("playback", "quit");
			if (mCamera != null && mPlaybackChannel >= 0)
			{
				mCamera.stopListening(mPlaybackChannel);
				mCamera.stopShow(mPlaybackChannel);
				mCamera.stop(mPlaybackChannel);
				mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, SMsgAVIoctrlPlayRecord.parseContent(mPlayChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, mEvtTime2.toByteArray()));
			}
		    mCamera.unregisterIOTCListener(this);
			monitor = null;
			System.gc();
			
			// Only the search-related extras go back. Device UUID, nickname and login values are
			// not included.
			Bundle bundle = new Bundle();
			bundle.putInt("event_type", mEvtType);
			bundle.putByteArray("event_time2", mEvtTime2.toByteArray());
			bundle.putString("event_uuid", mEvtUUID);
			bundle.putLong("start_time", mStartTime);
			bundle.putLong("stop_time", mStopTime);
			bundle.putInt("search_cameras", mSearchCameras);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			this.setResult(RESULT_OK, mIntent);
			this.finish();
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
    }

	/**
	 * Handles only frames from this camera on the current playback channel. A null bitmap leaves
	 * the stored size and the monitor unchanged.
	 */
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) 
	{
		try
		{
			if (mCamera == camera && avChannel == mPlaybackChannel)
			{
				if(bmp != null){
					mVideoWidth = bmp.getWidth();
					mVideoHeight = bmp.getHeight();
		        	reScaleMonitor();
				}
			}
		}
		catch (Exception _e)
		{
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
		
	}
	
	/**
	 * In portrait, stretches the monitor to the screen width and keeps the video aspect ratio.
	 * Example: a 1280x720 video on a 1080-wide screen gives a height of 720*1080/1280 = 607. The
	 * layout change is posted with runOnUiThread.
	 */
	private void reScaleMonitor()
    {
	   	
		 try
		 {
				if(mVideoHeight == 0 || mVideoWidth == 0){
					return;
				}
				
				final SurfaceView surfaceView ;
			    Display display = getWindowManager().getDefaultDisplay();
		        final int screenWidth ;
		        final int screenHeight ;
		        Point size = new Point();
		        display.getSize(size);
		        screenWidth  = size.x;
		        screenHeight = size.y;
	
				surfaceView = monitor;
				
				Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
				int ori = mConfiguration.orientation; //获取屏幕方向
				if (surfaceView != null && ori == Configuration.ORIENTATION_PORTRAIT)
				{
					Log.d("LiveView", "screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);
					// A wider-than-tall screen in portrait keeps the current layout size but still
					// records it as the mini size.
					if (screenHeight >= screenWidth)
					{
						int dw = screenWidth;
						int dh = (int)(((float)(mVideoHeight * screenWidth))/((float)mVideoWidth));
						surfaceView.getLayoutParams().width = dw;
					    surfaceView.getLayoutParams().height = dh;
						Log.d("LiveView", "width: " + dw + ", height: " + dh);
					}
		
					mMiniVideoHeight = surfaceView.getLayoutParams().height;
					mMiniVideoWidth = surfaceView.getLayoutParams().width;
					
					runOnUiThread(new Runnable()
					{
						public void run() 
						{
							surfaceView.setLayoutParams(surfaceView.getLayoutParams());
						}
					});
				}
		 }
		 catch (Exception _e)
		 {
			 Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		 }
    }


	/**
	 * Passes statistics for the current playback channel to the handler and drops those for other
	 * channels or cameras.
	 */
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		if(mCamera == camera && avChannel==mPlaybackChannel){
			Bundle b = new Bundle();
			b.putInt("sessionChannel", avChannel);
			b.putInt("avChannel", avChannel);
			b.putInt("videoFPS", frameRate);
			b.putLong("videoBPS",bitRate);
			b.putInt("frameCount",frameCount);
			b.putInt("inCompleteFrameCount",incompleteFrameCount);
			
			Log.d("playbackaaa", "incompleteFrameCount: "+incompleteFrameCount);
			mVideoFPS = frameRate;
			
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(b);
			
			handler.sendMessage(msg);
			
		}
	}


	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}


	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}


	/**
	 * Forwards every IO control message from this camera with its type as the message code. The
	 * handler acts only on play-control responses.
	 */
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		if (mCamera == camera)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			bundle.putInt("avChannel", avChannel);
			
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);					
			handler.sendMessage(msg);
		}
	}
	
	private boolean isReceiveExceptionMsg() {
		// Tests for an exact frame height of 240, and receiveStream stops playback when it
		// matches.
		return mVideoHeight == 240;
	}
	
	/**
	 * Formats milliseconds as minutes and seconds. Minutes wrap at an hour, so 3725000 ms gives
	 * "02:05".
	 */
	private String TimeDuration(long time) {

		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		// The value is a duration, so it must not be shifted by the local time zone
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);
		
		return formatter.format(date);	
	}
}
