/*
 * Checks the three-page first-run guide. The go button found under the pager's first child must be
 * disabled. After moving to the last page without animation, the enabled go button among the
 * pager's children is clicked. That click must start HomeActivity, store guide_one under the same
 * key in the data preferences, and finish the guide.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: the first-run guide; its last page's button remembers the guide and opens the home screen. */
public class GuideActivityTest extends AppTestBase {

	@Test
	public void j02LastPageButtonStoresGuideAndOpensHome() throws Exception {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		View first = pager.getChildAt(0).findViewById(R.id.bt_go);
		assertFalse(first.isEnabled());

		pager.setCurrentItem(2, false);
		idle();
		View button = null;
		// The button is picked by being enabled rather than by child index; if more than one were
		// enabled, the last one found would be used.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.bt_go);
			if (b.isEnabled()) {
				button = b;
			}
		}
		// performClick returns true only when a click listener ran, so this also proves the button
		// had one.
		assertTrue(button.performClick());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("guide_one", RuntimeEnvironment.getApplication()
				.getSharedPreferences("data", Context.MODE_PRIVATE).getString("guide_one", null));
		assertTrue(activity.isFinishing());
	}
}
