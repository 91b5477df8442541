// Stand-in for the Umeng social SDK 4.x (not served by any registry): what a share service holds: the content set for each platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class SocializeEntity {

	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/** The content last set for the platform, or null. */
	public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
		return contents.get(platform);
	}
}
