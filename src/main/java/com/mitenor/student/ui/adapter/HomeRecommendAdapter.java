/*
 * Drives the home recommendation list. Position 0 is a header with three entry shortcuts and
 * overlays for the no-network and empty states, and later positions show up to ten courses with a
 * price derived from their coupons. getItemViewType splits the two kinds so the list recycles
 * header rows and course rows separately, and every course index is shifted down by one to skip
 * the header. The loaded and noNet flags are read only when the header is drawn, so callers set
 * them and then call notifyDataSetChanged. Course rows cache their views in a RecommendItemHolder
 * kept in the tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.home.HomeNewJson.CouponListEntity;
import com.mitenor.student.bean.home.HomeNewJson.DataEntity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.ChooseClassNewActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.widget.OriginalPriceTextView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 首页推荐Adapter
 */

@SuppressWarnings({"ResourceAsColor", "SameParameterValue"})
public class HomeRecommendAdapter extends BaseAdapter {

    // Replaced wholesale by setData, which does not notify, so the caller must request a redraw.
    private List<DataEntity> dataList;
    private Context context;
    // When true, the blank view stays hidden even if the list is empty.
    private boolean loaded=false;
    // When true, the no-network view shows and the blank view is forced hidden.
    private boolean noNet=false;
    // Header views live in fields because the header is inflated once and updated through these
    // references on later calls.
    private View headerView;//头View
    private View firstEntryView;//第一个入口布局
    private View secondEntryView;//第二个入口布局
    private View threeEntryView;//第三个入口布局
    private View noNetView;//没有网络时的View
    private View blankView;//没有搜索到数据时的View

    public HomeRecommendAdapter(Context context, List<DataEntity> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setData(List<DataEntity> list){
        dataList=list;
    }

    // View types must run from 0 to getViewTypeCount() - 1, which here means 0 and 1.
    private final int TYPE_HEADER = 0;

    private final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }



