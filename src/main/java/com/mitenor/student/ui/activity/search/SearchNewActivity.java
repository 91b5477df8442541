/*
 * Shows paged course or teacher search results fetched from the server. A title bar sets the
 * keyword and type, and a menu sets the grade, subject, sort and gender filters. Every criteria
 * change calls resetPaging and starts a pull-down refresh. The pull-down listener resets paging
 * again and calls loadData, while pull-up calls loadData alone for the next page. loadData picks
 * requestCourses or requestTeachers from searchType, and each builds its query from the shared
 * filter fields and pageIndex through buildParams. A response replaces the lists when loadingFlag
 * was set by a reset, appends to them otherwise, and advances pageIndex; failures and offline
 * state switch to the error view.
 */
package com.mitenor.student.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.course.CourseInfo;
import com.mitenor.student.bean.course.CourseResult;
import com.mitenor.student.bean.teacher.TeacherInfo;
import com.mitenor.student.bean.teacher.TeacherResult;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.SearchClassAdapter;
import com.mitenor.student.ui.adapter.SearchTeacherAdapter;
import com.mitenor.student.ui.widget.searchView.SearchErrView;
import com.mitenor.student.ui.widget.searchView.SearchTitleBar;
import com.mitenor.student.ui.widget.searchView.SelectMenuView;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页
 */
public class SearchNewActivity extends BaseActivity {

    private PullToRefreshListView refreshList;     // 刷新列表
    private ListView listView;                     // 列表控件
    private SelectMenuView      menuView;          // 搜索菜单
    private SearchTitleBar      titleBar;          // 搜索标题栏
    private SearchTeacherAdapter teacherAdapter;    // 教师适配器
    private SearchClassAdapter  courseAdapter;     // 课程适配器

    private SearchErrView       errView;           // 错误提示View

    private String              subject;            // 科目
    private String              keyword;            // 搜索字符串

    private String              grade;              // 年级

    private String              sortType;           // 排序类型
    private String              gender;

    private int                 searchType = 1;     //搜索类型 1：课程，2：教师
    private int                 pageOffset = 0;
    private int                 pageSize = 10;      //每页显示条数
    /**
     * Number of non-empty pages received since the last reset; buildParams turns it into the start
     * offset.
     */
    private int                 pageIndex = 0;      //当前页页码
    private String              priceRange = "";    //价格区间
    private String              latitude = "";      //纬度
    private String              longitude = "";     //经度
    private String              placeholder = "";   //暂时不用
    /**
     * Set by resetPaging and cleared by the next successful response, which then empties both
     * lists before adding its page instead of appending. A failed response leaves it set.
     */
    private boolean             loadingFlag = false;

    /**
     * One tag serves both request kinds, so starting any search cancels whichever course or
     * teacher request is still pending, and a late response cannot mix into the lists.
     */
    private final Object        searchTag = new Object();   // 搜索请求标识

    /**
     * Both lists are null until the first successful response assigns the server's list. Later
     * pages are appended into that same list object.
     */
    List<TeacherInfo>           teachers;           //教师数据集合
    List<CourseInfo>            courses;            //课程数据集合

