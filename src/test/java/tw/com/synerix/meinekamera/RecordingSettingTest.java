/*
 * Drives the recording-schedule screen opened from the main screen's button, using the intent that
 * button built. The helpers tick rows in the camera and weekday pickers, set the hour spinners and
 * build the expected schedule request. The tests check the request sent on add or delete, that
 * each refusal only toasts and sends nothing, and what the picker's cancel clears.
 */
package tw.com.synerix.meinekamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleSettingReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingSettingTest
{
	private RecordingSetting activity;

	@Before
	public void openFromTheMainScreen()
	{
		MainActivity main = Devices.launch("UID-SCHEDULE");
		main.findViewById(R.id.btnRecordingSchedule).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Using the started intent gives the screen the dev_uuid and dev_uid of the camera just
		// launched.
		activity = Robolectric.buildActivity(RecordingSetting.class, intent).setup().get();
	}

	/** Opens a picker with its button and taps the given rows. */
	private Dialog pick(int button, int... rows)
	{
		// Idling after the click lets the picker dialog show before its list is looked up and its
		// rows are tapped.
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.lstSelectCam);
		for (int row : rows)
		{
			shadowOf(list).performItemClick(row);
		}
		return dialog;
	}

	private void choose(int button, int... rows)
	{
		// Confirms the ticked rows with the picker's OK button.
		pick(button, rows).findViewById(R.id.btnSelectCamOk).performClick();
	}

	/**
	 * Values are spinner positions, not hours as such; the refusal test shows that end position 9
	 * with start 8 counts as the same time.
	 */
	private void hours(int from, int to)
	{
		((Spinner) activity.findViewById(R.id.SpinFromTime)).setSelection(from);
		((Spinner) activity.findViewById(R.id.SpinEndTime)).setSelection(to);
	}

	private String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The expected request on channel 0 with type 1042: camera flags for rows 0 and 2, weekday
	 * flags for rows 1 and 5, hour flags 8, 9 and 10 for spinners 8 to 10, and the mode, which is
	 * 2 after Motion and 0 for delete.
	 */
	private static String schedule(int mode)
	{
		int[] hours = new int[24];
		hours[8] = hours[9] = hours[10] = 1;
		return Devices.request(0, 1042, SMsgAVIoctrlSetScheduleSettingReq.parseContent(
				new int[] { 1, 0, 1, 0 }, new int[] { 0, 1, 0, 0, 0, 1, 0 }, hours, mode));
	}

	/**
	 * The add click must be refused with the given toast; the caller counts sent requests
	 * separately.
	 */
	private void addRefused(int message)
	{
		activity.findViewById(R.id.btnAdd).performClick();
		assertEquals(activity.getText(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addSendsTheChosenScheduleAndCloses()
	{
		choose(R.id.btnSelectCamera, 0, 2);
		// Rows 0 and 2 are shown as the one-based cameras "1, 3".
		assertEquals("1, 3", text(R.id.txtSelectCamera));
		choose(R.id.btnSelectWeek, 1, 5);
		// Weekday rows start at Sunday, so rows 1 and 5 read "Mon, Fri".
		assertEquals("Mon, Fri", text(R.id.txtSelectWeek));
		hours(8, 10);
		// Motion makes the request's mode 2.
		activity.findViewById(R.id.btnMotion).performClick();

		activity.findViewById(R.id.btnAdd).performClick();
		assertEquals(schedule(2), Devices.lastSent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteSendsModeZero()
	{
		choose(R.id.btnSelectCamera, 0, 2);
		choose(R.id.btnSelectWeek, 1, 5);
		hours(8, 10);
		activity.findViewById(R.id.btnDelete).performClick();
		assertEquals(schedule(0), Devices.lastSent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachRefusalToastsAndSendsNothingAndCancelCloses()
	{
		// The count before the refusals; it must not change, since none of them may send.
		int sent = Devices.sent().size();
		addRefused(R.string.tips_no_select_camera);
		choose(R.id.btnSelectCamera, 1);
		addRefused(R.string.tips_no_select_week);
		choose(R.id.btnSelectWeek, 0);
		hours(8, 9);
		// With start 8 and end position 9 the screen reports equal times.
		addRefused(R.string.tips_error_starttime_endtime_same);
		hours(8, 8);
		// With both at 8 the end counts as earlier than the start.
		addRefused(R.string.tips_error_starttime_endtime_earlier);
		assertEquals(sent, Devices.sent().size());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thePickersCancelClearsItsChecks()
	{
		// Ticks rows 0 and 3 and then cancels instead of confirming.
		Dialog dialog = pick(R.id.btnSelectCamera, 0, 3);
		dialog.findViewById(R.id.btnSelectCamCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		for (int row = 0; row < 4; row++)
		{
			// isSelected is static on the adapter class, so all four camera rows are read without
			// the dialog; cancel must have cleared each of them.
			assertFalse(RecordingSetting.SelectCamearAdapter.isSelected.get(row));
		}
		assertEquals("", text(R.id.txtSelectCamera));
		addRefused(R.string.tips_no_select_camera);
	}
}
