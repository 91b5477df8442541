/*
 * Lists a teacher's special courses, showing each course's image, title, content, grade, number of
 * lessons and price after any single coupon. The teacher's picture, name, gender and id come from
 * the constructor and go into the intents started from each row. The join button logs an analytics
 * event, then opens login when no token is stored or the payment screen with teacher and course
 * extras otherwise. Tapping the info text logs an event and opens the course detail screen. Row
 * views are reused through ViewHolder.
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
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.ui.widget.OriginalPriceTextView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class SpecialCourseAdapter2 extends BaseAdapter {
    private Context context;
    private List<TeacherDetailJson.DataEntity.SpecialCourseEntity> courses;
    /**
     * These teacher fields are copied into every PayActivity intent, and the picture is also
     * passed to ClassDetailActivity.
     */
    private String teacherPic = "";//老师头像
    private String teacherName = "";//老师名字
    private String teacherGender = "";//老师性别
    private String teacherId = "";//老师id

    public SpecialCourseAdapter2(Context context, List<TeacherDetailJson.DataEntity.SpecialCourseEntity> courses, String pic, String name, String gender, String id) {
        this.courses = courses;
        this.context = context;
        this.teacherPic = pic;
        this.teacherName = name;
        this.teacherGender = gender;
        this.teacherId = id;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_detail_special_class, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_item_content);
            viewHolder.studentText = (TextView) convertView.findViewById(R.id.tv_item_student);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.tv_item_info);
            viewHolder.coursePriceText = (TextView) convertView.findViewById(R.id.tv_item_course_money);
            viewHolder.joinButton = (Button) convertView.findViewById(R.id.bt_now_join);
            viewHolder.courseImage = (ImageView) convertView.findViewById(R.id.iv_item_ic);
            viewHolder.originalPriceText = (OriginalPriceTextView) convertView.findViewById(R.id.optv_originalPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both listeners are attached again on every getView and capture the final position, so a
        // recycled row always acts on the course it currently shows.
        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2100102");
                String userToken = SharedPrefsUtil.getValue("token", "");
                // An empty stored token sends the user to LoginActivity instead of PayActivity.
                if (StringUtils.isEmpty(userToken)) {
                    context.startActivity(new Intent(context, LoginActivity.class).putExtra("flag", "lg"));
                } else {
                    //立即加入
                    Intent it = new Intent(context, PayActivity.class);
                    it.putExtra("which_show", "course");
                    it.putExtra("teacher_id", teacherId);
                    it.putExtra("teacher_pic", teacherPic);
                    it.putExtra("teacher_gender", teacherGender);
                    it.putExtra("teacher_name", teacherName);
                    it.putExtra("course_id", courses.get(position).getId());
                    it.putExtra("num_limit", courses.get(position).getNumLimit());
                    it.putExtra("oms_course_id", courses.get(position).getCourseId());//课程id
                    it.putExtra("course_time", courses.get(position).getCourseNum());
                    it.putExtra("course_name", courses.get(position).getName());
                    context.startActivity(it);
                }


            }
        });

        viewHolder.infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2060103");
                context.startActivity(new Intent(context, ClassDetailActivity.class)
                        .putExtra("from_teacher", "LG")
                        .putExtra("courseId", courses.get(position).getId())
                        .putExtra("head_image_info", teacherPic));
            }
        });

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The context must be a BaseActivity to supply the image options, with
        // ic_item_default_small as the placeholder.
        imageLoader.displayImage(ImageUtils.getRealPic(courses.get(position).getCourseImagePath()), viewHolder.courseImage, ((BaseActivity) context).getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
        if (StringUtils.isEmpty(courses.get(position).getName())) {
            viewHolder.titleText.setText("");
        } else {
            viewHolder.titleText.setText(courses.get(position).getName());
        }

        if (StringUtils.isEmpty(courses.get(position).getContent())) {
            viewHolder.contentText.setText("内容介绍：");
        } else {
            viewHolder.contentText.setText("内容介绍：" + courses.get(position).getContent());
        }

        if (StringUtils.isEmpty(courses.get(position).getFitCrowd())) {
            viewHolder.studentText.setText("年级：");
        } else {
            viewHolder.studentText.setText("年级：" + courses.get(position).getFitCrowd());
        }
        if (StringUtils.isEmpty(courses.get(position).getCourseNum())) {
            viewHolder.timeText.setText("课时数：0课时");
        } else {
            // Only the part before the first dot is shown, so "12.0" becomes "课时数：12课时".
            viewHolder.timeText.setText("课时数：" + org.apache.commons.lang3.StringUtils.substringBefore(courses.get(position).getCourseNum(), ".") + "课时");
        }
        List<HomeNewJson.CouponListEntity> couponList = courses.get(position).getCouponList();
        //活动优惠
        //1：无活动优惠
        viewHolder.originalPriceText.setVisibility(View.INVISIBLE);
        // An empty or null coupon list shows the integer part of the price, or "0" when the price
        // is empty.
        if (null == couponList || couponList.size() == 0) {
            if (StringUtils.isEmpty(courses.get(position).getPrice())) {
                viewHolder.coursePriceText.setText("0");
            } else {
                viewHolder.coursePriceText.setText(org.apache.commons.lang3.StringUtils.substringBefore(courses.get(position).getPrice(), "."));
            }
        } else if (couponList.size() == 1) {
            //2：设置减免活动
            int preNum = StringUtils.isEmpty(courses.get(position).getPrice()) ? 0 : Integer.parseInt(courses.get(position).getPrice().split("[.]")[0]);
            if (couponList.get(0).getPreferentialPolicy().equals("1")) {
                // Policy "1" subtracts the reduction's integer part: price "199.00" with reduction
                // "20.00" shows 179, and the original 199 becomes visible.
                int cdNum = Integer.parseInt(couponList.get(0).getCouponReduction().split("[.]")[0]);
                viewHolder.coursePriceText.setText(preNum - cdNum + "");
                viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                viewHolder.originalPriceText.setText(courses.get(position).getPrice().split("[.]")[0]);
            } else if (couponList.get(0).getPreferentialPolicy().equals("2")) {

                //3：设置折扣活动
                if (!StringUtils.isEmpty(couponList.get(0).getCouponDiscount())) {
                    //折扣活动
                    float why = Float.valueOf(couponList.get(0).getCouponDiscount()) * preNum / 10;
                    BigDecimal b = new BigDecimal(why);
                    float zj = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//打折后金额
                    viewHolder.coursePriceText.setText(StringUtils.chooseNum(zj)+ "");
                    viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.coursePriceText.setText(preNum + "");
                }
                // Set even when the discount is empty. In that case the original price stays
                // invisible and the full price is shown.
                viewHolder.originalPriceText.setText(preNum + "");
            }
        } else {
            //多个优惠活动
            if (StringUtils.isEmpty(courses.get(position).getPrice())) {
                viewHolder.coursePriceText.setText("0");
            } else {
                viewHolder.coursePriceText.setText(org.apache.commons.lang3.StringUtils.substringBefore(courses.get(position).getPrice(), "."));
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView studentText;
        public TextView timeText;
        public TextView infoText;
        public TextView coursePriceText;
        public Button joinButton;
        public ImageView courseImage;
        public OriginalPriceTextView originalPriceText;


    }
}