    /**
     * 1.初始化内容
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_searchnew);

        // 获得根控件
        rootView = (ViewGroup) findViewById(R.id.ll_main).getParent();

        // 标题栏
        titleBar = (SearchTitleBar) findViewById(R.id.stb_bar);
        //解析其它页面传过来的数据
        readIntentExtras();
        // 筛选栏
        menuView = (SelectMenuView) findViewById(R.id.smv_menu);
        // 刷新控件
        refreshList = (PullToRefreshListView) findViewById(R.id.lv_searchMain);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(true);
        refreshList.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());

        // 正文列表
        listView = refreshList.getRefreshableView();

        errView = (SearchErrView) findViewById(R.id.sev_main);

        // The adapters are built with the still-null lists; the response handlers pass real data
        // through setData and attach the matching adapter.
        teacherAdapter = new SearchTeacherAdapter(this, teachers);
        courseAdapter = new SearchClassAdapter(SearchNewActivity.this, courses);

        // 标题栏点击监听
        titleBar.setOnSearchTitleClickedListener(new SearchTitleBar.OnSearchTitleClickedListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchTypeSelected(int searchType) {
                // Changing type also clears every filter, while keyword and menu changes keep the
                // other criteria.
                SearchNewActivity.this.searchType = searchType;
                resetPaging();
                resetFilters();

                refreshList.doPullRefreshing(true, 0);
            }

            @Override
            public void onCancelClick() {
                // 隐藏键盘
                SystemUtils.hide_keyboard_from(SearchNewActivity.this, rootView);

                //返回主页
                startActivity(new Intent(SearchNewActivity.this, HomeActivity.class));

            }

            @Override
            public void onSearch(String key) {
                // Only the keyword changes; type and filters are kept, and the type popup is
                // closed first.
                keyword = key;
                titleBar.dismissSearchTypePop();

                resetPaging();
                refreshList.doPullRefreshing(true, 0);
            }
        });

        // 筛选栏监听
        menuView.setOnMenuSelectDataChangedListener(new SelectMenuView.OnMenuSelectDataChangedListener() {
            @Override
            public void onGradeSubjectSelected(String selectGrade, String selectSubject) {
                grade = selectGrade;
                subject = selectSubject;

                resetPaging();
                refreshList.doPullRefreshing(true, 0);
            }

            @Override
            public void onSortSelected(String selectSort) {
                sortType = selectSort;

                // Sort "5" is the only one that sends coordinates. It reads the saved latitude and
                // longitude, falling back to fixed defaults, while any other sort clears them so
                // buildParams leaves them out.
                if(sortType.equals("5")){
                    latitude = SharedPrefsUtil.getValue("key_latitude", "39.891675");
                    longitude = SharedPrefsUtil.getValue("key_longtitude","116.465394");
                } else {
                    latitude = "";
                    longitude = "";
                }

                resetPaging();
                refreshList.doPullRefreshing(true, 0);
            }

            @Override
            public void onKeywordSelected(String words) {
                gender = words;

                resetPaging();
                refreshList.doPullRefreshing(true, 0);
            }

            @Override
            public void onTabClicked(View v) {
                // 隐藏键盘
                SystemUtils.hide_keyboard_from(SearchNewActivity.this, rootView);
            }
        });

        // 列表头刷新监听
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again from page 0 with loadingFlag set, even when no
                // criteria changed.
                resetPaging();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps pageIndex, so it requests the page after the last non-empty one.
                loadData();
            }
        });

        //列表点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into whichever list matches searchType.
                if(searchType == 1){
                    openClassDetail(position);
                } else {
                    openTeacherDetail(position);
                }
            }
        });

        //错误提示点击刷新
        errView.setOnRefreshListener(new SearchErrView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clearLists empties both lists and resets pageIndex. Both adapters are notified
                // because either may be the one attached to the list.
                clearLists();
                //两个适配器都要刷新一次
                teacherAdapter.notifyDataSetChanged();
                courseAdapter.notifyDataSetChanged();

                refreshList.setVisibility(View.VISIBLE);
                errView.hide();
                refreshList.doPullRefreshing(true, 0);
            }
        });

        // 开始刷新
        refreshList.doPullRefreshing(true, 0);
    }

    /**
     * 解析其它页面传过来的数据
     */
    private void readIntentExtras() {
        // getExtras returns null when the Intent carries no extras, so callers must always pass a
        // bundle. SearchHistoryActivity supplies "subject" and "name".
        Bundle bundle = getIntent().getExtras();
        String strSubject = bundle.getString("subject");
        // A missing "class" extra reads as 0. For example, subject 课程 gives a course search, class
        // 3 gives a course search whatever the subject, and a teacher label with no class gives a
        // teacher search.
        int classInt = bundle.getInt("class");
        //subject为“课程”或class在1到9之间时查询课程
        if ("课程".equals(strSubject)
                || (classInt > 0 && classInt < 10)) {
            titleBar.setSearchType(1);
            searchType = 1;
        } else {
            //否则查询教师
            titleBar.setSearchType(2);
            searchType = 2;
        }
        keyword = bundle.getString("name");
        if(!TextUtils.isEmpty(keyword)){
            titleBar.setSearchContentText(keyword);
        }

        //筛选菜单的“科目”赋值
        subject = bundle.getInt("class") + "";
    }


    /**
     * 结束刷新
     */
    private void finishRefresh() {
        // Both directions are completed because the callers do not track which gesture started the
        // load.
        refreshList.onPullUpRefreshComplete();
        refreshList.onPullDownRefreshComplete();
    }

    /**
     * 加载数据
     */
    private void loadData() {

        //先判断是否连接网络
        if (!NetworkUtils.isConnectInternet(UiUtils.getAppContext())) {
            showError();
            finishRefresh();
            return;
        }

        if(searchType == 1){
            requestCourses();
        } else {
            requestTeachers();
        }
    }

    /**
     * 请求教师数据
     */
    private void requestTeachers() {
        GsonRequest<TeacherResult> request = new GsonRequest<>(HttpKit.searchTeacher,
                TeacherResult.class, buildParams(),
                new Response.Listener<TeacherResult>() {
                    @Override
                    public void onResponse(TeacherResult response) {

                        // A missing or non-SUCCESS status is handled like a network error: the
                        // current lists stay untouched and loadingFlag stays set.
                        if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
                            List<TeacherInfo> newList = response.getData().getList();
                            //如果是第一页，则需要清空原列表
                            if(loadingFlag){
                                loadingFlag = false;
                                clearLists();
                            }
                            //若原列表为空
                            if(teachers == null || teachers.size() == 0){
                                teachers = newList;
                                teacherAdapter.setData(teachers);
                                listView.setAdapter(teacherAdapter);
                            } else {
                                teachers.addAll(newList);
                                teacherAdapter.notifyDataSetChanged();
                            }

                            // pageIndex advances only on a non-empty page, so after an empty page
                            // the next pull-up asks for the same offset again instead of skipping
                            // ahead.
                            if(newList.size() > 0){
                                pageIndex = pageIndex + 1;
                            }

                            updateEmptyState(teachers);
                            finishRefresh();
                        } else {
                            showError();
                            finishRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError();
                finishRefresh();
            }
        });

        // Cancelling by the shared tag before adding keeps at most one request with this tag
        // pending.
        mQueue.cancelAll(searchTag);
        request.setTag(searchTag);
        mQueue.add(request);
    }

