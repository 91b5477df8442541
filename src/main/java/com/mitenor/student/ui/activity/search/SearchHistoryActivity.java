/*
 * Shows the locally stored search history and starts a search from a history entry or from typed
 * text. initListView reads Search_History rows from the application database newest-first and
 * shows either the list with a clear-all footer or an empty hint. It also wires the Enter key. It
 * runs in onCreate and again in onResume, so entries saved during a search appear on return.
 * Pressing Enter stores a new keyword, trims the table, then calls openSearch, which starts
 * SearchNewActivity with the current type label as "subject" and the keyword as "name". The type
 * label is switched through a popup built in initContent, which must exist before the label is
 * tapped.
 */
package com.mitenor.student.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.StudentApplication;
import com.mitenor.student.bean.Search_History;
import com.mitenor.student.ui.adapter.HistoryAdapter;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch on view id handles the back, cancel and type views, both popup entries and
 * the history footer's clear button.
 */
public class SearchHistoryActivity
        extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_seach_history_left_back)
    private ImageView           backButton;          // 返回按钮
    @ViewInject(R.id.tv_seach_which)
    private TextView            searchTypeText;      // 搜索类型文本
    @ViewInject(R.id.edittext)
    private EditText            searchEdit;          // 搜索编辑框
    @ViewInject(R.id.tv_seach_right_cancel)
    private TextView            cancelText;          // 取消文本
    @ViewInject(R.id.history_id)
    private ListView            historyList;         // 历史记录列表
    @ViewInject(R.id.search_pic)
    private ImageView           searchPic;           // 搜索图案
    @ViewInject(R.id.search_tv)
    private TextView            searchTipText;       // 搜索提示
    @ViewInject(R.id.rl_seach_edit)
    private RelativeLayout      editLayout;          // 搜索编辑页面布局
    @ViewInject(R.id.rl_seach_title)
    private RelativeLayout      titleLayout;         // 标题布局

    /**
     * These popup parts are created in initContent, not injected. popupLayout's background is
     * swapped to mark the chosen type.
     */
    private View                popupView;           // 弹出View
    private LinearLayout        popupLayout;         // 弹出布局
    private PopupWindow         popupWindow;         // 弹出窗口
    private TextView            courseView;          // 课程文本
    private TextView            teacherView;         // 教师文本
    /**
     * Height in pixels of the popup's arrow image. It is subtracted from the popup's y position so
     * the arrow overlaps the title bar's lower edge.
     */
    private int                 popupOffset;         // 弹出偏移量

    /**
     * The table is trimmed when its row count reaches this value after a save, so it settles one
     * row lower. With 5 rows, a new keyword makes 6, the oldest is deleted and 5 remain.
     */
    public static final int     MAX_HISTORY_COUNTS = 6;                 // 最大历史记录条数

    private LayoutInflater      inflater;
    private List<Search_History> historyItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_lg);

        // Injection must come before initListener and initListView, which use the @ViewInject
        // fields and would otherwise reach null views.
        ViewUtils.inject(this);

        initListener();       // 初始化监听器
        initListView();       // 初始化列表View
    }


    /**
     * 获得状态栏的高度
     *
     * @return 状态栏的高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height resource id by reflection, then converts
        // that dimension to pixels. Any failure (class or field not found, access denied) returns
        // 0, which places the popup higher by the status bar's height.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 初始化列表View
     */
    public void initListView() {

        List<Search_History> list = new ArrayList<>();

        try {
            // Ordering by id with desc set to true lists the newest entries first. If the query
            // throws, list stays the empty ArrayList and the empty hint is shown.
            list = StudentApplication.db.findAll(Selector.from(Search_History.class).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }

        //1.判断是否有历史记录
        if (list == null || list.size() == 0) {
            //隐藏
            searchPic.setVisibility(View.VISIBLE);
            searchTipText.setVisibility(View.VISIBLE);
            // INVISIBLE hides the list but keeps its layout space.
            historyList.setVisibility(View.INVISIBLE);
        } else {
            //2.有历史记录
            //ListView
            searchPic.setVisibility(View.GONE);
            searchTipText.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            HistoryAdapter adapter = new HistoryAdapter(getApplication(), list);
            historyList.setAdapter(adapter);

            // The keyword is read from the tapped row's text view rather than from the list data,
            // then searched without being saved again.
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView historyTextView = (TextView) view.findViewById(R.id.textUsrName);
                    String historyString = historyTextView.getText().toString();

                    openSearch(historyString);
                }
            });

            View footView = View.inflate(getApplication(), R.layout.activity_foot, null);
            Button button = (Button) footView.findViewById(R.id.foot_button);
            button.setOnClickListener(this);
            // initListView runs on every onResume; this check stops a second clear-all footer from
            // being added to the same ListView.
            if (historyList.getFooterViewsCount() == 0) {
                historyList.addFooterView(footView);
            }

        }

        // Each call replaces the previous key listener. Only the ACTION_DOWN of Enter is handled,
        // so one press triggers one search rather than two.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    try {
                        Search_History history = new Search_History();


                        //将值填充到表中
                        String str_edit = searchEdit.getText().toString();
                        // An empty keyword skips storage entirely but still opens a search below
                        // with the empty string.
                        if (!StringUtils.isEmpty(str_edit)) {
                            history.setHistory_name(searchEdit.getText().toString());
                            //判断表中是否存在相同名称的搜索值
                            List<Search_History> save = StudentApplication.db.findAll(Search_History.class);
                            // flag becomes true when any stored row equals the keyword exactly
                            // (case-sensitive), so a repeated search adds no duplicate row.
                            boolean flag = false;
                            if (save != null) {
                                for (int i = 0; i < save.size(); i++) {
                                    String st_save = save.get(i).getHistory_name();
                                    if (str_edit.equals(st_save)) {
                                        flag = true;
                                    }
                                }
                            }

                            if (!flag) {
                                StudentApplication.db.save(history);
                            }

                            //判断表中的数据是否已经达到6条了
                            Search_History search_History1 = StudentApplication.db.findFirst(Search_History.class);  //最早插入的一条数据
                            long counts = StudentApplication.db.count(Search_History.class);
                            if ((int) counts == MAX_HISTORY_COUNTS) {
                                StudentApplication.db.deleteById(Search_History.class, search_History1.getId());
                            }
                        }

                        // This is reached only if no DbException was thrown above; when a
                        // database step fails, the catch below still opens the search.
                        openSearch(searchEdit.getText().toString());

                    } catch (DbException e) {
                        e.printStackTrace();
                        openSearch(searchEdit.getText().toString());
                    }
                    // Returning true consumes the Enter key so the EditText does not process it
                    // further; other keys return false and are handled normally.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        searchTypeText.setOnClickListener(this);  // 搜索类型文本设置点击监听器
        cancelText.setOnClickListener(this);      // 取消文本点击监听器
        backButton.setOnClickListener(this);      // 返回按钮点击监听器
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seach_history_left_back: // 返回
                // Back and cancel both close the keyboard before finishing; only cancel logs an
                // analytics event.
                SystemUtils.hide_keyboard_from(SearchHistoryActivity.this, v);
                finish();
                break;
            case R.id.tv_seach_right_cancel:     // 取消
                SystemUtils.hide_keyboard_from(SearchHistoryActivity.this, v);
                MobclickAgent.onEvent(SearchHistoryActivity.this,"2020204");
                finish();
                break;
            case R.id.tv_seach_which:            // 搜索类型
                MobclickAgent.onEvent(SearchHistoryActivity.this,"2020202");
                int[] location = new int[2];
                // x aligns the popup with the search box's left edge. y is the title height plus
                // the status bar height minus the arrow height. For example, 120 + 60 - 20 puts
                // the popup's top 160 pixels from the top of the screen.
                editLayout.getLocationOnScreen(location);
                int x = location[0];
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        x, titleLayout.getHeight() + getStatusBarHeight() - popupOffset);
                break;
            case R.id.course:   // 课程
                // The chosen label text becomes the "subject" extra in openSearch.
                // SearchNewActivity compares it with the literal 课程 to choose course or teacher
                // results.
                popupLayout.setBackgroundResource(R.mipmap.pop_seach_up);
                searchTypeText.setText(R.string.course);
                popupWindow.dismiss();
                break;
            case R.id.teacher:  // 教师
                popupLayout.setBackgroundResource(R.mipmap.pop_seach_down);
                searchTypeText.setText(R.string.teacher);
                popupWindow.dismiss();
                break;
            case R.id.foot_button:// 清除历史记录
                try {
                    // On success the empty hint replaces the list; the adapter keeps its old rows,
                    // but they stay hidden until the next initListView. On a database error only
                    // the progress indicator is dismissed and the list is left as it was.
                    showProgress();
                    StudentApplication.db.deleteAll(Search_History.class);
                    MobclickAgent.onEvent(SearchHistoryActivity.this, "2020203");
                    hideProgress();
                    searchPic.setVisibility(View.VISIBLE);
                    searchTipText.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.INVISIBLE);
                } catch (DbException e) {
                    e.printStackTrace();
                    hideProgress();
                }

                break;
        }

    }

    @Override
    protected void initContent() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        popupView = inflater.inflate(R.layout.popwindow_course, null);

        // 窗口布局
        popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_seach_pop);

        // 课程
        courseView = (TextView) popupView.findViewById(R.id.course);

        // 教师
        teacherView = (TextView) popupView.findViewById(R.id.teacher);

        courseView.setOnClickListener(this);
        teacherView.setOnClickListener(this);

        // The fourth argument makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(
                popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 动画效果
        popupWindow.setAnimationStyle(R.style.pop_alpha);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 获得箭头图片
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.pop_trigon);

        // 获得弹出高度
        popupOffset = image.getHeight();
    }

    /**
     * 打开搜索
     *
     * @param txt 搜索关键字
     */
    private void openSearch(String txt) {
        // Used both for history taps and for Enter. This activity stays on the back stack, and
        // onResume reloads the history on return.
        Intent intent = new Intent(SearchHistoryActivity.this, SearchNewActivity.class);
        intent.putExtra("subject", searchTypeText.getText().toString());
        intent.putExtra("name", txt);
        MobclickAgent.onEvent(SearchHistoryActivity.this,"2020205");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initListView();       // 初始化列表View

    }
}
