// Stand-in for the Umeng social SDK 4.x (not served by any registry): the listener interfaces.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** eCode 200 means the share was done. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
