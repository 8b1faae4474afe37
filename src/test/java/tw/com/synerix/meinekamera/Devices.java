package tw.com.synerix.meinekamera;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher is started, with a device, and reads what its cameras sent. */
class Devices
{
	static MainActivity launch(String uid)
	{
		Intent intent = new Intent().putExtra("dev_uid", uid).putExtra("dev_nickname", "Door")
				.putExtra("view_acc", "admin").putExtra("view_pwd", "secret");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static MyCamera lastCamera()
	{
		// Throws if CameraList is empty; it is static, so this is the newest camera across tests.
		return MainActivity.CameraList.get(MainActivity.CameraList.size() - 1);
	}

	/** The IO controls sent so far, as "channel type hex". */
	static List<String> sent()
	{
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOTCamera"))
		{
			if (item.msg.startsWith("sendIOCtrl "))
			{
				// Drops "sendIOCtrl " and the word after it, up to the first space from index 11.
				sent.add(item.msg.substring(item.msg.indexOf(' ', 11) + 1));
			}
		}
		return sent;
	}

	static String lastSent()
	{
		List<String> sent = sent();
		return sent.get(sent.size() - 1);
	}

	static String request(int channel, int type, byte[] data)
	{
		// Builds the same "channel type hex" form that sent() returns.
		StringBuilder text = new StringBuilder(channel + " " + type + " ");
		for (byte b : data)
		{
			// A negative byte prints as two digits, for example -22 as ea.
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}
