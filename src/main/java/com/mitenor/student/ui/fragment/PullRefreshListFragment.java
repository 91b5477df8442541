/*
 * Shows a pull-to-refresh list of six placeholder rows whose gestures load no data. Pull-down and
 * pull-up each post a task to the fragment's Handler that runs 2500 ms later, shows a toast naming
 * the gesture and ends both pull states. initData is empty, so the rows never change after
 * initView builds them.
 */
package com.mitenor.student.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.adapter.ListBaseAdapter;
import com.mitenor.student.utils.adapter.ViewHolder;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;

public class PullRefreshListFragment extends BaseFragment {

    private PullToRefreshListView pullListView;

    public static PullRefreshListFragment newInstance(String msg) {
        PullRefreshListFragment fragment = new PullRefreshListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Handler handler = new Handler();
    private ListView listView;
    private int pageIndex;

    @Override
    public View initView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_normal, null);
        pullListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pullToLoadView);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setPullLoadEnabled(true);
        pullListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
        listView = pullListView.getRefreshableView();

        // Six empty strings give six rows of the item_mycollection_info layout; convert fills
        // nothing, so each row shows the layout as inflated.
        listView.setAdapter(new ListBaseAdapter<String>(context,
                R.layout.item_mycollection_info, new ArrayList<String>() {
            {
                add("");
                add("");
                add("");
                add("");
                add("");
                add("");
            }
        }) {
            // Left empty, so no view in a row is bound to its item.
            @Override
            protected void convert(ViewHolder holder, String item) {
            }
        });

        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The refresh indicator stays up for the 2500 ms delay, then the toast
                        // appears and finishRefresh ends the pull.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "下拉加载",
                                        Toast.LENGTH_SHORT).show();

                                finishRefresh();
                            }
                        }, 2500);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Same 2500 ms delay as pull-down, with its own toast text, before the
                        // pull is ended.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(context, "上拉加载",
                                        Toast.LENGTH_SHORT).show();
                                finishRefresh();
                            }
                        }, 2500);
                    }
                });
        return rootView;
    }

    /**
     * Ends both pull states, so either gesture's task can call it.
     */
    private void finishRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    /**
     * Nothing to load; the list content is fixed in initView.
     */
    @Override
    public void initData(Bundle bundle) {
    }
}
