/*
 * Lists the student's orders. Each row shows the order number, a status label colored by status,
 * the total amount, an optional activation control and one child row per course. getView reuses
 * the BaseHolder stored with a row, and OrderItemHolder.bindOrder rebuilds the course rows on
 * every bind, writing orderCategory before each CourseItemHolder.bindCourse reads it. Tapping a
 * course opens the order detail with the current choiceTab. Tapping the activation button posts
 * the order number, then asks the host through OrderActionListener to refresh all lists on
 * success. The host context must implement OrderActionListener and be a BaseActivity.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.MyOrderListInfoNew.DataEntity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.baseview.BlackTitleView;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.WordUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersNewAdapter extends BaseAdapter {
    private List<DataEntity.OrderSimpleInfo> orders;
    private Context context;
    private OrderActionListener listener;
    private String orderCategory;
    private int choiceTab;
    /**
     * Throws ClassCastException unless the context implements OrderActionListener; activation
     * requests also cast it to BaseActivity.
     */
    public OrdersNewAdapter(Context context, List<DataEntity.OrderSimpleInfo> orders) {
        super();
        this.orders = orders;
        this.context = context;
        listener = (OrderActionListener) context;
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<DataEntity.OrderSimpleInfo> orders) {
        this.orders = orders;
    }

    public static final int TYPE_ONETONOE=0;
    public static final int TYPE_SEPCIAL=1;

    @Override
    public int getCount() {
        // The order list must be non-null.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overwritten with the position of each row as it is bound, so it holds the row bound most
     * recently, not the row that was tapped.
     */
    private int position;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseHolder holder=null;
        // A new holder supplies its own root view; a recycled view is expected to carry its holder
        // in its tag.
        if(convertView==null){
            holder=new OrderItemHolder();
            convertView=holder.getRootView();
        }else {
            holder= (BaseHolder) convertView.getTag();
        }
        this.position=position;
        holder.refreshView(getItem(position));
        return convertView;
    }

    private class OrderItemHolder extends BaseHolder {
        private TextView totalView;
        private TextView activateButton;
        private TextView activateStateView;
        private LinearLayout contentLayout;
        private BlackTitleView titleView;
        @Override
        public void refreshView(Object obj) {
            bindOrder((DataEntity.OrderSimpleInfo) obj);
        }
        @Override
        public View initView() {
            View view = View.inflate(context, R.layout.item_order_info_onetoone, null);
            titleView = (BlackTitleView) view.findViewById(R.id.btv_title);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            totalView = (TextView) view.findViewById(R.id.tv_totle);
            activateButton = (TextView) view.findViewById(R.id.bt_activation);
            activateStateView = (TextView) view.findViewById(R.id.tv_state_activation);
            return view;
        }
        public void bindOrder(final DataEntity.OrderSimpleInfo order) {
            // The course rows are rebuilt on every bind, so rows from the order that last used
            // this recycled view must be cleared first.
            contentLayout.removeAllViews();
            titleView.setTitleText("订单号：" + order.getOrderNo());
            titleView.setExtraInfoVisibility(View.VISIBLE);

            // Shared with CourseItemHolder; the course rows built below read this value, so it
            // must be set before the loop.
            orderCategory = order.getOrderCategory();
            if (!StringUtils.isEmpty(order.getOrderStatus())) {
                // Status 10 or 11 makes the label red, and any other parsed status makes it
                // yellow. A non-numeric status throws NumberFormatException.
                if (10 == Integer.parseInt(order.getOrderStatus()) || 11 == Integer.parseInt(order.getOrderStatus())) {
                    titleView.setExtraInfoColor(context.getResources().getColor(R.color.text_color_order_red));
                } else {
                    titleView.setExtraInfoColor(context.getResources().getColor(R.color.text_color_yellow));
                }
                titleView.setExtraInfoText(WordUtil.getPayStateText(Integer.parseInt(order.getOrderStatus())));
            } else {
                LogUtils.d("LG", "订单中的item状态为空");
            }
            // Whole amounts drop the decimal part: 30.0 gives 3000 cents, 3000 % 100 is 0, and
            // "30" is shown. 12.5 gives 1250 cents, which leaves 50, so "12.5" is kept.
            String totolMoney = "" + order.getTotalMoney();
            if (!TextUtils.isEmpty((totolMoney))) {
                float f = Float.parseFloat(totolMoney);
                int m = (int) (f * 100);
                if (m % 100 == 0) {
                    totalView.setText(totolMoney.split("[.]")[0]);
                } else {
                    totalView.setText(totolMoney);
                }
            }
            // The activation controls appear only when the stored preference isOrderActivation is
            // 1; the default of -1 hides them.
            if (SharedPrefsUtil.getValue("isOrderActivation", -1)==1){
                activateButton.setVisibility(View.VISIBLE);
                activateStateView.setVisibility(View.VISIBLE);
                // Comparing from the literal side lets a null flag fall into the activated branch.
                if("1".equals(order.getIsNeedActivation())) {
                    activateStateView.setText("未激活");
                    activateButton.setBackgroundResource(R.drawable.shape_recorder_button);
                    activateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activateOrder(order.getOrderNo(),position);
                        }
                    });
                }else {
                    activateStateView.setText("已激活");
                    activateButton.setBackgroundResource(R.drawable.shape_recorder_button_no);
                    // a recycled row may still carry the listener of another order
                    activateButton.setOnClickListener(null);
                }
            }else {
                activateButton.setVisibility(View.GONE);
                activateStateView.setVisibility(View.GONE);
            }
            // Each course gets a fresh child holder, added at full width with a fixed height of
            // px_140.
            for (int i = 0; i < order.getCourseList().size(); i++) {
                CourseItemHolder holder = new CourseItemHolder();
                holder.bindCourse(order.getCourseList().get(i));
                contentLayout.addView(holder.getRootView(), new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.px_140)));
                // Only the last course row hides its bottom divider.
                if (i >= order.getCourseList().size() - 1) {
                    holder.setBottomLineVisibility(View.GONE);
                }
                final int finalI = i;
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("LG", choiceTab + "---item----startactivity");
                        // The order number, the tapped course's id, the current tab and the CRM
                        // student id are passed to the detail screen. finalI keeps the loop index
                        // for the click.
                        Intent intent = new Intent(context, OrderDetailNewActivity.class).putExtra("orderNo", order.getOrderNo())
                                .putExtra("orderCourseId", order.getCourseList().get(finalI).getOrderCourseId())
                                .putExtra("choice", choiceTab)
                                .putExtra("crmStudentId", order.getCrmStudentId());
                        // NEW_TASK is set because startActivity is called on the adapter's
                        // context, not on a view.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }
        /**
         * Does nothing when offline, with no toast. The position argument is not read by the
         * request.
         */
        public void activateOrder(String orderNo, final int position) {
            if (NetworkUtils.isConnectInternet(context)) {
                final Map<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                String body = JSON.toJSONString(params);
                ((BaseActivity) context).showProgress();
                GsonRequest<BaseJson> req = new GsonRequest<BaseJson>(
                        Request.Method.POST,
                        HttpKit.activeOrder,
                        BaseJson.class,
                        body,
                        new Response.Listener<BaseJson>() {


                            @Override
                            public void onResponse(BaseJson json) {
                                // Only a status of exactly SUCCESS counts; then the host reloads
                                // its lists through refreshAlllistener.
                                if (!StringUtils.isEmpty(json.getStatus()) && json.getStatus().equals("SUCCESS")) {
                                    ((BaseActivity) context).hideProgress();
                                    Toast.makeText(context, "激活成功！", Toast.LENGTH_SHORT).show();
                                    Log.e("=====", "onResponse: 激活成功！");
                                    listener.refreshAlllistener();
                                }else{
                                    // Shows the server's error text, or a fixed failure message
                                    // when none is returned.
                                    Toast.makeText(context,json.getError()==null?"激活失败！":json.getError(),Toast.LENGTH_SHORT).show();
                                    ((BaseActivity) context).hideProgress();
                                    if(json.getError()!=null){

                                    }

                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((BaseActivity) context).hideProgress();
                        // Network and HTTP failures are turned into a readable message by
                        // ErrorMessages.
                        Toast.makeText(context, (ErrorMessages.getVolleyErrorMessage(error)), Toast.LENGTH_SHORT).show();

                    }

                });

                ((BaseActivity) context).mQueue.add(req);
            }

        }
    }

    private class CourseItemHolder extends BaseHolder {
        private TextView courseNameView;
        private View bottomLine;

        @Override
        public void refreshView(Object obj) {
            // Casts to the course entity; passing any other object throws ClassCastException.
            bindCourse((DataEntity.OrderSimpleInfo.CourseListEntity) obj);
        }
        @Override
        public View initView() {
            View view = View.inflate(context, R.layout.item_order_info_onetoone_item_new, null);
            courseNameView = (TextView) view.findViewById(R.id.tv_course_name);
            bottomLine = view.findViewById(R.id.view_bottonLine);
            return view;
        }
        public void bindCourse(DataEntity.OrderSimpleInfo.CourseListEntity course) {
            // Orders of category 3 show a fixed label instead of the course name. An empty name
            // leaves the view's text unchanged and only forces it visible. A non-empty name
            // requires orderCategory to be non-null.
            if (!StringUtils.isEmpty(course.getCourseName())) {

                if (orderCategory.equals("3")) {
                    courseNameView.setText("充值");
                } else {
                    courseNameView.setText(course.getCourseName());
                }

            } else {
                courseNameView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Used for the last course of an order, so no divider shows under it.
         */
        public void setBottomLineVisibility(int visibility) {
            bottomLine.setVisibility(visibility);
        }

    }

    /**
     * The stored tab is sent as the choice extra when a course row is tapped.
     */
    public void setChoiceTab(int tab) {
        choiceTab = tab;
        LogUtils.d("LG", choiceTab + "-----setChoiceTab------");
    }


    /**
     * Implemented by the host context, which reloads all order lists after a successful
     * activation.
     */
    public interface OrderActionListener {
        public void refreshAlllistener();
    }
}
