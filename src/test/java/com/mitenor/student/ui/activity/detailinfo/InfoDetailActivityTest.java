/*
 * Logs in and opens the article that InfoFragmentTest.tapNews(2) leads to. It posts a comment with
 * the Enter key and checks that tapping a comment sets a reply hint while tapping the header does
 * not. It then likes the article and favourites and unfavourites it. Toast checks go through
 * toast, which returns waitFor's result so the caller does the asserting.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.fragment.InfoFragmentTest;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J48: reading an article: commenting, liking and favouring it. */
public class InfoDetailActivityTest extends AppTestBase {

	/**
	 * Same check as ClassDetailActivityTest.waitForToast, but it returns the result instead of
	 * asserting inside.
	 */
	private static boolean toast(final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void j48CommentLikeAndFavourite() throws Exception {
		LoginActivityTest.logIn("13948000001", "secret1");
		final InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class, InfoFragmentTest.tapNews(2)).setup().get();
		final TextView likes = (TextView) activity.findViewById(R.id.tv_info_like_num);
		// The like count is read before any action, so the later check can expect exactly one
		// more.
		final int before = Integer.parseInt(likes.getText().toString());

		EditText input = (EditText) activity.findViewById(R.id.et_info_count);
		input.setText("讲得很好");
		// Only the ACTION_DOWN event of Enter is dispatched, and the test relies on that alone to
		// send the comment.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_count)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one item means at least one comment exists beyond the header row.
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		}));
		// row 0 is the article's header
		assertEquals("讲得很好", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_info_content)).getText().toString());
		// a tap on the header is no reply; a tap on the comment replies to its author
		CharSequence hint = input.getHint();
		// Tapping the header at position 0 must leave the hint exactly as it was captured above.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(hint, input.getHint());
		// Tapping the comment row at position 1 switches the hint to the reply prefix.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(input.getHint().toString().startsWith("回复"));

		LoginActivityTest.click(activity.findViewById(R.id.iv_info_like));
		assertTrue(toast("点赞成功"));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the text to equal before+1; for example, 3 likes shown before means
				// waiting for "4".
				return likes.getText().toString().equals(String.valueOf(before + 1));
			}
		}));
		LoginActivityTest.click(activity.findViewById(R.id.iv_info_detail_collect));
		assertTrue(toast("收藏成功"));
		// A second tap on the same icon toggles the favourite back off.
		LoginActivityTest.click(activity.findViewById(R.id.iv_info_detail_collect));
		assertTrue(toast("取消收藏成功"));
	}
}
