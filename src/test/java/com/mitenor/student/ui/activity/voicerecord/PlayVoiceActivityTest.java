/*
 * Drives the voice-playback screen under Robolectric in two ways. One test checks in to a paid
 * lesson, taps the recording entry on its detail screen and builds the playback screen from the
 * Intent that tap started. The other test builds the screen by hand for a lesson with no check-in,
 * then expects a toast and a hidden player. Both build their lesson with the static helpers of
 * PaikeDetailActivityTest, so they depend on the account and lesson state those helpers leave.
 */
package com.mitenor.student.ui.activity.voicerecord;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.checkIn;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: the recording of an attended lesson is found and played. */
public class PlayVoiceActivityTest extends AppTestBase {

	@Test
	public void j36PlaysRecordingOfAttendedLesson() throws Exception {
		String id = loggedInWithPaidLesson();
		// Checking in before the detail screen opens makes the lesson attended, which is what lets
		// a recording exist for it.
		checkIn(id);
		PaikeDetailActivity detail = open(id);
		detail.findViewById(R.id.rl_course_video).performClick();
		// The playback screen is built from the exact Intent the tap started, so it gets whatever
		// extras the detail screen put in rather than hand-made ones.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final PlayVoiceActivity activity = Robolectric.buildActivity(PlayVoiceActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE;
			}
		}));
		// Before anything plays, the remaining-time label reads as a zero duration with a leading
		// minus sign.
		assertEquals("-00:00:00", ((TextView) activity.findViewById(R.id.tv_last_time)).getText().toString());
		// the device's decoder: Robolectric's player is told the length of the stream at that URL
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice.tutoring.example/" + id), new ShadowMediaPlayer.MediaInfo(500, 0));
		// The media info has to be registered before this tap, because the shadow player that the
		// tap prepares looks up its data source then; here that source is given a 500 ms length.
		activity.findViewById(R.id.iv_play).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pause).getVisibility());
		// Playing swaps the buttons: pause becomes VISIBLE and play becomes INVISIBLE rather than
		// GONE, so play keeps its place in the layout.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
	}

	@Test
	public void lessonNotAttendedHasNoRecording() throws Exception {
		// Only the coursePlanId extra is set, and checkIn is never called, so the server has no
		// recording for this lesson.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVoiceActivity.class).putExtra("coursePlanId", loggedInWithPaidLesson());
		PlayVoiceActivity activity = Robolectric.buildActivity(PlayVoiceActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen reports that no audio exists only through this toast, so the wait is
				// on the latest toast's text.
				return "暂无音频，请上传后重试！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The player root stays GONE, the opposite of the VISIBLE state the first test waits for.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_root).getVisibility());
	}
}
