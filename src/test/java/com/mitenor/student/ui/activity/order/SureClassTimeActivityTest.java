package com.mitenor.student.ui.activity.order;

import android.widget.PopupWindow;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40 (only the test menu starts it): confirming a class time in the popup leads to the success screen. */
public class SureClassTimeActivityTest extends AppTestBase {

	@Test
	public void j40ConfirmInPopupOpensSuccessScreen() {
		SureClassTimeActivity activity = Robolectric.buildActivity(SureClassTimeActivity.class).setup().get();
		activity.findViewById(R.id.bt_sure_time).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		popup.getContentView().findViewById(R.id.bt_pop_sure).performClick();
		assertEquals(SureClassTimeSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!popup.isShowing());
	}
}
