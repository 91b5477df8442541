/*
 * Follows the prepare-video link from a paid lesson's detail screen to VideoPlayerActivity. The
 * intent's videoPic extra is the video URL with a frame-grab query appended. The player must
 * receive the bare URL and the title, and the test waits until a thumbnail drawable is set.
 * Playback itself is not exercised.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.view.View;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: the preview video is set up in the player, with its title and a frame grab as thumbnail (playing it needs a device). */
public class VideoPlayerActivityTest extends AppTestBase {

	@Test
	public void j35SetsUpPreviewVideo() throws Exception {
		PaikeDetailActivity detail = open(loggedInWithPaidLesson());
		detail.findViewById(R.id.rl_prepare_video).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The thumbnail address is the video URL plus a vframe query for a jpg at offset 0, so the
		// player's url must equal it with that query removed.
		assertEquals("http://files.tutoring.example/video/201-1.mp4?vframe/jpg/offset/0/rotate/auto", intent.getStringExtra("videoPic"));
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		// The player's public url, titleTextView and thumbImageView fields are read directly.
		final JCVideoPlayerStandard player = (JCVideoPlayerStandard) activity.findViewById(R.id.videocontroller1);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertEquals("http://files.tutoring.example/video/201-1.mp4", player.url);
		assertEquals("课后作业", player.titleTextView.getText().toString());
		// The thumbnail is set some time after setup, so it is polled for rather than read at
		// once.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return player.thumbImageView.getDrawable() != null;
			}
		}));
	}
}
