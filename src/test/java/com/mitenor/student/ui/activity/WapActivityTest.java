/*
 * Checks pages opened in WapActivity from several entry points: each test takes the Intent an
 * action started, then open builds WapActivity from it and asserts its title, share button
 * visibility and the URL its WebView loaded last. The evaluation test also reopens the lesson
 * detail to see the recorded evaluation.
 */
package com.mitenor.student.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.course.EvaluateActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 (evaluation page), J56 (trial class page), J57 (TMAS assessment) and J58 (banner links): pages opened in WapActivity. */
public class WapActivityTest extends AppTestBase {

	private static HomeActivity home() {
		// Builds and fully sets up a fresh home screen; its content fills in as replies arrive,
		// hence waitShown.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static void waitShown(final HomeActivity home, final int id) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = home.findViewById(id);
				// isShown needs the view and all its ancestors visible; the null check covers
				// views not yet in the layout.
				return v != null && v.isShown();
			}
		}));
	}

	/** Opens the page the caller started and checks its title, share button and loaded URL. */
	private static WapActivity open(Intent intent, String url, String title, int share) {
		// Confirms the intent targets WapActivity before building it, so a wrong target fails with
		// a clear message.
		assertEquals(WapActivity.class.getName(), intent.getComponent().getClassName());
		WapActivity page = Robolectric.buildActivity(WapActivity.class, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.tv_wap_title)).getText().toString());
		assertEquals(share, page.findViewById(R.id.tv_share).getVisibility());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
		return page;
	}

	@Test
	public void j56NewStudentOpensTrialClassPageFromHome() throws Exception {
		ClassDetailActivityTest.loggedIn();
		HomeActivity home = home();
		// The trial entry is clicked only once shown, as home fills in asynchronously.
		waitShown(home, R.id.tv_home_tiyan);
		home.findViewById(R.id.tv_home_tiyan).performClick();
		open(shadowOf(home).getNextStartedActivity(), HttpKit.freeclasshour, "领取体验课", View.GONE);
	}

	@Test
	public void j57AssessmentEntryOpensTmasPage() throws Exception {
		HomeActivity home = home();
		// Switches to the second tab first; the assessment entry is clicked only once that tab's
		// view is shown.
		home.findViewById(R.id.r_second).performClick();
		waitShown(home, R.id.rl_second);
		home.findViewById(R.id.rl_second).performClick();
		open(shadowOf(home).getNextStartedActivity(), StudentConfig.TMS, "TMAS测评系统", View.GONE);
	}

	@Test
	public void j58EachBannerOpensItsLinkWithShare() throws Exception {
		final HomeActivity home = home();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for more than one banner page before clicking through them.
				return pager.isShown() && pager.getChildCount() > 1;
			}
		}));
		Map<String, Intent> opened = new HashMap<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			// Keyed by title, so repeated pages collapse and exactly two distinct titles must
			// result.
			opened.put(intent.getStringExtra("title"), intent);
		}
		assertEquals(2, opened.size());
		// Banner pages show the share button, unlike the trial and assessment pages.
		open(opened.get("邀请好友"), "http://api.tutoring.example/mobile/index.jsp", "邀请好友", View.VISIBLE);
		open(opened.get("春季班招生"), "http://api.tutoring.example/mobile/spring.html", "春季班招生", View.VISIBLE);
	}

	@Test
	public void j38EvaluationPageFromLessonRecordsTheEvaluation() throws Exception {
		// Sets up a logged-in student with a paid lesson and checks it in before opening its
		// detail.
		String id = PaikeDetailActivityTest.loggedInWithPaidLesson();
		PaikeDetailActivityTest.checkIn(id);
		PaikeDetailActivity detail = PaikeDetailActivityTest.open(id);
		detail.findViewById(R.id.bt_judge).performClick();
		open(shadowOf(detail).getNextStartedActivity(), StudentConfig.JudgeUrl + "?course_plan_id=" + id, "服务评价", View.GONE);
		// Posts a 4-star evaluation with its text through the API helper; the reply must contain
		// 评价成功.
		assertTrue(PaikeDetailActivityTest.evaluate(id, 4, "讲解清楚").contains("评价成功"));

		// Reopening the detail after evaluating turns the button into 查看评价, which now opens
		// EvaluateActivity with the saved rating and text.
		detail = PaikeDetailActivityTest.open(id);
		assertEquals("查看评价", ((TextView) detail.findViewById(R.id.bt_judge)).getText().toString());
		detail.findViewById(R.id.bt_judge).performClick();
		EvaluateActivity shown = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals(4f, ((RatingBar) shown.findViewById(R.id.rb_judge_all)).getRating(), 0f);
		assertEquals("讲解清楚", ((TextView) shown.findViewById(R.id.tv_evaluate_content)).getText().toString());
	}

	@Test
	public void backFromPushedPageOpensHome() {
		// Extras as a pushed message supplies them: toHome makes back open home, and whichRed
		// names the red-dot flag to clear.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapActivity.class).putExtra("url", HttpKit.freeclasshour)
				.putExtra("title", "消息").putExtra("toHome", "true").putExtra("whichRed", "message");
		WapActivity page = open(intent, HttpKit.freeclasshour, "消息", View.VISIBLE);
		page.findViewById(R.id.back).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Going back clears message_flag and selects the third home tab, saved as its view id.
		assertEquals("false", SharedPrefsUtil.getValue("message_flag", "", "find_flag"));
		assertEquals(String.valueOf(R.id.r_three), SharedPrefsUtil.getValue("which_radio", ""));
	}
}
