/*
 * Shows one day's course bookings as list rows, each with subject, teacher, time range and a
 * consumed or not-consumed badge, plus an attendance button for some course types. getView sets
 * the badge from is_past. It decides the button's visibility, colour and clickability by comparing
 * the current time with the item's avaliablePastStartTime to avaliablePastPlanEndTime window. A
 * tap on an enabled button copies the row's position, type, plan id and times into adapter fields
 * and posts them as a ScheduleOrderEvent on the default EventBus. requestPastCourse sends the
 * attendance request and, on success, sets the item's is_past and redraws, which turns the row
 * into the consumed style.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.ScheduleOrderEvent;
import com.mitenor.student.bean.schedule.DateOrder;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程日历-预约
 */
public class ScheduleOrderAdapter extends BaseAdapter {

    /**
     * Held by reference and changed in place by requestPastCourse, which sets is_past on a
     * successful response.
     */
    private List<DateOrder.DataBean> dataList;
    private Context context;

    /**
     * The context must be a BaseActivity for requestPastCourse, which casts it to reach the
     * request queue and the progress indicator.
     */
    public ScheduleOrderAdapter(Context context, List<DateOrder.DataBean> dataList) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_schedule_order, null);
            holder.v_item_line1 = convertView.findViewById(R.id.v_item_line1);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_stute_new = (TextView) convertView.findViewById(R.id.tv_stute_new);
            holder.tv_tocourse = (TextView) convertView.findViewById(R.id.tv_tocourse);
            // The layout's original button background is saved in the tag once per inflated row,
            // so a row greyed out for one item can get its normal background back when it is
            // recycled for an enabled item.
            holder.tv_tocourse.setTag(holder.tv_tocourse.getBackground());
            holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites the text, visibility, background and listener of the views it
        // touches, because convertView may still carry another item's state.
        holder.tv_course_name.setText("上课科目：" + dataList.get(position).getSubjectName());
        holder.tv_teacher_name.setText("授课教师：" + dataList.get(position).getTeacherName());
        holder.tv_time.setText(DateUtils.formatTimeRangeMillis(dataList.get(position).getStartTime(), dataList.get(position).getEndTime()));
        // The divider under the row is hidden only for the last item; with five items, only
        // position 4 loses it.
        if (position == dataList.size() - 1) {
            holder.v_item_line1.setVisibility(View.GONE);
        } else {
            holder.v_item_line1.setVisibility(View.VISIBLE);
        }

        boolean is_past = dataList.get(position).getIs_past();
        String statusNew = dataList.get(position).getStatusNew();
        String type = dataList.get(position).getType();
        // The current time is read once per bind, so the button state stays fixed until the row is
        // drawn again. Types "1", "3" and "8" go through the attendance-button logic below; every
        // other type has the button hidden and shows only the badge.
        long currentTime = DateUtils.currentTimeMillis();
        //状态
        if (!type.equals("1") && !type.equals("3") && !type.equals("8")) {
            // For these types both statusNew branches set the badge from is_past alone: true gives
            // the consumed label and colour, false gives the not-consumed label and the yellow
            // colour.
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
            } else {
                if (is_past) {
                    holder.tv_stute_new.setText("已消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                } else {
                    holder.tv_stute_new.setText("未消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                }
            }
        } else {
            //时间界定
            //1： 未消课： is_past=false
            //当前时间< avaliablePastStartTime ： 时候显示呈灰色，不可以点击
            //avaliablePastStartTime<=当前时间<=avaliablePastPlanEndTime  ：此时可点击
            //当前时间>avaliablePastPlanEndTime ： 不可以点击
            //2： 已消课： is_past==true
            if (statusNew.equals("-1")) {
                // Once the course is consumed, the button is hidden whatever the time window.
                if (is_past) {//已消课，不显示到课按钮
                    holder.tv_stute_new.setText("已消课");
                    holder.tv_tocourse.setVisibility(View.GONE);
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                } else {
                    holder.tv_stute_new.setText("未消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                    //当前时间< avaliablePastStartTime ： 时候显示呈灰色，不可以点击
                    if (currentTime < dataList.get(position).getAvaliablePastStartTime()) {
                        // Before the window opens, the button is visible but grey with its
                        // listener cleared, so a recycled row cannot keep an earlier item's click
                        // handler.
                        holder.tv_tocourse.setVisibility(View.VISIBLE);
                        holder.tv_tocourse.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                        holder.tv_tocourse.setOnClickListener(null);
                    } else if (currentTime >= dataList.get(position).getAvaliablePastStartTime() && currentTime <= dataList.get(position).getAvaliablePastPlanEndTime()) {
                        // Inside the window, inclusive at both ends, the saved background is
                        // restored and a click handler is attached. With a window of 9:00 to
                        // 10:00, a bind at 9:30 or exactly 10:00 makes it clickable, 8:59 greys it
                        // and 10:01 hides it.
                        holder.tv_tocourse.setVisibility(View.VISIBLE);
                        holder.tv_tocourse.setBackgroundDrawable((Drawable) holder.tv_tocourse.getTag());
                        holder.tv_tocourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked row's data is stored in adapter fields before
                                // posting, and the same values fill the event; the final position
                                // captured at bind time identifies the row.
                                ScheduleOrderAdapter.this.position = position;
                                coursePlanType = dataList.get(position).getType();
                                coursePlanId = dataList.get(position).getCoursePlanId();
                                startTime = dataList.get(position).getStartTime();
                                endTime = dataList.get(position).getEndTime();
                                ScheduleOrderEvent scheduleOrderEvent = new ScheduleOrderEvent();
                                scheduleOrderEvent.setNewPosition(ScheduleOrderAdapter.this.position);
                                scheduleOrderEvent.setCoursePlanType(coursePlanType);
                                scheduleOrderEvent.setOmsCoursePlanId(coursePlanId);
                                scheduleOrderEvent.setStartTime(startTime);
                                scheduleOrderEvent.setEndTime(endTime);
                                // The event goes to whatever subscriber is registered on the
                                // default bus; the adapter does nothing else on this click.
                                EventBus.getDefault().post(scheduleOrderEvent);
                            }
                        });
                    } else if (currentTime > dataList.get(position).getAvaliablePastPlanEndTime()) {
                        // After the window closes, the button is hidden for this statusNew value;
                        // its listener stays attached but cannot be tapped while the view is gone.
                        holder.tv_tocourse.setVisibility(View.GONE);
                    }
                }
            } else {
                if (is_past) {
                    holder.tv_stute_new.setText("已消课");
                    holder.tv_tocourse.setVisibility(View.GONE);
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_inclass));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_inclass);
                } else {
                    Log.d("test", "+++++++++++++++");
                    holder.tv_stute_new.setText("未消课");
                    holder.tv_stute_new.setTextColor(UiUtils.getResources2().getColor(R.color.text_noclass_yellow));
                    holder.tv_stute_new.setBackgroundResource(R.drawable.shape_home_text_noclass);
                    // For a statusNew other than "-1" the edges of the window behave the other way
                    // round: before the window the button is hidden, and after it the button stays
                    // visible but grey and unclickable.
                    if (currentTime < dataList.get(position).getAvaliablePastStartTime()) {
                        holder.tv_tocourse.setVisibility(View.GONE);
                    } else if (currentTime >= dataList.get(position).getAvaliablePastStartTime() && currentTime <= dataList.get(position).getAvaliablePastPlanEndTime()) {
                        // Same in-window behaviour as the "-1" branch: the saved background is
                        // restored and an event is posted on click.
                        holder.tv_tocourse.setVisibility(View.VISIBLE);
                        holder.tv_tocourse.setBackgroundDrawable((Drawable) holder.tv_tocourse.getTag());
                        holder.tv_tocourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ScheduleOrderAdapter.this.position = position;
                                coursePlanType = dataList.get(position).getType();
                                coursePlanId = dataList.get(position).getCoursePlanId();
                                startTime = dataList.get(position).getStartTime();
                                endTime = dataList.get(position).getEndTime();
                                ScheduleOrderEvent scheduleOrderEvent = new ScheduleOrderEvent();
                                scheduleOrderEvent.setNewPosition(ScheduleOrderAdapter.this.position);
                                scheduleOrderEvent.setCoursePlanType(coursePlanType);
                                scheduleOrderEvent.setOmsCoursePlanId(coursePlanId);
                                scheduleOrderEvent.setStartTime(startTime);
                                scheduleOrderEvent.setEndTime(endTime);
                                EventBus.getDefault().post(scheduleOrderEvent);
                            }
                        });
                    } else if (currentTime > dataList.get(position).getAvaliablePastPlanEndTime()) {
                        holder.tv_tocourse.setVisibility(View.VISIBLE);
                        holder.tv_tocourse.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                        holder.tv_tocourse.setOnClickListener(null);
                    }
                }
            }

        }
        return convertView;
    }

    /**
     * Shared state written by the button click and read by the confirm dialog's sure button, so it
     * reflects the most recently clicked row.
     */
    private int position;
    private CustomDialog dialog = null;
    private String coursePlanType;
    private String coursePlanId;
    private long startTime;
    private long endTime;

    //显示提示窗口
    private void showConfirmDialog() {
        // Builds the dialog from the dialog_text layout, with title and body taken from string
        // resources. The dialog field is assigned before show, so both button handlers can dismiss
        // it.
        View dialogView = View.inflate(context, R.layout.dialog_text, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.show_dialog_title);
        Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
        TextView tv_dialog = (TextView) dialogView.findViewById(R.id.tv_dialog);
        tv_dialog.setText(R.string.show_dialog_text);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确定到课
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then sends the attendance request using the fields stored by
                // the last button click.
                requestPastCourse(position, coursePlanType, coursePlanId, startTime, endTime);
            }
        });
        dialog = new CustomDialog(context, dialogView, R.style.dialog);
        dialog.show();
    }

    /**
     * Does nothing when NetworkUtils reports no connection, so no message is shown in that case.
     * Otherwise it posts a JSON body through the activity's Volley queue and handles the reply on
     * the listeners below.
     */
    private void requestPastCourse(final int position, String coursePlanType, String coursePlanId, long startTime, long endTime) {
        if (NetworkUtils.isConnectInternet(context)) {
            Map<String, Object> map = new HashMap<>();
            map.put("coursePlanType", coursePlanType);
            map.put("omsCoursePlanId", coursePlanId);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            // groupId is put as an explicit null and passDevice as the constant 3; fastjson's
            // default toJSONString leaves null map values out of the output.
            map.put("groupId", null);
            map.put("passDevice", 3);
            String jsonstring = JSON.toJSONString(map);
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST,
                    HttpKit.appPastCourse, BaseJson.class, jsonstring,
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson response) {
                            // Success needs a non-empty status equal to "SUCCESS"; any other
                            // status shows the server's error text, or a generic failure message
                            // when that text is null.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                Toast.makeText(context, "到课成功", Toast.LENGTH_SHORT).show();
                                // Marking the item consumed and notifying makes getView redraw the
                                // row with the consumed badge and the button hidden.
                                dataList.get(position).setIs_past(true);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, response.getError() == null ? "到课失败" : response.getError(), Toast.LENGTH_SHORT).show();
                                ((BaseActivity) context).hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures such as timeouts or HTTP errors arrive here and only show
                    // a toast built from the Volley error.
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        }

    }

    /**
     * Disables the view and greys its text for state 11, 6, 10 or 9; any other state only
     * re-enables it and keeps the current text colour.
     */
    private void applyStateStyle(TextView textView, int state) {
        if (state == 11 || state == 6 || state == 10 || state == 9) {
            textView.setEnabled(false);
            textView.setTextColor(UiUtils.getColor2(R.color.text_color_gey));
        } else {
            textView.setEnabled(true);
        }
    }

    /**
     * Per-row view references kept in the row's tag, so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        public TextView tv_time;
        public TextView tv_stute_new;
        public View v_item_line1;
        public TextView tv_tocourse;
        public TextView tv_course_name;
        public TextView tv_teacher_name;
    }

}
