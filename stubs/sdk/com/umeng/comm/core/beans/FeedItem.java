// Stands in for the Umeng community SDK's feed bean (a news item); it travels in Intents as a Parcelable.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Parcels itself as one Gson JSON string of all its fields, and CREATOR parses that string back,
 * so every field must be Gson-serializable.
 */
public class FeedItem implements Parcelable {
	public String id;
	public String title;
	public String text;
	public String rich_content;
	public int status;
	public int likeCount;
	public int commentCount;
	public boolean isLiked;
	public boolean isCollected;
	public List<Topic> topics;
	public List<ImageItem> imageUrls;

	public static class Topic {
		public String name;
		public String icon;
	}

	public static class ImageItem {
		public String originImageUrl;
	}

	public List<ImageItem> getImages() {
		return imageUrls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
		@Override
		public FeedItem createFromParcel(Parcel in) {
			return new Gson().fromJson(in.readString(), FeedItem.class);
		}

		@Override
		public FeedItem[] newArray(int size) {
			return new FeedItem[size];
		}
	};
}
