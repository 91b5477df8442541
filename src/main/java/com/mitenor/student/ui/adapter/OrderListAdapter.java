/*
 * Shows a user's orders as rows with course type, subject, teacher, payment status, total and an
 * image. getView declares a local holder class that extends BaseHolder. A new holder builds its
 * layout in initView and supplies the row through getRootView, while a recycled row's holder comes
 * from its tag; bind then fills the views. One-to-one orders show the teacher header with an
 * avatar and the lowest hourly price, and other orders show the course image instead.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.bean.order.MyOrderListInfo;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;

import java.util.List;

/**
 * 带头像
 */
public class OrderListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Built once and shared by all rows. The same default image covers loading, an empty URI and
     * failure. Images are cached in memory and on disk and fade in over 300 ms.
     */
    private DisplayImageOptions imageOptions;

    private List<MyOrderListInfo.DataEntity.OrderSimpleInfo> items;


    public OrderListAdapter(Context context, List<MyOrderListInfo.DataEntity.OrderSimpleInfo> items) {
        this.items = items;
        this.context = context;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(Constants.DEFAULT_ORDER_IMAGE)
                .showImageForEmptyUri(Constants.DEFAULT_ORDER_IMAGE)
                .showImageOnFail(Constants.DEFAULT_ORDER_IMAGE)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();

    }

    public void setOrders(List<MyOrderListInfo.DataEntity.OrderSimpleInfo> items) {
        // This only replaces the list reference, so notifyDataSetChanged must be called afterwards
        // for the list to redraw.
        this.items = items;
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
    public View getView(int position, View view, ViewGroup parent) {

        // Declared inside getView, so it reaches the adapter's context, imageOptions and
        // orderStatusText through the enclosing instance.
        class OrderViewHolder extends BaseHolder {

            private TextView courseTypeView;
            private TextView subjectView;
            private TextView nameView;
            private TextView payStateView;
            private TextView hourPriceView;
            private TextView totalView;
            private ImageView themeImage;


            private View headerView;
            private ImageView genderImage;
            private RoundImageView avatarImage;

            @Override
            public void refreshView(Object data) {
                MyOrderListInfo.DataEntity.OrderSimpleInfo orderInfo = (MyOrderListInfo.DataEntity.OrderSimpleInfo) data;
                bind(orderInfo);
            }

            @Override
            public View initView() {
                View view = View.inflate(OrderListAdapter.this.context, R.layout.item_order_info, null);

                courseTypeView = (TextView) view.findViewById(R.id.tv_type);
                subjectView = (TextView) view.findViewById(R.id.tv_sbj);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                payStateView = (TextView) view.findViewById(R.id.tv_payState);
                hourPriceView = (TextView) view.findViewById(R.id.tv_timePerHour);
                totalView = (TextView) view.findViewById(R.id.tv_totle);
                themeImage = (ImageView) view.findViewById(R.id.iv_theme);


                headerView = view.findViewById(R.id.rl_header);
                genderImage = (ImageView) view.findViewById(R.id.iv_teacher_gender);
                avatarImage = (RoundImageView) view.findViewById(R.id.iv_head);

                // A transparent border leaves the round avatar without a visible ring.
                avatarImage.setBorderColor(Color.TRANSPARENT);

                return view;
            }


            public void bind(MyOrderListInfo.DataEntity.OrderSimpleInfo orderInfo) {
                //订单班级类型
                courseTypeView.setText(orderInfo.getCourseTypeName());
                //订单科目
                subjectView.setText(orderInfo.getCourseName());
                //教师名字
                nameView.setText(orderInfo.getTeacherName());
                //订单支付状态
                payStateView.setText(orderStatusText(Integer.parseInt(orderInfo.getOrderStatus()), orderInfo.getFlag()));


                String minPriceS = orderInfo.getMinPrice();

                // Concatenating with an empty string turns the total into text whatever its type.
                // Only the part before the first dot is shown, so "300.00" becomes "300".
                String totol = orderInfo.getTotalMoney() + "";

                if (!TextUtils.isEmpty(totol)) {
                    totalView.setText(totol.split("[.]")[0]);
                }

                //是否为一对一
                if ("11".equals(orderInfo.getCourseTypeId())) {

                    headerView.setVisibility(View.VISIBLE);
                    themeImage.setVisibility(View.INVISIBLE);

                    if (orderInfo.getTeacherGender() == 1) {
                    }
                    //教师头像
                    ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(orderInfo.getPicUrl()), avatarImage, imageOptions);
                    //一对一老师的最小价格
                    String minPrice = "";

                    // An empty minimum price shows "0元/时". Otherwise the fraction is cut, so
                    // "80.5" gives "80元/时".
                    if (TextUtils.isEmpty(minPriceS)) {
                        minPrice = "0";
                    } else {
                        minPrice = minPriceS.split("[.]")[0];
                    }
                    hourPriceView.setVisibility(View.VISIBLE);
                    hourPriceView.setText(minPrice + "元/时");
                } else {
                    //不是一对一
                    headerView.setVisibility(View.INVISIBLE);
                    // The header and the theme image swap with INVISIBLE rather than GONE, so the
                    // row keeps the same layout space in both cases.
                    themeImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(orderInfo.getPicUrl()), themeImage, imageOptions);
                    hourPriceView.setVisibility(View.INVISIBLE);
                }
            }
        }


        OrderViewHolder holder = null;

        // With no recycled view, a new holder is created and its root view becomes the row. A
        // recycled row is expected to carry its holder as the tag.
        if (view == null) {
            holder = new OrderViewHolder();
            view = holder.getRootView();
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        MyOrderListInfo.DataEntity.OrderSimpleInfo orderInfo = (MyOrderListInfo.DataEntity.OrderSimpleInfo) getItem(position);
        holder.bind(orderInfo);

        return view;
    }


    /**
     * Maps status codes 1 to 6 to display labels, and any other code yields an empty string. For
     * status 1, a flag of "3" gives 已提交 and any other flag, null included, gives 待支付.
     */
    private String orderStatusText(int status, String flag) {

        String ret = "";
        if (status == 1) {

            if ("3".equals(flag)) {

                ret = "已提交";
            } else {

                ret = "待支付";
            }
        } else if (status == 2) {
            ret = "进行中";
        } else if (status == 3) {
            ret = "已关闭";
        } else if (status == 4) {
            ret = "已完成";
        } else if (status == 5) {
            ret = "退款中";
        } else if (status == 6) {
            ret = "已退款";
        }

        return ret;
    }
}
