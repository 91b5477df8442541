/*
 * A three-tab filter bar for course or teacher search. Each tab opens one shared full-width popup
 * beneath the bar, holding a grade-and-subject cascade list, a sort list or a keyword filter. The
 * three menu objects and their callbacks are built in the constructor, while the tab views and
 * popup content are inflated in onFinishInflate, so the menu callbacks depend on both having run.
 * Each menu choice is forwarded to one listener, closes the popup and may rewrite its tab label.
 * Closing the popup always restores the tabs' grey text and down arrows.
 */
package com.mitenor.student.ui.widget.searchView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.config.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索课程/教师时的冲套菜单导航条和菜单项.
 *
 */
public class SelectMenuView extends LinearLayout {
    /**
     * Tab identifiers passed to toggleMenu and setTabExtend to choose which tab is highlighted.
     */
    private static final int TAB_SUBJECT = 1;
    private static final int TAB_SORT = 2;
    private static final int TAB_SELECT = 3;
    private Context context;
    /**
     * Always this view; the popup's position and height are measured from its bottom edge.
     */
    private View anchorView;
    private RelativeLayout menuContainer;    //菜单内容部分容器
    private View popupContent;                     //pupWindow内容
    private View subjectTab;
    private TextView subjectText;
    private ImageView subjectArrow;
    private View sortTab;
    private TextView sortText;
    private View selectTab;                         //筛选的view
    private TextView selectText;                    //筛选的TextView
    private ImageView selectArrow;                  //筛选箭头
    private ImageView sortArrow;
    private View popupBackground;
    private OnMenuSelectDataChangedListener listener;  //监听接口

    private ScreenFilterView keywordMenu;                 //筛选菜单内容
    private CascadeListView gradeMenu;                     //科目菜单内容
    private SortHolder sortHolder;                    //排序Holder对象

    private List<String> gradeLevels;//年级初中，高中...
    private List<String> primarySubjects;//小学科目
    private List<String> juniorSubjects;//初中科目
    private List<String> seniorSubjects;//高中科目

    private PopupWindow popupWindow = null;               //弹出窗口
    /**
     * Index 0 holds the grade names and index i+1 the subjects of grade i; for example,
     * juniorSubjects sits at 2 for grade 初中 at 1.
     */
    private List<List<String>> gradeMenuData; //科目数据

    public interface OnMenuSelectDataChangedListener{
        void onTabClicked(View tabView);                  // 点击了某个导航tab页时出发
        void onSortSelected(String sort);                //当排序条目被选定时触发
        void onGradeSubjectSelected(String grade, String subject);      // 当科目、年级被选择了一个或了条目时触发
        void onKeywordSelected(String keyword);               // 当筛选选择了一个或了条目时触发
    }

    public SelectMenuView(Context context) {
        super(context);
        this.context = context;
        anchorView = this;
        // The menus are created before inflation because their views are added to the popup only
        // when a tab is tapped.
        initMenus();
    }

