/*
 * Lists the push messages saved in the local xUtils database "xUtils_push_infor", newest id first,
 * and opens a tapped message's href and title in WapActivity. All setup runs in onCreate;
 * initContent is left empty. The back arrow and the hardware Back key both go through
 * returnToHome, which writes a "which_radio" preference and starts HomeActivity. onResume writes
 * "infor_flag" as "false" into the "find_flag" preferences each time the screen is shown. The two
 * static TextViews are cleared in onDestroy only while they still belong to this instance.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.adapter.MessageAdapter;
import com.mitenor.student.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class InforActivity extends BaseActivity{


    @ViewInject(R.id.lv_message)
    private ListView lv_message;

    @ViewInject(R.id.ic_no_news)
    private ImageView ic_no_news;

    private FragmentManager fragmentManager;


    @ViewInject(R.id.back)
    public ImageView back;

    /**
     * Static, so the view is reachable without an instance reference; onDestroy clears it to avoid
     * holding a destroyed activity's view.
     */
    @ViewInject(R.id.tv_message)
    public static TextView tv_message;

    @ViewInject(R.id.tv_no_message)
    public static TextView tv_no_message;

    @ViewInject(R.id.img_friends)
    public ImageView img_friends;


    /**
     * The adapter and the item-click listener both read this same list, so a tapped position
     * always indexes the row that was shown.
     */
    List<MessageResult> messages=new ArrayList<MessageResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor);
        ViewUtils.inject(this);
        new ArrayList<MessageResult>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToHome();
            }
        });
        // Version 1 of the message table; createTableIfNotExist makes a first launch with no table
        // return no rows instead of failing on the query.
        DbUtils.DaoConfig config=new DbUtils.DaoConfig(InforActivity.this);
        config.setDbName("xUtils_push_infor");
        config.setDbVersion(1);
        DbUtils dd=DbUtils.create(config);
        try {
            dd.createTableIfNotExist(MessageResult.class);
            // orderBy with true sorts by id in descending order, so the highest id comes first.
            messages=dd.findAll(Selector.from(MessageResult.class).orderBy("id", true));
            dd.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Both a null result and an empty result fall into the else branch.
        if(messages!=null&&messages.size()!=0) {
            lv_message.setVisibility(View.VISIBLE);
            ic_no_news.setVisibility(View.GONE);
            tv_no_message.setVisibility(View.GONE);
        }else{
            // Replaces null with an empty list so the adapter and click listener never see null.
            messages=new ArrayList<MessageResult>();
            lv_message.setVisibility(View.GONE);
            ic_no_news.setVisibility(View.VISIBLE);
            tv_no_message.setVisibility(View.GONE);
        }
        img_friends.setVisibility(View.GONE);
        lv_message.setAdapter(new MessageAdapter(this,messages));
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the tapped row's href as the page url and its title as the page title.
                startActivity(new Intent(InforActivity.this, WapActivity.class)
                        .putExtra("url", messages.get(position).getHref()).putExtra("title", messages.get(position).getTitle()));
            }
        });
    }

    private void returnToHome() {
        SharedPrefsUtil.putValue("which_radio","2131624220");
        startActivity(new Intent(InforActivity.this,HomeActivity.class));
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefsUtil.putValue("infor_flag","false","find_flag");
    }

    @Override
    protected void onDestroy() {
        // Compares contexts so that a newer InforActivity, which injected its own view into the
        // static field, is not cleared by an older instance being destroyed.
        if (tv_message != null && tv_message.getContext() == this) {
            tv_message = null;
        }
        if (tv_no_message != null && tv_no_message.getContext() == this) {
            tv_no_message = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToHome();
            // Back is routed to returnToHome, and super.onKeyDown is not called for this key, so
            // the default Back handling is bypassed.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
