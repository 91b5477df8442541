/*
 * Shows community feed items as list rows with a cover image, title, text, like and comment counts
 * and the first topic, and opens a detail screen when a row is tapped. getView recycles rows
 * through a holder in the view tag and reads every value from the feed list by position. addItems
 * appends to that same list and triggers a refresh, so paging grows the list in place. A top
 * divider appears only on the first row, and only when showTopDivider is true.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.FeedItem;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.InfoDetailActivity;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 * 资讯feed列表适配器
 */
public class FeedAdapter extends BaseAdapter {

    private List<FeedItem> feeds;

    private Context context;
    /**
     * Stays true with the two-argument constructor; when false, no row shows the top divider.
     */
    private boolean showTopDivider = true;


    public FeedAdapter(Context context, List<FeedItem> data) {
        // The caller's list is stored by reference, so addItems grows that same list.
        this.feeds = data;
        this.context = context;
    }

    public FeedAdapter(Context context, List<FeedItem> data, boolean showTopDivider) {
        this.feeds = data;
        this.context = context;
        this.showTopDivider = showTopDivider;
    }
    /**
     * 添加更多feed
     *
     * @param additionalFeeds 追加的feed
     * @return 添加并刷新成功时返回true
     */
    public boolean addItems(List<FeedItem> additionalFeeds) {
        // Any exception while appending or notifying, such as a null argument or a list that
        // rejects add, is caught and reported as false. Items added before the failure stay in the
        // list.
        boolean result = true;
        try {
            for (FeedItem feed : additionalFeeds) {
                feeds.add(feed);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int i) {
        return feeds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FeedViewHolder viewHolder;
        if (view == null) {
            viewHolder = new FeedViewHolder();

            view = View.inflate(context, R.layout.item_info_feed, null);
            viewHolder.topDivider = view.findViewById(R.id.v_info_item_top);
            viewHolder.itemRoot = view.findViewById(R.id.rl_item_root);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_item_title);
            viewHolder.content = (TextView) view.findViewById(R.id.tv_item_content);
            viewHolder.likeCount = (TextView) view.findViewById(R.id.tv_like_num);
            viewHolder.commentCount = (TextView) view.findViewById(R.id.tv_comment_num);
            viewHolder.topicName = (TextView) view.findViewById(R.id.tv_topic);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_ic);
            viewHolder.topicIcon = (ImageView) view.findViewById(R.id.iv_topic);

            view.setTag(viewHolder);
        } else {
            viewHolder = (FeedViewHolder) view.getTag();
        }

        // Visibility is set in every branch because a recycled row may have been showing the
        // divider for position 0.
        if (showTopDivider) {
            if (position == 0) {
                viewHolder.topDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topDivider.setVisibility(View.GONE);
            }
        }else {
            viewHolder.topDivider.setVisibility(View.GONE);
        }

        // Only the first image's origin URL is loaded. Rows without images get the placeholder
        // directly, which also replaces any image left on a recycled view.
        if (feeds.get(position).getImages() != null && feeds.get(position).getImages().size() != 0) {
            ImageLoader.getInstance().displayImage(feeds.get(position).getImages().get(0).originImageUrl, viewHolder.icon, ImageUtils.getSimpleOptions(R.mipmap.no_net_info, Bitmap.Config.RGB_565));
        } else {
            viewHolder.icon.setImageResource(R.mipmap.no_net_info);
        }

        viewHolder.title.setText(feeds.get(position).title);
        viewHolder.content.setText(feeds.get(position).text);
        viewHolder.likeCount.setText(String.valueOf(feeds.get(position).likeCount));
        viewHolder.commentCount.setText(String.valueOf(feeds.get(position).commentCount));
        // A new listener is attached on each bind so that a recycled row opens the item at its
        // current position. The item is passed as a Parcelable extra, so the cast throws at click
        // time if a FeedItem is not Parcelable.
        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, InfoDetailActivity.class)
                        .putExtra("feeditem", (Parcelable) feeds.get(position)));
            }
        });

        // Only the first topic is shown. INVISIBLE rather than GONE keeps the topic views' space
        // in rows with no topics.
        if (feeds.get(position).topics != null && feeds.get(position).topics.size() != 0) {
            viewHolder.topicName.setVisibility(View.VISIBLE);
            viewHolder.topicIcon.setVisibility(View.VISIBLE);
            // An empty icon URL uses the bundled default image; otherwise that same image serves
            // as the placeholder while the icon loads.
            if(StringUtils.isEmpty(feeds.get(position).topics.get(0).icon)){
                viewHolder.topicIcon.setImageResource(R.mipmap.edu_good_text);
            }else{
                ImageLoader.getInstance().displayImage(feeds.get(position).topics.get(0).icon, viewHolder.topicIcon, ImageUtils.getSimpleOptions(R.mipmap.edu_good_text, Bitmap.Config.RGB_565));
            }
            // replaceChars with an empty replacement deletes every '#', so "#Exams#" becomes
            // "Exams"; a null name stays null.
            String topicName = org.apache.commons.lang3.StringUtils.replaceChars(feeds.get(position).topics.get(0).name,"#","");
            viewHolder.topicName.setText(topicName);
        } else {
            viewHolder.topicName.setVisibility(View.INVISIBLE);
            viewHolder.topicIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    static class FeedViewHolder {

        public View topDivider;
        public View itemRoot;
        public TextView title;
        public TextView content;
        public TextView likeCount;
        public TextView commentCount;
        public TextView topicName;

        public ImageView icon;
        public ImageView topicIcon;
    }
}
