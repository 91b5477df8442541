/*
 * Lists a teacher's special courses with image, title, content, suited group, lesson count and
 * price. Each row has two actions: the join button opens PayActivity with which_show set to
 * course, and the info text opens ClassDetailActivity for that row's course id. getView takes a
 * SpecialCourseViewHolder from a recycled row's tag and resets its listeners and content on every
 * call.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.utils.ImageUtils;

import java.util.List;

/**
 * 特色课适配器
 */
public class SpecialCourseAdapter extends BaseAdapter {
    private List<TeacherDetailJson.DataEntity.SpecialCourseEntity> items;
    private Context context;

    public SpecialCourseAdapter(Context context, List<TeacherDetailJson.DataEntity.SpecialCourseEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SpecialCourseViewHolder holder;

        if (view == null) {
            holder = new SpecialCourseViewHolder();

            view = View.inflate(context, R.layout.item_detail_special_class, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
            holder.contentView = (TextView) view.findViewById(R.id.tv_item_content);
            holder.studentView = (TextView) view.findViewById(R.id.tv_item_student);
            holder.timeView = (TextView) view.findViewById(R.id.tv_item_time);
            holder.infoView = (TextView) view.findViewById(R.id.tv_item_info);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_item_course_money);
            holder.joinButton = (Button) view.findViewById(R.id.bt_now_join);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_item_ic);

            view.setTag(holder);
        } else {
            holder = (SpecialCourseViewHolder) view.getTag();
        }

        // Listeners are set again on every call, so a recycled row never keeps a click handler
        // bound to an earlier position.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PayActivity.class).putExtra("which_show", "course"));
            }
        });

        holder.infoView.setOnClickListener(new View.OnClickListener() {

                                               @Override
                                               public void onClick(View view) {
                                                   // The final position i is captured by the listener,
                                                   // and the course id is read from the list at click
                                                   // time, so it reflects the list's contents when the
                                                   // click happens.
                                                   context.startActivity(new Intent(context, ClassDetailActivity.class).putExtra("from_teacher", "LG").putExtra("courseId", items.get(i).getId()));
                                               }
                                           }

        );

        // The context must be a BaseActivity, because the image options come from its
        // getSimpleOptions; any other context throws ClassCastException here. RGB_565 decoding
        // uses two bytes per pixel.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(items.get(i).getCourseImagePath()), holder.iconView, ((BaseActivity) context).getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
        holder.titleView.setText(items.get(i).getName());
        // Each label prefix is added here, so a content value X is shown as "内容介绍：X".
        holder.contentView.setText("内容介绍：" + items.get(i).getContent());
        holder.studentView.setText("适学人群：" + items.get(i).getFitCrowd());
        holder.timeView.setText("课时数：" + items.get(i).getCourseNum());
        // Appending an empty string turns the price into text whatever its type.
        holder.moneyView.setText(items.get(i).getPrice() + "");

        return view;
    }

    static class SpecialCourseViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView studentView;
        public TextView timeView;
        public TextView infoView;
        public TextView moneyView;
        public Button joinButton;
        public ImageView iconView;
    }
}
