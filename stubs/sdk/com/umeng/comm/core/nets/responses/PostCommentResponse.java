// Stands in for the Umeng community SDK's reply carrying the comment just posted.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Response;

public class PostCommentResponse extends Response {
	public Comment result;
}
