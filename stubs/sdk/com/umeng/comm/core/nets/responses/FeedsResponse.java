// Stands in for the Umeng community SDK's reply carrying a page of feeds.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class FeedsResponse extends Response {
	public List<FeedItem> result = new ArrayList<FeedItem>();
	public String nextPageUrl;
}
