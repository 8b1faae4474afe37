/*
 * Stand-in for the camera SDK's IO control definitions (com.tutk.IOTC): the message types and
 * commands that this app sends, and the byte layouts of their requests, written from the app's
 * calls. The values are this stand-in's own.
 */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs
{
	public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 0x0500;
	public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 0x0501;

	public static final int AVIOCTRL_RECORD_PLAY_START = 1;
	public static final int AVIOCTRL_RECORD_PLAY_PAUSE = 2;
	public static final int AVIOCTRL_RECORD_PLAY_STOP = 3;
	public static final int AVIOCTRL_RECORD_PLAY_END = 4;

	/** A date and time in 8 bytes: year (little-endian short), month, day, weekday, hour, minute, second. */
	public static class STimeDay
	{
		private final byte[] mBytes = new byte[8];

		public STimeDay(byte[] data)
		{
			System.arraycopy(data, 0, mBytes, 0, 8);
		}

		public byte[] toByteArray()
		{
			return mBytes.clone();
		}

		/** The date and time as text; with utc the stored time is taken as UTC and shown in the local time zone. */
		public String getLocalTime(boolean utc)
		{
			Calendar calendar = Calendar.getInstance(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
			calendar.clear();
			int year = ByteBuffer.wrap(mBytes, 0, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
			calendar.set(year, mBytes[2] - 1, mBytes[3], mBytes[5], mBytes[6], mBytes[7]);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
		}
	}

	public static class SMsgAVIoctrlPlayRecord
	{
		/** channel, command and param as little-endian ints, then the time's 8 bytes. */
		public static byte[] parseContent(int channel, int command, int param, byte[] time)
		{
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
					.putInt(channel).putInt(command).putInt(param).put(time, 0, 8).array();
		}
	}

	public static class SMsgAVIoctrlSetScheduleSettingReq
	{
		/** One byte a flag: 4 cameras, 7 weekdays, 24 hours; then mode as a little-endian int. */
		public static byte[] parseContent(int[] cameras, int[] weekdays, int[] hours, int mode)
		{
			ByteBuffer buffer = ByteBuffer.allocate(4 + 7 + 24 + 4).order(ByteOrder.LITTLE_ENDIAN);
			for (int[] flags : new int[][] { cameras, weekdays, hours })
			{
				for (int flag : flags)
				{
					buffer.put((byte) flag);
				}
			}
			return buffer.putInt(mode).array();
		}
	}
}
