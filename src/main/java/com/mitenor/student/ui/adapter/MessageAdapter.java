/*
 * Lists messages, showing each one's title, digest and time plus an image loaded through Universal
 * Image Loader with the shared options declared at the bottom. Rows are recycled with a holder
 * kept in the view tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.bean.MessageResult;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageResult> messages; //消息集合
    private LayoutInflater inflater;
    private Context context;
    /**
     * The message of the row bound last. Every getView call overwrites it.
     */
    MessageResult current;

    public MessageAdapter(Context context, List<MessageResult> messages) {
        this.messages = messages;
        this.context = context;
        // Fetched once here and reused for every new row.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept as a field rather than a local, so it always refers to the holder of the row bound
     * last.
     */
    private MessageViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.infor_detail,null);
            holder = new MessageViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message); //标题
            holder.digestView = (TextView) convertView.findViewById(R.id.tv_content); //内容
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_messageTime); //时间
            holder.imageView = (ImageView) convertView.findViewById(R.id.message_img);
            convertView.setTag(holder);
        }else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // Read on every bind, so messages must be non-null and hold the position.
        current = messages.get(position);
        holder.titleView.setText(current.getTitle());
        holder.digestView.setText(current.getDigest());
        holder.timeView.setText(current.getMessageTime());
        ImageLoader.getInstance().displayImage("", holder.imageView, displayOptions);
        return convertView;
    }

    static class MessageViewHolder{
        TextView titleView;
        TextView digestView;
        TextView timeView;
        ImageView imageView;
    }

    /**
     * One static option set shared by all instances. ic_news shows while loading, for an empty URI
     * and on failure. Images are cached in memory and on disk, follow EXIF orientation and fade in
     * over 300 ms.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_news)
            .showImageForEmptyUri(R.mipmap.ic_news)
            .showImageOnFail(R.mipmap.ic_news)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
            .build();
}
