/*
 * Launches the main screen with a device, then checks that exactly one camera joins both shared
 * lists with matching ids, and that each button starts its own screen with the expected extras.
 */
package tw.com.synerix.meinekamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void launchConnectsTheDeviceAndEachButtonOpensItsScreen()
	{
		// The lists are static and keep the cameras of earlier tests in the same run, so the count
		// is checked relative to this value.
		int before = MainActivity.CameraList.size();
		MainActivity main = Devices.launch("UID-MAIN-1");
		MyCamera camera = Devices.lastCamera();
		assertEquals(before + 1, MainActivity.CameraList.size());
		assertEquals("UID-MAIN-1", camera.getUID());
		// The newest DeviceInfo must pair the camera's generated UUID with the UID given at
		// launch.
		DeviceInfo device = MainActivity.DeviceList.get(MainActivity.DeviceList.size() - 1);
		assertEquals(camera.getUUID(), device.UUID);
		assertEquals("UID-MAIN-1", device.UID);

		Button schedule = main.findViewById(R.id.btnRecordingSchedule);
		assertEquals("Recording schedule", schedule.getText().toString());
		schedule.performClick();
		// Each getNextStartedActivity call takes the oldest intent not yet read, so this is the
		// schedule intent and the next call gets the support one.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(RecordingSetting.class.getName(), opened.getComponent().getClassName());
		assertEquals(camera.getUUID(), opened.getStringExtra("dev_uuid"));
		assertEquals("UID-MAIN-1", opened.getStringExtra("dev_uid"));

		main.findViewById(R.id.btnSupport).performClick();
		assertEquals(SupportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
