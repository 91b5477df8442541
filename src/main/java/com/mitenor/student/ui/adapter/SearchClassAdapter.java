/*
 * Binds course search results into list rows showing a cover image, school, title, teacher, grade,
 * lesson count and price. The displayed price starts from the course's minPrice. When exactly one
 * coupon applies, the price is reduced by a fixed amount or scaled by a discount, and the
 * undiscounted price is shown separately through OriginalPriceTextView. Images load through the
 * shared Universal Image Loader instance, with one options object for all rows.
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
import com.mitenor.student.bean.course.CourseInfo;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.OriginalPriceTextView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class SearchClassAdapter extends BaseAdapter {

    private List<CourseInfo> courses;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One default image covers loading, an empty URI and failure. Results are cached in memory and
     * on disk, so scrolling back does not fetch covers again.
     */
    private DisplayImageOptions imageOptions=new DisplayImageOptions.Builder()
            .showImageOnLoading(Constants.DEFAULT_ORDER_IMAGE)
            .showImageForEmptyUri(Constants.DEFAULT_ORDER_IMAGE)
            .showImageOnFail(Constants.DEFAULT_ORDER_IMAGE)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    public SearchClassAdapter(Context context,  List<CourseInfo> courses) {
        this.context = context;
        this.courses = courses;
        inflater = LayoutInflater.from(this.context);
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
     * redraw with the new data.
     */
    public void setData(List<CourseInfo> courses) {
        this.courses = courses;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null) {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_search_recommend, null);
            holder.iv_item_ic= (ImageView) convertView.findViewById(R.id.iv_item_ic);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.tv_item_teacher_name = (TextView) convertView.findViewById(R.id.tv_item_teacher_name);
            holder.tv_item_student = (TextView) convertView.findViewById(R.id.tv_item_student);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_item_sale = (TextView) convertView.findViewById(R.id.tv_item_sale);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.iv_hui= (ImageView) convertView.findViewById(R.id.iv_hui);
            holder.optv_original_price= (OriginalPriceTextView) convertView.findViewById(R.id.optv_originalPrice);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(courses.get(position).getCourselUrl()), holder.iv_item_ic, imageOptions);
        holder.tv_item_sale.setText(courses.get(position).getSchoolName());
        holder.tv_item_title.setText(courses.get(position).getName());
        holder.tv_item_teacher_name.setText("授课教师：" + courses.get(position).getTeacherName());
        // A grade that StringUtils.isEmpty treats as empty renders as the bare prefix.
        holder.tv_item_student.setText("年级：" + (StringUtils.isEmpty(courses.get(position).getFitCrowd()) ? "" : courses.get(position).getFitCrowd()));
        holder.tv_item_time.setText("课时数：" + String.valueOf(courses.get(position).getCourseNum()) + "课时");
        // The original-price view is reset to hidden and empty on every bind, because a recycled
        // row may still show the previous course's struck-through price.
        holder.optv_original_price.setVisibility(View.GONE);

        holder.optv_original_price.setText("");
        List<HomeNewJson.CouponListEntity> couponListBeen = courses.get(position).getCouponList();
        // The coupon badge shows for any non-empty coupon list, but the price is adjusted only
        // when there is exactly one coupon; with two or more, minPrice is shown as it is.
        if(couponListBeen != null&& couponListBeen.size() != 0){
            //显示可优惠
            holder.iv_hui.setVisibility(View.VISIBLE);
            if(couponListBeen.size() ==1){//只有一种优惠
                int minPrice = courses.get(position).getMinPrice();
                // Policy "1" is a fixed reduction and uses only the integer part of
                // couponReduction. With minPrice 200 and a reduction of "30.50", the reduction is
                // 30, so the row shows 170, with 200 as the original price.
                if(couponListBeen.get(0).getPreferentialPolicy().equals("1")){//满减
                    String s = courses.get(position).getCouponList().get(0).getCouponReduction();
                    int reductionPrice = Integer.parseInt(s.split("[.]")[0]);
                    holder.tv_money.setText(""+(minPrice -reductionPrice));
                    holder.optv_original_price.setVisibility(View.VISIBLE);
                    holder.optv_original_price.setText(""+minPrice);

                }else if(couponListBeen.get(0).getPreferentialPolicy().equals("2")){//打折
                    holder.tv_money.setText(String.valueOf(minPrice));
                    if(!StringUtils.isEmpty(courses.get(position).getCouponList().get(0).getCouponDiscount())){
                        String s = courses.get(position).getCouponList().get(0).getCouponDiscount();
                        // Policy "2" multiplies minPrice by the discount over ten. Discount "8.5"
                        // on minPrice 200 gives 170.0, which is rounded half up to two decimals
                        // before StringUtils.chooseNum formats it.
                        float v = (Float.valueOf(s))*minPrice/ 10;
                        float t = (new BigDecimal(v).setScale(2,BigDecimal.ROUND_HALF_UP)).floatValue();
                        holder.tv_money.setText("" + StringUtils.chooseNum(t));
                        holder.optv_original_price.setVisibility(View.VISIBLE);
                    }
                    // The original price text is set even when the discount string is empty, but
                    // in that case the view stays hidden from the reset above.
                    holder.optv_original_price.setText(""+minPrice);
                }
            }else{
                holder.tv_money.setText(String.valueOf(courses.get(position).getMinPrice()));
            }
        }else {
            //不显示可优惠
            holder.iv_hui.setVisibility(View.GONE);
            holder.tv_money.setText(String.valueOf(courses.get(position).getMinPrice()));
        }

        return convertView;
    }

    /**
     * Holds the row's views in its tag, so getView looks them up only when a new row is inflated.
     */
    public class ViewHolder{
        public ImageView iv_item_ic;
        public TextView tv_item_title;
        public TextView tv_item_teacher_name;
        public TextView tv_item_student;
        public TextView tv_item_time;
        public TextView tv_item_sale;
        public TextView tv_money;
        public ImageView iv_hui;
        public OriginalPriceTextView optv_original_price;
    };

}
