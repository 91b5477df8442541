/*
 * A search header that inflates a back button, a course/teacher type switch, an input box and a
 * cancel link into itself, and reports user actions through one listener. Pressing Enter in the
 * input hides the keyboard, stores the trimmed query in a local history table capped at five rows,
 * then passes the query on. Choosing a type in the drop-down popup updates the label and hint
 * before notifying. The popup is built once in onFinishInflate and placed under the switch, offset
 * by the height of an arrow image.
 */
package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.StudentApplication;
import com.mitenor.student.bean.Search_History;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

/**
 *
 * @explain 课程/教师搜索的导航条. <br/>
 * 包含一个返回导航按钮，一个搜索类型的导航按钮，一个输入框.
 */
public class SearchTitleBar extends LinearLayout{
    /**
     * These values are passed to onSearchTypeSelected and accepted by setSearchType.
     */
    public static final int TYPE_SEARCH_COURSE = 1;
    public static final int TYPE_SEARCH_TEACHER = 2;

    private Context context;
    private OnSearchTitleClickedListener titleBarListener;
    private ImageView backButton;//返回按钮
    private TextView searchTypeText;//textview类型：搜索课程/搜索教师
    private EditText searchEdit; //输入框
    private TextView cancelText; //取消
    private View changeCourseView; //切换课程
    private View headerLayout;
    private TextView searchTypeLabel; //切换课程标签：课程/老师

    private View typePopContent;
    private View courseItem;
    private View teacherItem;
    private PopupWindow typePopup;
    /**
     * Pixel height of the pop_trigon image, used only in the popup's vertical offset.
     */
    private int arrowHeight;

    public interface OnSearchTitleClickedListener{
        void onBackClick();
        void onSearch(String text);
        void onCancelClick();
        void onSearchTypeSelected(int type);
    }

    public SearchTitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(context, R.layout.layout_search, this);

        backButton = (ImageView) findViewById(R.id.back);
        searchTypeText = (TextView) findViewById(R.id.tv_seach_which);
        searchEdit = (EditText) findViewById(R.id.edittext);
        cancelText = (TextView) findViewById(R.id.cancel);
        changeCourseView = findViewById(R.id.change_course); //切换课程部分
        headerLayout = findViewById(R.id.ll_seach_header);
        // This uses the same view id as searchTypeText, so both fields refer to one TextView; the
        // popup handlers and setSearchType update it through this field.
        searchTypeLabel = (TextView)findViewById(R.id.tv_seach_which);

