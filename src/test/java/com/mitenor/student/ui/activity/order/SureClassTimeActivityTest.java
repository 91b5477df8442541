/*
 * Tests confirming a class time and evaluating a lesson. The first test runs the confirmation
 * popup offline and checks that the success screen opens. The second test gets a paid, checked-in
 * lesson from the server, starts the success screen for it and walks into the evaluation screen.
 * It then checks that the rating and comment reached both the lesson detail screen and the server.
 */
package com.mitenor.student.ui.activity.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.course.EvaluateTeacherActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.pay.PayActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40 (only the test menu starts it): confirming a class time in the popup leads to the success screen, which offers the evaluation. */
public class SureClassTimeActivityTest extends AppTestBase {

	@Test
	public void j40ConfirmInPopupOpensSuccessScreen() {
		// No extras are given; this path works with the screen's defaults.
		SureClassTimeActivity activity = Robolectric.buildActivity(SureClassTimeActivity.class).setup().get();
		activity.findViewById(R.id.bt_sure_time).performClick();
		// The popup is looked up through the application shadow, which tracks the last popup
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The clock moves forward one second before the confirm tap, and the test relies on that
		// gap between the two taps.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		popup.getContentView().findViewById(R.id.bt_pop_sure).performClick();
		assertEquals(SureClassTimeSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!popup.isShowing());
	}

	@Test
	public void j40EvaluationFromSuccessScreenIsKeptOnTheLesson() throws Exception {
		// The lesson must be paid and checked in before it can be evaluated.
		String id = PaikeDetailActivityTest.loggedInWithPaidLesson();
		PaikeDetailActivityTest.checkIn(id);
		String no = PaikeDetailActivityTest.call("/classHour/" + id, null).getAsJsonObject("data").get("orderNo").getAsString();
		// The order number from the lesson detail is passed under the key orderId.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureClassTimeSuccessActivity.class)
				.putExtra("omsCoursePlanId", id).putExtra("orderId", no);
		SureClassTimeSuccessActivity done = Robolectric.buildActivity(SureClassTimeSuccessActivity.class, intent).setup().get();
		LoginActivityTest.click(done.findViewById(R.id.bt_judge_class));
		EvaluateTeacherActivity evaluate = Robolectric.buildActivity(EvaluateTeacherActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
		((RatingBar) evaluate.findViewById(R.id.rb_main)).setRating(4);
		((EditText) evaluate.findViewById(R.id.et_evaluateContent)).setText("讲解清楚");
		evaluate.findViewById(R.id.bt_send).performClick();
		ClassDetailActivityTest.waitForToast("评价成功！");
		// A successful evaluation leads on to the order detail screen, reached through nextStarted
		// because the send is asynchronous.
		assertEquals(OrderDetailNewActivity.class.getName(), PayActivityTest.nextStarted(evaluate).getComponent().getClassName());
		assertEquals("查看评价", ((TextView) PaikeDetailActivityTest.open(id).findViewById(R.id.bt_judge)).getText().toString());
		JsonObject lesson = PaikeDetailActivityTest.call("/classHour/" + id, null).getAsJsonObject("data");
		// A rating of 4 stars is stored on the lesson as lessonPreparationGrade "4".
		assertEquals("4", lesson.get("lessonPreparationGrade").getAsString());
		assertEquals("讲解清楚", lesson.get("userComment").getAsString());
	}
}
