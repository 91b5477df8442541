/*
 * Walks the card wallet into binding. MeCardActivity's tv_get must start BindCardActivity, whose
 * first pane rl_1 shows while rl_2 is hidden, bt_next must swap the panes, and bt_finish must set
 * the is_have flag in shared preferences and finish the screen.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.view.View;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59: the card wallet opens the two-step binding, whose last step marks that a card is held. */
public class MeCardActivityTest extends AppTestBase {

	/**
	 * Reads is_have from the youwin_student_sp preferences in private mode 0; an absent key reads
	 * as false.
	 */
	private static boolean hasCard() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).getBoolean("is_have", false);
	}

	@Test
	public void j59BindCardInTwoStepsMarksCardHeld() {
		MeCardActivity wallet = Robolectric.buildActivity(MeCardActivity.class).setup().get();
		// The flag must be unset before binding, so the later true can only come from bt_finish.
		assertFalse(hasCard());
		LoginActivityTest.click(wallet.findViewById(R.id.tv_get));
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());

		BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, next).setup().get();
		assertEquals(View.GONE, bind.findViewById(R.id.rl_2).getVisibility());
		LoginActivityTest.click(bind.findViewById(R.id.bt_next));
		assertEquals(View.GONE, bind.findViewById(R.id.rl_1).getVisibility());
		assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_2).getVisibility());
		LoginActivityTest.click(bind.findViewById(R.id.bt_finish));
		assertTrue(hasCard());
		assertTrue(bind.isFinishing());
	}
}