    public SelectMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        anchorView = this;
        initMenus();
    }

    private void initMenus(){
        gradeLevels = new ArrayList<>();
        gradeLevels.add("小学");
        gradeLevels.add("初中");
        gradeLevels.add("高中");

        // Each subject list follows the order of the switch in getSubjectConstant, so a child
        // index maps to the same subject constant in every grade; reordering a list changes which
        // constant is sent.
        primarySubjects = new ArrayList<>();
        primarySubjects.add("小学语文");
        primarySubjects.add("小学数学");
        primarySubjects.add("小学英语");

        juniorSubjects = new ArrayList<>();
        juniorSubjects.add("初中语文");
        juniorSubjects.add("初中数学");
        juniorSubjects.add("初中英语");
        juniorSubjects.add("初中物理");
        juniorSubjects.add("初中化学");
        juniorSubjects.add("初中生物");
        juniorSubjects.add("初中政治");
        juniorSubjects.add("初中历史");
        juniorSubjects.add("初中地理");

        seniorSubjects = new ArrayList<>();
        seniorSubjects.add("高中语文");
        seniorSubjects.add("高中数学");
        seniorSubjects.add("高中英语");
        seniorSubjects.add("高中物理");
        seniorSubjects.add("高中化学");
        seniorSubjects.add("高中生物");
        seniorSubjects.add("高中政治");
        seniorSubjects.add("高中历史");
        seniorSubjects.add("高中地理");

        gradeMenuData = new ArrayList<>();
        gradeMenuData.add(gradeLevels);
        gradeMenuData.add(primarySubjects);
        gradeMenuData.add(juniorSubjects);
        gradeMenuData.add(seniorSubjects);
        gradeMenu = new CascadeListView(context);
        // reset rebuilds the menu with these same arguments.
        gradeMenu.bindData(gradeMenuData, 0, -1);
        gradeMenu.setOnCascadeSelectListener(new CascadeListView.OnCascadeSelectListener() {
            @Override
            public void onSelected(int groupId, int childId, String selectedText) {
                if(listener!=null){
                    // 接口反馈参数是string类型的
                    int subjectID = getSubjectConstant(childId);
                    listener.onGradeSubjectSelected(""+(groupId+1), ""+ subjectID);
                }
                // Closing first resets all tab colours through the overridden dismiss; the subject
                // tab then shows the chosen item's text.
                dismissPopup();
                subjectText.setText(selectedText);
            }
        });
        sortHolder = new SortHolder(context);
        sortHolder.setOnSortInfoSelectedListener(new SortHolder.OnSortInfoSelectedListener() {
            @Override
            public void onSortInfoSelected(String sortType) {
                if(listener!=null){
                    listener.onSortSelected(sortType);
                }
                dismissPopup();
                // The label comes from the sort code via sortLabel, not from the text the user
                // tapped.
                sortText.setText(sortLabel(sortType));
            }
        });
        keywordMenu = new ScreenFilterView(context);
        keywordMenu.setOnSearchListener(new ScreenFilterView.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                if(listener!=null){
                    listener.onKeywordSelected(text);
                }
                // Unlike the other two menus, this one leaves the select tab's text as it is.
                dismissPopup();
            }
        });
    }

    /**
     * Maps a child index within any grade's subject list to a Constants subject code; indices
     * outside 0 to 8 give -1. The primary list only reaches index 2.
     */
    private int getSubjectConstant(int childId){
        int subject = -1;
        switch (childId){
            case 0:
                subject = Constants.SUBJECT_CHINESE;
                break;
            case 1:
                subject = Constants.SUBJECT_MATH;
                break;
            case 2:
                subject = Constants.SUBJECT_ENGLISH;
                break;
            case 3:
                subject = Constants.SUBJECT_PHYSICS;
                break;
            case 4:
                subject = Constants.SUBJECT_CHEMISTRY;
                break;
            case 5:
                subject = Constants.SUBJECT_BIOLOGY;
                break;
            case 6:
                subject = Constants.SUBJECT_POLITICS;
                break;
            case 7:
                subject = Constants.SUBJECT_HISTORY;
                break;
            case 8:
                subject = Constants.SUBJECT_GEOGRAPHY;
                break;
            default:
                subject = -1;
                break;
        }
        return subject;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(context, R.layout.layout_search_menu, this);
        subjectText = (TextView) findViewById(R.id.subject);
        subjectArrow = (ImageView) findViewById(R.id.img_sub);
        sortText = (TextView) findViewById(R.id.comprehensive_sorting);
        sortArrow = (ImageView) findViewById(R.id.img_cs);
        selectText = (TextView) findViewById(R.id.tv_select);
        selectArrow = (ImageView) findViewById(R.id.img_sc);

        // Inflated with no parent; it becomes the popup's content when toggleMenu first runs.
        popupContent = View.inflate(context, R.layout.layout_search_menu_content, null);
        menuContainer = (RelativeLayout) popupContent.findViewById(R.id.rl_main);
        popupBackground = popupContent.findViewById(R.id.ll_background);

        subjectTab = findViewById(R.id.ll_subject);
        sortTab = findViewById(R.id.ll_sort);
        selectTab = findViewById(R.id.ll_select);
        subjectTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTabClicked(subjectTab);
                }
                MobclickAgent.onEvent(context,"2020304");
                showSubjectMenu();
            }
        });
        sortTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTabClicked(sortTab);
                }
                MobclickAgent.onEvent(context,"2020308");
                showSortMenu();
            }
        });
        selectTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTabClicked(selectTab);
                }
                MobclickAgent.onEvent(context,"2020313");
                showSelectMenu();
            }
        });
        // Tapping the area around the menu inside the popup content dismisses it; popupWindow
        // already exists, since this content is only visible inside it.
        popupBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void showSubjectMenu(){
        // Each show method empties the shared container and inserts its own menu, then toggles. If
        // the popup is already open, even for another tab, the content is swapped and the popup
        // closes.
        menuContainer.removeAllViews();
        menuContainer.addView(gradeMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toggleMenu(TAB_SUBJECT);
    }

    private void showSortMenu(){
        menuContainer.removeAllViews();
        menuContainer.addView(sortHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toggleMenu(TAB_SORT);
    }

    private void showSelectMenu(){
        menuContainer.removeAllViews();
        menuContainer.addView(keywordMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toggleMenu(TAB_SELECT);
    }

    // 显示或隐藏导航条下方的弹出菜单
    private void toggleMenu(int menuTab){
        // The popup is created on the first tab tap and reused, so its height is fixed by the
        // bar's position at that moment; later opens only recompute the y position. The context
        // must be an Activity for the window manager cast.
        if (popupWindow == null) {
            int[] anchorLoc = new int[2];               //当前view在整个屏幕的坐标位置
            anchorView.getLocationOnScreen(anchorLoc);
            // One pixel below the bar's bottom edge. For example, a top of 200 and a height of 88
            // give 289; on a 1920-pixel screen the popup is then 1631 high.
            int anchorBottom = anchorLoc[1] + anchorView.getHeight() + 1;
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenHeight = display.getHeight();

            int popupHeight = screenHeight - anchorBottom;
            popupWindow = new PopupWindow(popupContent,ViewGroup.LayoutParams.MATCH_PARENT,
                    popupHeight, false) {
                // Every dismissal, whether from a menu choice, a background tap, an outside touch
                // or a toggle, clears the tab highlight and notifies the keyword menu.
                @Override
                public void dismiss() {
                    super.dismiss();
                    resetTabColors();
                    if(keywordMenu != null) {
                        keywordMenu.onPopupDismissed();
                    }
                }
            };
            // A translucent black fill; a non-null background with outside touch enabled lets taps
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            int[] anchorLoc = new int[2];
            anchorView.getLocationOnScreen(anchorLoc);
            int anchorBottom = anchorLoc[1] + anchorView.getHeight() + 1;
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, anchorBottom);
            // The highlight is applied only on opening; closing relies on the dismiss override to
            // undo it.
            setTabExtend(menuTab);                 //设置蓝色字和蓝色箭头
        }
    }

    private void dismissPopup(){
        // Assumes toggleMenu has already created popupWindow; the menu callbacks only fire from
        // content shown inside it.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setOnMenuSelectDataChangedListener(OnMenuSelectDataChangedListener listener){
        this.listener = listener;
    }

    private void setTabExtend(int menuTab){
        // Highlights only the given tab; the others keep the grey set by the last resetTabColors
        // call.
        if(menuTab == TAB_SUBJECT){
            subjectText.setTextColor(getResources().getColor(R.color.blue));
            subjectArrow.setImageResource(R.mipmap.ic_up_blue);
        }else if(menuTab == TAB_SORT){
            sortText.setTextColor(getResources().getColor(R.color.blue));
            sortArrow.setImageResource(R.mipmap.ic_up_blue);
        }else if(menuTab == TAB_SELECT){
            selectText.setTextColor(getResources().getColor(R.color.blue));
            selectArrow.setImageResource(R.mipmap.ic_up_blue);
        }
    }

    private void resetTabColors(){
        subjectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        subjectArrow.setImageResource(R.mipmap.ic_down);

        sortText.setTextColor(getResources().getColor(R.color.text_color_gey));
        sortArrow.setImageResource(R.mipmap.ic_down);

        selectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        selectArrow.setImageResource(R.mipmap.ic_down);
    }

    /**
     * 获取参数对应的排序标签名.
     * @param sortType
     * @return
     */
    private String sortLabel(String sortType){
        // The empty string and any code other than 2 to 5, including null, give 综合排序; for example,
        // "3" gives 价格最低.
        return "".equals(sortType)? "综合排序" :  "2".equals(sortType)? "评价最高" :
                "3".equals(sortType)? "价格最低" : "4".equals(sortType)? "价格最高" :
                        "5".equals(sortType)? "离我最近" : "综合排序";
    }

    /**
     * @explain 供外部调用重置该导航菜单的状态.
     */
    public void reset(){
        // Restores the menu contents and the subject and sort labels; neither the popup nor the
        // tab colours are touched here.
        gradeMenu.bindData(gradeMenuData,0,-1);
        sortHolder.refreshView(null);
        keywordMenu.reset((List)null);
        subjectText.setText("科目");
        sortText.setText("综合排序");
    }
}
