/*
 * Fills teacher search result rows with name, suited group, price, teaching years, a fixed
 * certification label, gender icon, avatar, coupon marker, school and level badge. getView
 * inflates item_search_teacher when no recycled view exists and caches its views in a ViewHolder
 * set as the tag. It then rewrites every field for the current teacher. setData and getTeachers
 * let callers replace or read the backing list, but replacing the list does not notify the view.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.bean.teacher.TeacherInfo;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 * 查询教师的页面
 */
public class SearchTeacherAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TeacherInfo> teachers;
    /**
     * Built once in the constructor. The default header image is used while loading, for an empty
     * URI and on failure, with memory and disk caching.
     */
    private DisplayImageOptions imageOptions;

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setData(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    public SearchTeacherAdapter(Context context, List<TeacherInfo> teachers) {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE)
                .showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE)
                .showImageOnFail(Constants.DEFAULY_HEADER_IAMGE)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

        this.context = context;
        this.teachers = teachers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;

        if (convertView == null) {


            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_search_teacher, null);

            //名字
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            //年级
            holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
            //老师几年教龄
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            //老师四项认证
            holder.tv_info1 = (TextView) convertView.findViewById(R.id.tv_info1);
            //老师头像
            holder.iv_item_rou = (RoundImageView) convertView.findViewById(R.id.iv_item_rou);
            //老师性别
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            //老师打包1小时课程最低费用
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            //是否显示回字标
            holder.iv_hui = (ImageView) convertView.findViewById(R.id.iv_hui);
            //老师所属学校
            holder.tv_item_sale = (TextView) convertView.findViewById(R.id.tv_item_sale);
            //老师所属等级
            holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
            // Keeps the layout's own level drawable so that each bind can reset to it before
            // applying a known level. Without this reset, a recycled row would keep the previous
            // teacher's badge.
            holder.defaultLevel = holder.iv_level.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //老师名字
        holder.tv_name.setText(teachers.get(position).getTeacherName());

        //老师年级
        holder.tv_class.setText(teachers.get(position).getFitCrowd());

        //老师的最低价格
        holder.tv_money.setText(String.valueOf(teachers.get(position).getMinPrice()));

        // 设置教龄和认证的项目

        if (!StringUtils.isEmpty(teachers.get(position).getTeachingYear()) && !"0".equals(teachers.get(position).getTeachingYear())) {

            holder.tv_info.setText(teachers.get(position).getTeachingYear() + "年教龄");

        } else {

            holder.tv_info.setText("1年教龄");
        }

        // 假设所有频道认证都成功
        holder.tv_info1.setText("4项认证");

        //老师的性别
        if ("0".equals(teachers.get(position).getGender())) {

            holder.iv_sex.setImageResource(R.mipmap.ic_gril);
        } else {

            holder.iv_sex.setImageResource(R.mipmap.ic_boy);

        }

        //老师头像
        holder.iv_item_rou.setBorderColor(Color.TRANSPARENT);
        // The picture URL goes through ImageUtils.getRealPic before the image loader fetches it
        // into the avatar.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachers.get(position).getPicUrl()), holder.iv_item_rou, imageOptions);


        // 老师是否有优惠券-是否显示回字标

        if ("1".equals(teachers.get(position).getHasCoupon())) {

            holder.iv_hui.setVisibility(View.VISIBLE);

        } else {

            holder.iv_hui.setVisibility(View.GONE);
        }


        //老师所属学校
        holder.tv_item_sale.setText(teachers.get(position).getSchoolName());

        //老师所属等级
        holder.iv_level.setImageDrawable(holder.defaultLevel);
        if (teachers.get(position).getLevel() != null) {

            // A switch on a String calls equals on the value, so a null would throw; the null
            // check above prevents that. Null and unknown levels show the layout's own icon.
            switch (teachers.get(position).getLevel()) {
                // Levels "1" to "4" each replace the default drawable with their own badge icon.
                case "1":

                    holder.iv_level.setImageResource(R.mipmap.ic_te);

                    break;
                case "2":
                    holder.iv_level.setImageResource(R.mipmap.ic_jin);

                    break;
                case "3":

                    holder.iv_level.setImageResource(R.mipmap.ic_quanyou);
                    break;
                case "4":
                    holder.iv_level.setImageResource(R.mipmap.ic_you);

                    break;
                default:
                    break;
            }
        }


        return convertView;
    }

    /**
     * Holds the looked-up views of one inflated row, plus that row's original level drawable used
     * for resetting.
     */
    public class ViewHolder {

        //姓名
        public TextView tv_name;
        //所带班级
        public TextView tv_class;
        public TextView tv_info;

        public TextView tv_info1;
        //老师头像
        public RoundImageView iv_item_rou;
        // 性别
        public ImageView iv_sex;
        //一小时最小费用
        public TextView tv_money;
        //老师优惠券标识
        public ImageView iv_hui;
        //老师所属学校
        public TextView tv_item_sale;
        public ImageView iv_level;
        public Drawable defaultLevel;

    }

}
