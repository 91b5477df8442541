/*
 * Binds a teacher's certification entries to list rows, each with an icon, a title and a fixed
 * description. getView inflates a row once, caches its views in a holder stored as the view tag,
 * and reuses them for recycled rows. The divider's left-alignment anchor is read from the freshly
 * inflated layout and kept in the holder. This lets the last row clear that rule while other rows
 * restore it. The row's title text picks which of four certification kinds is shown.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 *  教师认证信息的Adapter
 *
 */
public class AuthenticationAdapter extends BaseAdapter{

    /**
     * Backing list, read directly by getCount and getView; it must be non-null, because getCount
     * calls size() on it.
     */
    private List<TeacherDetailJson.DataEntity.AuthenticationsEntity> items;
    private Context context;
    public AuthenticationAdapter(Context context, List<TeacherDetailJson.DataEntity.AuthenticationsEntity> items) {
        this.items = items;
        this.context = context;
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are only built on the first call for a view; recycled views return their holder
        // from the tag set below.
        AuthenticationHolder holder = null;
        if(convertView == null){
            holder = new AuthenticationHolder();
            convertView = View.inflate(context, R.layout.item_q, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_auth_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_auth_content);
            holder.dividerView = convertView.findViewById(R.id.v_item_auth_line);
            // Saves the anchor id from the layout's ALIGN_LEFT rule before any row changes it, so
            // it can be restored on reuse.
            holder.dividerAlignLeft = ((RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_LEFT];
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_ic);
            convertView.setTag(holder);
        }else{
            holder = (AuthenticationHolder) convertView.getTag();
        }

        // The params are edited in place and set back on the view, so the rule change takes effect
        // on recycled rows as well.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();

        // 调整最后面的虚线
        if(position == items.size()-1){

            // A value of 0 removes the ALIGN_LEFT rule for the last row; every other row gets the
            // saved anchor back, since a recycled view may have been the last row before.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        }else{
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.dividerAlignLeft);
        }
        holder.dividerView.setLayoutParams(layoutParams);
        // Branches are checked in order and the first label contained in the title wins. An empty
        // title, or a title with none of the four labels, leaves the icon and texts as the row
        // last had them.
        if(!StringUtils.isEmpty(items.get(position).getTitle())){
            if(items.get(position).getTitle().contains("教师资格认证")){
                holder.iconView.setImageResource(R.mipmap.ic_people_with_cat);
                holder.titleText.setText("教师资格认证");
                holder.contentText.setText("明光学苑已审核并备案教师资格证");
            }else if(items.get(position).getTitle().contains("身份认证")){
                holder.iconView.setImageResource(R.mipmap.ic_q_paper);
                holder.titleText.setText("身份认证");
                holder.contentText.setText("明光学苑已审核并备案身份证");
            }else if(items.get(position).getTitle().contains("学历认证")){
                holder.iconView.setImageResource(R.mipmap.ic_education);
                holder.titleText.setText("学历认证");
                holder.contentText.setText("明光学苑已审核并备案学历及学位证");
            }else if(items.get(position).getTitle().contains("专业认证")){
                holder.iconView.setImageResource(R.mipmap.ic_profession);
                holder.titleText.setText("专业认证");
                holder.contentText.setText("明光学苑已审核并备案专业资格证");
            }
        }

        return convertView;
    }
    /**
     * Holds one row's looked-up views plus the divider's original alignment anchor, so
     * findViewById runs only at inflation.
     */
    static class AuthenticationHolder{
        public TextView titleText;
        public TextView contentText;
        public View dividerView;
        public int dividerAlignLeft;
        public ImageView iconView;
    }
}
