/*
 * Renders the scheduled lessons of one order detail as list rows: subject, teacher, time range and
 * an evaluation action chosen from each lesson's status code. The constructor copies the order's
 * ids and parses its numeric order status once. getView reads per-lesson fields, and for
 * pending-evaluation rows it calls updateButtonState, which disables the action for certain order
 * statuses. A separate path confirms class time: a popup built by initPopup routes its buttons to
 * this adapter's onClick, which posts the request parameters and, on success, opens the
 * confirmation screen with the coursePlanId last stored by a row tap. The host context must be a
 * BaseActivity, because its progress dialog and request queue are used directly.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.OrderDetailJson.DataEntity;
import com.mitenor.student.bean.order.OrderDetailJson.DataEntity.CoursesRecentlyEntity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.FeedBackActivity;
import com.mitenor.student.ui.activity.course.ShowJudgeActivity;
import com.mitenor.student.ui.activity.order.SureClassTimeSuccessActivity;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;
import java.util.Map;

/**
 * 功能：适配器
 */
public class OrderItemAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * 课程列表,每一个约课时间
	 */
	private List<CoursesRecentlyEntity> courses;
	/**
	 * 上下文
	 */
	private Context context;
	private int itemSpacing;
	/**
	 * Same object as context, cast once in bindData so progress and the request queue can be
	 * reached without casting again.
	 */
	private BaseActivity activity;
	/**
	 * Created by initPopup; onClick dismisses it, so it must exist before any popup button can be
	 * pressed.
	 */
	private PopupWindow popupWindow;
	/**
	 * Serialized with fastjson as the JSON body of the confirm-class-time request.
	 */
	private Map<String, String> requestParams;
	private String orderNo;
	private String courseId;
	private String studentId;
	private String teacherId;
	/**
	 * Written when a pending-evaluation row is tapped, and read later by the success callback of
	 * confirmClassTime, so the confirmation screen gets the lesson tapped last.
	 */
	private String coursePlanId;
	private DataEntity orderData;
	/**
	 * When true, every row's status text is greyed and disabled instead of being chosen from the
	 * lesson status.
	 */
	private boolean readOnly = false;
	/**
	 * Stays 0 when the order status string is empty, and 0 is not among the codes that disable
	 * buttons.
	 */
	private int orderStatus;

	public OrderItemAdapter(Context context, DataEntity data) {
		super();
		bindData(context, data);
	}
	/**
	 * Same as the two-argument constructor, but sets the read-only flag after binding.
	 */
	public OrderItemAdapter(Context context, DataEntity data,boolean readOnly) {
		super();
		bindData(context, data);
		this.readOnly = readOnly;
	}

	/**
	 * Throws ClassCastException if the context is not a BaseActivity, and NumberFormatException if
	 * a non-empty order status is not a decimal integer.
	 */
	private void bindData(Context context, DataEntity data) {
		this.courses = data.getCoursesRecently();
		this.orderData = data;
		this.context = context;
		activity = (BaseActivity) context;
		orderNo = data.getOrderNo();
		courseId = data.getCourseId();
		studentId = data.getStudentId();
		teacherId = data.getTeacherId();
		itemSpacing = context.getResources().getDimensionPixelSize(
				R.dimen.px_10);
		String statusStr = data.getOrderStatus();
		if (!TextUtils.isEmpty(statusStr)) {
			orderStatus = Integer.parseInt(statusStr);
		}
	}

	@Override
	public int getCount() {
		// The lesson list taken from the order must be non-null, or this throws.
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
		ViewHolder holder = null;
		// Rows are inflated only when there is no recycled view; a recycled view already carries
		// its ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_order_time_new,
					null);
			holder.lineView = convertView.findViewById(R.id.v_item_line1);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_stute);
			holder.lookView = (TextView) convertView.findViewById(R.id.tv_look);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.courseNameView = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.courseNameView.setText(courses.get(position).getSubjectName());
		holder.teacherNameView.setText(courses.get(position).getTeacherName());
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.lineView.getLayoutParams();
		// The divider of the last row spans the full width (left margin 0); every other row is
		// indented by px_30.
		if (position == courses.size() -1){
			layoutParams.leftMargin = 0;
		}else{
			layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_30);;
		}
		if (!readOnly) {
			// A recycled row can still carry text, visibility, a listener and a disabled state
			// from another lesson, so all of them are reset before the status code is applied.
			holder.statusView.setText("");
			holder.statusView.setText("");
			holder.statusView.setVisibility(View.INVISIBLE);
			holder.lookView.setVisibility(View.INVISIBLE);
			holder.statusView.setOnClickListener(null);
			holder.statusView.setEnabled(true);
			// The status code must be non-null, since equals is called on it. Any code other than
			// -1, 0, 1, 2 or 3 leaves both the status and look views hidden after the reset.
			boolean isPass = courses.get(position).getIs_past();
			String type = courses.get(position).getStatusNew();
			if (type.equals("-1")) {
				holder.lookView.setVisibility(View.INVISIBLE);
				// For code -1 the grey completed label appears only when the lesson is past;
				// otherwise the status view stays hidden.
				if (isPass){
					holder.statusView.setText("已完成");
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setTextColor(UiUtils.getColor2(R.color.text_color_gey));
				}else{
					holder.statusView.setVisibility(View.INVISIBLE);
				}

			} else if (type.equals("0")) {
				// Code 0 shows the pending-evaluation action without the look view.
				holder.lookView.setVisibility(View.INVISIBLE);
				holder.statusView.setText("待评价");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setTextColor(UiUtils.getColor2(R.color.button_blue));
				holder.statusView
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Flags the order list to reload, so the evaluation submitted on
								// the web page shows up on return.
								OrderListManager.getInstance().setNeedRefresh(true);
								coursePlanId = courses.get(position)
										.getCoursePlanId();
								// For plan id 42 the page opened is JudgeUrl?course_plan_id=42,
								// shown in WapActivity with sharing turned off.
								String judgeUrl = StudentConfig.JudgeUrl
										+ "?"
										+ "course_plan_id="
										+ coursePlanId;
								Intent intent = new Intent(context,
										WapActivity.class);
								intent.putExtra("url", judgeUrl);
								intent.putExtra("title", "服务评价");
								intent.putExtra("isshare", "false");
								context.startActivity(intent);
							}
						});
				// Called after the blue color is set so that, for blocked order statuses, its grey
				// color and disabled state win.
				updateButtonState(holder.statusView);
			} else if (type.equals("1")) {
				holder.lookView.setVisibility(View.INVISIBLE);
				// Codes 1 and 3 open the stored evaluation for the lesson's plan id instead of the
				// web form.
				holder.statusView.setText("查看评价");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setTextColor(UiUtils.getColor2(R.color.button_blue));
				holder.statusView
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ShowJudgeActivity.class);
								String coursePlanId = courses.get(position).getCoursePlanId();
								context.startActivity(intent.putExtra("coursePlanId",coursePlanId));
							}
						});
			} else if (type.equals("2")) {
				// Code 2 behaves like code 0 but also shows the look view.
				holder.lookView.setVisibility(View.VISIBLE);
				holder.statusView.setText("待评价");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setTextColor(UiUtils.getColor2(R.color.button_blue));
				holder.statusView
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								OrderListManager.getInstance().setNeedRefresh(true);
								coursePlanId = courses.get(position)
										.getCoursePlanId();
								String judgeUrl = StudentConfig.JudgeUrl
										+ "?"
										+ "course_plan_id="
										+ coursePlanId;
								Intent intent = new Intent(context,
										WapActivity.class);
								intent.putExtra("url", judgeUrl);
								intent.putExtra("title", "服务评价");
								intent.putExtra("isshare", "false");
								context.startActivity(intent);
							}
						});
				updateButtonState(holder.statusView);
			} else if (type.equals("3")) {
				// Code 3 behaves like code 1 but also shows the look view.
				holder.lookView.setVisibility(View.VISIBLE);
				holder.statusView.setText("查看评价");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setTextColor(UiUtils.getColor2(R.color.button_blue));
				holder.statusView
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ShowJudgeActivity.class);
								String coursePlanId = courses.get(position).getCoursePlanId();
								context.startActivity(intent.putExtra("coursePlanId",coursePlanId));
							}
						});
			}
		} else {
			// Read-only rows keep whatever status text they have, only greyed and disabled.
			greyOutStatus(holder);
		}
		holder.timeView.setText(DateUtils.formatDateRangeWithWeekday(
				courses.get(position).getStartTime(), courses.get(position)
						.getEndTime()));
		// Attached on every bind, read-only rows included. It passes the lesson's grade, comment
		// and title to the feedback screen and flags the order list for refresh.
		holder.lookView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FeedBackActivity.class);
				intent.putExtra("teacherGrade", courses.get(position).getTeacherGrade());
				intent.putExtra("userComment", courses.get(position).getUserComment());
				intent.putExtra("userTitle", courses.get(position).getUserTitle());
				OrderListManager.getInstance().setNeedRefresh(true);
				activity.startActivity(intent);
			}
		});


		return convertView;
	}

	/**
	 * 更新按钮状态
	 * 
	 * @param button
	 */
	private void updateButtonState(TextView button) {
		// Orders whose parsed status is 11, 6, 10 or 9 get a disabled, grey action; every other
		// status re-enables it. Callers set the blue color first, because the enabled branch does
		// not restore color.
		if (orderStatus == 11 || orderStatus == 6 || orderStatus == 10
				|| orderStatus == 9) {
			button.setEnabled(false);
			button.setTextColor(UiUtils.getColor2(R.color.text_color_gey));
		} else {
			button.setEnabled(true);
		}
	}

	/**
	 * view holder
	 */
	static class ViewHolder {
		public TextView statusView;
		public TextView lookView;
		public TextView timeView;
		public TextView courseNameView;
		public TextView teacherNameView;
		public View lineView;
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving too fast after the previous one are ignored, so the confirm request is
		// not posted twice.
		if (!UiUtils.isRapidClick()) {
			switch (v.getId()) {
			case R.id.v_diss:
				popupWindow.dismiss();
				break;
			case R.id.bt_pop_cancel:
				popupWindow.dismiss();
				break;
			// The popup is dismissed before the request starts, so the progress dialog shown by
			// confirmClassTime is not covered by it.
			case R.id.bt_pop_sure:
				popupWindow.dismiss();
				confirmClassTime();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Posts the confirm request only when the device reports a connection. The progress dialog is
	 * hidden in both the success and error callbacks.
	 */
	private void confirmClassTime() {
		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<BaseJson> req = new GsonRequest<BaseJson>(
					Request.Method.POST,
					HttpKit.confirmClassHour,
					BaseJson.class,
					JSON.toJSONString(requestParams),
					new Response.Listener<BaseJson>() {

						@Override
						public void onResponse(BaseJson json) {
							activity.hideProgress();
							// Only a status of exactly SUCCESS opens the success screen; an empty
							// or any other status shows the failure toast.
							if (!StringUtils.isEmpty(json.getStatus()) && json.getStatus().equals("SUCCESS")) {
								Intent intent = new Intent(context,
										SureClassTimeSuccessActivity.class);
								intent.putExtra("omsCoursePlanId", coursePlanId);
								intent.putExtra("orderId", orderNo);
								intent.putExtra("course_id", courseId);
								intent.putExtra("student_id", studentId);
								intent.putExtra("teacher_id", teacherId);
								context.startActivity(intent);
							} else {
								Toast.makeText(context, "确认课时失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							activity.hideProgress();
							Toast.makeText(context,
									(ErrorMessages.getVolleyErrorMessage(error)),
									Toast.LENGTH_SHORT).show();
							LogUtils.d(
									"LG",
									ErrorMessages.getErrorMessage(error, context));
						}

					});
			// Progress is shown before the request is queued, so a fast response cannot hide it
			// before it appears.
			activity.showProgress();
			activity.mQueue.add(req);
		} else {
			// When offline, no request is made and only a toast is shown.
			Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a focusable full-screen popup whose dismiss area and two buttons all call back into
	 * this adapter's onClick.
	 */
	private void initPopup() {
		View popupView = View.inflate(context, R.layout.pop_sure_time, null);
		View v_diss = popupView.findViewById(R.id.v_diss);
		Button bt_sure = (Button) popupView.findViewById(R.id.bt_pop_sure);
		Button bt_cancel = (Button) popupView.findViewById(R.id.bt_pop_cancel);
		v_diss.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.pop_alpha);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				UiUtils.getColor2(R.color.pop_bg)));
	}
	/**
	 * Greys and disables the status view only; its text and listener stay as they were.
	 */
	private void greyOutStatus(ViewHolder holder) {

		holder.statusView.setTextColor(UiUtils.getResources2().getColor(R.color.text_color_gey));
		holder.statusView.setEnabled(false);
	}

}
