/*
 * Shows a teacher's work experience entries passed in as JSON text through the Intent.
 * loadExperiences wraps the "workExperience" extra into a small JSON document so Gson can parse it
 * as TeacherDetailJson, then gives the resulting entries to a WorkExperienceLargeAdapter and
 * appends a white spacer footer. With no entries, the list gets neither adapter nor footer.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.ui.adapter.WorkExperienceLargeAdapter;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

/**
 * 文件描述：教师工作经历界面
 */
public class TeacherWorkExperienceActivity extends BaseActivity {
    private SimpleTitleBar titleBar;
    private ListView listView;
    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> experiences;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_teacher_workexperience);
        listView = (ListView) findViewById(R.id.lv_experience);

        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("工作经历");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadExperiences();
    }

    private void loadExperiences() {
        Intent intent = getIntent();
        String workExperience = intent.getStringExtra("workExperience");
        Gson gson = new Gson();
        // The extra is placed as the value of data.workExperience, so text like [{...}] becomes
        // {"data":{"workExperience":[{...}]}}; a null extra becomes the literal null and yields a
        // null list, and text that is not valid JSON there makes Gson throw.
        TeacherDetailJson json = gson.fromJson("{\"data\":{\"workExperience\":" + workExperience + "}}", TeacherDetailJson.class);
        LogUtils.d("LG", String.valueOf(json.getData().getWorkExperience()));
        experiences = json.getData().getWorkExperience();
        // A null list skips both the adapter and the footer.
        if (experiences != null) {
            listView.setAdapter(new WorkExperienceLargeAdapter(this, experiences));
            // The footer is a plain view with a height of the px_40 dimension and a white
            // background, giving blank space below the last entry.
            View footerView = new View(this);
            ListView.LayoutParams footerParams = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimensionPixelOffset(R.dimen.px_40));
            footerView.setBackgroundColor(UiUtils.getColor2(R.color.white));
            footerView.setLayoutParams(footerParams);
            listView.addFooterView(footerView);
        }
    }
}
