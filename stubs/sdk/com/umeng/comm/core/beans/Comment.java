// Stands in for the Umeng community SDK's comment bean.
package com.umeng.comm.core.beans;

public class Comment {
	public String id;
	public String feedId;
	public String text;
	public CommUser creator;
	public CommUser replyUser;
	public String replyCommentId;
	public String createTime;
}
