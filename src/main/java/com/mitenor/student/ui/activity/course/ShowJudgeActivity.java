/*
 * initData checks connectivity, requests the lesson detail for the coursePlanId extra, copies its
 * lessonPreparationGrade and studentComment onto this activity's intent, and then calls
 * showEvaluation.
 */
package com.mitenor.student.ui.activity.course;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.bean.detailInfo.PaikeDetailJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.utils.NetworkUtils;

/**
 * 查看一节课已完成的评价：按 extra "coursePlanId" 取该课时详情，用评价详情界面显示其中的星级和评语
 */
public class ShowJudgeActivity extends EvaluateActivity {

	@Override
	protected void initData(Bundle savedInstanceState) {
		// When offline it only shows a toast, and the screen is never filled.
		if (!NetworkUtils.isConnectInternet(this)) {
			Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The id is appended to the detail URL; if the extra is missing, string concatenation
		// appends the text null.
		mQueue.add(new GsonRequest<PaikeDetailJson>(HttpKit.studentPaikeDeatil + getIntent().getStringExtra("coursePlanId"),
				PaikeDetailJson.class, "", new Response.Listener<PaikeDetailJson>() {
			@Override
			public void onResponse(PaikeDetailJson json) {
				// Both SUCCESS and non-null data are required, because the extras below are read
				// from data.
				if ("SUCCESS".equals(json.getStatus()) && json.getData() != null) {
					// The values are stored as extras on this activity's own intent before
					// showEvaluation runs.
					getIntent().putExtra("lessonPreparationGrade", json.getData().getLessonPreparationGrade())
							.putExtra("studentComment", json.getData().getStudentComment());
					showEvaluation();
				} else {
					Toast.makeText(ShowJudgeActivity.this, json.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and server failures show the text that ErrorMessages builds from the
				// VolleyError.
				Toast.makeText(ShowJudgeActivity.this, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
