package tw.com.synerix.meinekamera;

import com.tutk.IOTC.Camera;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The app's camera: the SDK camera with the app's own id, the device's UID, its count of new events
 * and, per channel, whether its event times are kept in UTC.
 */
public class MyCamera extends Camera
{
	public boolean mEnableDither = false;
	/**
	 * A new random id for each instance, so connecting one UID twice gives two UUIDs.
	 */
	private final String mUUID = UUID.randomUUID().toString();
	private final String mUID;
	private int mEventCount = 0;
	/** Channels whose event times are kept in UTC; none until the camera tells. */
	private final Set<Integer> mUTCEventChannels = new HashSet<Integer>();

	public MyCamera(String uid)
	{
		mUID = uid;
	}

	public String getUUID()
	{
		return mUUID;
	}

	public String getUID()
	{
		return mUID;
	}

	public void resetEventCount()
	{
		mEventCount = 0;
	}

	/**
	 * Any channel not in mUTCEventChannels, negatives included, gives false.
	 */
	public boolean getDeviceMarsEventSearchSupportOfChannel(int channel)
	{
		return mUTCEventChannels.contains(channel);
	}
}
