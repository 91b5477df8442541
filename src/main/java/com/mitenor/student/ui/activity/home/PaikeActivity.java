/*
 * Lists the student's scheduled courses in an animated expandable list, with one group per day
 * label and one row per course. loadCourses fetches the schedule from the server. On success it
 * stores the course list, the day titles from DateUtils and the per-day course lists in fields
 * that the inner adapter reads directly, then binds or refreshes the list. The schedule is
 * reloaded from initContent, onResume and onRestart. Each row shows a status badge and, for course
 * types "1", "3" and "8", a time-limited attendance button. That button opens a confirm dialog,
 * posts the attendance, marks the row as consumed in memory and redraws the list.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaikeActivity extends BaseActivity {
    @ViewInject(R.id.iv_class_left_back)
    private ImageView backButton;
    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView classList;
    @ViewInject(R.id.no_paike)
    private ImageView noPaikeImage;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rootLayout;

    /**
     * Created in the constructor, but only attached to the list after the first successful
     * non-empty response, so its getters never run before groupTitles and groupedCourses are
     * filled.
     */
    private PaikeExpandableAdapter adapter;

    private Context context;
    /**
     * Kept as a field because the cancel and confirm listeners inside the dialog must dismiss the
     * same dialog that the click handler created.
     */
    private CustomDialog dialog = null;
    /**
     * Written by each getRealChildView call with the type of the row being bound, so it only holds
     * the last bound row's type.
     */
    private String courseType;
    private String courseTypeFilter;
    private String courseSubjectFilter;
    private String courseTeacherFilter;
    /**
     * Together with selectedChild and the three filter fields, it is only declared here and never
     * read or written in this class.
     */
    private int selectedGroup;
    private int selectedChild;
    /**
     * The raw course list from the last successful response; the adapter works from groupTitles
     * and groupedCourses, which are derived from it.
     */
    private List<OrderDetailJson.DataEntity.CoursesAllEntity> courses;
    /**
     * groupTitles.get(i) is the label of group i, and groupedCourses.get(i) holds that group's
     * courses, so both lists must have the same length and order.
     */
    private List<String> groupTitles;
    private List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> groupedCourses;

    public PaikeActivity() {
        adapter = new PaikeExpandableAdapter();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_paike);
        ViewUtils.inject(this);
        // rootView is a BaseActivity field, set here to the parent of the layout root.
        rootView = (ViewGroup) rootLayout.getParent();
        context = this;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initContent, onResume and onRestart all call this with 0, so the list is bound through
        // setAdapter each time.
        loadCourses(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCourses(0);
    }

    /**
     * type 1 refreshes the already attached adapter; any other value attaches the adapter and
     * shows the list. The progress indicator is hidden on every path: success, error and no
     * connection.
     */
    private void loadCourses(final int type) {
        showProgress();
        // With no connection nothing is requested and the current list stays as it is.
        if (NetworkUtils.isConnectInternet(this)) {
            // A GET-style request with an empty body; GsonRequest parses the reply into
            // OrderDetailJson.
            GsonRequest<OrderDetailJson> request = new GsonRequest<>(HttpKit.studentPaike, OrderDetailJson.class
                    , ""
                    , new Response.Listener<OrderDetailJson>() {
                @Override
                public void onResponse(OrderDetailJson response) {
                    hideProgress();
                    /**
                     * 数据请求完成
                     */
                    if (!StringUtils.isEmpty(response.getStatus())) {
                        if (response.getStatus().equals("SUCCESS")) {
                            courses = response.getData().getCoursesAll();
                            // An empty list skips the grouping, so the adapter keeps any groups
                            // from an earlier load while the list itself is hidden.
                            if (courses.size() != 0) {
                                // Titles and groups come from two separate DateUtils calls on the
                                // same list, so both must produce days in the same order for
                                // titles to match their rows.
                                groupTitles = DateUtils.distinctDayLabels(courses);
                                groupedCourses = DateUtils.groupCoursesByDay(courses);
                                /*
                                 *刷新时
                                 */
                                if (type == 1) {
                                    // Only notifies the adapter; the visibility is not changed
                                    // here, so this path assumes the list is already shown.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    classList.setAdapter(adapter);
                                    classList.setVisibility(View.VISIBLE);
                                    noPaikeImage.setVisibility(View.GONE);
                                }
                            } else {//如果无排课则显示无排课页面
                                classList.setVisibility(View.GONE);
                                noPaikeImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // ErrorMessages turns the Volley error into the text shown in the toast.
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        }else {
            hideProgress();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        loadCourses(0);
    }

    /**
     * Inner class so it can read the activity's groupTitles, groupedCourses, context and dialog
     * fields and call startActivity.
     */
    class PaikeExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private  class GroupViewHolder{
            public TextView groupTimeText;
            public ImageView arrowImage;
        }
        private class ChildViewHolder {
            public TextView timeText;
            public TextView lookText;
            public TextView statusText;
            public TextView nameText;
            public TextView classText;
            public TextView toClassText;
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        /**
         * The animated base adapter asks for the real child count, so it can draw extra rows while
         * a group animates.
         */
        @Override
        public int getRealChildrenCount(int groupPosition) {
            return groupedCourses.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupedCourses.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds returns false, so the list cannot track a
            // row's identity across a reload.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                // Recycled group views reuse their holder, so inflating and findViewById happen
                // only when convertView is null.
                convertView = View.inflate(PaikeActivity.this, R.layout.item_all_self, null);
                groupHolder.groupTimeText = (TextView) convertView.findViewById(R.id.tv_time);
                groupHolder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            groupHolder.groupTimeText.setText(groupTitles.get(groupPosition));
            // The arrow follows the expanded state: up when open, down when closed.
            groupHolder.arrowImage.setImageResource(isExpanded ? R.mipmap.ic_up: R.mipmap.ic_down);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_paike_content, null);
                childViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time_child);
                childViewHolder.lookText = (TextView) convertView.findViewById(R.id.tv_look);
                childViewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_stute);
                childViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                childViewHolder.classText = (TextView) convertView.findViewById(R.id.tv_class);
                childViewHolder.toClassText = (TextView) convertView.findViewById(R.id.tv_toclass);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            courseType = groupedCourses.get(groupPosition).get(childPosition).getType();
            long currentTime = DateUtils.currentTimeMillis();
            // Types other than "1", "3" and "8" never get the attendance button; only the badge
            // shows whether the course is consumed, based on is_past.
            if (!courseType.equals("1") && !courseType.equals("3") && !courseType.equals("8")) {//其他类型课程不显示到课按钮
                childViewHolder.toClassText.setVisibility(View.GONE);
                if (groupedCourses.get(groupPosition).get(childPosition).is_past()) {
                    childViewHolder.statusText.setText("已消课");
                    childViewHolder.statusText.setTextColor(UiUtils.getResources().getColor(R.color.text_inclass));
                    childViewHolder.statusText.setBackgroundResource(R.drawable.shape_home_text_inclass);
                } else {
                    childViewHolder.statusText.setText("未消课");
                    childViewHolder.statusText.setTextColor(UiUtils.getResources().getColor(R.color.text_noclass_yellow));
                    childViewHolder.statusText.setBackgroundResource(R.drawable.shape_home_text_noclass);
                }

            } else {
                // A consumed course also clears the button's listener and greys it before hiding
                // it, so a recycled row cannot keep a live handler from a previous course.
                if (groupedCourses.get(groupPosition).get(childPosition).is_past()) {//已消课
                    childViewHolder.statusText.setText("已消课");
                    childViewHolder.toClassText.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                    childViewHolder.toClassText.setOnClickListener(null);
                    childViewHolder.toClassText.setVisibility(View.GONE);
                    childViewHolder.statusText.setTextColor(UiUtils.getResources().getColor(R.color.text_inclass));
                    childViewHolder.statusText.setBackgroundResource(R.drawable.shape_home_text_inclass);
                } else {//未消课
                    childViewHolder.statusText.setText("未消课");
                    childViewHolder.statusText.setTextColor(UiUtils.getResources().getColor(R.color.text_noclass_yellow));
                    childViewHolder.statusText.setBackgroundResource(R.drawable.shape_home_text_noclass);

                    // The window limits are strings parsed as long and compared with
                    // DateUtils.currentTimeMillis(). For example, with start 1000 and end 2000:
                    // time 500 hides the button, 1500 shows the blue button with the dialog, and
                    // 2500 shows a grey button with no listener.
                    if (currentTime < Long.parseLong(groupedCourses.get(groupPosition).get(childPosition).getAvaliablePastStartTime())) {//未开课，无到课按钮
                        childViewHolder.toClassText.setVisibility(View.GONE);
                    } else if (currentTime >= Long.parseLong(groupedCourses.get(groupPosition).get(childPosition).getAvaliablePastStartTime())
                            && currentTime <= Long.parseLong(groupedCourses.get(groupPosition).get(childPosition).getAvaliablePastPlanEndTime())
                            ) {//未消课显示到课
                        childViewHolder.toClassText.setVisibility(View.VISIBLE);
                        childViewHolder.toClassText.setBackgroundResource(R.drawable.shape_login_button_blue);
                        // groupPosition and childPosition are final parameters, so the listener
                        // always acts on the row it was bound for, even after the view is
                        // recycled.
                        childViewHolder.toClassText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                View contentView = View.inflate(context, R.layout.dialog_text, null);
                                ((TextView) contentView.findViewById(R.id.tv_title)).setText(R.string.show_dialog_title);
                                Button cancel = (Button) contentView.findViewById(R.id.bt_cancel);
                                Button sure = (Button) contentView.findViewById(R.id.bt_sure);
                                TextView text = (TextView) contentView.findViewById(R.id.tv_dialog);
                                text.setText(R.string.show_dialog_text);

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // The dialog is dismissed before the request is sent; the row's
                                // type, plan id, start and end time are read again from
                                // groupedCourses at click time.
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 到课请求
                                        dialog.dismiss();
                                        submitAttendance(groupPosition, childPosition,
                                                groupedCourses.get(groupPosition).get(childPosition).getType(),
                                                groupedCourses.get(groupPosition).get(childPosition).getCoursePlanId(),
                                                groupedCourses.get(groupPosition).get(childPosition).getStartTime(),
                                                groupedCourses.get(groupPosition).get(childPosition).getEndTime());
                                    }
                                });
                                // The dialog is created after both button listeners are set; they
                                // only reach it through the field when tapped, and it is assigned
                                // by then.
                                dialog = new CustomDialog(context, contentView, R.style.dialog);
                                dialog.show();
                            }
                        });
                    } else if (currentTime > Long.parseLong(groupedCourses.get(groupPosition).get(childPosition).getAvaliablePastPlanEndTime())) {//超时，有到课按鈕（不可操作）
                        childViewHolder.toClassText.setVisibility(View.VISIBLE);
                        childViewHolder.toClassText.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                        childViewHolder.toClassText.setOnClickListener(null);
                    }

                }
            }
            // courseTimeRanges builds the ranges for the whole group, and the entry at
            // childPosition is the one for this row.
            childViewHolder.timeText.setText("上课时间：" + DateUtils.courseTimeRanges(groupedCourses.get(groupPosition)).get(childPosition));
            childViewHolder.classText.setText(groupedCourses.get(groupPosition).get(childPosition).getSubjectName());
            childViewHolder.nameText.setText("授课教师：" + groupedCourses.get(groupPosition).get(childPosition).getTeacherName());

            // Every row, whatever its type, opens the detail screen with the course plan id; a new
            // listener replaces the old one each time the view is bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaikeActivity.this, PaikeDetailActivity.class);
                    intent.putExtra("coursePlanId", groupedCourses.get(groupPosition).get(childPosition).getCoursePlanId());
                    startActivity(intent);
                }
            });

            return convertView;
        }
        /**
         * Builds a map of plan type, plan id, start and end time, groupId null and passDevice 3,
         * serializes it with fastjson, and POSTs it as the request body.
         */
        public void submitAttendance(final int groupPosition, final int childPosition, String coursePlanType, String omsCoursePlanId
                , String startTime, String endTime) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("coursePlanType", coursePlanType);
            params.put("omsCoursePlanId", omsCoursePlanId);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("groupId", null);
            params.put("passDevice", 3);
            String s = JSON.toJSONString(params);

            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST,
                    HttpKit.appPastCourse,
                    BaseJson.class, s,
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson response) {
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                Toast.makeText(context,"到课成功",Toast.LENGTH_SHORT).show();
                                // On success only the in-memory item is changed;
                                // notifyDataSetChanged rebinds the row, which now takes the
                                // is_past branch and shows the consumed badge without a reload.
                                groupedCourses.get(groupPosition).get(childPosition).setIs_past(true);
                                notifyDataSetChanged();
                            } else {
                                // Shows the server's error text, or a fixed failure message when
                                // there is none, and hides the progress indicator.
                                Toast.makeText(context,response.getError()==null?"到课失败":response.getError(),Toast.LENGTH_SHORT).show();
                                ((BaseActivity) context).hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures only show a toast; the row stays unconsumed and its button
                    // stays active.
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        }
    }

}
