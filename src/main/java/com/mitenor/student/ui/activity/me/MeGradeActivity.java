/*
 * Lets the user pick a grade from three lists (primary, middle and high school) and returns the
 * choice to the caller. initContent first reads the incoming grade extra and turns it into a
 * selected row in at most one list. It then builds the three adapters with those selections. A tap
 * in any list sends back result code 27 with an overall grade index under grade_item and finishes
 * the activity.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.adapter.GradeAdapter2;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写年级
 */
public class MeGradeActivity extends BaseActivity {
    @ViewInject(R.id.iv_grade_back)
    private View backView;
    @ViewInject(R.id.rv_small)
    private ListView smallListView;
    @ViewInject(R.id.rv_mid)
    private ListView midListView;
    @ViewInject(R.id.rv_big)
    private ListView bigListView;

    private String[] gradeArray;
    private List<String> gradeList=new ArrayList<String>();//存放年级信息的集合
    private List<String> subGradeList=new ArrayList<String>();//存放年级信息的集合
    /**
     * -1 means no row is marked in that list; the three ranges tested in readIntentGrade do not
     * overlap, so at most one of these becomes non-negative.
     */
    private int  selectedSmall=-1;//记录选中的年级
    private int  selectedMid=-1;//记录选中的年级
    private int  selectedBig=-1;//记录选中的年级
    /**
     * Every pick returns this fixed code, so the caller has to check for 27 to read grade_item.
     */
    private int resultCode=27;
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_grade);
        ViewUtils.inject(this);
        leftBack = backView;
        readIntentGrade();
        setupLists();
        initExtras();
    }

    private void readIntentGrade() {
        // The extra is reduced by one before the range checks. A missing extra gives -1 - 1 = -2,
        // which matches no range, so nothing is selected. For grade 8: 8 - 1 = 7, which falls in
        // 6..8, giving middle row 7 - 6 = 1.
        int grade = getIntent().getIntExtra("grade", -1)-1;
        if (grade>=0&&grade<6) {//小学
            selectedSmall=grade;
        }
        if (grade>5&&grade<9) {//初中
             selectedMid=grade-6;
        }
        if (grade>8&&grade<12) {//高中
            grade=grade-9;
            selectedBig=grade;
        }
    }

    private void initExtras() {
    }

    private void setupLists() {
        // The guard keeps a repeated call from appending the grade array again.
        if (gradeList.size()==0) {
            gradeArray = UiUtils
                    .getResources2().getStringArray(R.array.grade);
            for (String s: gradeArray) {
                gradeList.add(s);
            }
            // The middle and high lists both show the first three entries of the grade array, so
            // the array must hold at least three items.
            for (int i=0;i<3;i++) {
                subGradeList.add(gradeArray[i]);
            }
        }
        smallListView.setEmptyView(null);
        smallListView.setAdapter(new GradeAdapter2(this, gradeList,selectedSmall));
        //小学点击监听
        smallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // Primary rows return their position unchanged, so row 0 sends grade_item 0.
                intent.putExtra("grade_item", position);
                setResult(resultCode,intent);
                finish();
            }
        });
        midListView.setAdapter(new GradeAdapter2(this,subGradeList,selectedMid));
        //初中点击监听
        midListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The offset of 6 places middle rows after the primary ones: row 1 sends 7.
                intent.putExtra("grade_item", position+6);
                setResult(resultCode,intent);
                finish();
            }
        });
        //高中点击监听
        bigListView.setAdapter(new GradeAdapter2(this, subGradeList,selectedBig));
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The offset of 9 places high rows after the middle ones: row 2 sends 11.
                intent.putExtra("grade_item", position+9);
                setResult(resultCode,intent);
                finish();
            }
        });
        /*
        设置适配器后,重新计算ListView的高度
         */
        UiUtils.measureListViewHeight(smallListView);
        UiUtils.measureListViewHeight(midListView);
        UiUtils.measureListViewHeight(bigListView);
    }

}
