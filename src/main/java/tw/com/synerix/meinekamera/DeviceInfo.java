package tw.com.synerix.meinekamera;

/**
 * A device as the app knows it: its own id (UUID) and the camera's UID.
 */
public class DeviceInfo
{
	/**
	 * Holds the app's random id from MyCamera.getUUID, not an id of the device.
	 */
	public String UUID;
	public String UID;

	public DeviceInfo(String uuid, String uid)
	{
		UUID = uuid;
		UID = uid;
	}
}
