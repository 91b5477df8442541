/*
 * Shows the push messages saved in a local xUtils database, newest first by id, or an empty-state
 * image when there are none. onCreate injects the views, opens the "xUtils_push" database, makes
 * sure the MessageResult table exists, reads every row in descending id order and closes the
 * connection. Only then does it choose which view to show and bind the list adapter. The back
 * button writes a stored preference value and then finishes.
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
import com.mitenor.student.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {


    @ViewInject(R.id.back)
    public ImageView back;
    /**
     * Static, so the field outlives this instance; onDestroy clears it only while it still points
     * at this activity's view.
     */
    @ViewInject(R.id.tv_message)
    public static TextView tv_message;
    @ViewInject(R.id.lv_message)
    private ListView messageList;
    @ViewInject(R.id.ic_no_news)
    private ImageView emptyImage;
    List<MessageResult> messages = new ArrayList<MessageResult>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ViewUtils.inject(this);
        new ArrayList<MessageResult>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before finish(), so it is already stored when this
                // screen closes.
                SharedPrefsUtil.putValue("which_radio", "2131624220");
                finish();
            }
        });


        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
        daoConfig.setDbName("xUtils_push");
        daoConfig.setDbVersion(1);

        DbUtils db = DbUtils.create(daoConfig);

        try {
            // Creating the table first lets findAll run against a fresh database instead of
            // failing on a missing table.
            db.createTableIfNotExist(MessageResult.class);
            // The true flag makes the id ordering descending, so the largest id is the first row
            // shown.
            messages = db.findAll(Selector.from(MessageResult.class).orderBy("id", true));
            db.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A null or empty query result shows the empty image. If the query throws, messages keeps its
        // initial empty list, so the empty image is shown as well.
        if (messages == null || messages.isEmpty()) {
            messages = new ArrayList<>();
            messageList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            messageList.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        }
        // The adapter is set in both branches; in the empty case it gets the new empty list, so it
        // is never given null.
        messageList.setAdapter(new MessageDetailAdapter(this, messages));
    }


    @Override
    protected void initContent() {

    }

    @Override
    protected void onDestroy() {
        // The context check means that if another NewsActivity has already put its own view in the
        // static field, that view is left alone.
        if (tv_message != null && tv_message.getContext() == this) {
            tv_message = null;
        }
        super.onDestroy();
    }


}
