/*
 * Lists messages with title, content and time, and decides each row's click action from the
 * message type. "review" opens a web page, "note" opens PaikeDetailActivity and "feedback" opens
 * FeedBackSendActivity. Any other type gets no click action. Rows are recycled with a holder kept
 * in the view tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.FeedBackSendActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MessageDetailAdapter extends BaseAdapter {

    private List<MessageResult> items; //消息集合
    private LayoutInflater inflater;
    private Context context;

    public MessageDetailAdapter(Context context, List<MessageResult> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A field shared across calls that holds the holder of the row bound last.
     */
    private MessageDetailViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_detail, null);
            holder = new MessageDetailViewHolder();
            // Click listeners are attached to this root view rather than going through the list's
            // item click.
            holder.rootView = convertView.findViewById(R.id.rl_root_message);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message); //标题
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content); //内容
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_messageTime); //时间
            convertView.setTag(holder);
        } else {
            holder = (MessageDetailViewHolder) convertView.getTag();
        }
        // Final so each listener below captures this row's message rather than a row bound later.
        final MessageResult message = items.get(position);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(message.getMessageTime());
        // Each type check first runs StringUtils.isEmpty on the type, then compares the exact
        // lowercase string.
        if(!StringUtils.isEmpty(message.getType()) && message.getType().equals("review")){              //服务评价
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WapActivity.class);
                    // The message's href opens in WapActivity titled 服务评价 with sharing off.
                    intent.putExtra("url",message.getHref());
                    intent.putExtra("title","服务评价");
                    intent.putExtra("isshare","false");
                    context.startActivity(intent);
                }
            });
        }else if(!StringUtils.isEmpty(message.getType()) && message.getType().equals("note")){
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaikeDetailActivity.class);
                    // The message's digest field is passed as the course plan id.
                    intent.putExtra("coursePlanId",message.getDigest());
                    context.startActivity(intent);
                }
            });
        }else if (!StringUtils.isEmpty(message.getType()) && message.getType().equals("feedback")){     //教学反馈
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FeedBackSendActivity.class);
                    // Grade and feedback text are passed straight from the message.
                    intent.putExtra("teacherGrade",message.getTeacherGrade());
                    intent.putExtra("teacherFeedback",message.getTeacherFeedback());
                    context.startActivity(intent);
                }
            });
        }else {
            // Clearing the listener is needed because a recycled row would otherwise keep the
            // previous message's click action.
            holder.rootView.setOnClickListener(null);
        }
        return convertView;
    }


    static class MessageDetailViewHolder {
        View rootView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }

}
