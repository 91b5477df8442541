/*
 * Shows the stored push messages from the local xUtils database "xUtils_push", newest id first.
 * Every loaded message is marked read before it is displayed in a MessageDetailAdapter. All setup
 * runs in onCreate, while initContent stays empty. The back arrow stores a "which_radio"
 * preference and then finishes. The static tv_message field is cleared in onDestroy only when it
 * belongs to this instance.
 */
package com.mitenor.student.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.ui.adapter.MessageDetailAdapter;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity{


    @ViewInject(R.id.lv_message)
    private ListView lv_message;

    @ViewInject(R.id.ic_no_news)
    private ImageView ic_no_news;

    @ViewInject(R.id.back)
    public ImageView back;

    /**
     * Static; onDestroy clears it so a destroyed activity's view is not kept reachable.
     */
    @ViewInject(R.id.tv_message)
    public static TextView tv_message;


    List<MessageResult> messages=new ArrayList<MessageResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);
        new ArrayList<MessageResult>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.putValue("which_radio","2131624221");
                finish();
            }
        });
        DbUtils.DaoConfig config=new DbUtils.DaoConfig(MessageActivity.this);
        config.setDbName("xUtils_push");
        config.setDbVersion(1);
        DbUtils dd=DbUtils.create(config);
        try {
            // Creating the table first makes a fresh database return no rows rather than fail on
            // the query.
            dd.createTableIfNotExist(MessageResult.class);
            // orderBy with true sorts by id descending, so the newest message comes first.
            messages=dd.findAll(Selector.from(MessageResult.class).orderBy("id",true));
            if(messages!=null&&messages.size()>0){
                for(MessageResult messageResult:messages){
                    // The in-memory objects are flagged too, so the adapter shows them as read
                    // without reloading.
                    messageResult.setIsread(true);
                    // Updates only the isread column of each row, one row per call, leaving the
                    // other columns unchanged.
                    dd.update(messageResult,"isread");
                }
            }
            dd.close();
        } catch (DbException e) {
            LogUtils.d("LG", e.getMessage());
            e.printStackTrace();
        }
        if(messages!=null&&messages.size()!=0) {
            lv_message.setVisibility(View.VISIBLE);
            ic_no_news.setVisibility(View.GONE);
        }else{
            // Replaces a null or empty result with an empty list, so the adapter always gets a
            // non-null list.
            messages=new ArrayList<MessageResult>();
            lv_message.setVisibility(View.GONE);
            ic_no_news.setVisibility(View.VISIBLE);
        }

        lv_message.setAdapter(new MessageDetailAdapter(this,messages));

    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onDestroy() {
        // Checks the context so that a newer MessageActivity, which injected its own view into the
        // static field, keeps its reference.
        if (tv_message != null && tv_message.getContext() == this) {
            tv_message = null;
        }
        super.onDestroy();
    }
}