        initTypePopup();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleBarListener != null){
                    titleBarListener.onBackClick();
                }
            }
        });
        changeCourseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, whether the popup then opens or
                // closes.
                MobclickAgent.onEvent(context,"2020302");
                toggleTypePopup();
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, cancel does nothing and no analytics event is sent.
                if(titleBarListener!=null){
                    MobclickAgent.onEvent(context,"2020303");
                    titleBarListener.onCancelClick();
                }
            }
        });

        //添加软键盘回车监听事件
        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press runs it once.
                // Returning true consumes that event, while key-up and every other key return
                // false and reach the EditText as usual.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_DOWN){
                    //隐藏键盘
                    SystemUtils.hide_keyboard_from(context, SearchTitleBar.this);
                    //搜索事件
                    String query = searchEdit.getText().toString().trim();
                    // History is written before the listener runs. An empty query is not stored
                    // but is still passed to onSearch.
                    saveSearchHistory(query);
                    if(titleBarListener!=null){
                        MobclickAgent.onEvent(context,"2020205");
                        titleBarListener.onSearch(query);
                    }
                    return true;
                }
                return false;
            }
        });

        // Decodes the whole bitmap only to read its height, which the resources scale for screen
        // density.
        arrowHeight = BitmapFactory.decodeResource(getResources(),
                R.mipmap.pop_trigon).getHeight();
    }

    /**
     * 初始化切换课程弹出菜单
     */
    private void initTypePopup(){
        typePopContent = View.inflate(UiUtils.getAppContext(), R.layout.popwindow_course, null);
        typePopup = new PopupWindow(typePopContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        typePopup.setAnimationStyle(R.style.pop_alpha);
        typePopup.setTouchable(true);
        // An empty background drawable, together with focusable, lets outside taps and the back
        // key dismiss the popup.
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setFocusable(true);

        courseItem = typePopContent.findViewById(R.id.course);
        teacherItem = typePopContent.findViewById(R.id.teacher);
        //选择了按课程搜索
        courseItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label, hint and listener are updated in this order, then the popup closes;
                // setSearchType makes the same UI change without notifying.
                searchTypeLabel.setText("课程");
                searchEdit.setHint("搜索课程");                  // 设置hint
                if(titleBarListener!=null){
                    titleBarListener.onSearchTypeSelected(TYPE_SEARCH_COURSE);
                }
                dismissSearchTypePop();
            }
        });

        teacherItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTypeLabel.setText("教师");
                searchEdit.setHint("搜索教师");                  // 设置hint
                if(titleBarListener!=null) {
                    titleBarListener.onSearchTypeSelected(TYPE_SEARCH_TEACHER);
                }
                dismissSearchTypePop();
            }
        });

    }

    private void toggleTypePopup(){
        // A tap while the popup is showing closes it, so the switch works as a toggle.
        if(!typePopup.isShowing()){
            int[] location=new int[2];
            changeCourseView.getLocationOnScreen(location);

            LinearLayout.LayoutParams change_course_vp = (LinearLayout.LayoutParams) changeCourseView.getLayoutParams();
            LinearLayout.LayoutParams header_lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            // The x offset cancels the switch's left margin. The y offset raises the popup by the
            // arrow height minus the header's bottom margin; for example, a 20px arrow and an 8px
            // margin give -12. Both casts require the two views to sit inside LinearLayouts.
            typePopup.showAsDropDown(changeCourseView, -change_course_vp.leftMargin, -(arrowHeight - header_lp.bottomMargin));
        }else{
            typePopup.dismiss();
        }
    }

    public void setSearchType(int type){
        // Any value other than TYPE_SEARCH_COURSE, including unknown ones, shows the teacher label
        // and hint.
        if(type==TYPE_SEARCH_COURSE){
            searchTypeLabel.setText("课程");
            searchEdit.setHint("搜索课程");
        }else{
            searchTypeLabel.setText("教师");
            searchEdit.setHint("搜索教师");
        }
    }
    public void dismissSearchTypePop() {
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    public String getSearchContentText(){
        return searchEdit.getText().toString().trim();
    }
    public void setSearchContentText(String str){
        searchEdit.setText(str);
    }

    public void setOnSearchTitleClickedListener(OnSearchTitleClickedListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    /** 保存历史记录 */
    private void saveSearchHistory(String history_name) {
        try {
            boolean haveSameHistory = false;
            Search_History history = new Search_History();
            // Empty input returns before any database access.
            if (StringUtils.isEmpty(history_name)) {
                return;
            }
            history.setHistory_name(history_name);
            // 数据库判断是否已存这个历史搜索记录
            List<Search_History> dbHistory = StudentApplication.db
                    .findAll(Search_History.class);

            // 查重：已存在则不再保存
            if (dbHistory != null) {
                // Duplicates are matched by exact name across the whole list. An existing row is
                // left untouched, so a repeated query adds no row.
                for (int i = 0; i < dbHistory.size(); i++) {
                    if (history_name.equals(dbHistory.get(i).getHistory_name())) {
                        haveSameHistory = true;
                    }
                }
            }
            if (!haveSameHistory) {
                // 没存过这个搜索词，则保存
                StudentApplication.db.save(history);
            }
            // 最多保留5条，超出时删除最早的记录
            int dbNum = (int) StudentApplication.db
                    .count(Search_History.class);
            // Trims the table to five rows by repeatedly deleting the row findFirst returns and
            // recounting. For example, five stored plus one new name gives six, so one row is
            // removed; a repeated name leaves the count unchanged.
            while (dbNum > 5) {
                Search_History first_Searchkeyword = StudentApplication.db
                        .findFirst(Search_History.class);
                StudentApplication.db.deleteById(Search_History.class,
                        first_Searchkeyword.getId());
                dbNum = (int) StudentApplication.db
                        .count(Search_History.class);
            }
        } catch (DbException e) {
            // Database errors are printed and swallowed, so the Enter handler still goes on to
            // notify the listener.
            e.printStackTrace();
        }
    }

}
