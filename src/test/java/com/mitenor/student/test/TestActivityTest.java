/*
 * Drives the developer menu screen: each button click is checked against the activity it starts,
 * then the order list is built from the menu's intent and the post button's reply is awaited as a
 * toast. A second test places a one-to-one order on the stub server and checks the order detail
 * screen's fields once they load.
 */
package com.mitenor.student.test;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.course.JudgeActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.TeacherAcheivementActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherEvaluateDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherWorkExperienceActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.me.MeCardActivity;
import com.mitenor.student.ui.activity.me.MeInfoActivity;
import com.mitenor.student.ui.activity.me.MyCollectActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.activity.order.SureClassTimeActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.ui.activity.pay.PayMoneyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J60: the developer menu opens its screens and posts its fixed class-hour confirmation; the older order detail it opens. */
public class TestActivityTest extends AppTestBase {

	@Test
	public void j60ButtonsOpenTheirScreensAndPostIsAnswered() throws Exception {
		ClassDetailActivityTest.loggedIn();
		TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
		// ids and screens are parallel arrays, so the i-th button must start the i-th activity and
		// both must keep the same order and length.
		int[] ids = {R.id.bt_test_me_info, R.id.bt_test_teacher_detail, R.id.bt_test_teacher_acheivement,
				R.id.bt_test_teacher_workexperience, R.id.bt_test_teacher_evaluatedetail, R.id.bt_test_pay,
				R.id.bt_test_class_detail, R.id.bt_test_order_detail, R.id.bt_test_sure_class_time, R.id.bt_test_me_card,
				R.id.bt_test_login, R.id.bt_test_order, R.id.bt_test_feed_back, R.id.bt_test_my_collection, R.id.bt_test_pay_time};
		Class<?>[] screens = {MeInfoActivity.class, TeacherDetailActivity.class, TeacherAcheivementActivity.class,
				TeacherWorkExperienceActivity.class, TeacherEvaluateDetailActivity.class, PayMoneyActivity.class,
				ClassDetailActivity.class, OrderDetailActivity.class, SureClassTimeActivity.class, MeCardActivity.class,
				LoginActivity.class, MyOrderActivity.class, JudgeActivity.class, MyCollectActivity.class, PayActivity.class};
		for (int i = 0; i < ids.length; i++) {
			LoginActivityTest.click(menu.findViewById(ids[i]));
			// getNextStartedActivity consumes the intent, so each check sees only the start caused
			// by its own click.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// my orders opens from the menu's intent, which carries no extras
		LoginActivityTest.click(menu.findViewById(R.id.bt_test_order));
		// Building and setting up the screen from that intent checks that it starts without extras
		// and does not throw.
		Robolectric.buildActivity(MyOrderActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		// the fixed body names a lesson this student does not have
		LoginActivityTest.click(menu.findViewById(R.id.bt_test_post));
		// The post button is checked by the toast its reply produces, not by a started screen.
		ClassDetailActivityTest.waitForToast("课时不存在");
	}

	/**
	 * Reads a TextView's text by id, since the field assertions compare whole labels including
	 * their prefixes.
	 */
	private static String text(OrderDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void j60OrderDetailShowsOneToOneOrder() throws Exception {
		ClassDetailActivityTest.loggedIn();
		// Places the order through the API helper and takes the order number from data.orderNo;
		// course 212 with 24 lessons is what the assertions below expect.
		String no = PaikeDetailActivityTest.call("/order/placeOneToOneOrderv1v6", "{\"courseId\":\"212\",\"classType\":\"2\",\"courseNum\":\"24\"}")
				.getAsJsonObject("data").get("orderNo").getAsString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", no);
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// The detail fills in as the reply arrives; rl_have becoming visible marks that the fields
		// are set.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.rl_have).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals("一对一", text(detail, R.id.tv_which));
		assertEquals("课程名称： 高中英语上门一对一", text(detail, R.id.tv_class_name));
		assertEquals("上课方式： 教师上门", text(detail, R.id.tv_way));
		assertEquals("总课时数： 24课时", text(detail, R.id.tv_time_all));
		// The 24 lessons show a total of 4800, and the action button reads 支付 for the freshly
		// placed order.
		assertEquals("课时总价： 4800元", text(detail, R.id.tv_money));
		assertEquals("支付", text(detail, R.id.bt_cancel));
	}
}
