/*
 * Shows an order's course list or an empty-state view, built from one order detail object.
 * setStatusData picks one of the two views by the size of the course list. It then re-measures the
 * list's height and passes the same list to an optional listener. Inflation in onFinishInflate
 * must come first, because the two view fields are found there.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitenor.student.R;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.ui.adapter.OrderItemAdapter;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class OrderStatusInfoView extends RelativeLayout{

    private Context context;
    private View emptyView;
    private ListView courseListView;

    private OnDataChangedListener dataChangedListener = null;

    public OrderStatusInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public OrderStatusInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View ui = View.inflate(context, R.layout.layout_order_status_info, this);

        emptyView = ui.findViewById(R.id.rl_class_more_no);
        courseListView = (ListView) ui.findViewById(R.id.lv_class_more);
    }

    /**
     * orderData must not be null; getCoursesAll is called on it straight away.
     */
    public void setStatusData(final OrderDetailJson.DataEntity orderData) {

        // A null list and an empty list are handled the same way. Lists of one to five entries and
        // of more than five get the same treatment: a new adapter built from the whole orderData.
        List<OrderDetailJson.DataEntity.CoursesAllEntity> coursesAll = orderData.getCoursesAll();

        //隐藏"课程详情"的ListView
        if (coursesAll == null || coursesAll.size() == 0) {
            // On this path no adapter is set, so a list filled by an earlier call keeps its old
            // adapter while hidden.
            emptyView.setVisibility(VISIBLE);
            courseListView.setVisibility(GONE);
        }
        //“课程详情”的ListView, 没超过5个的情况
        else if (coursesAll != null && coursesAll.size() <= 5 && coursesAll.size() > 0) {
            emptyView.setVisibility(GONE);
            courseListView.setVisibility(VISIBLE);
            OrderItemAdapter adapter = new OrderItemAdapter(context, orderData);	//套用Adapter复制内容到Item
            courseListView.setAdapter(adapter);
        }
        //“课程详情”的ListView, 超过5个的情况
        else if (coursesAll != null && coursesAll.size() > 5) {
            emptyView.setVisibility(GONE);
            courseListView.setVisibility(VISIBLE);
            OrderItemAdapter adapter = new OrderItemAdapter(context, orderData);	//套用Adapter复制内容到Item
            courseListView.setAdapter(adapter);
        }

        //初始化完ListView后重新计算ListView高度
        UiUtils.measureListViewHeight(courseListView);

        // The listener receives the list as returned, which can be null or empty, after the views
        // and the height have been updated.
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(coursesAll);
        }
    }


    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }
    public interface OnDataChangedListener {
        void onDataChanged(List<OrderDetailJson.DataEntity.CoursesAllEntity> coursesAll);
    }
}
