/*
 * Binds the day groups and lesson rows of an expandable schedule and runs the check-in flow: a tap
 * on the live 到课 button opens the dialog from confirmAttendance, its confirm button calls
 * submitAttendance, and a result that marks the lesson past calls notifyDataSetChanged so the row
 * rebinds without the button. dayLabels and groups are parallel, because group i's rows are
 * groups.get(i), so both lists must share one order and groups needs at least as many entries as
 * dayLabels. The dialog field holds only the dialog shown most recently.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.bean.order.OrderDetailJson.DataEntity.CoursesAllEntity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.student.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An order's lessons grouped by day (group i is labelled dayLabels[i]), in the rows of PaikeActivity's schedule:
 * time, subject, teacher, status and the "到课" check-in while it is open; a row opens PaikeDetailActivity.
 * It builds no view until it is attached, so it may be made off the main thread.
 */
public class ExpandAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * context is used to inflate views, read resources and start activities, and submitAttendance
	 * casts it to BaseActivity to get the request queue.
	 */
	private final Context context;
	private final List<String> dayLabels;
	private final List<List<CoursesAllEntity>> groups;
	/**
	 * This field is replaced each time confirmAttendance runs, and both button listeners dismiss
	 * whatever dialog it holds when they are tapped.
	 */
	private CustomDialog dialog;

	/** The context must be a BaseActivity, whose queue sends the check-in. */
	public ExpandAdapter(Context context, OrderDetailJson.DataEntity order, List<String> dayLabels,
			List<List<CoursesAllEntity>> groups) {
		this.context = context;
		this.dayLabels = dayLabels;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from dayLabels, not from groups, so any extra entries in groups
		// are never shown.
		return dayLabels.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// This throws if groups has no entry at this position.
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dayLabels.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions that restart at 0 in every group, so they are unique only within
		// a group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled group view is reused, and both its label and its arrow are reset on every
		// bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_all_self, null);
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(dayLabels.get(groupPosition));
		((ImageView) convertView.findViewById(R.id.iv_arrow)).setImageResource(isExpanded ? R.mipmap.ic_up : R.mipmap.ic_down);
		return convertView;
	}

	/**
	 * Types "1", "3" and "8" not yet past show "到课" from avaliablePastStartTime on: live through
	 * avaliablePastPlanEndTime, grey after it. Every view is set on each bind, since rows are recycled.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_paike_content, null);
		}
		final CoursesAllEntity course = groups.get(groupPosition).get(childPosition);
		TextView statusText = (TextView) convertView.findViewById(R.id.tv_stute);
		TextView toClassText = (TextView) convertView.findViewById(R.id.tv_toclass);
		// past decides the status text, its colour and background, and whether check-in can be
		// shown at all.
		boolean past = course.is_past();
		statusText.setText(past ? "已消课" : "未消课");
		statusText.setTextColor(context.getResources().getColor(past ? R.color.text_inclass : R.color.text_noclass_yellow));
		statusText.setBackgroundResource(past ? R.drawable.shape_home_text_inclass : R.drawable.shape_home_text_noclass);
		String type = course.getType();
		// now is read once per bind, so a visible row changes state only when it is rebound, not
		// at the moment a time limit passes.
		long now = DateUtils.currentTimeMillis();
		// Clearing the listener first keeps a recycled row from holding a tap handler left over
		// from its previous lesson.
		toClassText.setOnClickListener(null);
		// The button is hidden when the lesson is past, when its type is not 1, 3 or 8, or before
		// its window opens; for example, with a start of 1000 and an end of 5000, now 900 hides
		// it, 3000 shows the live blue button and 6000 shows the grey one. Long.parseLong throws
		// NumberFormatException on a null or non-numeric time, but short-circuiting skips the
		// parse for past lessons and other types.
		if (past || !("1".equals(type) || "3".equals(type) || "8".equals(type))
				|| now < Long.parseLong(course.getAvaliablePastStartTime())) {
			toClassText.setVisibility(View.GONE);
		} else if (now <= Long.parseLong(course.getAvaliablePastPlanEndTime())) {
			// Inside the window, whose ends are inclusive, the blue button opens the confirm
			// dialog.
			toClassText.setVisibility(View.VISIBLE);
			toClassText.setBackgroundResource(R.drawable.shape_login_button_blue);
			toClassText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmAttendance(course);
				}
			});
		} else {
			// After the window closes, the grey button is shown with no listener attached.
			toClassText.setVisibility(View.VISIBLE);
			toClassText.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
		}
		((TextView) convertView.findViewById(R.id.tv_time_child)).setText("上课时间："
				+ DateUtils.courseTimeRanges(groups.get(groupPosition)).get(childPosition));
		((TextView) convertView.findViewById(R.id.tv_class)).setText(course.getSubjectName());
		((TextView) convertView.findViewById(R.id.tv_name)).setText("授课教师：" + course.getTeacherName());
		// A fresh listener captures the course from this bind, so a recycled row opens the lesson
		// it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, PaikeDetailActivity.class).putExtra("coursePlanId", course.getCoursePlanId()));
			}
		});
		return convertView;
	}

	private void confirmAttendance(final CoursesAllEntity course) {
		// A new dialog is built on every tap, and it replaces the one in the field before it is
		// shown.
		View contentView = View.inflate(context, R.layout.dialog_text, null);
		((TextView) contentView.findViewById(R.id.tv_title)).setText(R.string.show_dialog_title);
		((TextView) contentView.findViewById(R.id.tv_dialog)).setText(R.string.show_dialog_text);
		contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so no dialog stays open while the
				// response is pending.
				dialog.dismiss();
				submitAttendance(course);
			}
		});
		dialog = new CustomDialog(context, contentView, R.style.dialog);
		dialog.show();
	}

	/** Posts the check-in; success, or a refusal carrying an error text, marks the lesson past. */
	private void submitAttendance(final CoursesAllEntity course) {
		// The request body is the JSON of this map: type, plan id, start and end, groupId, and
		// passDevice 3.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("coursePlanType", course.getType());
		params.put("omsCoursePlanId", course.getCoursePlanId());
		params.put("startTime", course.getStartTime());
		params.put("endTime", course.getEndTime());
		params.put("groupId", null);
		params.put("passDevice", 3);
		GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.appPastCourse,
				BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
			@Override
			public void onResponse(BaseJson response) {
				// A failure that carries an error text still marks the lesson past, while a
				// failure without text shows 到课失败 and leaves the button live.
				boolean success = "SUCCESS".equals(response.getStatus());
				Toast.makeText(context, success ? "到课成功" : response.getError() == null ? "到课失败" : response.getError(),
						Toast.LENGTH_SHORT).show();
				if (success || response.getError() != null) {
					// is_past is changed on the course object held in groups, so the next bind
					// reads the new value.
					course.setIs_past(true);
					// Rebinding the rows runs the visibility check again, which now hides the
					// button for this lesson.
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport error only shows a toast, and the lesson stays open for another
				// attempt.
				Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
			}
		});
		((BaseActivity) context).mQueue.add(request);
	}
}
