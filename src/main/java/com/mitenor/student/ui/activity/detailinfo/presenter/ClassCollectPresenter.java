/*
 * Sends a collect request for one course on behalf of a ClassDetailActivity and reports the
 * outcome back to that activity. collect shows progress and posts a JSON body holding courseId to
 * HttpKit.collectClass through the activity's request queue. On any reply it hides progress and
 * marks ActivityListCache as needing a refresh, then passes the reply data to changeCollectUI on
 * SUCCESS or shows it as a toast otherwise. A network error hides progress and toasts the message
 * ErrorMessages builds from it.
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
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.manager.ActivityListCache;
import com.mitenor.student.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ClassCollectPresenter implements ClassCollectAction {
    /**
     * The activity supplies the progress display, the request queue and the UI callback.
     */
    private ClassDetailActivity activity;
    private static final String TAG = "ClassDetailPresenterCompl";

    public ClassCollectPresenter(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void collect(String courseId) {
        activity.showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        // fastjson turns the one-entry map into a one-key object, so courseId "12" becomes
        // {"courseId":"12"}.
        String parJson = JSON.toJSONString(params);
        LogUtils.i(TAG, parJson);
        GsonRequest<CollectBean> request = new GsonRequest<CollectBean>(Request.Method.POST, HttpKit.collectClass, CollectBean.class, parJson, new Response.Listener<CollectBean>() {
            @Override
            public void onResponse(CollectBean response) {
                activity.hideProgress();
                // The refresh flag is set before the status check, so a reply that is not SUCCESS
                // flags it too.
                ActivityListCache.getInstance().setNeedRefresh(true);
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
