/*
 * Hosts three favourites tabs (teachers, courses and articles) as fragments in a ViewPager, and
 * switches between the content area and a network-error panel. initContent wires up the tab
 * labels, the refresh button and the title bar. loadData then creates the fragments once, gives
 * each one the activity's request queue and a load callback, and builds the pager. Each fragment's
 * onError shows the error panel and its onSuccess shows the content, so the callback that fires
 * last decides what is visible. The refresh button shows the content and asks all three fragments
 * to load again. Tab taps move the pager, and page changes restyle the tabs.
 */
package com.mitenor.student.ui.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.collection.TeacherCollection;
import com.mitenor.student.ui.fragment.CourseCollectionFragment;
import com.mitenor.student.ui.fragment.FavoriteFeedFragment;
import com.mitenor.student.ui.fragment.FavoriteTeacherFragment;
import com.mitenor.student.ui.fragment.LoadingFragment;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {
    private  TextView tabText1;
    private  TextView tabText2;
    private  TextView tabText3;
    private ViewPager viewPager = null;
    private ArrayList<Fragment> fragmentList;
    private CollectPagerAdapter  pagerAdapter ;
    private Fragment teacherFragment=null;
    private Fragment courseFragment=null;
    private Fragment articleFragment=null;
    private TeacherCollection teacherCollection;
    private SimpleTitleBar titleBar;
    private View contentView;
    private Button refreshButton;
    private View networkErrorView;
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_my_collect);
        // Tabs and refresh views are looked up before loadData: initFragments sets tab
        // backgrounds, and showContent and showNetworkError use networkErrorView and contentView,
        // so none of these can still be null by then.
        initTabs();

        initRefresh();

        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的收藏");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentView = findViewById(R.id.ll_main);

        // Has to exist before loadData, because initFragments appends to it and the pager adapter
        // keeps this same list rather than its own.
        fragmentList = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // The fragments are built whether or not there is a connection, so the refresh button can
        // reload them later without creating anything.
        initFragments();
        if (NetworkUtils.isConnectInternet(this)) {
            showContent();
        } else {
            showNetworkError();
        }
    }

    private void initRefresh() {
        networkErrorView = findViewById(R.id.rl_net);
        // Starts hidden; only showNetworkError makes it visible.
        networkErrorView.setVisibility(View.GONE);

        refreshButton = (Button) findViewById(R.id.bt_refresh);
        // Shows the content first, then asks each fragment to reload; if a load fails, its onError
        // callback switches back to the error panel. The casts work because initFragments has
        // already filled these fields during initContent.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                showContent();
                ((FavoriteTeacherFragment)teacherFragment).reload();
                ((CourseCollectionFragment)courseFragment).refresh();
                ((FavoriteFeedFragment)articleFragment).refreshFeeds();
            }
        });

    }

    /**
     * 显示内容
     */
    private void showContent() {
        networkErrorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        networkErrorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 初始化tab按钮
     */
    private void initTabs() {

        tabText1 = (TextView) findViewById(R.id.text1);
        tabText2 = (TextView) findViewById(R.id.text2);
        tabText3 = (TextView) findViewById(R.id.text3);

        tabText1.setOnClickListener(new MyOnClickListener(0));
        tabText2.setOnClickListener(new MyOnClickListener(1));
        tabText3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     *初始化Fragment
     */
    private void initFragments() {

        // Each fragment is created only while its field is null, so a second call adds no
        // duplicates. The add order (teacher, course, article) fixes pages 0, 1 and 2, which the
        // tab listeners and onPageSelected rely on. Each fragment also receives the activity's
        // mQueue through LoadingFragment.
        if (teacherFragment == null) {
            teacherFragment = new FavoriteTeacherFragment();
            ((LoadingFragment)teacherFragment).setRequestQueue(mQueue);
            fragmentList.add(teacherFragment);
        }

        if (courseFragment == null) {
            courseFragment = new CourseCollectionFragment();
            ((LoadingFragment)courseFragment).setRequestQueue(mQueue);
            fragmentList.add(courseFragment);
        }

        if (articleFragment == null) {
            articleFragment = new FavoriteFeedFragment();
            ((LoadingFragment)articleFragment).setRequestQueue(mQueue);
            fragmentList.add(articleFragment);
        }

        ((FavoriteTeacherFragment)teacherFragment).setListener(new LoadingFragment.LoadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                showNetworkError();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess() {
                showContent();
            }
        });
        ((CourseCollectionFragment)courseFragment).setLoadCallback(new LoadingFragment.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                showNetworkError();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess() {
                showContent();
            }
        });

        ((FavoriteFeedFragment)articleFragment).setListener(new LoadingFragment.LoadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                showNetworkError();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess() {
                showContent();
            }
        });
        // The pager is built only once. A limit of 2 keeps both neighbouring pages alive, so with
        // three pages none is torn down while swiping.
        if (viewPager == null) {
        	viewPager = (ViewPager) findViewById(R.id.vPager);
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(),
                    fragmentList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // 被选中的项目高亮显示
                    if (position == 0) {
                        tabText1.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
                        tabText2.setBackgroundResource(R.drawable.shape_detail_rb_mid_white);
                        tabText3.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
                        tabText1.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.white));
                        tabText2.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.text_color_gey));
                        tabText3.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.text_color_gey));
                    } else if (position == 1) {
                        tabText1.setBackgroundResource(R.drawable.shape_detail_rb_left_white);
                        tabText2.setBackgroundResource(R.drawable.shape_detail_rb_mid_blue);
                        tabText3.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
                        tabText1
                                .setTextColor(MyCollectActivity.this.getResources()
                                        .getColor(R.color.text_color_gey));
                        tabText2.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.white));
                        tabText3.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.text_color_gey));
                    } else if (position == 2) {
                        tabText1.setBackgroundResource(R.drawable.shape_detail_rb_left_white);
                        tabText2.setBackgroundResource(R.drawable.shape_detail_rb_mid_white);
                        tabText3.setBackgroundResource(R.drawable.shape_detail_rb_right_blue);
                        tabText1.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.text_color_gey));
                        tabText2.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.text_color_gey));
                        tabText3.setTextColor(MyCollectActivity.this
                                .getResources().getColor(R.color.white));
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // A fresh pager already sits on page 0, so the tab-0 highlight is applied directly
            // below instead of being left to the listener.
            viewPager.setCurrentItem(0);
        }

        // Only the backgrounds are reset here, on every call; text colours stay whatever the
        // layout or the last onPageSelected set.
        tabText1.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
        tabText2.setBackgroundResource(R.drawable.shape_detail_rb_mid_white);
        tabText3.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
    }

    /**
     * Serves fragments straight from the list passed in, shared with the activity, so the page
     * count and order follow that list.
     */
    class CollectPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList;

        public CollectPagerAdapter(FragmentManager supportFragmentManager,
                                     ArrayList<Fragment> a) {
            super(supportFragmentManager);
            fragmentList = a;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * Each tab label holds a fixed page index; a tap moves the pager, and when the page actually
     * changes, onPageSelected restyles the tabs.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int  tabIndex = 0;

        public MyOnClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
