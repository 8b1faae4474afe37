/*
 * Drives the event playback screen through a clip's life as the camera would answer it. Each test
 * first launches a device through MainActivity, then opens the screen with an intent that names
 * that camera by UUID and describes one event. The tests feed play-control answers and frame info
 * and check what the screen sends, logs, shows and returns. Sent requests are read back from the
 * IOTCamera log through Devices, so each expected request is built in the same "channel type hex"
 * form. The helpers idle the main looper after each call, so the work the screen queues there has
 * run before any check.
 */
package tw.com.synerix.meinekamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "tw.com.synerix.meinekamera")
public class PlaybackActivityTest
{
	/** 2026-03-04 05:06:07, a Wednesday. */
	private static final byte[] EVENT_TIME = { (byte) 0xEA, 0x07, 3, 4, 3, 5, 6, 7 };

	/**
	 * The camera launched in openEvent; answers and frame info are delivered as coming from it.
	 */
	private MyCamera camera;
	/**
	 * Kept so the rotation test can push configuration changes into the same activity instance.
	 */
	private ActivityController<PlaybackActivity> controller;
	private PlaybackActivity activity;

	@Before
	public void openEvent()
	{
		// The launch puts a connected camera into MainActivity's shared lists; the playback intent
		// then names it only by its UUID.
		Devices.launch("UID-PLAY");
		camera = Devices.lastCamera();
		// event_channel 2 is the channel that the requests and the "CH 2" labels carry;
		// event_type, event_uuid, event_time2, start_time, stop_time and search_cameras are
		// expected back unchanged in the result when back is pressed.
		Intent intent = new Intent().putExtra("dev_uuid", camera.getUUID()).putExtra("dev_nickname", "Door")
				.putExtra("camera_channel", 0).putExtra("view_acc", "admin").putExtra("view_pwd", "secret")
				.putExtra("event_type", 1).putExtra("event_uuid", "EVT-1").putExtra("event_time2", EVENT_TIME)
				.putExtra("event_channel", 2).putExtra("start_time", 1000L).putExtra("stop_time", 2000L)
				.putExtra("search_cameras", 3);
		// setup runs the activity up to resumed and visible, so the start request has already been
		// sent when each test body begins.
		controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Builds the expected play-control request: on the default AV channel, with a payload of event
	 * channel 2, the command, param 0 and the event's time bytes; it must match what the screen
	 * sends, byte for byte.
	 */
	private static String playControl(int command)
	{
		return Devices.request(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL,
				SMsgAVIoctrlPlayRecord.parseContent(2, command, 0, EVENT_TIME));
	}

	/**
	 * A 12-byte little-endian answer: command, result and clip length in milliseconds. The tests
	 * use the result as the playback channel, so answer(START, 1, 125000) means channel 1 and a
	 * 125000 ms clip, shown as a seek bar of 125 seconds.
	 */
	private void answer(int command, int result, int lengthMs)
	{
		byte[] data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(command).putInt(result).putInt(lengthMs).array();
		activity.receiveIOCtrlData(camera, 0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void streamInfo(int channel, long bitRate)
	{
		// Of the fixed values, the tests read 15 as the frame rate, 30 as the frame count and 2 as
		// the incomplete-frame count.
		activity.receiveFrameInfo(camera, channel, bitRate, 15, 0, 30, 2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource that the play/pause button's background was made from:
	 * playback_play while stopped or paused, playback_pause while playing.
	 */
	private int buttonImage()
	{
		ImageButton button = activity.findViewById(R.id.play_and_pause);
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private boolean logged(String prefix)
	{
		// The camera's calls such as start, stop, startShow and startListening are logged under
		// IOTCamera, so a prefix like "stop 1" tells whether channel 1 was stopped.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOTCamera"))
		{
			if (item.msg.startsWith(prefix))
			{
				return true;
			}
		}
		return false;
	}

	private void idleFor(int seconds)
	{
		// Moves the looper clock forward so timed work runs: the elapsed-time display and the
		// five-second give-up on an unanswered start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void playsTheEventFromStartRequestToStreamInfo()
	{
		// The subtitle joins the device nickname from the intent with the event channel.
		assertEquals("Playback : Door CH 2", activity.getActionBar().getSubtitle().toString());
		assertEquals("CH 2", text(R.id.txtEventType));
		assertEquals("2026-03-04 05:06:07", text(R.id.txtEventTime));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof IOTCProgressDialog && loading.isShowing());
		// The start request goes out when the screen opens, before any answer, while the loading
		// dialog is showing.
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START), Devices.lastSent());

		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		SeekBar seekBar = activity.findViewById(R.id.seekbar);
		assertEquals(125, seekBar.getMax());
		// 125000 ms becomes 125 seconds, which is 2 minutes and 5 seconds, hence the seek bar max
		// of 125 and "02:05".
		assertEquals("02:05", text(R.id.txt_total_time));
		// Result 1 from the answer is the channel that is started with the view account, then
		// shown and listened to.
		assertTrue(logged("start 1 admin") && logged("startShow 1") && logged("startListening 1"));

		// Three seconds pass before the first frame info, so the current time reads "00:03" and
		// the progress reads 3.
		idleFor(3);
		streamInfo(1, 512L);
		assertEquals("15", text(R.id.txtFrameRate));
		assertEquals("512Kb", text(R.id.txtBitRate));
		assertEquals("30", text(R.id.txtFrameCount));
		assertEquals("2", text(R.id.txtIncompleteFrameCount));
		assertEquals("00:03", text(R.id.txt_now_time));
		assertEquals(3, seekBar.getProgress());
		// The first frame info on the playback channel closes the loading dialog.
		assertFalse(loading.isShowing());
	}

	@Test
	public void aResultOutsideTheChannelRangeFailsTheStart()
	{
		// 32 as a result is outside the channel range, so the start fails with a toast and no
		// channel is shown.
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 32, 125000);
		assertEquals(activity.getText(R.string.tips_play_record_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(logged("startShow"));
	}

	@Test
	public void pauseAnswersFlipBetweenPausedAndPlayingAndLeaveThePauseOutOfTheTime()
	{
		// After two seconds of play, a pause request goes out and its answer switches the button
		// to the play image.
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		idleFor(2);
		activity.findViewById(R.id.play_and_pause).performClick();
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE), Devices.lastSent());
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE, 0, 0);
		assertEquals(R.drawable.playback_play, buttonImage());

		// A second pause answer ten seconds later resumes and switches the button back; the time
		// still reads "00:02" because the paused seconds are not counted.
		idleFor(10);
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE, 0, 0);
		assertEquals(R.drawable.playback_pause, buttonImage());
		streamInfo(1, 512L);
		assertEquals("00:02", text(R.id.txt_now_time));
	}

	@Test
	public void theEndAnswerStopsAndAnUnansweredRestartGivesUpAfterFiveSeconds()
	{
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		idleFor(5);
		streamInfo(1, 512L);
		// The end answer makes the screen send a stop, stop channel 1, toast, show the counters as
		// "0" and "0kb" and switch the button to play.
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END, 0, 0);
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP), Devices.lastSent());
		assertTrue(logged("stop 1"));
		assertEquals(activity.getText(R.string.tips_play_record_end), ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(R.id.txtFrameRate));
		assertEquals("0kb", text(R.id.txtBitRate));
		assertEquals(R.drawable.playback_play, buttonImage());

		// Play after the end sends a new start and shows the pause image; with no answer for five
		// seconds it sends a stop and goes back to the play image.
		activity.findViewById(R.id.play_and_pause).performClick();
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START), Devices.lastSent());
		assertEquals(R.drawable.playback_pause, buttonImage());
		idleFor(5);
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP), Devices.lastSent());
		assertEquals(R.drawable.playback_play, buttonImage());
	}

	@Test
	public void aStopAnswerStopsOnceWithoutAskingAgain()
	{
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		// A stop answer stops channel 1 and sends one stop request; a repeated stop answer must
		// send nothing more.
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, 0);
		assertTrue(logged("stop 1"));
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP), Devices.lastSent());
		int sent = Devices.sent().size();
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, 0);
		assertEquals(sent, Devices.sent().size());
	}

	@Test
	public void beforeTheStartAnswerPlayAsksForAStartAndBackLeavesTheLiveChannel()
	{
		// Before any start answer, play sends another start request; back must then leave channel
		// 0 unstopped, because no playback channel was opened.
		activity.findViewById(R.id.play_and_pause).performClick();
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START), Devices.lastSent());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(logged("stop 0"));
	}

	@Test
	public void playAfterTheStartGaveUpStartsAgain()
	{
		// The start sent on opening goes unanswered for five seconds and is given up; play then
		// asks again, and a late answer still starts showing channel 1.
		idleFor(5);
		activity.findViewById(R.id.play_and_pause).performClick();
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		assertTrue(logged("startShow 1"));
	}

	@Test
	public void zeroBitRateSkipsTheCountersAndAPlaybackChannelClosesTheLoadingDialog()
	{
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		// Frame info from channel 3, which is not the playback channel 1, leaves the labels blank.
		streamInfo(3, 512L);
		assertEquals("", text(R.id.txtFrameRate));

		// A zero bit rate on the playback channel sets the bit rate to "0Kb" and the frame rate to
		// "0" but leaves the frame count blank, and it still closes the loading dialog.
		activity.receiveFrameInfo(camera, 1, 0L, 0, 0, 30, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0Kb", text(R.id.txtBitRate));
		assertEquals("0", text(R.id.txtFrameRate));
		assertEquals("", text(R.id.txtFrameCount));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backStopsThePlaybackAndReturnsTheSearch()
	{
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		// Back stops channel 1, sends a stop request and finishes with RESULT_OK and the search
		// extras from the intent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(logged("stop 1"));
		assertEquals(playControl(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP), Devices.lastSent());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("event_type", -1));
		assertEquals("EVT-1", result.getStringExtra("event_uuid"));
		// The byte arrays are compared through Strings built from them, since assertEquals on
		// arrays would compare references.
		assertEquals(new String(EVENT_TIME), new String(result.getByteArrayExtra("event_time2")));
		assertEquals(1000L, result.getLongExtra("start_time", -1));
		assertEquals(2000L, result.getLongExtra("stop_time", -1));
		assertEquals(3, result.getIntExtra("search_cameras", -1));
	}

	@Test
	public void rotationSwapsTheLayoutsAndKeepsThePlayback()
	{
		answer(AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 1, 125000);
		// The landscape layout has the Monitor but no event-type label, and it shows no subtitle.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertTrue(activity.findViewById(R.id.monitor) instanceof Monitor);
		assertNull(activity.findViewById(R.id.txtEventType));
		assertNull(activity.getActionBar().getSubtitle());

		// Back in portrait, the labels, subtitle, seek bar max and total time come back from the
		// earlier start answer without a new one.
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals("CH 2", text(R.id.txtEventType));
		assertEquals("Playback : Door CH 2", activity.getActionBar().getSubtitle().toString());
		assertEquals(125, ((SeekBar) activity.findViewById(R.id.seekbar)).getMax());
		assertEquals("02:05", text(R.id.txt_total_time));
	}
}