    @Override
    public int getCount() {
        // One header plus at most ten courses. For example, 3 courses give 4 rows, 15 courses give
        // 11, and an empty list gives 1, the header alone.
        return dataList.size()>10?11:dataList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no data item, so position 0 returns null and position n maps to dataList
        // index n - 1.
        return position==0?null:dataList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position)==TYPE_ITEM){
            RecommendItemHolder holder=null;
            // Shifts past the header row.
            int realPosition=position-1;
            if(convertView==null){
                holder=new RecommendItemHolder();
                convertView=View.inflate(context, R.layout.item_home_recommend,null);
                holder.titleView=(TextView)convertView.findViewById(R.id.tv_item_title);
                holder.teacherView=(TextView)convertView.findViewById(R.id.tv_item_teacher_name);
                holder.studentCountView=(TextView)convertView.findViewById(R.id.tv_item_student);
                holder.timeView=(TextView)convertView.findViewById(R.id.tv_item_time);
                holder.addressView=(TextView)convertView.findViewById(R.id.tv_item_address);
                holder.priceView=(TextView)convertView.findViewById(R.id.tv_money);
                holder.discountIcon=(ImageView)convertView.findViewById(R.id.iv_hui);
                holder.courseIcon=(ImageView) convertView.findViewById(R.id.iv_item_ic);
                holder.originalPriceView=(OriginalPriceTextView)convertView.findViewById(R.id.optv_originalPrice);

                convertView.setTag(holder);
            }else{
                holder=(RecommendItemHolder)convertView.getTag();
            }

            // The context must be a BaseActivity for getSimpleOptions; any other context throws
            // ClassCastException here.
            ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(dataList.get(realPosition).getCourselUrl()),
                    holder.courseIcon, ((BaseActivity)context).getSimpleOptions(R.mipmap.ic_item_default_small
                            , Bitmap.Config.RGB_565));
            //课程名
            if(StringUtils.isEmpty(dataList.get(realPosition).getCoursename())){
                // Apache isEmpty treats null and "" alike, so a missing name clears text left over
                // from a recycled row.
                holder.titleView.setText("");
            }else{
                holder.titleView.setText(dataList.get(realPosition).getCoursename());
            }
            //老师名
            if(StringUtils.isEmpty(dataList.get(realPosition).getUsername())){
                holder.teacherView.setText("授课教师："+"");
            }else{
                holder.teacherView.setText("授课教师："+dataList.get(realPosition).getUsername());
            }
            //年级
            if(StringUtils.isEmpty(dataList.get(realPosition).getGradename())){
                holder.studentCountView.setText("年级："+"");
            }else{
                holder.studentCountView.setText("年级："+dataList.get(realPosition).getGradename());
            }
            //课时数
            if(StringUtils.isEmpty(dataList.get(realPosition).getStandard_num())){
                holder.timeView.setText("课  时  数："+"");
            }else{
                // substringBefore drops the decimal part, so "12.0" gives "12课时", while a value
                // with no dot, such as "12", is kept whole.
                holder.timeView.setText("课  时  数："+StringUtils.substringBefore(dataList.get(realPosition).getStandard_num(), ".")+"课时");
            }
            //授课地点
            if(StringUtils.isEmpty(dataList.get(realPosition).getSchoolname())){
                holder.addressView.setText("");
            }else{
                holder.addressView.setText(dataList.get(realPosition).getSchoolname());
            }

            // Reset first because a recycled row may still show an earlier course's original
            // price; only the single-coupon branches turn it back on.
            holder.originalPriceView.setVisibility(View.GONE);
            holder.originalPriceView.setText("");

            List<CouponListEntity> couponList=dataList.get(realPosition).getCouponList();
            //判断此课程是否没有优惠券
            if(couponList==null || couponList.size()==0){
                holder.discountIcon.setVisibility(View.GONE);
                // With no coupon, the integer part of min_price is shown. For example, "199.00"
                // splits on a literal dot into "199".
                String [] split=dataList.get(realPosition).getMin_price().split("[.]");
                holder.priceView.setText(split[0]);
                //此课程有优惠券
            }else{

                holder.discountIcon.setVisibility(View.VISIBLE);
                // With exactly one coupon the price depends on its policy. A policy other than "1"
                // or "2" leaves the plain integer price and keeps the original price hidden.
                if(couponList.size()==1){
                    // Integer part of min_price, or 0 when it is empty. Both single-coupon
                    // policies start from this value.
                    int originalPrice=StringUtils.isEmpty(dataList.get(realPosition).getMin_price())?0:Integer.parseInt(dataList.get(realPosition).getMin_price().split("[.]")[0]);
                    holder.priceView.setText(originalPrice+"");
                    //减免
                    if(couponList.get(0).getPreferentialPolicy().equals("1")){
                        // Policy "1" subtracts a fixed amount. For example, min_price "200.00" and
                        // reduction "50.00" show 150, with 200 in the original price view.
                        int reducePrice=Integer.parseInt(dataList.get(realPosition).getCouponList().get(0).
                                getCouponReduction().split("[.]")[0]);
                        holder.priceView.setText(originalPrice-reducePrice+"");
                        holder.originalPriceView.setVisibility(View.VISIBLE);
                        holder.originalPriceView.setText(originalPrice+"");
                        //打折
                    }else if(couponList.get(0).getPreferentialPolicy().equals("2")){
                        if(!com.mitenor.student.utils.StringUtils.isEmpty(dataList.get(realPosition).getCouponList().get(0).getCouponDiscount())){
                            // Policy "2" treats the discount as tenths of the price. For example,
                            // 8.5 on 200 gives 8.5 * 200 / 10 = 170.0.
                            float discountRate=Float.valueOf(dataList.get(realPosition).getCouponList().get(0).getCouponDiscount());
                            float totalPrice=discountRate*originalPrice/10;
                            // Rounds half up to two decimals before chooseNum formats the value.
                            // The float is widened to double first, so its exact binary value is
                            // what gets rounded.
                            BigDecimal b=new BigDecimal(totalPrice);
                            totalPrice=b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                            holder.priceView.setText(com.mitenor.student.utils.StringUtils.chooseNum(totalPrice)+"");
                            holder.originalPriceView.setVisibility(View.VISIBLE);
                        }

                        // Set even when the discount is empty, but in that case the view stays
                        // hidden and the price remains the plain integer price.
                        holder.originalPriceView.setText(originalPrice+"");
                    }
                    //不止一张优惠券可供使用
                }else{
                    // With several coupons no reduction is computed: only the integer part of
                    // min_price is shown, or "0" when it is empty.
                    if(com.mitenor.student.utils.StringUtils.isEmpty(dataList.get(realPosition).getMin_price())){
                        holder.priceView.setText("0");
                    }else{
                        holder.priceView.setText(StringUtils.substringBefore(dataList.get(realPosition).getMin_price(),"."));
                    }

                }

            }
        }else{
            // The header is inflated only when no recycled header is offered, so the three click
            // listeners are attached once.
            if(convertView==null){
                headerView =View.inflate(context,R.layout.header_choose_class,null);
                firstEntryView=headerView.findViewById(R.id.rl_frist);
                secondEntryView=headerView.findViewById(R.id.rl_second);
                threeEntryView=headerView.findViewById(R.id.rl_three);
                firstEntryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtils.startActivity2(new Intent(context, ChooseClassNewActivity.class));
                    }
                });
                secondEntryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs an analytics event, then opens the assessment web page with sharing
                        // set to the string "false".
                        MobclickAgent.onEvent(context,"2040110");
                        UiUtils.startActivity2(new Intent(context, WapActivity.class)
                                .putExtra("url", StudentConfig.TMS)
                                .putExtra("title","TMAS测评系统").putExtra("isshare", "false"));
                    }
                });
                threeEntryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no saved token the user is sent to login; otherwise the trial-class
                        // web page opens.
                        if (com.mitenor.student.utils.StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            UiUtils.startActivity2(new Intent(context, WapActivity.class)
                                    .putExtra("url", HttpKit.freeclasshour)
                                    .putExtra("title","领取体验课").putExtra("isshare", "false"));
                        }
                    }
                });
                noNetView=headerView.findViewById(R.id.rl_no_net);
                blankView=headerView.findViewById(R.id.rl_blank);
            }
            // With loaded false, the blank view shows only when the list is null or empty. The
            // noNet check below can still override it.
            if(loaded){
                blankView.setVisibility(View.GONE);
            }else{
                if(dataList==null||dataList.size()==0){
                    blankView.setVisibility(View.VISIBLE);
                }else{
                    blankView.setVisibility(View.GONE);
                }

            }
            // Example: with noNet true and an empty list, the no-network view is visible and the
            // blank view is hidden.
            if(noNet){
                noNetView.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
            }else{
                noNetView.setVisibility(View.GONE);
            }
            // Returns the stored header, which is the view the visibility updates above were
            // applied to.
            convertView=headerView;
        }

        return convertView;
    }

    // Does not redraw; call notifyDataSetChanged afterwards.
    public void setNoNet(boolean noNet){
        this.noNet=noNet;
    }

    // Does not redraw; call notifyDataSetChanged afterwards.
    public void setLoaded(boolean loaded){
        this.loaded=loaded;
    }

    // Cached course-row views, stored in the row's tag.
    static class RecommendItemHolder{
        public TextView titleView;//标题
        public TextView teacherView;//老师
        public TextView studentCountView;//年级
        public TextView timeView;//课时数
        public TextView addressView;//学校
        public TextView priceView;//价格
        public ImageView discountIcon;//优惠图标
        public ImageView courseIcon;
        public OriginalPriceTextView originalPriceView;//原价
    }
}
