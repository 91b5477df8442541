// Stand-in for the Umeng social SDK 4.x (not served by any registry): an image to share, here a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
