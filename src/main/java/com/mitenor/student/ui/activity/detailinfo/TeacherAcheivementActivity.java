/*
 * Lists a teacher's teaching achievements, parsed from a JSON string passed as an intent extra.
 * loadAchievements, called from initContent, wraps that string according to the "from" extra so
 * Gson can parse it into TeacherDetailJson, then stores the achievement list. initData binds the
 * list through AchievementAdapter, which also receives the from value.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.ui.adapter.AchievementAdapter;
import com.mitenor.student.ui.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TeacherAcheivementActivity extends BaseActivity {
    /**
     * Values of the from extra: with the teacher-detail value the extra holds the achievements
     * array itself, and with the me_info value it holds the whole data object.
     */
    public final static String VALUE_TEACHING_FROM_TEACHER_DETIAL = "teacher_detial";
    public final static String VALUE_TEACHING_FROM_MEINFO = "me_info";

    private String unusedField;
    /**
     * Names of the intent extras read by loadAchievements.
     */
    private String achievementKey = "teachingAchievement";
    private String fromKey = "from";
    private String fromValue;
    private SimpleTitleBar titleBar;
    private ListView listView;
    private AchievementAdapter adapter;
    private List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> achievements;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_teacher_acheivement);
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("教学成果");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_acheivementListView);
        loadAchievements();
    }

    private void loadAchievements() {
        Intent intent = getIntent();
        String achievementsJson = intent.getStringExtra(achievementKey);
        fromValue = intent.getStringExtra(fromKey);
        Gson gson  = new Gson();
        TeacherDetailJson teacherDetailJson = null;
        // For example, from teacher_detial with [{...}] parses
        // {"data":{"teachingAchievement":[{...}]}}, and from me_info with {...} parses
        // {"data":{...}}. Any other from value leaves teacherDetailJson null, so achievements
        // stays null and no adapter is set.
        if (VALUE_TEACHING_FROM_TEACHER_DETIAL.equals(fromValue)) {
            teacherDetailJson = gson.fromJson("{\"data\":{\"teachingAchievement\":"+achievementsJson+"}}", TeacherDetailJson.class);
        } else if (VALUE_TEACHING_FROM_MEINFO.equals(fromValue)) {
            teacherDetailJson = gson.fromJson("{\"data\":"+achievementsJson+"}", TeacherDetailJson.class);
        }
        if (teacherDetailJson != null) {
            achievements = teacherDetailJson.getData().getTeachingAchievement();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //将传入的数据显示在列表上
        if (achievements != null) {
            adapter = new AchievementAdapter(this, fromValue, achievements);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds a one-item list whose entry has a title and four picture addresses.
     */
    private List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> testData() {
        ArrayList<TeacherDetailJson.DataEntity.TeachingAchievementEntity> list = new ArrayList<>();
        TeacherDetailJson.DataEntity.TeachingAchievementEntity datamy = new TeacherDetailJson.DataEntity.TeachingAchievementEntity();
        datamy.setTitle("测试一下");
        list.add(datamy);
        ArrayList<String> dto = new ArrayList<>();
        dto.add("http://img.my.csdn.net/uploads/201407/26/1406383299_1976.jpg");
        dto.add("http://img.my.csdn.net/uploads/201407/26/1406383291_6518.jpg");
        dto.add("http://img.my.csdn.net/uploads/201407/26/1406383291_8239.jpg");
        dto.add("http://img.my.csdn.net/uploads/201407/26/1406383290_9329.jpg");
        datamy.setPicUrlList(dto);
        return list;
    }
}
