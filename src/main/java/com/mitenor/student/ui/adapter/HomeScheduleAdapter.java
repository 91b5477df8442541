/*
 * Feeds a ListView on the home screen whose first row is a header and whose remaining rows are
 * class orders, one per element of orders. The header holds a banner carousel, a status panel
 * chosen from the stored status, and links to login, scheduling, a free-trial web page and a
 * "more" tab. initHeader inflates the header once, and it is returned for every later position 0.
 * Each order row shows subject, teacher, time range and a done or not-done label. Some order types
 * also get an attendance button: a click stores the row in the selected fields, opens a confirm
 * dialog, and posts a request that marks the order past on success.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.schedule.DateOrder;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.home.PaikeActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.widget.BannerScroller;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScheduleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row data, where list row n shows orders.get(n - 1). updateData replaces it by reference, and
     * it may be null, in which case only the header row is shown.
     */
    private List<DateOrder.DataBean> orders = new ArrayList<>();
    private FrameLayout fl_main;
    private BannerScroller mHeaderWidget;
    /**
     * Status panel selector read by updateStatusViews: values 1 to 4 each show one panel under
     * thingView, and 0 shows none. getView overwrites it from the stored "status" value when that
     * value is 0, 1, 2 or 4.
     */
    private int loginStatus = 0;
    /**
     * Header views are created in initHeader and stay null until the header row is first drawn;
     * updateStatusViews and getThingView depend on them.
     */
    private View headerView;
    private View lookMoreView;
    private View paikeView;
    private View talkView;
    private View thingView;
    private View noLoginView;
    private View noNetView;
    private View noPaikeView;
    /**
     * Snapshot of the row whose attendance button was tapped. The click listener writes it and the
     * confirm button in showConfirmDialog reads it, since the dialog itself carries no row data.
     */
    private int selectedPosition;
    private String selectedType;
    private String selectedPlanId;
    private long selectedStartTime;
    private long selectedEndTime;
    private View loginView;
    private View tiyanView;
    private View freeTrialView;
    /**
     * Banner data, null until updateLists supplies it. It is passed to BannerScroller on creation
     * and again on each header redraw.
     */
    private List<String> titles;
    private List<String> subjects;
    private List<String> icons;
    private String statusValue = "";
    /**
     * Most recent confirm dialog; both dialog buttons dismiss whatever this field holds at the
     * moment they are clicked.
     */
    private CustomDialog dialog = null;
    /**
     * View type ids returned by getItemViewType; getView compares against the same values 0 and 1
     * written directly.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;

    public HomeScheduleAdapter(Context activity, List<DateOrder.DataBean> orders) {
        this.orders = orders;
        this.context = activity;
    }
    /**
     * Replaces the order list and status, then redraws every row. The header redraw may overwrite
     * loginStatus from stored preferences, so the value passed here only stands when the stored
     * status is not 0, 1, 2 or 4.
     */
    public void updateData(List<DateOrder.DataBean> orders, int loginStatus) {
        this.orders = orders;
        this.loginStatus = loginStatus;
        if (orders != null && orders.size() == 0) {

        }
        notifyDataSetChanged();
    }

    /**
     * Lazily builds a carousel with null lists when none exists yet. initHeader assigns a fresh
     * BannerScroller to this field, so an instance obtained here before the header is first drawn
     * is not the one placed in the header.
     */
    public BannerScroller getHeaderWidget(){
        if (mHeaderWidget == null) {
            mHeaderWidget = new BannerScroller(context, null, null, null);
        }
        return mHeaderWidget;
    }


    /**
     * Null until initHeader has run.
     */
    public View getThingView() {
        return thingView;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeHeader : typeItem;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The header always adds one row. Null or empty orders give 1; three orders give 4, with
        // positions 1 to 3 mapping to indexes 0 to 2.
        return orders == null || orders.size() == 0 ? 1 : orders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no backing order.
        return position == 0 ? null : orders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScheduleOrderAdapter.ViewHolder holder;
        // Two view types let the list recycle header and order rows separately, so a non-null
        // convertView here already matches the row's layout.
        int type = getItemViewType(position);
        if (type == 1) {//这个是Item
            // Shifts past the header: position 1 is orders index 0.
            final int index = position - 1;
            if (null == convertView) {
                holder = new ScheduleOrderAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_schedule_order, null);
                holder.v_item_line1 = convertView.findViewById(R.id.v_item_line1);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_stute_new = (TextView) convertView.findViewById(R.id.tv_stute_new);
                holder.tv_tocourse = (TextView) convertView.findViewById(R.id.tv_tocourse);
                // Keeps the button's original background in its tag. A row past its window swaps
                // in a grey background, and when that view is recycled for an open row the tag
                // restores the original.
                holder.tv_tocourse.setTag(holder.tv_tocourse.getBackground());
                holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
                holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                convertView.setTag(holder);
            } else {
                holder = (ScheduleOrderAdapter.ViewHolder) convertView.getTag();
            }
            holder.tv_course_name.setText("上课科目：" + orders.get(index).getSubjectName());
            holder.tv_teacher_name.setText("授课教师：" + orders.get(index).getTeacherName());
            holder.tv_time.setText(DateUtils.formatTimeRangeMillis(orders.get(index).getStartTime(), orders.get(index).getEndTime()));

            // Only the last row hides its divider line. Every other row re-shows it because a
            // recycled view may have had it hidden.
            if (index == orders.size() - 1) {
                holder.v_item_line1.setVisibility(View.GONE);
            } else {
                holder.v_item_line1.setVisibility(View.VISIBLE);
            }

            boolean is_past = orders.get(index).getIs_past();
            String statusNew = orders.get(index).getStatusNew();
            String type1 = orders.get(index).getType();
            long nowTime = DateUtils.currentTimeMillis();
            LogUtils.d("nowTime" + nowTime);

            // Types 1, 3 and 8 get the attendance button. Both statusNew branches below render the
            // same way: is_past chooses the label and the time window chooses the button.
            if (type1.equals("1") || type1.equals("3") || type1.equals("8")) {
                if (statusNew.equals("-1")) {
                    if (is_past) {
                        holder.tv_stute_new.setText("已消课");
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                        holder.tv_tocourse.setVisibility(View.GONE);
                    } else {
                        holder.tv_stute_new.setText("未消课");
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                        // The button depends on where now falls against the order's allowed
                        // window. With a window of 1000 to 2000, now 500 hides it, now 1500 shows
                        // it active and clickable, and now 2500 shows it grey with no listener. A
                        // past order hides it regardless of time.
                        if (nowTime < orders.get(index).getAvaliablePastStartTime()) {
                            holder.tv_tocourse.setVisibility(View.GONE);
                        } else if (nowTime >= orders.get(index).getAvaliablePastStartTime() && nowTime <= orders.get(index).getAvaliablePastPlanEndTime()) {
                            holder.tv_tocourse.setVisibility(View.VISIBLE);
                            holder.tv_tocourse.setBackgroundDrawable((Drawable) holder.tv_tocourse.getTag());
                            // Copies this row's order into the selected fields before opening the
                            // dialog, so the dialog's confirm knows which order to submit.
                            holder.tv_tocourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedPosition = index;
                                    selectedType = orders.get(index).getType();
                                    selectedPlanId = orders.get(index).getCoursePlanId();
                                    selectedStartTime = orders.get(index).getStartTime();
                                    selectedEndTime = orders.get(index).getEndTime();
                                    showConfirmDialog();
                                }
                            });
                        } else if (nowTime > orders.get(index).getAvaliablePastPlanEndTime()) {
                            holder.tv_tocourse.setVisibility(View.VISIBLE);
                            holder.tv_tocourse.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            holder.tv_tocourse.setOnClickListener(null);
                        }
                    }

                } else {
                    if (is_past) {
                        holder.tv_stute_new.setText("已消课");
                        holder.tv_tocourse.setVisibility(View.GONE);
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                    } else {
                        holder.tv_stute_new.setText("未消课");
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                        // Same window handling as the statusNew "-1" branch above.
                        if (nowTime < orders.get(index).getAvaliablePastStartTime()) {
                            holder.tv_tocourse.setVisibility(View.GONE);
                        } else if (nowTime >= orders.get(index).getAvaliablePastStartTime() && nowTime <= orders.get(index).getAvaliablePastPlanEndTime()) {
                            holder.tv_tocourse.setVisibility(View.VISIBLE);
                            holder.tv_tocourse.setBackgroundDrawable((Drawable) holder.tv_tocourse.getTag());
                            holder.tv_tocourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedPosition = index;
                                    selectedType = orders.get(index).getType();
                                    selectedPlanId = orders.get(index).getCoursePlanId();
                                    selectedStartTime = orders.get(index).getStartTime();
                                    selectedEndTime = orders.get(index).getEndTime();
                                    showConfirmDialog();
                                }
                            });
                        } else if (nowTime > orders.get(index).getAvaliablePastPlanEndTime()) {
                            holder.tv_tocourse.setVisibility(View.VISIBLE);
                            holder.tv_tocourse.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            holder.tv_tocourse.setOnClickListener(null);
                        }
                    }
                }
            } else {
                // Other types never show the attendance button; the label comes only from is_past,
                // the same way in both statusNew cases.
                holder.tv_tocourse.setVisibility(View.GONE);
                if (statusNew.equals("-1")) {
                    if (is_past) {
                        holder.tv_stute_new.setText("已消课");
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                    } else {
                        holder.tv_stute_new.setText("未消课");
                        holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                        holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                    }
                } else if (is_past) {
                    holder.tv_stute_new.setText("已消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);

                } else {
                    holder.tv_stute_new.setText("未消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                }
            }
        } else if (type == 0) {
            // The header is inflated only once. A non-null convertView at position 0 is the cached
            // header, so only the banner data is pushed again, for example after updateLists.
            if (null == convertView) {
               initHeader();
            } else {
                //复用缓存的header，只刷新轮播数据
                mHeaderWidget.setData(subjects, titles, icons);
            }
            // Stored values 4, 1, 2 and 0 map to the same loginStatus. Any other value, including
            // the empty default, keeps the current loginStatus.
            statusValue = SharedPrefsUtil.getValue("status", "");//3为未登录
            if (statusValue.equals("4")) {
                loginStatus = 4;//体验课
            } else if (statusValue.equals("1")) {
                loginStatus = 1;//未排课
            } else if (statusValue.equals("2")) {
                loginStatus = 2;
            } else if (statusValue.equals("0")) {
                loginStatus = 0;
            }
            // Must run after initHeader, since it writes to the header's child views.
            updateStatusViews();
            // The "more" link shows only when a token is stored and the status is not 4.
            if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                lookMoreView.setVisibility(View.GONE);
            } else {
                if (loginStatus == 4) {
                    lookMoreView.setVisibility(View.GONE);
                } else {
                    lookMoreView.setVisibility(View.VISIBLE);
                }
            }

            // Position 0 always returns the single cached header view, whatever view was offered
            // for reuse.
            convertView = headerView;
        }
        return convertView;
    }

    /**
     * Builds a new dialog on each call and stores it in dialog so the button listeners can dismiss
     * it. Confirm submits the selected fields as they stand at the moment of the click.
     */
    private void showConfirmDialog() {
        View view = View.inflate(context, R.layout.dialog_text, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(R.string.show_dialog_title);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        TextView tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
        tv_dialog.setText(R.string.show_dialog_text);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitPastCourse(selectedPosition, selectedType, selectedPlanId, selectedStartTime, selectedEndTime);
            }
        });
        dialog = new CustomDialog(context, view, R.style.dialog);
        dialog.show();
    }

    /**
     * Does nothing, and shows no message, when there is no connection. The request goes on the
     * activity's queue, so context must be a BaseActivity.
     */
    private void submitPastCourse(final int position, String selectedType, String selectedPlanId, long selectedStartTime, long selectedEndTime) {
        if (NetworkUtils.isConnectInternet(context)) {
            final DateOrder.DataBean order = orders.get(position);
            // Request body holds the plan type and id, start and end in milliseconds, a null
            // groupId and passDevice 3, serialized to JSON by fastjson.
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("coursePlanType", selectedType);
            maps.put("omsCoursePlanId", selectedPlanId);
            maps.put("startTime", selectedStartTime);
            maps.put("endTime", selectedEndTime);
            maps.put("groupId", null);
            maps.put("passDevice", 3);
            String updateJosnString = JSON.toJSONString(maps);
            GsonRequest<BaseJson> listener = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.appPastCourse, BaseJson.class, updateJosnString, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson response) {
                    // Only the exact status "SUCCESS" counts as success. An empty or any other
                    // status goes to the failure toast, which shows the server error or a default
                    // text.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        Toast.makeText(context, "到课成功", Toast.LENGTH_SHORT).show();
                        // The order was taken from the list when the request was sent, so a list
                        // replaced by updateData in the meantime does not change which order is marked.
                        order.setIs_past(true);
                        // The redraw re-binds the row with is_past true, which switches its label
                        // to done and hides the button.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, response.getError() == null ? "到课失败" : response.getError(), Toast.LENGTH_SHORT).show();
                        ((BaseActivity) context).hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only shows a toast. The order stays unchanged, so
                    // it can be retried while its window is open.
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(listener);
        }
    }

    static class ItemViewHolder {
        public TextView timeText;
        public View dividerView;
        public TextView statusText;
        public TextView courseText;
        public TextView teacherText;
        public View rootView;
    }

    /**
     * Inflates the header and wires its click targets once. The views are kept in fields so later
     * redraws and updateStatusViews can change them without inflating again.
     */
    private void initHeader() {
        headerView = View.inflate(context, R.layout.header_home_new, null);
        paikeView = headerView.findViewById(R.id.ll_home_paike);
        paikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored token, the scheduling entry leads to login instead.
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, PaikeActivity.class));
                }
            }
        });
        talkView = headerView.findViewById(R.id.ll_home_talk);
        fl_main = (FrameLayout) headerView.findViewById(R.id.fl_main);
        // The carousel is built with the banner lists as they are now, possibly null; later
        // changes reach it through setData in getView.
        mHeaderWidget = new BannerScroller(context, subjects, titles, icons);
        fl_main.addView(mHeaderWidget.getView());
        lookMoreView = headerView.findViewById(R.id.tv_look_more);
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the target tab id as text and switches the home radio group to it, so
                // context must be a HomeActivity.
                SharedPrefsUtil.putValue("which_radio", R.id.r_five + "");
                ((HomeActivity)context).rg_home.check(R.id.r_five);
            }
        });

        thingView = headerView.findViewById(R.id.fl_thing);
        noLoginView = headerView.findViewById(R.id.ll_no_login);
        loginView = headerView.findViewById(R.id.tv_home_login);
        noPaikeView = headerView.findViewById(R.id.iv_no_paike);
        noNetView = headerView.findViewById(R.id.iv_no_net);

        tiyanView = headerView.findViewById(R.id.ll_is_tiyan);
        freeTrialView = headerView.findViewById(R.id.tv_home_tiyan);

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        freeTrialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the free-trial page in the in-app web view with a fixed title and sharing
                // set to "false".
                UiUtils.startActivity2(new Intent(context, WapActivity.class).putExtra("url", HttpKit.freeclasshour)
                        .putExtra("title", "领取体验课").putExtra("isshare", "false"));
            }
        });
    }

    /**
     * Hides all five status views first so a view from an earlier status never stays visible, then
     * shows thingView plus one panel. For example, status 2 shows thingView and the no-network
     * image, while status 0 or any unlisted value leaves the whole panel hidden.
     */
    public void updateStatusViews() {
        thingView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.GONE);
        tiyanView.setVisibility(View.GONE);
        noPaikeView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);

        switch (loginStatus) {
            case 0:
                break;
            case 1:
                thingView.setVisibility(View.VISIBLE);
                noPaikeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                thingView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.VISIBLE);
                break;
            case 3:
                thingView.setVisibility(View.VISIBLE);
                noLoginView.setVisibility(View.VISIBLE);
                break;
            case 4:
                thingView.setVisibility(View.VISIBLE);
                tiyanView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Stores the banner data and redraws. A header that is already built receives the data through
     * setData in getView; a header not yet built receives it in initHeader.
     */
    public void updateLists(List<String> subjects, List<String> titles, List<String> icons) {
        this.titles = titles;
        this.subjects = subjects;
        this.icons = icons;
        notifyDataSetChanged();
    }
}
