// Stands in for the Umeng community SDK's reply carrying a page of comments.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse extends Response {
	public List<Comment> result = new ArrayList<Comment>();
	public String nextPageUrl;
}
