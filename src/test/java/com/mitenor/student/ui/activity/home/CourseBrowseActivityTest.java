/*
 * Follows the prepare-lessons link from a paid lesson's detail screen to CourseBrowseActivity and
 * checks that the intent asks for PDF conversion of the lesson's pack file. Once the activity's
 * progress view stops being visible, the cached course3.pdf must begin with the PDF signature.
 * Driving the controller through pause, stop and destroy must then leave that file gone.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.view.View;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: the lesson notes are downloaded to the cache as a PDF, shown, and removed when the screen closes. */
public class CourseBrowseActivityTest extends AppTestBase {

	@Test
	public void j34DownloadsLessonNotesPdf() throws Exception {
		PaikeDetailActivity detail = open(loggedInWithPaidLesson());
		detail.findViewById(R.id.rl_prepare_lessons).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("pack/201-3.pdf", intent.getStringExtra("url"));
		assertTrue(intent.getBooleanExtra("isConvertToPdf", false));
		ActivityController<CourseBrowseActivity> controller = Robolectric.buildActivity(CourseBrowseActivity.class, intent).setup();
		final CourseBrowseActivity activity = controller.get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The progress view leaving VISIBLE is the signal that the download has finished.
				return activity.progress_dialog.getVisibility() != View.VISIBLE;
			}
		}));
		File pdf = new File(activity.getCacheDir(), "course3.pdf");
		// ISO-8859-1 maps every byte to one char, so the first four bytes of binary content can be
		// compared with %PDF without decoding errors.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		// The full lifecycle to destroy is run because the file is only required to be gone once
		// the screen has closed.
		controller.pause().stop().destroy();
		assertFalse(pdf.exists());
	}
}
