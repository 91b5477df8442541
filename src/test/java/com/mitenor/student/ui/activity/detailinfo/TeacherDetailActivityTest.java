/*
 * Drives the teacher detail screen under Robolectric for two teachers served by the test server.
 * Each test builds the activity with a teacherId extra and first waits until the teacher name view
 * holds text, so the page is only read after its data has been bound. The favourite test sets up a
 * login through ClassDetailActivityTest and toggles the star twice. Between toggles it checks the
 * toast, the icon resource and the server's own favourites list. The profile test reads counts and
 * texts from the course, achievement, experience, certificate and rating sections, and follows
 * each "more" link through the intent the activity started.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: a teacher's detail; J20: favouriting and unfavouriting a teacher from the teacher's detail screen. */
public class TeacherDetailActivityTest extends AppTestBase {

	@Test
	public void j20CollectTogglesTeacherFavourite() throws Exception {
		// Favouriting needs a session, so the login state is set up before the activity is built.
		ClassDetailActivityTest.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacherId", "102");
		final TeacherDetailActivity activity = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		// The detail views are filled only after the teacher request completes, and a non-empty
		// name is taken as the sign that the page is bound.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.tv_teacher_name)).length() > 0;
			}
		}));
		ImageView collect = (ImageView) activity.findViewById(R.id.iv_teacher_detail_collect);
		assertEquals(View.VISIBLE, collect.getVisibility());
		// click moves the shadow clock on one second before clicking, so the second toggle further
		// down is not dropped as a rapid click.
		LoginActivityTest.click(collect);
		ClassDetailActivityTest.waitForToast("收藏成功");
		assertEquals(R.mipmap.ic_collect_check, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// The server is queried directly so the favourite is proven stored remotely and not just
		// drawn: teacher 102 must be the first entry of the first page of 20.
		assertEquals("102", PaikeDetailActivityTest.call("/favourite/getUserFavouriteTeachers?start=0&number=20", null)
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("teacherId").getAsString());
		LoginActivityTest.click(collect);
		ClassDetailActivityTest.waitForToast("取消收藏成功");
		assertEquals(R.mipmap.ic_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Reads a TextView's text below the given parent, which is the decor view for page fields or
	 * an inflated row for list items.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void j17ShowsCoursesProfileAndRatings() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacherId", "101");
		final TeacherDetailActivity activity = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.tv_teacher_name)).length() > 0;
			}
		}));
		View page = activity.getWindow().getDecorView();
		assertEquals("王丽", text(page, R.id.tv_teacher_name));
		assertEquals("8年教龄", text(page, R.id.tv_teacher_detail_age));
		assertEquals("98%", text(page, R.id.tv_good_judge));
		// Row 0 is built straight from the adapter with no convertView, and clicking its info text
		// must start an activity with courseId 201.
		ListView courses = (ListView) activity.findViewById(R.id.lv_special_class);
		assertEquals(3, courses.getAdapter().getCount());
		View course = courses.getAdapter().getView(0, null, courses);
		assertEquals("初二数学提高班", text(course, R.id.tv_item_title));
		course.findViewById(R.id.tv_item_info).performClick();
		assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));

		((RadioButton) activity.findViewById(R.id.rb_teacher_info)).setChecked(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.in_teacher_info).getVisibility());
		assertEquals("市级优秀教师", text(page, R.id.tv_acheivement_title));
		activity.findViewById(R.id.tv_result_more).performClick();
		// Each "more" link is followed by building the started activity from its intent, so only
		// the intent's extras feed the full lists: 2 achievements, and 3 experiences against 2
		// experience rows on this page.
		Intent more = shadowOf(activity).getNextStartedActivity();
		ListView list = (ListView) Robolectric.buildActivity(TeacherAcheivementActivity.class, more).setup().get().findViewById(R.id.lv_acheivementListView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, ((ListView) activity.findViewById(R.id.lv_work_experience)).getAdapter().getCount());
		activity.findViewById(R.id.tv_look_work_more).performClick();
		more = shadowOf(activity).getNextStartedActivity();
		list = (ListView) Robolectric.buildActivity(TeacherWorkExperienceActivity.class, more).setup().get().findViewById(R.id.lv_experience);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(4, ((ListView) activity.findViewById(R.id.lv_qualification_certification)).getAdapter().getCount());
		assertEquals("累计6条评论", text(page, R.id.tv_judge_num));
		assertEquals("4.9分", text(page, R.id.tv_judge_score_2));
		activity.findViewById(R.id.tv_judge_more).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The rating link must carry the same teacherId through to the evaluation list screen.
		assertEquals(TeacherEvaluateDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("teacherId"));
	}
}
