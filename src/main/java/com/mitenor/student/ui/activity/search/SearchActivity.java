/*
 * Shows a search screen that lists teachers or courses, fetched page by page with Volley
 * GsonRequest calls into a pull-to-refresh list. searchType (0 teachers, 1 courses) selects which
 * list, adapter, page counter and loader every search, refresh, retry and item click uses. The
 * subject, sort and filter popups only write filter fields and then call search(), which resets
 * paging so loadTeachers or loadCourses rebuilds its parameter map from those fields. initContent
 * must run first: it reads the launch extras, wires the views, starts the first load and builds
 * the subject tag table. Each popup is created the first time it opens.
 */
package com.mitenor.student.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.StudentApplication;
import com.mitenor.student.bean.Search_History;
import com.mitenor.student.bean.course.CourseInfo;
import com.mitenor.student.bean.course.CourseResult;
import com.mitenor.student.bean.teacher.TeacherInfo;
import com.mitenor.student.bean.teacher.TeacherResult;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.SmsCheckActivity;
import com.mitenor.student.ui.adapter.ChildItemAdapter;
import com.mitenor.student.ui.adapter.GroupAdapter;
import com.mitenor.student.ui.adapter.SearchClassAdapter;
import com.mitenor.student.ui.adapter.SearchTeacherAdapter;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名 称 : SearchActivity
 * 作 用 : 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    // LogUtils的TAG
    private static final String TAG = "SearchActivity";

    // 屏幕宽高
    public static int screen_width = 0;

    /**
     * Filled from DisplayMetrics in initContent. The subject, sort and filter popups are all
     * created at this full width and height.
     */
    public static int screen_height = 0;

    /**
     * Set from the chosen subject child's tag, such as "2_4", and reset to null by onPause and
     * clearData.
     */
    public static String tag_id; // 科目id

    /**
     * Holds the tag of the last chosen sort item, which the sort cases in onClick expect to be one
     * of "tag_1" to "tag_6". It is null until a sort item is picked and becomes null again in
     * onPause and clearData. While it is null, the check marks in the sort popup are left
     * untouched when the popup reopens.
     */
    public static String sort_id;// 排序id

    public static int son_tag_id = 0;

    /**
     * Index of the selected group in the subject popup: 0, 1 or 2, matching subjectGroups. It
     * picks which child list from subjectTagList is shown, and clearData resets it to 0.
     */
    public int father_tag_id = 0;


    @ViewInject(R.id.tv_seach_which)
    private TextView searchWhichText;


    @ViewInject(R.id.edittext)
    private EditText searchEditText;

    // 网络异常图片
    @ViewInject(R.id.ic_net_pic)
    private ImageView netPicImage;



    // 回退按钮
    @ViewInject(R.id.back)
    private ImageView backImage;



    // 取消按钮
    @ViewInject(R.id.cancel)
    private TextView cancelText;


    // 搜索view顶部
    @ViewInject(R.id.ll_seach_header)
    private LinearLayout searchHeaderLayout;

    private LinearLayout subjectLayout, screeningLayout, sortLayout;

    // 重试按钮
    private Button refreshButton;

    // activity上下文
    private Context activityContext;

    /**
     * Both adapters are built once in initSubjectLists over teacherList and courseList. A mode
     * switch swaps which one resultListView uses rather than creating a new one.
     */
    private SearchTeacherAdapter teacherAdapter;

    private SearchClassAdapter classAdapter;

    //更换课程的弹出菜单
    private LinearLayout changeCourseLayout;
    /**
     * Small popup anchored under change_course, whose course and teacher entries switch
     * searchType. Each bottom dropdown dismisses it before opening.
     */
    private PopupWindow coursePopup;
    private View coursePopupView;
    private LayoutInflater layoutInflater;
    private TextView courseTextView; // 查找课程
    private TextView teacherTextView; //查找老师
    private TextView subjectText; // 科目
    private TextView comprehensiveText; // 综合排序
    private TextView screeningText; // 筛选

    // 箭头
    private ImageView subjectArrowImage, sortArrowImage, screeningArrowImage;

    // 替换老师图片弹出菜单状态改变
    private LinearLayout searchPopLayout;

    // 空结果的图片和文字
    ImageView searchEmptyImage;
    TextView searchEmptyText;

    // 网络异常的文字
    TextView netErrorFirstText, netErrorSecondText;

    /***********************教师分页参数***********************/
    //老师
    private PullToRefreshListView resultPullList;
    private ListView resultListView;

    /**
     * The filter fields feed the request map in loadTeachers and loadCourses. A null or empty
     * value leaves its key out of the map entirely, so "" means no constraint. For example,
     * genderFilter is "1" after choosing boy, "0" after gril and "" after bx_1.
     */
    private String genderFilter;
    private String classTypeFilter;
    private String priceRangeFilter;
    private String sortTypeFilter;
    private String gradeFilter;
    private String subjectFilter;

    /**
     * Height in pixels of the pop_trigon bitmap. It pulls the change_course popup upward by this
     * amount minus the header's bottom margin.
     */
    private int popPosition; // 弹出框三角图片的高度

    /**
     * A nonzero value from the launch extras switches the screen to course mode and is copied into
     * subjectFilter.
     */
    private int classArg; // 进来时候的科目id

    List<String> o; // 筛选分组名称
    List<List<String>> p; // 筛选分组选项
    /**
     * pos keeps the tag string of the filter header last touched ("zhbx", "jsxb", "skfs" or
     * "jgqj"), which getPosList turns into that group's option rows. pos1, pos2 and pos3 keep the
     * R.id of the option last chosen in each group, so its check can be cleared on the next
     * choice. pos4 keeps the R.id of the last header whose arrow must be reset.
     */
    public String pos; // 当前id
    public int pos1, pos2, pos3, pos4; // 各分组上次选中的id

    /**
     * Built in showScreenPopup: one list of option rows per group, plus popAllViews with every
     * option row for the zhbx reset.
     */
    List<View> popJsxbViews, popSkfsViews, popJgqjViews, popAllViews;
    // 弹出布局的，所有item、
    List<TextView> popTextViews; // 所有text类
    // 弹出布局的，textview
    List<ImageView> popBx1Checks, popArrowChecks;
    // 所有不限imageview和所有箭头的imageview

    View zhbxView, jsxbView, skfsView, jgqjView;



    /**
     * Pattern month-day hour:minute, used only for the pull-to-refresh label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    /**
     * These lists are handed to the adapters and cleared or extended in place by the loaders. The
     * adapters and the item click handler therefore always index into the same objects.
     */
    private List<TeacherInfo> teacherList = new ArrayList<>();

    private List<CourseInfo> courseList = new ArrayList<>();

    /**
     * Compared with "教师" in initSubjectLists to pick the initial mode. Any other value, including
     * null, starts in course mode.
     */
    String courseSubjectArg; // 进来时候的科目,用于判断搜索教师或课程

    String courseNameArg; // 进来时候的课程名称

    /**
     * Each popup and its view stay null until their show method first runs, and are reused
     * afterwards.
     */
    PopupWindow subjectPopup = null, sortPopup = null, screenPopup = null;

    View subjectPopupView = null, sortPopupView = null, screenPopupView = null;

    ListView groupListView = null;//一级列表

    ListView childListView = null;//二级列表

    ExpandableListView expandableListView = null;

    GroupAdapter groupAdapter = null;

    ChildItemAdapter childAdapter = null;

    //group数据

    String[] subjectGroups = {"小学", "初中", "高中"};

    // ChildItem数据

    String[][] subjectChildren = {{"小学语文", "小学数学", "小学英语"}, {"初中语文", "初中数学", "初中英语", "初中物理", "初中化学", "初中生物", "初中政治", "初中历史", "初中地理"},
            {"高中语文", "高中数学", "高中英语", "高中物理", "高中化学", "高中生物", "高中政治", "高中历史", "高中地理"}};

    // 选择教师还是课程

    int searchType = 0;

    int sortSelectedIndex = -1;

    // 科目

    long subjectTagId;

    // 每个group下的child数据

    List<List> subjectTagList = new ArrayList<>();

    /**
     * These act as idle flags: true means no request of that kind is in flight. Every caller sets
     * the flag to false before loading, and both Volley listeners set it back. A second pull or
     * click while a page is loading is therefore ignored.
     */
    private boolean teacherLoading = true, courseLoading = true;

    /**
     * Zero-based page numbers. The request's start is page times teacherPageSize, so teacher page
     * 2 asks for rows from 20 with number 10. Course paging uses the same page size.
     */
    private int teacherPage = 0, teacherPageSize = 10, coursePage = 0;

    ImageView sortCheck1, sortCheck2, sortCheck3, sortCheck4, sortCheck5, sortCheck6;

    TextView sortText1, sortText2, sortText3, sortText4, sortText5, sortText6;

    // 排序item文字

    View sortItem1, sortItem2, sortItem3, sortItem4, sortItem5, sortItem6;

    ImageView popNum5Check, popNum4Check;

    TextView popJsxbText, popSkfsText, popJgqjText;

    ImageView popBx1Check, popBx2Check, popBx3Check, popBoyCheck, popGrilCheck, popJsdjCheck, popXsddCheck, popNum0Check, popNum1Check, popNum2Check, popNum3Check;

    ImageView popJsxbCheckImage, popSkfsCheckImage, popJgqjCheckImage;

    // 弹出布局的，教师性别选项
    View popBx1Item, popBoyItem, popGrilItem;

    // 弹出布局的，上课方式选项
    View popBx2Item, popJsdjItem, popXsddItem;

    // 弹出布局的，价格区间选项
    View popBx3Item, popNum0Item, popNum1Item, popNum2Item, popNum3Item,
            popNum4Item, popNum5Item;

    View popConfirmButton; // 确定按钮

    /**
     * Each state is 0 or 1 for whether that filter group's option rows are expanded. A header or
     * option click flips its own group's state and forces the others to 0.
     */
    int popJsxbState = 0, popSkfsState = 0, popJgqjState = 0, popMinorState = 0;

    // 不同弹出框改变标识

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 20 comes from GroupItemClickListener with the clicked group index in arg1.
            // Because sendMessage queues it on the main looper, the child list is swapped after
            // the click callback returns. For example, arg1 1 shows the nine 初中 children.
            switch (msg.what) {
                case 20:
                    childAdapter.setData(subjectTagList.get(msg.arg1));
                    childAdapter.notifyDataSetChanged();
                    groupAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the static subject and sort selections whenever the screen pauses. A reopened sort
     * popup then keeps its old check marks instead of re-deriving them from sort_id.
     */
    @Override
    protected void onPause() {
        super.onPause();
        tag_id = null;
        sort_id = null;
    }

    /**
     * Restarts the current mode from page 0 with the current filters, clearing the visible list
     * first. It does nothing while a request of that kind is in flight, so taps during loading are
     * dropped rather than queued.
     */
    public void search() {
        if (searchType == 0) {
            if (teacherLoading) {
                teacherLoading = false;
                teacherList.clear();
                reSetIndex();
                loadTeachers(true);
            }
        } else {
            if (courseLoading) {
                courseLoading = false;
                courseList.clear();
                reSetIndexClass();
                loadCourses(true);
            }
        }
    };


    /**
     * Order matters here. The extras are read before setContentView, and searchType and
     * subjectFilter are settled before initSubjectLists issues the first request, which reads
     * them. The launching Intent must carry extras, since getExtras returns null when there are
     * none.
     */
    @Override
    protected void initContent() {

        ViewUtils.inject(this);
        activityContext = this;

        // 获取传参认数

        Bundle bundle = getIntent().getExtras();

        // 科目名字

        courseSubjectArg = bundle.getString("subject");

        // 课程名字

        courseNameArg = bundle.getString("name");

        // getInt returns 0 when the "class" key is absent, which leaves the mode to be chosen
        // later from courseSubjectArg.
        classArg = bundle.getInt("class");

        setContentView(R.layout.activity_search);

        // rootView is the parent of layout_id, and it is the view handed to the keyboard show and
        // hide helpers.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

        //更换课程模块

        changeCourseLayout = (LinearLayout) findViewById(R.id.change_course);

        // 空结果图片
        searchEmptyImage = (ImageView) findViewById(R.id.search_pic);

        // 文本控件
        searchEmptyText = (TextView) findViewById(R.id.search_tv1);

        // 网络异常图片

        netPicImage = (ImageView) findViewById(R.id.ic_net_pic);

        // 返回按钮

        backImage = (ImageView) findViewById(R.id.back);

        // 取消按钮

        cancelText = (TextView) findViewById(R.id.cancel);

        // 文本控件

        netErrorFirstText = (TextView) findViewById(R.id.tv_frist);
        netErrorSecondText = (TextView) findViewById(R.id.tv_second);

        // 重试按钮

        refreshButton = (Button) findViewById(R.id.bt_refresh);

        // 重试按钮设置点击事件

        refreshButton.setOnClickListener(this);

        //更换课程的开始

        layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // The change-course popup is inflated and configured once here; onClick only shows and
        // dismisses it.
        coursePopupView = layoutInflater.inflate(R.layout.popwindow_course, null);

        coursePopup = new PopupWindow(coursePopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        coursePopup.setAnimationStyle(R.style.pop_alpha);
        coursePopup.setTouchable(true);
        // An empty BitmapDrawable is set as the background. On older platforms PopupWindow needs a
        // background for outside touches and the back key to dismiss it.
        coursePopup.setBackgroundDrawable(new BitmapDrawable());

        courseTextView = (TextView)coursePopupView.findViewById(R.id.course);
        courseTextView.setOnClickListener(this);

        teacherTextView = (TextView)coursePopupView.findViewById(R.id.teacher);
        teacherTextView.setOnClickListener(this);

        // 获取屏幕的宽高

        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is captured before any dropdown is created, because initPopuWindow and its
        // siblings size their popups from these static fields.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;

        searchPopLayout = (LinearLayout) coursePopupView.findViewById(R.id.ll_seach_pop);

        // The bitmap is decoded only so its height can be read into popPosition.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.pop_trigon);

        // 三角图片的高度
        popPosition = bmp.getHeight();

        // 搜索view顶部

        searchHeaderLayout = (LinearLayout) findViewById(R.id.ll_seach_header);

        // 搜索类型

        searchWhichText = (TextView) findViewById(R.id.tv_seach_which);

        // 搜索类型输入框

        searchEditText = (EditText)findViewById(R.id.edittext);

        // 显示标题栏搜索的类型

        if (!StringUtils.isEmpty(courseSubjectArg)) {
            searchWhichText.setText(courseSubjectArg);
        }

        // Only the exact text "课程" changes the hint here. A nonzero classArg below also forces
        // course mode, whatever this text says.
        if ("课程".equals(courseSubjectArg)) {
            searchEditText.setHint("搜索课程");
        }

        if (!StringUtils.isEmpty(courseNameArg)) {
            searchEditText.setText(courseNameArg);
        }

        // 初始化数据

        if (!(classArg == 0)) {

            // 筛选科目

            subjectFilter = String.valueOf(classArg);

            // 进行课程搜索

            searchType = 1;

            // 搜索类型

            searchWhichText.setText("课程");

            // 搜索type

            searchEditText.setHint("搜索课程");
        }

        // Enter runs the search and stores the query. Other keys return false so the EditText
        // still handles them.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean is = false;

                // Checking ACTION_DOWN keeps the search from running twice, once for the press and
                // once for the release of the same Enter key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    SystemUtils.hide_keyboard_from(activityContext, rootView);

                    // The typed text becomes courseNameArg, the "name" parameter of the next
                    // request. An empty box drops that key, so the search is not filtered by name.
                    courseNameArg = searchEditText.getText().toString();

                    // 加载老师或者课程

                   search();

                    // 历史记录

                    try {
                        Search_History sh = new Search_History();

                        String last = searchEditText.getText().toString();

                        // Blank queries are still searched but are never stored in history.
                        if (!StringUtils.isEmpty(last)) {
                            sh.setHistory_name(searchEditText.getText().toString());

                            List<Search_History> list = StudentApplication.db.findAll(Search_History.class);

                            // Scans all stored rows for an equal name. A match means the query is
                            // not saved again, so each name is stored once.
                            boolean is_same = false;

                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    Search_History temp1 = list.get(i);
                                    if (last.equals(temp1.getHistory_name())) {
                                        is_same = true;
                                    }
                                }
                            }

                            if (!is_same) {
                                StudentApplication.db.save(sh);
                            }

                            // After a save, a row count of exactly five deletes the row findFirst
                            // returned. For example, with four rows stored a new query is saved,
                            // count becomes 5 and the first row is removed, leaving four. A
                            // repeated query saves nothing and deletes nothing.
                            Search_History temp = StudentApplication.db.findFirst(Search_History.class);
                            int count = (int) StudentApplication.db.count(Search_History.class);

                            // 设置历史搜索数量

                            if (count == 5) {
                                StudentApplication.db.deleteById(Search_History.class, temp.getId());
                            }
                        }

                    } catch (DbException e) {
                        // A database failure is only printed; the search started above still runs.
                        e.printStackTrace();
                    }

                    is = true;
                }
                // true marks the Enter press as consumed.
                return is;
            }
        });

        // 初始化结果列表和点击事件
        initSubjectLists();

        // 筛选内容

        initFilterOptions();

        // Builds subjectTagList in the same shape as subjectChildren, attaching a "grade_subject"
        // tag to each name. The grade part is the group index plus one, and the subject part comes
        // from the child index through the switch below. For example, i 1 and j 3 (初中物理) give
        // "2_4".
        for (int i = 0; i < subjectChildren.length; i++) {

            List<Map<String, String>> ChildList = new ArrayList<Map<String, String>>();

            for (int j = 0; j < subjectChildren[i].length; j++) {

                Map<String, String> namemap = new HashMap<String, String>();
                // 子item的名字

                namemap.put("name", subjectChildren[i][j]);

                String firstClassId = "";

                String secondClassId = "";

                switch (i) {
                    case 0: // 小学
                        firstClassId = "1";
                        break;
                    case 1: // 初中
                        firstClassId = "2";
                        break;
                    case 2: // 高中
                        firstClassId = "3";
                        break;
                    default:
                        break;
                }

                // The child index alone decides the subject code, so the codes depend on every
                // group listing its subjects in the order the case comments give. In the 小学 group
                // only cases 0 to 2 are reached.
                switch (j) {
                    // 语文

                    case 0:
                        secondClassId = "_2";
                        break;
                    // 数学

                    case 1:
                        secondClassId = "_3";
                        break;
                    // 英语

                    case 2:
                        secondClassId = "_1";
                        break;
                    // 物理

                    case 3:
                        secondClassId = "_4";
                        break;
                    // 化学

                    case 4:
                        secondClassId = "_5";
                        break;
                    // 生物

                    case 5:
                        secondClassId = "_9";
                        break;
                    // 政治

                    case 6:
                        secondClassId = "_7";
                        break;
                    // 历史

                    case 7:
                        secondClassId = "_6";
                        break;
                    // 地理

                    case 8:
                        secondClassId = "_8";
                        break;
                    default:
                        break;
                }

                namemap.put("tag", firstClassId + secondClassId);

                // add(j, …) and add(i, …) always append, since j and i count upward from 0.
                ChildList.add(j, namemap);
            }

            subjectTagList.add(i, ChildList);
        }
    }

    // 筛选内容
    private void initFilterOptions() {
        // Builds o as the filter group names and p as the matching option lists, with an empty
        // list for the first group "综合不限". Entry k of p belongs to entry k of o.
        o = new ArrayList<>();
        o.add("综合不限");

        p = new ArrayList<>();
        List<String> p1 = new ArrayList<>();
        p.add(p1);

        String[] temp = new String[]{"不限", "男", "女"};
        o.add("教师性别");
        List<String> p2 = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            p2.add(temp[i]);
        }
        p.add(p2);

        String[] temp1 = new String[]{"不限", "老师到家", "校区上课"};
        o.add("上课方式");
        List<String> p3 = new ArrayList<>();
        for (int i = 0; i < temp1.length; i++) {
            p3.add(temp1[i]);
        }
        p.add(p3);

        String[] temp2 = new String[]{"不限", "100以下", "101-150", "151-200",
                "201-250", "251-300", "300以上"};
        o.add("价格区间");

        List<String> p4 = new ArrayList<>();
        for (int i = 0; i < temp2.length; i++) {
            p4.add(temp2[i]);
        }
        p.add(p4);
    }

    /**
     * These four helpers only move the page counters. Callers pair a reset with a refreshing load
     * and an increment with an appending load.
     */
    public void reSetIndex() {
        teacherPage = 0;
    }

    public void incrIndex() {
        teacherPage++;
    }

    public void reSetIndexClass() {
        coursePage = 0;
    }

    public void incrIndexClass() {
        coursePage++;
    }


    // 初始化结果列表和底部菜单
    private void initSubjectLists() {

        // The adapters hold teacherList and courseList directly. Clearing or filling those lists
        // and notifying the adapter is how results reach the screen.
        teacherAdapter = new SearchTeacherAdapter(activityContext, teacherList);
        classAdapter = new SearchClassAdapter(activityContext, courseList);

        resultPullList = (PullToRefreshListView)findViewById(R.id.lv_result);

        resultListView = resultPullList.getRefreshableView();

        // The first load happens here, under the same guard as every other load. searchType is
        // overwritten from courseSubjectArg even if classArg set it earlier, and the matching
        // adapter is attached.
        if ("教师".equals(courseSubjectArg)) {
            if (teacherLoading) {
                teacherLoading = false;
                searchType = 0;
                loadTeachers(true);
                resultListView.setAdapter(teacherAdapter);
            }
        } else {
            if (courseLoading) {
                courseLoading = false;
                searchType = 1;
                loadCourses(true);
                resultListView.setAdapter(classAdapter);
            }
        }

        // Enables the pull-up gesture that loads the next page.
        resultPullList.setPullLoadEnabled(true);

        // 下拉刷新

        resultPullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-down reloads page 0 with refresh true. The old rows stay on screen until
                // the response clears and replaces them.
                if (searchType == 0) {
                    if (teacherLoading) {
                        teacherLoading = false;
                        reSetIndex();
                        loadTeachers(true);
                    }
                } else {
                    if (courseLoading) {
                        courseLoading = false;
                        reSetIndexClass();
                        loadCourses(true);
                    }
                }

                // 设置刷新时间

                updateRefreshTime();
            }

            // A pull-up advances the page before loading, so the response appends to the list
            // rather than replacing it.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                popMinorState = 1;

                if (searchType == 0) {
                    if (teacherLoading) {
                        teacherLoading = false;
                        incrIndex();
                        loadTeachers(false);
                    }
                } else {
                    if (courseLoading) {
                        courseLoading = false;
                        incrIndexClass();
                        loadCourses(false);
                    }
                }
            }
        });

        // 返回按钮点击事件触发

        backImage.setOnClickListener(this);

        // 取消按钮

        cancelText.setOnClickListener(this);

        // ListView的item点击事件

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes straight into the current mode's list, so the rows must stay in
                // the same order as teacherList or courseList.
                if (searchType == 0) {
                    // 跳转到老师详情

                    Intent intent = new Intent(SearchActivity.this, TeacherDetailActivity.class);

                    // 放置老师ID
                    Bundle bundle = new Bundle();
                    bundle.putString("teacherId", teacherList.get(position).getTeacherId());
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    // 跳转到课程详情

                    Intent intent = new Intent(SearchActivity.this, ClassDetailActivity.class);

                    // 放置课程Id
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseList.get(position).getCourseId());

                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }
        });

        //上方更换课程
        changeCourseLayout.setOnClickListener(this);
        //下方科目
        subjectText = (TextView) findViewById(R.id.subject);
        // The arrow images and labels found here are recolored by the show methods and restored by
        // each popup's dismiss listener.
        subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
        screeningLayout = (LinearLayout) findViewById(R.id.ll_screening);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        subjectArrowImage = (ImageView) findViewById(R.id.img_sub);
        sortArrowImage = (ImageView) findViewById(R.id.img_cs);
        screeningArrowImage = (ImageView) findViewById(R.id.img_sc);

        subjectText.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        screeningLayout.setOnClickListener(this);

        //综合排序
        comprehensiveText = (TextView)findViewById(R.id.comprehensive_sorting);
        comprehensiveText.setOnClickListener(this);

        // 筛选
        screeningText = (TextView)findViewById(R.id.screening);
        screeningText.setOnClickListener(this);
    }

    /**
     * Called on pull-down only, so the header shows the time of the pull rather than of the
     * response.
     */
    private void updateRefreshTime() {
        String label = formatTime(System.currentTimeMillis());
        resultPullList.setLastUpdatedLabel(label);
    }

    /**
     * A time of 0 gives an empty label; any other time is formatted with dateFormat.
     */
    private String formatTime(long time) {
        return (0 == time) ? "" : dateFormat.format(new Date(time));
    }


    /**************************************课程分页**************************************/
    private void loadCourses(final boolean refresh) {

        // Builds the request from shared state. Paging comes from coursePage; the city is the
        // value saved under location_city_code, or StudentConfig.LBS_CTIY_CODE when none is saved.
        // Each filter is added only when non-empty. For example, coursePage 1, courseNameArg "数学"
        // and empty filters give start 10, number 10, city and name.
        final Map<String, String> params = new HashMap<>();

        params.put("start", String.valueOf(coursePage * teacherPageSize));
        params.put("number", String.valueOf(teacherPageSize));
        params.put("city", SharedPrefsUtil.getValue(
                "location_city_code", StudentConfig.LBS_CTIY_CODE));

        if (!StringUtils.isEmpty(courseNameArg)) {
            params.put("name", courseNameArg);
        }

        // 性别

        if (!StringUtils.isEmpty(genderFilter)) {
            params.put("gender", genderFilter);
        }

        // 上课方式

        if (!StringUtils.isEmpty(classTypeFilter)) {
            params.put("classType", classTypeFilter);
        }

        // 价格区间

        if (!StringUtils.isEmpty(priceRangeFilter)) {
            params.put("priceRange", priceRangeFilter);
        }

        // 排序方式

        if (!StringUtils.isEmpty(sortTypeFilter)) {
            params.put("sortType", sortTypeFilter);
        }

        // 排序方式

        if (!StringUtils.isEmpty(sortTypeFilter)) {
            params.put("sortType", sortTypeFilter);
        }

        // 年级

        if (!StringUtils.isEmpty(gradeFilter)) {
            params.put("grade", gradeFilter);
        }

        // 科目

        if (!StringUtils.isEmpty(subjectFilter)) {
            params.put("subject", subjectFilter);
        }

        // The parameter map is logged as JSON before the request is queued.
        LogUtils.debug(TAG, JSON.toJSONString(params));

        // loading效果

        showProgress();

        // Posts to HttpKit.searchCourse and parses the body into CourseResult. Both listeners
        // reset courseLoading, so another load is allowed after either outcome.
        GsonRequest<CourseResult> request = new GsonRequest<CourseResult>(
                HttpKit.searchCourse,
                CourseResult.class,
                params, new Response.Listener<CourseResult>() {

            @Override
            public void onResponse(CourseResult response) {

                // courseLoading goes back to true before the list is touched.
                // response.getData().getList() must be non-null for the rest of this callback to
                // run.
                courseLoading = true;

                // With refresh the list is emptied first, so the response replaces it; otherwise
                // the new rows are appended after the earlier pages.
                if (refresh) {
                    courseList.clear();
                }

                // 所有课程

                courseList.addAll(response.getData().getList());

                // 传值
                classAdapter.setData(courseList);

                // 判断加载课程数据

                if (courseList.size() == 0) {
                    // 显示空信息

                    showEmptyState();
                } else {
                    // 显示结果
                    showResultState();

                    // classAdapter is normally already set by initSubjectLists, so this usually
                    // refreshes the existing adapter. The null branch creates and attaches one.
                    if (classAdapter == null) {
                        classAdapter = new SearchClassAdapter(activityContext, courseList);
                        resultListView.setAdapter(classAdapter);
                    } else {
                        classAdapter.setData(courseList);
                        classAdapter.notifyDataSetChanged();
                    }
                }

                // Both pull indicators are completed because the same callback serves pull-down
                // and pull-up loads.
                resultPullList.onPullDownRefreshComplete();
                resultPullList.onPullUpRefreshComplete();

                hideProgress();
            }
        },
                new Response.ErrorListener() {

                    // On failure the loading flag is released and showNetErrorState replaces the
                    // list with the retry view. The list contents and page counter keep their
                    // values.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // 记录加载

                        courseLoading = true;

                        // 显示网络异常
                        showNetErrorState();
                    }
                });

        // 加入请求队列

        mQueue.add(request);
    }

    // 加载老师
    private void loadTeachers(final boolean refresh) {

        // Builds the same parameters as loadCourses, but from teacherPage; teacherPage 0 gives
        // start 0 and number 10.
        final Map<String, String> params = new HashMap<>();

        // 当前分页值和每页查询条数

        params.put("start", String.valueOf(teacherPage * teacherPageSize));
        params.put("number", String.valueOf(teacherPageSize));
        params.put("city", SharedPrefsUtil.getValue(
                "location_city_code", StudentConfig.LBS_CTIY_CODE));

        if (!StringUtils.isEmpty(courseNameArg)) {
            params.put("name", courseNameArg);
        }

        // 老师性别

        if (!StringUtils.isEmpty(genderFilter)) {
            params.put("gender", genderFilter);
        }


        // 上课方式

        if (!StringUtils.isEmpty(classTypeFilter)) {
            params.put("classType", classTypeFilter);
        }

        // 价格区间

        if (!StringUtils.isEmpty(priceRangeFilter)) {
            params.put("priceRange", priceRangeFilter);
        }


        // 排序方式

        if (!StringUtils.isEmpty(sortTypeFilter)) {
            params.put("sortType", sortTypeFilter);
        }

        // 排序方式

        if (!StringUtils.isEmpty(sortTypeFilter)) {
            params.put("sortType", sortTypeFilter);
        }

        // 年级

        if (!StringUtils.isEmpty(gradeFilter)) {
            params.put("grade", gradeFilter);
        }

        // 科目

        if (!StringUtils.isEmpty(subjectFilter)) {
            params.put("subject", subjectFilter);
        }

        LogUtils.debug(TAG, JSON.toJSONString(params));

        // loading效果

        showProgress();

        GsonRequest<TeacherResult> request = new GsonRequest<TeacherResult>(
                HttpKit.searchTeacher,
                TeacherResult.class,
                params, new Response.Listener<TeacherResult>() {

            // Mirrors the course response, except that teacherLoading is released only at the end,
            // after the views are updated.
            @Override
            public void onResponse(TeacherResult response) {

                // refresh时先清空列表

                if (refresh) {
                    teacherList.clear();
                }

                // 网络请求数据

                teacherList.addAll(response.getData().getList());

                // 判断加载老师数据

                if (teacherList.size() == 0) {

                    // 显示空页面

                    showEmptyState();
                } else {

                    // 显示结果界面

                    showResultState();

                    if (teacherAdapter == null) {
                        teacherAdapter = new SearchTeacherAdapter(activityContext, teacherList);
                        resultListView.setAdapter(teacherAdapter);
                    } else {
                        teacherAdapter.setData(teacherList);
                        teacherAdapter.notifyDataSetChanged();
                    }
                }

                // The pull indicators and progress are finished whether the result was empty or
                // not.
                resultPullList.onPullDownRefreshComplete();
                resultPullList.onPullUpRefreshComplete();

                hideProgress();

                teacherLoading = true;
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // 记录加载

                        teacherLoading = true;
                        // 显示异常界面
                        showNetErrorState();
                    }
                });

        // 加入请求队列

        mQueue.add(request);
    }


    /*******************************页面展示************************************/
    // 结果数据展示
    private void showResultState() {

        // Exactly one of three states shows at a time. showResultState, showEmptyState and
        // showNetErrorState each set together the list, the empty image and text, and the network
        // error image, texts and retry button.
        resultPullList.setVisibility(View.VISIBLE);

        searchEmptyImage.setVisibility(View.GONE);

        searchEmptyText.setVisibility(View.GONE);

        netPicImage.setVisibility(View.GONE);

        netErrorFirstText.setVisibility(View.GONE);

        netErrorSecondText.setVisibility(View.GONE);

        refreshButton.setVisibility(View.GONE);
    }

    // 显示空数据的状态
    private void showEmptyState() {

        // An empty result hides the list itself, so the pull gestures are out of reach until
        // search, retry or a mode switch shows results again.
        resultPullList.setVisibility(View.GONE);

        searchEmptyImage.setVisibility(View.VISIBLE);

        searchEmptyText.setVisibility(View.VISIBLE);

        netPicImage.setVisibility(View.GONE);

        netErrorFirstText.setVisibility(View.GONE);

        netErrorSecondText.setVisibility(View.GONE);

        refreshButton.setVisibility(View.GONE);

    }

    // 显示网络异常状态
    private void showNetErrorState() {

        // Also stops the progress indicator and both pull indicators, since the error listeners
        // call only this method.
        hideProgress();

        resultPullList.onPullDownRefreshComplete();

        resultPullList.onPullUpRefreshComplete();

        resultPullList.setVisibility(View.GONE);

        searchEmptyImage.setVisibility(View.GONE);

        searchEmptyText.setVisibility(View.GONE);

        netPicImage.setVisibility(View.VISIBLE);

        netErrorFirstText.setVisibility(View.VISIBLE);

        netErrorSecondText.setVisibility(View.VISIBLE);

        refreshButton.setVisibility(View.VISIBLE);

        Toast.makeText(activityContext, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
    }


    /**
     * 响应监听
     *
     * @param v
     */

    @Override
    public void onClick(View v) {

        // Clicks pass through only when UiUtils.isRapidClick returns false. One switch serves the
        // screen, the change-course popup, and the sort and filter popups, since each of their
        // views is given this activity as listener.
        if (!UiUtils.isRapidClick()) {
            switch (v.getId()) {
                // Retry behaves like search(): it clears the current mode's list, resets its page
                // and reloads, only when no request is in flight.
                case R.id.bt_refresh: // 重试按钮
                    if (searchType == 0) {
                        if (teacherLoading) {
                            teacherLoading = false;

                            teacherList.clear();

                            reSetIndex();

                            loadTeachers(true);
                        }
                    } else {
                        if (courseLoading) {
                            courseLoading = false;

                            courseList.clear();

                            reSetIndexClass();
                            loadCourses(true);
                        }
                    }
                    break;
                case R.id.back: // 返回键
                    finish();
                    break;

                // tv_forget opens SmsCheckActivity with a right-to-left slide.
                case R.id.tv_forget:
                    startActivity(new Intent(SearchActivity.this, SmsCheckActivity.class));
                    overridePendingTransition(R.anim.f_right_t_left, 0);
                    break;

                case R.id.cancel: // 取消

                    // With an empty box, cancel leaves for HomeActivity. With text, it only clears
                    // the box and reopens the keyboard.
                    if ("".equals(searchEditText.getText().toString())) {
                        SystemUtils.hide_keyboard_from(SearchActivity.this, rootView);
                        startActivity(new Intent(this, HomeActivity.class));
                    } else {
                        searchEditText.setText("");
                        SystemUtils.show_keyboard_from(SearchActivity.this, rootView);
                    }
                    break;

                case R.id.change_course:
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    //为了不遮挡顶部搜索框，所以需要做一些变化，让它逆向移动
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) changeCourseLayout
                            .getLayoutParams();
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) searchHeaderLayout
                            .getLayoutParams();
                    int bottomMargin = layoutParams2.bottomMargin;
                    // The popup is shifted left by the change_course left margin and up by
                    // popPosition minus the header's bottom margin. For example, a 20 px triangle
                    // and an 8 px margin give a y offset of -12.
                    coursePopup.showAsDropDown(v, -layoutParams.leftMargin,
                            -(popPosition - bottomMargin));

                    break;
                // ll_subject and subject open the same popup, as do ll_screening and screening.
                case R.id.ll_subject:
                    coursePopup.dismiss();
                    showSubjectPopup();
                    break;
                case R.id.subject: //科目

                    coursePopup.dismiss();
                    showSubjectPopup();
                    break;
                case R.id.ll_sort:
                    coursePopup.dismiss();
                    // A non-null sort_id means a sort item was chosen, which only happens after
                    // showSortPopup has created the popup and its check views. All six checks are
                    // hidden and only the one matching sort_id is shown. A tag outside "tag_1" to
                    // "tag_6" leaves none visible.
                    if (sort_id != null) {

                        sortCheck1.setVisibility(View.INVISIBLE);
                        sortCheck2.setVisibility(View.INVISIBLE);
                        sortCheck3.setVisibility(View.INVISIBLE);
                        sortCheck4.setVisibility(View.INVISIBLE);
                        sortCheck5.setVisibility(View.INVISIBLE);
                        sortCheck6.setVisibility(View.INVISIBLE);

                        switch (sort_id) {

                            case "tag_1":
                                sortCheck1.setVisibility(View.VISIBLE);
                                break;

                            case "tag_2":
                                sortCheck2.setVisibility(View.VISIBLE);
                                break;

                            case "tag_3":
                                sortCheck3.setVisibility(View.VISIBLE);
                                break;

                            case "tag_4":
                                sortCheck4.setVisibility(View.VISIBLE);
                                break;

                            case "tag_5":
                                sortCheck5.setVisibility(View.VISIBLE);
                                break;
                            case "tag_6":
                                sortCheck6.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    showSortPopup();
                    break;
                case R.id.comprehensive_sorting:
                    coursePopup.dismiss();
                    if (sort_id != null) {

                        sortCheck1.setVisibility(View.INVISIBLE);
                        sortCheck2.setVisibility(View.INVISIBLE);
                        sortCheck3.setVisibility(View.INVISIBLE);
                        sortCheck4.setVisibility(View.INVISIBLE);
                        sortCheck5.setVisibility(View.INVISIBLE);
                        sortCheck6.setVisibility(View.INVISIBLE);

                        // Reaches the same result as ll_sort through an index: sort_id becomes 0
                        // to 5, and that index shows the matching check.
                        int flag = -1;
                        switch (sort_id) {

                            case "tag_1":
                                flag = 0;
                                break;

                            case "tag_2":
                                flag = 1;
                                break;

                            case "tag_3":
                                flag = 2;
                                break;

                            case "tag_4":
                                flag = 3;
                                break;

                            case "tag_5":
                                flag = 4;
                                break;
                            case "tag_6":
                                flag = 5;
                                break;
                            default:
                                break;
                        }

                        switch (flag) {
                            case 0:
                                sortCheck1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                sortCheck2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                sortCheck3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                sortCheck4.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                sortCheck5.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                sortCheck6.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    showSortPopup();
                    break;
                case R.id.ll_screening:
                    coursePopup.dismiss();
                    showScreenPopup();
                    break;
                case R.id.screening:
                    coursePopup.dismiss();
                    showScreenPopup();
                    break;
                // 性别不限
                case R.id.bx_1:
                    // Option clicks in a filter group follow one pattern. The previous option's
                    // check is cleared via getImg, this option is stored in pos1, pos2 or pos3,
                    // its label goes on the group header and it is checked. Then the group's rows
                    // are hidden, the group state is toggled and the filter value is set. Since
                    // the option was visible, the state is normally 1, so the toggle collapses the
                    // group and turns the arrow down.
                    if (getImg(pos1) != null) {
                        getImg(pos1).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos1 = R.id.bx_1;
                    popJsxbText.setText(R.string.bx);
                    popBx1Check.setImageResource(R.mipmap.ic_check);
                    // pos is set before getPosList, so the rows hidden are this group's own.
                    pos = jsxbView.getTag().toString();
                    List<View> temp1 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp1, View.GONE);
                    if (popJsxbState == 0) {
                        UiUtils.setViewsVisibility(popJsxbViews, View.VISIBLE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJsxbState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJsxbViews, View.GONE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_down);
                        popJsxbState = 0;
                    }
                    // bx_1 means no gender constraint, and "" keeps gender out of the next
                    // request.
                    genderFilter = "";
                    break;

                case R.id.course: //弹出框课程
                    searchPopLayout.setBackgroundResource(R.mipmap.pop_seach_up);
                    searchWhichText.setText(R.string.course);
                    coursePopup.dismiss();

                    // 改变搜索类型
                    searchType = 1;
                    // Switching to course mode always issues a request. courseLoading is set to
                    // false without being checked, the list and page are reset, and clearData
                    // drops every filter before loadCourses runs.
                    courseList.clear();
                    courseLoading = false;
                    reSetIndexClass();
                    // 清除筛选条件text的设置
                    clearData();
                    // 加载课程
                    loadCourses(true);
                    // 更换搜索提示
                    searchEditText.setHint("搜索课程");
                    // The adapter is attached after loading starts; its list is already empty, and
                    // the response fills it.
                    resultListView.setAdapter(classAdapter);
                    break;

                case R.id.teacher: //弹出框老师
                    searchPopLayout.setBackgroundResource(R.mipmap.pop_seach_down);
                    searchWhichText.setText(R.string.teacher);
                    coursePopup.dismiss();
                    // 改变搜索类型
                    searchType = 0;
                    // Mirrors the course switch for teachers: the filters are cleared, paging
                    // restarts at 0 and teacherAdapter is attached.
                    teacherList.clear();
                    teacherLoading = false;
                    reSetIndex();
                    // 清除筛选条件text的设置
                    clearData();
                    // 加载老师
                    loadTeachers(true);
                    // 更换搜索提示
                    searchEditText.setHint("搜索教师");
                    resultListView.setAdapter(teacherAdapter);
                    break;

                // 筛选

                // 点的是综合部分
                case R.id.zhbx:
                    // temp2 is taken from the previous pos before pos changes, so the rows of
                    // whichever group was open get hidden. The zhbx reset then collapses every
                    // group, blanks the header labels, unchecks every option, turns every arrow
                    // down and clears the gender, class type and price filters. Sort and subject
                    // are left alone.
                    List<View> temp2 = getPosList(pos);
                    pos = zhbxView.getTag().toString();
                    UiUtils.setViewsVisibility(temp2, View.GONE);
                    popJsxbState = 0;
                    popSkfsState = 0;
                    popJgqjState = 0;
                    clearText(popTextViews);
                    clearImg(popBx1Checks);
                    changeImg(popArrowChecks);

                    genderFilter = "";
                    classTypeFilter = "";
                    priceRangeFilter = "";
                    break;
                // 点的是教师性别
                case R.id.jsxb:
                    // A header click closes the previously open group, using rows from the old pos
                    // and the arrow from pos4. It records itself in pos4 and pos, forces the other
                    // two states to 0 and toggles its own. For example, with jsxb open, tapping
                    // skfs hides the jsxb rows, turns its arrow down and shows the skfs rows.
                    List<View> temp3 = getPosList(pos);
                    if (getImg(pos4) != null) {
                        getImg(pos4).setImageResource(R.mipmap.ic_down);
                    }
                    pos4 = R.id.jsxb;
                    pos = jsxbView.getTag().toString();
                    UiUtils.setViewsVisibility(temp3, View.GONE);
                    popSkfsState = 0;
                    popJgqjState = 0;
                    if (popJsxbState == 0) {
                        UiUtils.setViewsVisibility(popJsxbViews, View.VISIBLE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJsxbState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJsxbViews, View.GONE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_down);
                        popJsxbState = 0;
                    }
                    break;
                case R.id.boy:
                    if (getImg(pos1) != null) {
                        getImg(pos1).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos1 = R.id.boy;
                    popJsxbText.setText(R.string.man);
                    popBoyCheck.setImageResource(R.mipmap.ic_check);
                    pos = jsxbView.getTag().toString();
                    List<View> temp4 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp4, View.GONE);
                    if (popJsxbState == 0) {
                        UiUtils.setViewsVisibility(popJsxbViews, View.VISIBLE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJsxbState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJsxbViews, View.GONE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_down);
                        popJsxbState = 0;
                    }
                    // boy sends gender "1"; gril sends "0" below.
                    genderFilter = "1";
                    break;
                case R.id.gril:
                    if (getImg(pos1) != null) {
                        getImg(pos1).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos1 = R.id.gril;
                    popJsxbText.setText(R.string.women);
                    popGrilCheck.setImageResource(R.mipmap.ic_check);
                    pos = jsxbView.getTag().toString();
                    List<View> temp6 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp6, View.GONE);
                    if (popJsxbState == 0) {
                        UiUtils.setViewsVisibility(popJsxbViews, View.VISIBLE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJsxbState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJsxbViews, View.GONE);
                        popJsxbCheckImage.setImageResource(R.mipmap.ic_down);
                        popJsxbState = 0;
                    }
                    genderFilter = "0";
                    break;

                // 上课方式

                case R.id.skfs:
                    // The skfs header follows the same close-previous-then-toggle steps as jsxb.
                    List<View> temp7 = getPosList(pos);
                    if (getImg(pos4) != null) {
                        getImg(pos4).setImageResource(R.mipmap.ic_down);
                    }
                    pos4 = R.id.skfs;
                    pos = skfsView.getTag().toString();
                    UiUtils.setViewsVisibility(temp7, View.GONE);
                    popJsxbState = 0;
                    popJgqjState = 0;

                    if (popSkfsState == 0) {
                        UiUtils.setViewsVisibility(popSkfsViews, View.VISIBLE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popSkfsState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popSkfsViews, View.GONE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_down);
                        popSkfsState = 0;
                    }
                    break;
                case R.id.bx_2:
                    if (getImg(pos2) != null) {
                        getImg(pos2).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos2 = R.id.bx_2;
                    popSkfsText.setText(R.string.bx);
                    popBx2Check.setImageResource(R.mipmap.ic_check);
                    pos = skfsView.getTag().toString();
                    List<View> temp8 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp8, View.GONE);
                    if (popSkfsState == 0) {
                        UiUtils.setViewsVisibility(popSkfsViews, View.VISIBLE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popSkfsState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popSkfsViews, View.GONE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_down);
                        popSkfsState = 0;
                    }
                    classTypeFilter = "";
                    break;
                case R.id.jsdj:
                    if (getImg(pos2) != null) {
                        getImg(pos2).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos2 = R.id.jsdj;
                    popSkfsText.setText(R.string.jsdj);
                    popJsdjCheck.setImageResource(R.mipmap.ic_check);
                    pos = skfsView.getTag().toString();
                    List<View> temp9 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp9, View.GONE);
                    if (popSkfsState == 0) {
                        UiUtils.setViewsVisibility(popSkfsViews, View.VISIBLE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popSkfsState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popSkfsViews, View.GONE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_down);
                        popSkfsState = 0;
                    }
                    // Class type values are "1" for jsdj, "2" for xsdd and "" for bx_2.
                    classTypeFilter = "1";
                    break;
                case R.id.xsdd:
                    if (getImg(pos2) != null) {
                        getImg(pos2).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos2 = R.id.xsdd;
                    popSkfsText.setText(R.string.xsdd);
                    popXsddCheck.setImageResource(R.mipmap.ic_check);
                    pos = skfsView.getTag().toString();
                    List<View> temp10 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp10, View.GONE);
                    if (popSkfsState == 0) {
                        UiUtils.setViewsVisibility(popSkfsViews, View.VISIBLE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popSkfsState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popSkfsViews, View.GONE);
                        popSkfsCheckImage.setImageResource(R.mipmap.ic_down);
                        popSkfsState = 0;
                    }
                    classTypeFilter = "2";
                    break;

                // 价格区间

                case R.id.jgqj:
                    // The jgqj header follows the same close-previous-then-toggle steps as jsxb.
                    List<View> temp11 = getPosList(pos);
                    if (getImg(pos4) != null) {
                        getImg(pos4).setImageResource(R.mipmap.ic_down);
                    }
                    pos4 = R.id.jgqj;
                    pos = jgqjView.getTag().toString();
                    UiUtils.setViewsVisibility(temp11, View.GONE);
                    popJsxbState = 0;
                    popSkfsState = 0;
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    break;
                case R.id.bx_3:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.bx_3;
                    popJgqjText.setText(R.string.bx);
                    popBx3Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp12 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp12, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "";
                    break;
                // Price options map in order: num0 to num5 set priceRangeFilter "1" to "6", and
                // bx_3 sets "".
                case R.id.num0:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num0;
                    popJgqjText.setText(R.string.num0);
                    popNum0Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp13 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp13, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "1";
                    break;
                case R.id.num1:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num1;
                    popJgqjText.setText(R.string.num1);
                    popNum1Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp14 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp14, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "2";
                    break;
                case R.id.num2:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num2;
                    popJgqjText.setText(R.string.num2);
                    popNum2Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp15 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp15, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "3";
                    break;
                case R.id.num3:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num3;
                    popJgqjText.setText(R.string.num3);
                    popNum3Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp66 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp66, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "4";
                    break;
                case R.id.num4:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num4;
                    popJgqjText.setText(R.string.num4);
                    popNum4Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp17 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp17, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "5";
                    break;
                case R.id.num5:
                    if (getImg(pos3) != null) {
                        getImg(pos3).setImageResource(R.mipmap.ic_no_cheak);
                    }
                    pos3 = R.id.num5;
                    popJgqjText.setText(R.string.num5);
                    popNum5Check.setImageResource(R.mipmap.ic_check);
                    pos = jgqjView.getTag().toString();
                    List<View> temp18 = getPosList(pos);
                    UiUtils.setViewsVisibility(temp18, View.GONE);
                    if (popJgqjState == 0) {
                        UiUtils.setViewsVisibility(popJgqjViews, View.VISIBLE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_up_blue);
                        popJgqjState = 1;
                    } else {
                        UiUtils.setViewsVisibility(popJgqjViews, View.GONE);
                        popJgqjCheckImage.setImageResource(R.mipmap.ic_down);
                        popJgqjState = 0;
                    }
                    priceRangeFilter = "6";
                    break;

                /******************************确定****************************/

                case R.id.tv_button: // 点击确定按钮，进行搜索
                    // Confirm is the only filter-popup action that searches; option clicks only
                    // change the fields.
                    screenPopup.dismiss();
                    search();
                    break;
                /***************************排序部分****************************/
                case R.id.re_sort1: // 综合排序
                    // Each sort item stores its own tag in sort_id, copies its label to
                    // comprehensiveText, sets sortTypeFilter and then searches. re_sort1 sets
                    // null, so sortType is left out; re_sort2 to re_sort6 send "1" to "5".
                    sort_id = sortItem1.getTag().toString();
                    setText(comprehensiveText, sortText1.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = null;
                    search();
                    break;
                case R.id.re_sort2:
                    sort_id = sortItem2.getTag().toString();
                    setText(comprehensiveText, sortText2.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = "1";
                    search();
                    break;
                case R.id.re_sort3:
                    sort_id = sortItem3.getTag().toString();
                    setText(comprehensiveText, sortText3.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = "2";
                    search();
                    break;
                case R.id.re_sort4:
                    sort_id = sortItem4.getTag().toString();
                    setText(comprehensiveText, sortText4.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = "3";
                    search();
                    break;
                case R.id.re_sort5:
                    sort_id = sortItem5.getTag().toString();
                    setText(comprehensiveText, sortText5.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = "4";
                    search();
                    break;
                case R.id.re_sort6:
                    sort_id = sortItem6.getTag().toString();
                    setText(comprehensiveText, sortText6.getText().toString());
                    sortPopup.dismiss();
                    sortTypeFilter = "5";
                    search();
                    break;
                default:
                    break;
            }
        }
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
    }

    private void setImage(ImageView imageView, int id) {
        imageView.setImageResource(id);
    }

    // 返回状态栏的高度
    private int getStatusBarHeightCompat() {
        // Reads the status bar height through reflection on com.android.internal.R$dimen. Its
        // status_bar_height field gives a resource id, which getDimensionPixelSize converts to
        // pixels. Any failure along the way is printed and 0 is returned.
        int statusHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height")
                    .get(dimenInstance).toString());
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /***********************科目********************************/
    private void showSubjectPopup() {
        // Only the first call inflates bottom_layout and builds the popup. Later calls reuse it
        // but recreate both adapters and the listeners.
        if (subjectPopup == null) {
            subjectPopupView = LayoutInflater.from(this).inflate(R.layout.bottom_layout, null);
            initPopuWindow(subjectPopupView);
        }

        subjectText.setTextColor(getResources().getColor(R.color.blue));
        subjectArrowImage.setImageResource(R.mipmap.ic_up_blue);
        // The dismiss listener restores the grey label and down arrow that the two lines above
        // replaced.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                subjectArrowImage.setImageResource(R.mipmap.ic_down);
                subjectText.setTextColor(getResources().getColor(R.color.text_color_gey));
            }
        });

        groupListView = (ListView) subjectPopupView
                .findViewById(R.id.listView1);
        childListView = (ListView) subjectPopupView
                .findViewById(R.id.listView2);

        groupAdapter = new GroupAdapter(this, subjectGroups);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new GroupItemClickListener());

        childAdapter = new ChildItemAdapter(this, subjectTagId);
        // The child list starts on father_tag_id's group, so reopening shows the last group
        // chosen; clearData moves it back to group 0.
        childAdapter.setData(subjectTagList.get(father_tag_id));
        childListView.setAdapter(childAdapter);


        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ImageView childItemRightView = (ImageView) view
                        .findViewById(R.id.list2_right);
                // The right-hand mark is shown on the tapped row just before the popup closes.
                childItemRightView.setVisibility(View.VISIBLE);
                subjectPopup.dismiss();

                TextView subject = (TextView) view
                        .findViewById(R.id.child_textView);

                subjectText.setText(subject.getText().toString());
                subjectText.setTag(subject.getTag().toString());

                // The child's tag is split into grade and subject. With "2_4", substring(0, 1)
                // gives gradeFilter "2" and substring(2) gives subjectFilter "4". The split
                // expects the one-character grade and the underscore built in initContent.
                String tag = subject.getTag().toString();
                gradeFilter = tag.substring(0, 1);
                subjectFilter = tag.substring(2);

                // search() then reloads the current mode from page 0 with the new grade and
                // subject.
                tag_id = subject.getTag().toString();
                search();
            }
        });

        // Highlights the group whose children are shown, then shows the popup 1 px below
        // subjectText.
        groupAdapter.setSelectedPosition(father_tag_id);
        subjectPopup.showAsDropDown(subjectText, 0, 1);
    }

    // 科目分组点击
    class GroupItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Tapping a group updates the selection and gradeFilter at once but leaves
            // subjectFilter as it was. The child list is swapped later through handler message 20.
            groupAdapter.setCheckedPosition(position);

            LinearLayout groupLinealayout = (LinearLayout) view
                    .findViewById(R.id.ll_main);

            TextView temp = (TextView) groupLinealayout
                    .findViewById(R.id.group_textView);

            father_tag_id = position;
            groupAdapter.setSelectedPosition(position);

            // Creates and attaches a child adapter with subjectTagId if none exists yet.
            if (null == childAdapter) {
                childAdapter = new ChildItemAdapter(SearchActivity.this,
                        subjectTagId);
                childListView.setAdapter(childAdapter);
            }
            LogUtils.info(TAG, String.valueOf(id));

            // gradeFilter is the row id plus one, as text; an id of 2 gives "3".
            gradeFilter = String.valueOf((id + 1));

            // Posting instead of updating directly makes the new child data appear after this
            // callback returns.
            Message message = new Message();
            message.what = 20;
            message.arg1 = position;
            handler.sendMessage(message);
        }
    }

    /**********************排序********************************/
    private void showSortPopup() {
        // The first call inflates sort_layout and builds the popup. It looks up the six items,
        // checks and labels and registers this activity as the items' listener; these lookups
        // happen only once.
        if (sortPopup == null) {
            sortPopupView = LayoutInflater.from(this).inflate(R.layout.sort_layout, null);
            initSortPopuWindow(sortPopupView);

            sortItem1 = sortPopupView.findViewById(R.id.re_sort1);
            sortItem2 = sortPopupView.findViewById(R.id.re_sort2);
            sortItem3 = sortPopupView.findViewById(R.id.re_sort3);
            sortItem4 = sortPopupView.findViewById(R.id.re_sort4);
            sortItem5 = sortPopupView.findViewById(R.id.re_sort5);
            sortItem6 = sortPopupView.findViewById(R.id.re_sort6);

            sortCheck1 = (ImageView) sortPopupView.findViewById(R.id.img_sort1);
            sortCheck2 = (ImageView) sortPopupView.findViewById(R.id.img_sort2);
            sortCheck3 = (ImageView) sortPopupView.findViewById(R.id.img_sort3);
            sortCheck4 = (ImageView) sortPopupView.findViewById(R.id.img_sort4);
            sortCheck5 = (ImageView) sortPopupView.findViewById(R.id.img_sort5);
            sortCheck6 = (ImageView) sortPopupView.findViewById(R.id.img_sort6);

            sortText1 = (TextView) sortPopupView.findViewById(R.id.sort1);
            sortText2 = (TextView) sortPopupView.findViewById(R.id.sort2);
            sortText3 = (TextView) sortPopupView.findViewById(R.id.sort3);
            sortText4 = (TextView) sortPopupView.findViewById(R.id.sort4);
            sortText5 = (TextView) sortPopupView.findViewById(R.id.sort5);
            sortText6 = (TextView) sortPopupView.findViewById(R.id.sort6);

            sortItem1.setOnClickListener(this);
            sortItem2.setOnClickListener(this);
            sortItem3.setOnClickListener(this);
            sortItem4.setOnClickListener(this);
            sortItem5.setOnClickListener(this);
            sortItem6.setOnClickListener(this);
        }

        comprehensiveText.setTextColor(getResources().getColor(R.color.blue));
        sortArrowImage.setImageResource(R.mipmap.ic_up_blue);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                sortArrowImage.setImageResource(R.mipmap.ic_down);
                comprehensiveText.setTextColor(getResources().getColor(R.color.text_color_gey));
            }
        });

        // Shown 1 px below comprehensiveText.
        sortPopup.showAsDropDown(comprehensiveText, 0, 1);
    }

    /*********************筛选********************************/
    private void showScreenPopup() {
        // Only the popup is created once. Every call looks its views up again from the same
        // screenPopupView, re-registers the listeners and rebuilds the group lists, so they are in
        // place before any click reaches onClick.
        if (screenPopup == null) {
            screenPopupView = LayoutInflater.from(this).inflate(R.layout.screen_layout_new, null);
            initScreenPopuWindow(screenPopupView);

        }
        zhbxView = screenPopupView.findViewById(R.id.zhbx);
        jsxbView = screenPopupView.findViewById(R.id.jsxb);
        skfsView = screenPopupView.findViewById(R.id.skfs);
        jgqjView = screenPopupView.findViewById(R.id.jgqj);
        popBx1Item = screenPopupView.findViewById(R.id.bx_1);
        popBoyItem = screenPopupView.findViewById(R.id.boy);
        popGrilItem = screenPopupView.findViewById(R.id.gril);
        popBx2Item = screenPopupView.findViewById(R.id.bx_2);
        popJsdjItem = screenPopupView.findViewById(R.id.jsdj);
        popXsddItem = screenPopupView.findViewById(R.id.xsdd);
        popBx3Item = screenPopupView.findViewById(R.id.bx_3);
        popNum0Item = screenPopupView.findViewById(R.id.num0);
        popNum1Item = screenPopupView.findViewById(R.id.num1);
        popNum2Item = screenPopupView.findViewById(R.id.num2);
        popNum3Item = screenPopupView.findViewById(R.id.num3);
        popNum4Item = screenPopupView.findViewById(R.id.num4);
        popNum5Item = screenPopupView.findViewById(R.id.num5);

        popConfirmButton = screenPopupView.findViewById(R.id.tv_button);

        zhbxView.setOnClickListener(this);
        jsxbView.setOnClickListener(this);
        skfsView.setOnClickListener(this);
        jgqjView.setOnClickListener(this);
        popBx1Item.setOnClickListener(this);
        popBoyItem.setOnClickListener(this);
        popGrilItem.setOnClickListener(this);
        popBx2Item.setOnClickListener(this);
        popJsdjItem.setOnClickListener(this);
        popXsddItem.setOnClickListener(this);
        popBx3Item.setOnClickListener(this);
        popNum0Item.setOnClickListener(this);
        popNum1Item.setOnClickListener(this);
        popNum2Item.setOnClickListener(this);
        popNum3Item.setOnClickListener(this);
        popNum4Item.setOnClickListener(this);
        popNum5Item.setOnClickListener(this);

        popConfirmButton.setOnClickListener(this);

        popJsxbViews = new ArrayList<>();
        popJsxbViews.add(popBx1Item);
        popJsxbViews.add(popBoyItem);
        popJsxbViews.add(popGrilItem);

        popSkfsViews = new ArrayList<>();
        popSkfsViews.add(popBx2Item);
        popSkfsViews.add(popJsdjItem);
        popSkfsViews.add(popXsddItem);

        popJgqjViews = new ArrayList<>();
        popJgqjViews.add(popBx3Item);
        popJgqjViews.add(popNum0Item);
        popJgqjViews.add(popNum1Item);
        popJgqjViews.add(popNum2Item);
        popJgqjViews.add(popNum3Item);
        popJgqjViews.add(popNum4Item);
        popJgqjViews.add(popNum5Item);

        popAllViews = new ArrayList<>();
        popAllViews.add(popBx1Item);
        popAllViews.add(popBoyItem);
        popAllViews.add(popGrilItem);
        popAllViews.add(popBx2Item);
        popAllViews.add(popJsdjItem);
        popAllViews.add(popXsddItem);
        popAllViews.add(popBx3Item);
        popAllViews.add(popNum0Item);
        popAllViews.add(popNum1Item);
        popAllViews.add(popNum2Item);
        popAllViews.add(popNum3Item);
        popAllViews.add(popNum4Item);
        popAllViews.add(popNum5Item);

        popTextViews = new ArrayList<>();
        popJsxbText = (TextView) screenPopupView.findViewById(R.id.tv_jsxb);
        popSkfsText = (TextView) screenPopupView.findViewById(R.id.tv_skfs);
        popJgqjText = (TextView) screenPopupView.findViewById(R.id.tv_jgqj);
        popTextViews.add(popJsxbText);
        popTextViews.add(popSkfsText);
        popTextViews.add(popJgqjText);

        // popBx1Checks gathers every option check in the popup, not only bx_1, so clearImg can
        // uncheck all of them.
        popBx1Checks = new ArrayList<>();
        popBx1Check = (ImageView) screenPopupView.findViewById(R.id.img_bx1);
        popBx2Check = (ImageView) screenPopupView.findViewById(R.id.img_bx2);
        popBx3Check = (ImageView) screenPopupView.findViewById(R.id.img_bx3);
        popBoyCheck = (ImageView) screenPopupView.findViewById(R.id.img_boy);
        popGrilCheck = (ImageView) screenPopupView.findViewById(R.id.img_gril);
        popJsdjCheck = (ImageView) screenPopupView.findViewById(R.id.img_jsdj);
        popXsddCheck = (ImageView) screenPopupView.findViewById(R.id.img_xsdd);
        popNum0Check = (ImageView) screenPopupView.findViewById(R.id.img_num0);
        popNum1Check = (ImageView) screenPopupView.findViewById(R.id.img_num1);
        popNum2Check = (ImageView) screenPopupView.findViewById(R.id.img_num2);
        popNum3Check = (ImageView) screenPopupView.findViewById(R.id.img_num3);
        popNum4Check = (ImageView) screenPopupView.findViewById(R.id.img_num4);
        popNum5Check = (ImageView) screenPopupView.findViewById(R.id.img_num5);
        popBx1Checks.add(popBx1Check);
        popBx1Checks.add(popBx2Check);
        popBx1Checks.add(popBx3Check);
        popBx1Checks.add(popBoyCheck);
        popBx1Checks.add(popGrilCheck);
        popBx1Checks.add(popJsdjCheck);
        popBx1Checks.add(popXsddCheck);
        popBx1Checks.add(popNum0Check);
        popBx1Checks.add(popNum1Check);
        popBx1Checks.add(popNum2Check);
        popBx1Checks.add(popNum3Check);
        popBx1Checks.add(popNum4Check);
        popBx1Checks.add(popNum5Check);

        // The three header arrows, which changeImg turns down together.
        popArrowChecks = new ArrayList<>();
        popJsxbCheckImage = (ImageView) screenPopupView.findViewById(R.id.img_jsxb);
        popSkfsCheckImage = (ImageView) screenPopupView.findViewById(R.id.img_skfs);
        popJgqjCheckImage = (ImageView) screenPopupView.findViewById(R.id.img_jgqj);
        popArrowChecks.add(popJsxbCheckImage);
        popArrowChecks.add(popSkfsCheckImage);
        popArrowChecks.add(popJgqjCheckImage);

        screeningText.setTextColor(getResources().getColor(R.color.blue));
        screeningArrowImage.setImageResource(R.mipmap.ic_up_blue);
        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                screeningArrowImage.setImageResource(R.mipmap.ic_down);
                screeningText.setTextColor(getResources().getColor(R.color.text_color_gey));
            }
        });

        screenPopup.showAsDropDown(screeningText, 0, 1);
    }

    public void initPopuWindow(View view) {
        // Full-screen size from the static fields. Only this popup is also made outside-touchable;
        // the sort and filter popups are not.
        subjectPopup = new PopupWindow(view, screen_width, screen_height);
        subjectPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        subjectPopup.setOutsideTouchable(true);
        subjectPopup.update();
        subjectPopup.setTouchable(true);
        // Focusable lets the popup take key events such as back ahead of the activity.
        subjectPopup.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    public void initSortPopuWindow(View view) {
        sortPopup = new PopupWindow(view, screen_width, screen_height);
        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        sortPopup.update();
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    public void initScreenPopuWindow(View view) {
        screenPopup = new PopupWindow(view, screen_width, screen_height);
        screenPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        screenPopup.update();
        screenPopup.setTouchable(true);
        screenPopup.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    //筛选部分

    public List getPosList(String pos) {
        // Maps a header tag to its option rows: "zhbx" gives every row, and "jsxb", "skfs" and
        // "jgqj" give their own group. Null or any other tag gives null, and pos stays null until
        // the first filter click.
        List<View> ll = null;
        if (pos != null) {
            switch (pos) {
                // 综合
                case "zhbx":
                    ll = popAllViews;
                    break;
                // 性别
                case "jsxb":
                    ll = popJsxbViews;
                    break;
                // 上课方式
                case "skfs":
                    ll = popSkfsViews;
                    break;
                // 价格区间
                case "jgqj":
                    ll = popJgqjViews;
                    break;
                default:
                    break;
            }
        }
        return ll;
    }

    public ImageView getImg(int pos) {
        ImageView iv = null;
        // Maps an option or header id to its check or arrow image. Unmatched ids, such as the
        // initial 0 in pos1 to pos4, give null, which callers check before use.
        switch (pos) {
            // 性别
            case R.id.bx_1:
                iv = popBx1Check;
                break;
            case R.id.jsxb:
                iv = popJsxbCheckImage;
                break;
            case R.id.boy:
                iv = popBoyCheck;
                break;
            case R.id.gril:
                iv = popGrilCheck;
                break;
            // 上课方式
            case R.id.skfs:
                iv = popSkfsCheckImage;
                break;
            case R.id.bx_2:
                iv = popBx2Check;
                break;
            case R.id.jsdj:
                iv = popJsdjCheck;
                break;
            case R.id.xsdd:
                iv = popXsddCheck;
                break;
            // 价格区间
            case R.id.jgqj:
                iv = popJgqjCheckImage;
                break;
            case R.id.bx_3:
                iv = popBx3Check;
                break;
            case R.id.num0:
                iv = popNum0Check;
                break;
            case R.id.num1:
                iv = popNum1Check;
                break;
            case R.id.num2:
                iv = popNum2Check;
                break;
            case R.id.num3:
                iv = popNum3Check;
                break;
            case R.id.num4:
                iv = popNum4Check;
                break;
            case R.id.num5:
                iv = popNum5Check;
                break;
            default:
                break;
        }
        return iv;
    }

    public void clearText(List<TextView> viewList) {
        // These list helpers skip a null list. clearData meets one if the filter popup was never
        // opened, because the lists are only built in showScreenPopup.
        if (viewList != null) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setText("");
            }
        }
    }

    public void clearImg(List<ImageView> viewList) {
        if (viewList != null) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setImageResource(R.mipmap.ic_no_cheak);
            }
        }
    }

    public void changeImg(List<ImageView> viewList) {
        if (viewList != null) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setImageResource(R.mipmap.ic_down);
            }
        }
    }

    public void clearData() {
        // Resets every search condition: sort label and value, subject label, selected group,
        // grade and subject, and every filter popup mark. Mode switches call it before their load,
        // so the new request reads no leftover filters.
        setText(comprehensiveText, "综合排序");
        sort_id = null;
        sortTypeFilter = null;

        setText(subjectText, "科目");
        father_tag_id = 0;
        if (groupAdapter != null) {
            groupAdapter.setSelectedPosition(father_tag_id);

        }

        tag_id = null;
        gradeFilter = null;
        subjectFilter = null;

        // 筛选框设置为空

        clearText(popTextViews);
        clearImg(popBx1Checks);
        changeImg(popArrowChecks);

        // The filters end as "" rather than null. Both count as empty and keep their keys out of
        // the request.
        genderFilter = "";
        classTypeFilter = "";
        priceRangeFilter = "";
    }
}
