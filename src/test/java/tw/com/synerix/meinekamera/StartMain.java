package tw.com.synerix.meinekamera;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test of the suite: runs MainActivity in Robolectric with the device given as
 * -Ddev_uid, -Ddev_nickname, -Dview_acc and -Dview_pwd, and prints its screen and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain
{
	@Test
	public void start()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		for (String extra : new String[] { "dev_uid", "dev_nickname", "view_acc", "view_pwd" })
		{
			// A missing property puts a null extra; without dev_uid nothing connects and only the
			// screen prints.
			intent.putExtra(extra, System.getProperty(extra));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		System.out.println("== " + main.getTitle() + " ==");
		// Every child of the layout root is cast to TextView, so a child of any other type throws.
		ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < screen.getChildCount(); i++)
		{
			System.out.println("[ " + ((TextView) screen.getChildAt(i)).getText() + " ]");
		}
		// CameraList is static, so it lists every camera added in this run.
		for (MyCamera camera : MainActivity.CameraList)
		{
			System.out.println("camera: UID " + camera.getUID() + ", UUID " + camera.getUUID());
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			if (item.tag.equals("IOTCamera") || item.tag.equals("MainActivity"))
			{
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}
}
