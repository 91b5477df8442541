/*
 * Lists comments as rows with the author's avatar, name, creation time and text, and prefixes the
 * text with a reply marker when the comment answers another user. The comment list is kept by
 * reference. addComments appends to it and addCommentFirst inserts at its head, and each calls
 * notifyDataSetChanged so the list redraws. getView inflates a row once, caches its views in a
 * CommentHolder stored as the tag, and refills every field on each call.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.Comment;
import com.mitenor.student.R;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<Comment> comments;
	private Context context;
	
	
	public CommentAdapter(Context context, List<Comment> comments) {
		this.comments = comments;
		this.context = context;
	}

	/**
	 * Appends in order. Any exception, such as a null argument, is swallowed and yields false, and
	 * entries added before the failure stay in the list without a redraw.
	 */
	public boolean addComments(List<Comment> comments){
		boolean res = false;
		try {
			for (Comment comment : comments) {
				this.comments.add(comment);
			}
			this.notifyDataSetChanged();
			res = true;
		} catch (Exception e) {}
		return res;
	}
	/**
	 * Puts the new comment at index 0 so it appears at the top, and returns false if the insert
	 * throws.
	 */
	public boolean addCommentFirst(Comment comment){
		boolean res = false;
		try {
			this.comments.add(0, comment);
			this.notifyDataSetChanged();
			res = true;
		} catch (Exception e) {}
		return res;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public Comment getComment(int position){
		return comments.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder = null;
			if (convertView == null) {
				holder = new CommentHolder();
				convertView = View.inflate(context, R.layout.item_info_count, null);
				holder.itemRoot = convertView.findViewById(R.id.rl_item_root);
				holder.face = (RoundImageView) convertView.findViewById(R.id.iv_info_face);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_info_user_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_info_time);
				holder.content = (TextView) convertView.findViewById(R.id.tv_info_content);
				// The holder is stored as the tag so the recycled branch below can read the cached
				// views back.
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			holder.face.setBorderWidth(0);//设置圆形边框宽度
			holder.face.setBorderColor(R.color.white);//圆形边框颜色
			// An empty icon URL shows the bundled default head. Otherwise the loader fetches the
			// icon, using the same image as placeholder and RGB_565 to store two bytes per pixel
			// instead of four.
			if (StringUtils.isEmpty(comments.get(position).creator.iconUrl)) {
				holder.face.setImageResource(R.mipmap.head_default);
			} else {
				ImageLoader.getInstance().displayImage(
						comments.get(position).creator.iconUrl, holder.face,
						ImageUtils.getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
			}
			holder.userName.setText(comments.get(position).creator.name);
			// Example: a reply user named "A" and text "ok" give "回复 A: ok". A null reply user or
			// an empty reply name leaves the plain text.
			if(comments.get(position).replyUser!=null&& !StringUtils.isEmpty(comments.get(position).replyUser.name)){
				holder.content.setText("回复"+" "+comments.get(position).replyUser.name+": "+comments.get(position).text);
			}else{
				holder.content.setText(comments.get(position).text);
			}
			// createTime is shown exactly as stored, with no formatting.
			holder.time.setText(comments.get(position).createTime);
		return convertView;
	}

	static class CommentHolder{
		public View itemRoot;
		public TextView content;
		public TextView time;
		public TextView userName;
		public RoundImageView face;
	}
}
