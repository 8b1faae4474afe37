/*
 * Connects the camera named in the launch extras and shares it with the other screens. On
 * creation, if the extras hold dev_uid, it builds a MyCamera for that UID, connects it and starts
 * the default AV channel with the view account and password. It then appends the camera to
 * CameraList and a DeviceInfo with the same UUID and UID to DeviceList. The button handler passes
 * that camera's ids to the schedule screen. Any exception in either path is logged through Tools
 * with the name of the enclosing method.
 */
package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It connects the camera that its launch intent names and adds it to the lists that
 * the other screens search, then offers the recording schedule and support.
 */
public class MainActivity extends Activity {

	/**
	 * Static, so every screen and every later launch in the process sees the same lists; each
	 * launch with a dev_uid adds one entry to each list, and nothing here removes entries.
	 */
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();
	public static List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();

	/**
	 * Stays null when the launch has no dev_uid; the schedule button then throws a
	 * NullPointerException, which the catch below logs.
	 */
	private MyCamera mCamera = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null && bundle.getString("dev_uid") != null) {
				String devUID = bundle.getString("dev_uid");
				mCamera = new MyCamera(devUID);
				mCamera.connect(devUID);
				mCamera.start(Camera.DEFAULT_AV_CHANNEL, bundle.getString("view_acc"), bundle.getString("view_pwd"));
				// Added only after connect and start have returned, so a camera whose start throws
				// is left out of both lists.
				CameraList.add(mCamera);
				DeviceList.add(new DeviceInfo(mCamera.getUUID(), devUID));
				Log.i("MainActivity", "connected " + bundle.getString("dev_nickname") + " (" + devUID + ") as " + mCamera.getUUID());
			}
		} catch (Exception _e) {
			// The anonymous class is declared inside onCreate, so Tools can log onCreate as the
			// place of the failure.
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
	}

	/**
	 * Shared click handler of the main screen's buttons.
	 */
	public void onMainButtonClicked(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btnRecordingSchedule:
				intent.setClass(this, RecordingSetting.class);
				// Both ids go along so the schedule screen can find this camera and address its
				// requests.
				intent.putExtra("dev_uuid", mCamera.getUUID());
				intent.putExtra("dev_uid", mCamera.getUID());
				startActivity(intent);
				break;
			case R.id.btnSupport:
				intent.setClass(this, SupportActivity.class);
				startActivity(intent);
				break;
			}
		} catch (Exception _e) {
			Tools.ExceptionMsgPrintOut(_e, new Object(){}.getClass());
		}
	}
}
