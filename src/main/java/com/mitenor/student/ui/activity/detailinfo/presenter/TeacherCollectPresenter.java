/*
 * Sends a collect request for one teacher on behalf of a TeacherDetailActivity and reports the
 * outcome back to it. collect builds a JSON body holding teacherId, shows progress and posts the
 * body to HttpKit.collectTeacher through the activity's request queue. On any reply it hides
 * progress and marks ListCacheHolder as needing a refresh, then hands the reply data to
 * changeCollectUI on SUCCESS or shows it as a toast otherwise. A network error hides progress and
 * toasts the message ErrorMessages builds from it.
 */
package com.mitenor.student.ui.activity.detailinfo.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.bean.CollectBean;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.manager.ListCacheHolder;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TeacherCollectPresenter implements TeacherCollectAction {
    /**
     * The activity supplies the progress display, the request queue and the UI callback.
     */
    private TeacherDetailActivity activity;

    public TeacherCollectPresenter(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    private static String TAG = "TeacherDetailPresenterCompl";

    @Override
    public void collect(String teacherId) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", teacherId);
        // fastjson turns the one-entry map into a one-key object, so teacherId "7" becomes
        // {"teacherId":"7"}.
        String paramJson = JSON.toJSONString(params);
        LogUtils.i(TAG, paramJson);
        activity.showProgress();
        GsonRequest<CollectBean> request = new GsonRequest<CollectBean>(Request.Method.POST, HttpKit.collectTeacher, CollectBean.class, paramJson, new Response.Listener<CollectBean>() {
            @Override
            public void onResponse(CollectBean response) {
                activity.hideProgress();
                // The refresh flag is set before the status check, so a reply that is not SUCCESS
                // flags it too.
                ListCacheHolder.getInstance().setNeedRefresh(true);
                if ("SUCCESS".equals(response.getStatus())) {
                    activity.changeCollectUI(response.getData());
                } else {
                    // On a non-SUCCESS status the reply's data string is the message shown.
                    Toast.makeText(activity, response.getData(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.hideProgress();
                // The toast uses the application context rather than the activity.
                Toast.makeText(activity.getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });

        activity.mQueue.add(request);
    }
}