    /**
     * 请求课程数据
     */
    private void requestCourses() {
        GsonRequest<CourseResult> request = new GsonRequest<>(HttpKit.searchCourse,
                CourseResult.class, buildParams(),
                new Response.Listener<CourseResult>() {
                    @Override
                    public void onResponse(CourseResult response) {

                        if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
                            // Same flow as requestTeachers, applied to the course list and the
                            // course adapter.
                            List<CourseInfo> newList = response.getData().getList();
                            //如果是第一页，则需要清空原列表
                            if(loadingFlag){
                                loadingFlag = false;
                                clearLists();
                            }
                            //若原列表为空
                            if(courses == null || courses.size() == 0){
                                courses = newList;
                                courseAdapter.setData(courses);
                                listView.setAdapter(courseAdapter);
                            } else {
                                courses.addAll(newList);
                                courseAdapter.notifyDataSetChanged();
                            }

                            if(newList.size() > 0){
                                pageIndex = pageIndex + 1;
                            }


                            updateEmptyState(courses);
                            finishRefresh();
                        } else {
                            showError();
                            finishRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError();
                finishRefresh();
            }
        });

        mQueue.cancelAll(searchTag);
        request.setTag(searchTag);
        mQueue.add(request);
    }

    /**
     * 清空两个列表
     */
    private void clearLists() {
        // The null checks cover the state before any response has assigned the lists.
        if(courses != null){
            courses.clear();
        }
        if(teachers != null){
            teachers.clear();
        }
        pageIndex = 0;
    }

    /**
     * 构造请求参数
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // start is an item offset: pageIndex 2 with pageSize 10 sends start 20 and number 10.
        params.put("start", String.valueOf(pageIndex * pageSize));
        params.put("number", String.valueOf(pageSize));
        // city comes from saved preferences, defaulting to the configured city code.
        params.put("city", SharedPrefsUtil.getValue("location_city_code", StudentConfig.LBS_CTIY_CODE));

        // Each optional filter is sent only when non-empty. Subject and the coordinates are also
        // dropped when they equal "0".
        if(!StringUtils.isEmpty(keyword)){
            params.put("name", keyword);
        }

        if(!StringUtils.isEmpty(gender)){
            params.put("gender", gender);
        }

        if(!StringUtils.isEmpty(priceRange)){
            params.put("priceRange", priceRange);
        }

        if(!StringUtils.isEmpty(sortType)){
            params.put("sortType", sortType);
        }

        if(!StringUtils.isEmpty(grade)){
            params.put("grade", grade);
        }

        if(!StringUtils.isEmpty(subject) && !"0".equals(subject)){
            params.put("subject", subject);
        }

        //排序类型为“5”时才有经纬度，作为参数传递
        if(!StringUtils.isEmpty(latitude) && !"0".equals(latitude)){
            params.put("latitude", latitude);
        }

        if(!StringUtils.isEmpty(longitude) && !"0".equals(longitude)){
            params.put("longtitude", longitude);
        }

        return params;
    }

    /**
     * 打开课程详情
     * @param position 列表点击的位置
     */
    private void openClassDetail(int position) {
        Intent intent = new Intent(SearchNewActivity.this, ClassDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courses.get(position).getCourseId());
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 打开教师详情
     * @param position 列表点击的位置
     */
    private void openTeacherDetail(int position) {
        Intent intent = new Intent(SearchNewActivity.this, TeacherDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("teacherId", teachers.get(position).getTeacherId());
        intent.putExtras(bundle);

        startActivity(intent);
    }


    /**
     * 重置分页数据及标识
     */
    private void resetPaging(){
        // Every criteria change goes through here. The lists are not cleared yet; that waits for
        // the next successful response.
        loadingFlag = true;
        pageIndex = 0;
    }

    /**
     * 根据数据是否为空显示空数据提示
     */
    private void updateEmptyState(List list){
        // The list is made visible again because showError hides it. Zero items show the empty
        // hint; otherwise the error view stays hidden.
        refreshList.setVisibility(View.VISIBLE);
        errView.hide();
        if(list.size() == 0){
            errView.showEmpty();
        } else {
            errView.hide();
        }
    }

    /**
     * 显示错误布局
     */
    private void showError(){
        // The list stays hidden until a successful load or the error view's refresh makes it visible again.
        refreshList.setVisibility(View.GONE);
        errView.showError();
    }

    /**
     * 重置筛选条件
     */
    private void resetFilters(){
        // keyword and searchType are kept, and priceRange is not touched here.
        menuView.reset();
        grade = "";
        subject = "";
        sortType = "";
        gender = "";
        latitude = "";
        longitude = "";
    }

}
