/*
 * Lets the user pick one grade and one subject from two grids, where each pick narrows the other
 * grid to the combinations listed in a fixed pair table, and then opens SearchActivity with the
 * chosen names. initContent binds the views, calls initData to build the two state lists and the
 * grade-subject table, and attaches one QuickChooseAdapter to each grid. Both click listeners
 * share the selected names, the two chosen flags, both state lists and the confirm button, and
 * they mirror each other. A click on a "1" item picks it; a click on a "0" item clears it and
 * re-narrows from whatever is still picked in the other grid. After initData, every change to a
 * state list goes through ChooseStateUtils and is followed by notifyDataSetChanged on the matching
 * adapter.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.course.ChooseGradeInfo;
import com.mitenor.student.bean.course.ChooseStateInfo;
import com.mitenor.student.config.ChooseConstants;
import com.mitenor.student.ui.activity.search.SearchActivity;
import com.mitenor.student.ui.adapter.QuickChooseAdapter;
import com.mitenor.student.utils.ChooseStateUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**选择年级、科目界面 */
public class ChooseClassNewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Also stored in the inherited leftBack field in initContent, so BaseActivity code that works
     * with leftBack sees this image.
     */
    private ImageView leftBackImage;
    private GridView gradeGridView;
    private GridView subjectGridView; //提供给用户点击的GridView
    /**
     * Each adapter is built over one state list and redrawn with notifyDataSetChanged after every
     * ChooseStateUtils call on that list. The two listeners update both adapters, so each listener
     * depends on both adapters already being assigned.
     */
    private QuickChooseAdapter gradeAdapter;
    private QuickChooseAdapter subjectAdapter;
    /**
     * Enabled, with the blue background, only when a "1" click leaves both subjectChosen and
     * gradeChosen true. Every deselect disables it again and sets the grey background.
     */
    private Button confirmButton;
    /**
     * Null until the first subject click. Set to "" on a deselect, so it is empty, not null, after
     * a pick has been undone. Its value is appended to the "name" extra in onClick.
     */
    private String selectedSubjectName; //被选中的科目名称
    /**
     * Mirrors selectedSubjectName: null before any grade click, the clicked name after a pick, and
     * "" after a deselect.
     */
    private String selectedGradeName; //被选中的年级名称

    /**
     * One entry per allowed grade-subject pair, built once in initData. The listeners pass it to
     * getSubjectsForGrade and getGradesForSubject to find which items in the other grid to keep
     * offering.
     */
    private List<ChooseGradeInfo> gradeInfos;
    /** 科目可以提供给用户选择的状态 */
    private List<ChooseStateInfo> subjectStates;
    /**  年级可以提供给用户选择状态 */
    private List<ChooseStateInfo> gradeStates;

    /**
     * These flags are set to true on the first pick in each list. A deselect click sets the
     * matching flag back to false.
     */
    private boolean  subjectChosen = false;
    /**
     * onClick accepts either flag, but the listeners enable the confirm button only when both
     * flags are true at once.
     */
    private boolean  gradeChosen  = false;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_choose_class);
        confirmButton = (Button) findViewById(R.id.bt_choose_yes);
        confirmButton.setOnClickListener(this);
        leftBackImage = (ImageView) findViewById(R.id.iv_choose_left_back);
        // leftBack is not declared in this class, so it is a field inherited from BaseActivity;
        // assigning it hands the back image to that class.
        leftBack = leftBackImage;
        gradeGridView = (GridView)findViewById(R.id.choose_grade_gv);
        subjectGridView = (GridView)findViewById(R.id.choose_subject_gv);
        // Must run before either adapter is constructed, because the adapters receive
        // subjectStates and gradeStates. Calling it later would give the adapters null lists.
        initData();

        subjectAdapter = new QuickChooseAdapter(subjectStates, this);
        subjectGridView.setAdapter(subjectAdapter);
        subjectAdapter.setItemClickListener(new QuickChooseAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(ChooseStateInfo item, int position) {
                // The name is taken before the switch. In the "1" branch it stays as the new
                // selection; in the "0" branch it is overwritten with "" a few steps later.
                selectedSubjectName = item.getName();
                // A click on a "1" item is a pick and a click on a "0" item is a deselect. Any
                // other state value falls to default and changes nothing. getStates() must not
                // return null, because a switch on a String throws NullPointerException for null.
                switch (item.getStates()){
                    case "0":
                        // A subject deselect first resets both grids to fully available and clears
                        // the subject pick. If a grade is still picked, the block below then
                        // narrows the subjects again from that grade alone.
                        gradeStates = ChooseStateUtils.setAllStatesAvailable(gradeStates);
                        gradeAdapter.notifyDataSetChanged();
                        subjectStates = ChooseStateUtils.setAllStatesAvailable(subjectStates);
                        subjectAdapter.notifyDataSetChanged();
                        // Cleared after the reset so that the updateStatesByNames call below
                        // receives "" and therefore has no selected subject to keep marked.
                        selectedSubjectName = "";
                        subjectChosen = false;
                        // The button is disabled whenever a subject is deselected, even if a grade
                        // remains picked, because both flags can no longer be true.
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                        // 判断gradeName是否被选中
                        if(!TextUtils.isEmpty(selectedGradeName)){
                            // Holds subject names, not grade names: it is the result of
                            // getSubjectsForGrade for the still-picked grade.
                            List<String> gradeName = ChooseStateUtils.getSubjectsForGrade(gradeInfos, selectedGradeName);
                            // A null or empty list skips the narrowing and leaves every subject
                            // available after the reset. The grade is still re-marked below either
                            // way.
                            if(gradeName != null && gradeName.size() > 0 ){
                                 subjectStates = ChooseStateUtils.updateStatesByNames(subjectStates, gradeName, selectedSubjectName);
                                 subjectAdapter.notifyDataSetChanged();
                            }
                             gradeStates = ChooseStateUtils.markSelectedState(gradeStates, selectedGradeName);
                             gradeAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "1":
                        // A pick sets the flag before the check below, so the test that follows
                        // depends only on whether a grade has also been picked.
                        subjectChosen = true;
                        if(subjectChosen && gradeChosen){
                            confirmButton.setEnabled(true);
                            confirmButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                        }else {
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                        }
                        // Marks only the clicked position as "0". The next click on the same item
                        // then takes the deselect branch.
                        subjectStates = ChooseStateUtils.setStateAt(subjectStates, "0", position);
                        subjectAdapter.notifyDataSetChanged();
                        // Looks up, in gradeInfos, the grades paired with the clicked subject. For
                        // example, subjectArr[3] appears only with gradeArr[7] through
                        // gradeArr[11], so picking that subject gives those five grade names to
                        // match.
                        List<String> gradeNameList = ChooseStateUtils.getGradesForSubject(gradeInfos, selectedSubjectName);
                        // With no grade picked yet, "" is passed so that no grade is kept as
                        // selected. Otherwise the current grade name is passed so that
                        // updateStatesByNames can take it into account while narrowing.
                        if(TextUtils.isEmpty(selectedGradeName)){
                            // A null or empty list leaves the grade states unchanged. For example,
                            // a subject that has no pair in gradeInfos does not narrow the grade
                            // grid.
                            if(gradeNameList != null && gradeNameList.size() > 0 ){
                                gradeStates = ChooseStateUtils.updateStatesByNames(gradeStates, gradeNameList, "");
                                gradeAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if(gradeNameList != null && gradeNameList.size() > 0 ){
                                gradeStates = ChooseStateUtils.updateStatesByNames(gradeStates, gradeNameList, selectedGradeName);
                                gradeAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Built after the subject adapter, over gradeStates. From here on both adapters exist,
        // which the two listeners need.
        gradeAdapter = new QuickChooseAdapter(gradeStates, this);
        gradeGridView.setAdapter(gradeAdapter);
        gradeAdapter.setItemClickListener(new QuickChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChooseStateInfo item, int position) {
                // Same role as in the subject listener: it becomes the selection on a pick and is
                // cleared to "" on a deselect.
                selectedGradeName = item.getName();
                // Same state rules as the subject grid: "1" means pick, "0" means deselect, and
                // any other value is ignored.
                switch (item.getStates()) {
                    case "0":
                        // A grade deselect mirrors the subject deselect. Both grids are reset, the
                        // grade pick and flag are cleared, the button is disabled, and the result
                        // is narrowed again from a remaining subject pick if there is one.
                        gradeStates = ChooseStateUtils.setAllStatesAvailable(gradeStates);
                        gradeAdapter.notifyDataSetChanged();
                        subjectStates = ChooseStateUtils.setAllStatesAvailable(subjectStates);
                        subjectAdapter.notifyDataSetChanged();
                        selectedGradeName = "";
                        gradeChosen = false;
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                        // 判断subjectName是否被选中
                        if(!TextUtils.isEmpty(selectedSubjectName)){
                            // Holds grade names returned by getGradesForSubject for the
                            // still-picked subject.
                            List<String> gradeName = ChooseStateUtils.getGradesForSubject(gradeInfos, selectedSubjectName);
                            if(gradeName != null && gradeName.size() > 0 ){
                                gradeStates = ChooseStateUtils.updateStatesByNames(gradeStates, gradeName, selectedGradeName);
                                gradeAdapter.notifyDataSetChanged();
                            }
                            subjectStates = ChooseStateUtils.markSelectedState(subjectStates, selectedSubjectName);
                            subjectAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "1":
                        // With gradeChosen now true, the button is enabled only if a subject has
                        // already been picked.
                        gradeChosen = true;
                        if(subjectChosen && gradeChosen){
                            confirmButton.setEnabled(true);
                            confirmButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                        }else {
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                        }
                        // Marks the clicked grade as "0" so that a second click on it deselects
                        // it.
                        gradeStates = ChooseStateUtils.setStateAt(gradeStates, "0", position);
                        gradeAdapter.notifyDataSetChanged();
                        // Finds the subjects paired with this grade in gradeInfos. For example,
                        // gradeArr[0] is paired only with subjectArr[0] to subjectArr[2], so
                        // picking it keeps three subjects. gradeArr[8] is paired with all nine
                        // subjects.
                        List<String> subjectNameList = ChooseStateUtils.getSubjectsForGrade(gradeInfos, selectedGradeName);
                        // An empty subject selection passes "", and an existing one passes its
                        // name, matching the grade-side calls in the subject listener.
                        if(TextUtils.isEmpty(selectedSubjectName)){
                            if(subjectNameList != null && subjectNameList.size() > 0 ){
                                subjectStates = ChooseStateUtils.updateStatesByNames(subjectStates, subjectNameList, "");
                                subjectAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if(subjectNameList != null && subjectNameList.size() > 0 ){
                                subjectStates = ChooseStateUtils.updateStatesByNames(subjectStates, subjectNameList, selectedSubjectName);
                                subjectAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        });


    }

    /**
     * Builds both state lists from ChooseConstants, with every item starting at "1", and then the
     * fixed grade-subject pair table. The state lists use the full array lengths, but the table
     * reads gradeArr[0..11] and subjectArr[0..8]. The arrays therefore need at least 12 and 9
     * entries, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void initData() {
        gradeInfos = new ArrayList<>();

        subjectStates = new ArrayList<>();
        gradeStates = new ArrayList<>();
        int subjectCount = ChooseConstants.subjectArr.length;
        int gradeCount = ChooseConstants.gradeArr.length;
        String[] subjectArr = ChooseConstants.subjectArr;
        String[] gradeArr = ChooseConstants.gradeArr;
        // 设置科目可以用户选择的状态
        for(int i = 0; i < subjectCount; i++) {
            ChooseStateInfo subjectStateInfo = new ChooseStateInfo();
            subjectStateInfo.setName(subjectArr[i]);
            // "1" is the state the listeners treat as pickable, so every subject starts out
            // clickable as a pick.
            subjectStateInfo.setStates("1");
            subjectStates.add(subjectStateInfo);
        }
        // 设置年级可以被用户选择的状态
        for(int i = 0 ; i < gradeCount; i++){
            ChooseStateInfo gradeStateInfo = new ChooseStateInfo();
            gradeStateInfo.setName(gradeArr[i]);
            // Every grade starts pickable in the same way, before any narrowing.
            gradeStateInfo.setStates("1");
            gradeStates.add(gradeStateInfo);
        }
        // Fixed indices: the table below pairs by array position. Reordering gradeArr or
        // subjectArr in ChooseConstants changes which names get paired.
        String gradeName1 = gradeArr[0];
        String gradeName2 = gradeArr[1];
        String gradeName3 = gradeArr[2];
        String gradeName4 = gradeArr[3];
        String gradeName5 = gradeArr[4];
        String gradeName6 = gradeArr[5];
        String gradeName7 = gradeArr[6];
        String gradeName8 = gradeArr[7];
        String gradeName9 = gradeArr[8];
        String gradeName10 = gradeArr[9];
        String gradeName11 = gradeArr[10];
        String gradeName12 = gradeArr[11];

        // Only the first nine subjects are referenced. Any extra entries in subjectArr would
        // appear in the grid but belong to no pair.
        String subjectName1 = subjectArr[0];
        String subjectName2 = subjectArr[1];
        String subjectName3 = subjectArr[2];
        String subjectName4 = subjectArr[3];
        String subjectName5 = subjectArr[4];
        String subjectName6 = subjectArr[5];
        String subjectName7 = subjectArr[6];
        String subjectName8 = subjectArr[7];
        String subjectName9 = subjectArr[8];

        // 每个年级可选的科目
        ChooseGradeInfo chooseGradeInfo1 = new ChooseGradeInfo();
        // The first six grades are paired only with the first three subjects. Their ids run in
        // order, three per grade: id = 3 × (grade number − 1) + subject number, so gradeName6 with
        // subjectName3 gives 18.
        chooseGradeInfo1.setId("1");
        chooseGradeInfo1.setChooseGrade(gradeName1);
        chooseGradeInfo1.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo1);

        ChooseGradeInfo chooseGradeInfo2 = new ChooseGradeInfo();
        chooseGradeInfo2.setId("2");
        chooseGradeInfo2.setChooseGrade(gradeName1);
        chooseGradeInfo2.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo2);

        ChooseGradeInfo chooseGradeInfo3 = new ChooseGradeInfo();
        chooseGradeInfo3.setId("3");
        chooseGradeInfo3.setChooseGrade(gradeName1);
        chooseGradeInfo3.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo3);

        ChooseGradeInfo chooseGradeInfo4 = new ChooseGradeInfo();
        chooseGradeInfo4.setId("4");
        chooseGradeInfo4.setChooseGrade(gradeName2);
        chooseGradeInfo4.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo4);

        ChooseGradeInfo chooseGradeInfo5 = new ChooseGradeInfo();
        chooseGradeInfo5.setId("5");
        chooseGradeInfo5.setChooseGrade(gradeName2);
        chooseGradeInfo5.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo5);

        ChooseGradeInfo chooseGradeInfo6 = new ChooseGradeInfo();
        chooseGradeInfo6.setId("6");
        chooseGradeInfo6.setChooseGrade(gradeName2);
        chooseGradeInfo6.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo6);

        ChooseGradeInfo chooseGradeInfo7 = new ChooseGradeInfo();
        chooseGradeInfo7.setId("7");
        chooseGradeInfo7.setChooseGrade(gradeName3);
        chooseGradeInfo7.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo7);

        ChooseGradeInfo chooseGradeInfo8 = new ChooseGradeInfo();
        chooseGradeInfo8.setId("8");
        chooseGradeInfo8.setChooseGrade(gradeName3);
        chooseGradeInfo8.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo8);

        ChooseGradeInfo chooseGradeInfo9 = new ChooseGradeInfo();
        chooseGradeInfo9.setId("9");
        chooseGradeInfo9.setChooseGrade(gradeName3);
        chooseGradeInfo9.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo9);

        ChooseGradeInfo chooseGradeInfo10 = new ChooseGradeInfo();
        chooseGradeInfo10.setId("10");
        chooseGradeInfo10.setChooseGrade(gradeName4);
        chooseGradeInfo10.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo10);

        ChooseGradeInfo chooseGradeInfo11 = new ChooseGradeInfo();
        chooseGradeInfo11.setId("11");
        chooseGradeInfo11.setChooseGrade(gradeName4);
        chooseGradeInfo11.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo11);

        ChooseGradeInfo chooseGradeInfo12 = new ChooseGradeInfo();
        chooseGradeInfo12.setId("12");
        chooseGradeInfo12.setChooseGrade(gradeName4);
        chooseGradeInfo12.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo12);

        ChooseGradeInfo chooseGradeInfo13 = new ChooseGradeInfo();
        chooseGradeInfo13.setId("13");
        chooseGradeInfo13.setChooseGrade(gradeName5);
        chooseGradeInfo13.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo13);

        ChooseGradeInfo chooseGradeInfo14 = new ChooseGradeInfo();
        chooseGradeInfo14.setId("14");
        chooseGradeInfo14.setChooseGrade(gradeName5);
        chooseGradeInfo14.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo14);

        ChooseGradeInfo chooseGradeInfo15 = new ChooseGradeInfo();
        chooseGradeInfo15.setId("15");
        chooseGradeInfo15.setChooseGrade(gradeName5);
        chooseGradeInfo15.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo15);

        ChooseGradeInfo chooseGradeInfo16 = new ChooseGradeInfo();
        chooseGradeInfo16.setId("16");
        chooseGradeInfo16.setChooseGrade(gradeName6);
        chooseGradeInfo16.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo16);

        ChooseGradeInfo chooseGradeInfo17 = new ChooseGradeInfo();
        chooseGradeInfo17.setId("17");
        chooseGradeInfo17.setChooseGrade(gradeName6);
        chooseGradeInfo17.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo17);

        ChooseGradeInfo chooseGradeInfo18 = new ChooseGradeInfo();
        chooseGradeInfo18.setId("18");
        chooseGradeInfo18.setChooseGrade(gradeName6);
        chooseGradeInfo18.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo18);

        // From gradeName7 on, ids leave room for nine subjects per grade: id = 18 + 9 × (grade
        // number − 7) + subject number. For example, gradeName7 with subjectName1 gives 19.
        ChooseGradeInfo chooseGradeInfo19 = new ChooseGradeInfo();
        chooseGradeInfo19.setId("19");
        chooseGradeInfo19.setChooseGrade(gradeName7);
        chooseGradeInfo19.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo19);

        ChooseGradeInfo chooseGradeInfo20 = new ChooseGradeInfo();
        chooseGradeInfo20.setId("20");
        chooseGradeInfo20.setChooseGrade(gradeName7);
        chooseGradeInfo20.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo20);

        ChooseGradeInfo chooseGradeInfo21 = new ChooseGradeInfo();
        chooseGradeInfo21.setId("21");
        chooseGradeInfo21.setChooseGrade(gradeName7);
        chooseGradeInfo21.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo21);

        ChooseGradeInfo chooseGradeInfo22 = new ChooseGradeInfo();
        // The id jumps from 21 to 24 because gradeName7 has no pairs with subjectName4 or
        // subjectName5, so ids 22 and 23 are not given out. The variable suffix counts objects and
        // no longer matches the id from here on.
        chooseGradeInfo22.setId("24");
        chooseGradeInfo22.setChooseGrade(gradeName7);
        chooseGradeInfo22.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo22);

        ChooseGradeInfo chooseGradeInfo23 = new ChooseGradeInfo();
        chooseGradeInfo23.setId("25");
        chooseGradeInfo23.setChooseGrade(gradeName7);
        chooseGradeInfo23.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo23);

        ChooseGradeInfo chooseGradeInfo24 = new ChooseGradeInfo();
        chooseGradeInfo24.setId("26");
        chooseGradeInfo24.setChooseGrade(gradeName7);
        chooseGradeInfo24.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo24);

        ChooseGradeInfo chooseGradeInfo25 = new ChooseGradeInfo();
        chooseGradeInfo25.setId("27");
        chooseGradeInfo25.setChooseGrade(gradeName7);
        chooseGradeInfo25.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo25);

        ChooseGradeInfo chooseGradeInfo26 = new ChooseGradeInfo();
        // Start of gradeName8: 18 + 9 × 1 + 1 = 28.
        chooseGradeInfo26.setId("28");
        chooseGradeInfo26.setChooseGrade(gradeName8);
        chooseGradeInfo26.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo26);

        ChooseGradeInfo chooseGradeInfo27 = new ChooseGradeInfo();
        chooseGradeInfo27.setId("29");
        chooseGradeInfo27.setChooseGrade(gradeName8);
        chooseGradeInfo27.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo27);

        ChooseGradeInfo chooseGradeInfo28 = new ChooseGradeInfo();
        chooseGradeInfo28.setId("30");
        chooseGradeInfo28.setChooseGrade(gradeName8);
        chooseGradeInfo28.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo28);

        ChooseGradeInfo chooseGradeInfo29 = new ChooseGradeInfo();
        chooseGradeInfo29.setId("31");
        chooseGradeInfo29.setChooseGrade(gradeName8);
        chooseGradeInfo29.setChooseSubject(subjectName4);
        gradeInfos.add(chooseGradeInfo29);

        ChooseGradeInfo chooseGradeInfo30 = new ChooseGradeInfo();
        // The id jumps from 31 to 33 because gradeName8 has no pair with subjectName5, so id 32 is
        // not given out.
        chooseGradeInfo30.setId("33");
        chooseGradeInfo30.setChooseGrade(gradeName8);
        chooseGradeInfo30.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo30);

        ChooseGradeInfo chooseGradeInfo31 = new ChooseGradeInfo();
        chooseGradeInfo31.setId("34");
        chooseGradeInfo31.setChooseGrade(gradeName8);
        chooseGradeInfo31.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo31);

        ChooseGradeInfo chooseGradeInfo32 = new ChooseGradeInfo();
        chooseGradeInfo32.setId("35");
        chooseGradeInfo32.setChooseGrade(gradeName8);
        chooseGradeInfo32.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo32);

        ChooseGradeInfo chooseGradeInfo33 = new ChooseGradeInfo();
        chooseGradeInfo33.setId("36");
        chooseGradeInfo33.setChooseGrade(gradeName8);
        chooseGradeInfo33.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo33);

        ChooseGradeInfo chooseGradeInfo34 = new ChooseGradeInfo();
        // From gradeName9 through gradeName12, each grade is paired with all nine subjects, so the
        // ids are consecutive again: 37 to 45 for this grade.
        chooseGradeInfo34.setId("37");
        chooseGradeInfo34.setChooseGrade(gradeName9);
        chooseGradeInfo34.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo34);

        ChooseGradeInfo chooseGradeInfo35 = new ChooseGradeInfo();
        chooseGradeInfo35.setId("38");
        chooseGradeInfo35.setChooseGrade(gradeName9);
        chooseGradeInfo35.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo35);

        ChooseGradeInfo chooseGradeInfo36 = new ChooseGradeInfo();
        chooseGradeInfo36.setId("39");
        chooseGradeInfo36.setChooseGrade(gradeName9);
        chooseGradeInfo36.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo36);

        ChooseGradeInfo chooseGradeInfo37 = new ChooseGradeInfo();
        chooseGradeInfo37.setId("40");
        chooseGradeInfo37.setChooseGrade(gradeName9);
        chooseGradeInfo37.setChooseSubject(subjectName4);
        gradeInfos.add(chooseGradeInfo37);

        ChooseGradeInfo chooseGradeInfo38 = new ChooseGradeInfo();
        chooseGradeInfo38.setId("41");
        chooseGradeInfo38.setChooseGrade(gradeName9);
        chooseGradeInfo38.setChooseSubject(subjectName5);
        gradeInfos.add(chooseGradeInfo38);

        ChooseGradeInfo chooseGradeInfo39 = new ChooseGradeInfo();
        chooseGradeInfo39.setId("42");
        chooseGradeInfo39.setChooseGrade(gradeName9);
        chooseGradeInfo39.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo39);

        ChooseGradeInfo chooseGradeInfo40 = new ChooseGradeInfo();
        chooseGradeInfo40.setId("43");
        chooseGradeInfo40.setChooseGrade(gradeName9);
        chooseGradeInfo40.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo40);

        ChooseGradeInfo chooseGradeInfo41 = new ChooseGradeInfo();
        chooseGradeInfo41.setId("44");
        chooseGradeInfo41.setChooseGrade(gradeName9);
        chooseGradeInfo41.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo41);

        ChooseGradeInfo chooseGradeInfo42 = new ChooseGradeInfo();
        chooseGradeInfo42.setId("45");
        chooseGradeInfo42.setChooseGrade(gradeName9);
        chooseGradeInfo42.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo42);

        ChooseGradeInfo chooseGradeInfo43 = new ChooseGradeInfo();
        chooseGradeInfo43.setId("46");
        chooseGradeInfo43.setChooseGrade(gradeName10);
        chooseGradeInfo43.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo43);

        ChooseGradeInfo chooseGradeInfo44 = new ChooseGradeInfo();
        chooseGradeInfo44.setId("47");
        chooseGradeInfo44.setChooseGrade(gradeName10);
        chooseGradeInfo44.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo44);

        ChooseGradeInfo chooseGradeInfo45 = new ChooseGradeInfo();
        chooseGradeInfo45.setId("48");
        chooseGradeInfo45.setChooseGrade(gradeName10);
        chooseGradeInfo45.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo45);

        ChooseGradeInfo chooseGradeInfo46 = new ChooseGradeInfo();
        chooseGradeInfo46.setId("49");
        chooseGradeInfo46.setChooseGrade(gradeName10);
        chooseGradeInfo46.setChooseSubject(subjectName4);
        gradeInfos.add(chooseGradeInfo46);

        ChooseGradeInfo chooseGradeInfo47 = new ChooseGradeInfo();
        chooseGradeInfo47.setId("50");
        chooseGradeInfo47.setChooseGrade(gradeName10);
        chooseGradeInfo47.setChooseSubject(subjectName5);
        gradeInfos.add(chooseGradeInfo47);

        ChooseGradeInfo chooseGradeInfo48 = new ChooseGradeInfo();
        chooseGradeInfo48.setId("51");
        chooseGradeInfo48.setChooseGrade(gradeName10);
        chooseGradeInfo48.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo48);

        ChooseGradeInfo chooseGradeInfo49 = new ChooseGradeInfo();
        chooseGradeInfo49.setId("52");
        chooseGradeInfo49.setChooseGrade(gradeName10);
        chooseGradeInfo49.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo49);

        ChooseGradeInfo chooseGradeInfo50 = new ChooseGradeInfo();
        chooseGradeInfo50.setId("53");
        chooseGradeInfo50.setChooseGrade(gradeName10);
        chooseGradeInfo50.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo50);

        ChooseGradeInfo chooseGradeInfo51 = new ChooseGradeInfo();
        chooseGradeInfo51.setId("54");
        chooseGradeInfo51.setChooseGrade(gradeName10);
        chooseGradeInfo51.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo51);

        ChooseGradeInfo chooseGradeInfo52 = new ChooseGradeInfo();
        chooseGradeInfo52.setId("55");
        chooseGradeInfo52.setChooseGrade(gradeName11);
        chooseGradeInfo52.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo52);

        ChooseGradeInfo chooseGradeInfo53 = new ChooseGradeInfo();
        chooseGradeInfo53.setId("56");
        chooseGradeInfo53.setChooseGrade(gradeName11);
        chooseGradeInfo53.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo53);

        ChooseGradeInfo chooseGradeInfo54 = new ChooseGradeInfo();
        chooseGradeInfo54.setId("57");
        chooseGradeInfo54.setChooseGrade(gradeName11);
        chooseGradeInfo54.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo54);

        ChooseGradeInfo chooseGradeInfo55 = new ChooseGradeInfo();
        chooseGradeInfo55.setId("58");
        chooseGradeInfo55.setChooseGrade(gradeName11);
        chooseGradeInfo55.setChooseSubject(subjectName4);
        gradeInfos.add(chooseGradeInfo55);

        ChooseGradeInfo chooseGradeInfo56 = new ChooseGradeInfo();
        chooseGradeInfo56.setId("59");
        chooseGradeInfo56.setChooseGrade(gradeName11);
        chooseGradeInfo56.setChooseSubject(subjectName5);
        gradeInfos.add(chooseGradeInfo56);

        ChooseGradeInfo chooseGradeInfo57 = new ChooseGradeInfo();
        chooseGradeInfo57.setId("60");
        chooseGradeInfo57.setChooseGrade(gradeName11);
        chooseGradeInfo57.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo57);

        ChooseGradeInfo chooseGradeInfo58 = new ChooseGradeInfo();
        chooseGradeInfo58.setId("61");
        chooseGradeInfo58.setChooseGrade(gradeName11);
        chooseGradeInfo58.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo58);

        ChooseGradeInfo chooseGradeInfo59 = new ChooseGradeInfo();
        chooseGradeInfo59.setId("62");
        chooseGradeInfo59.setChooseGrade(gradeName11);
        chooseGradeInfo59.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo59);

        ChooseGradeInfo chooseGradeInfo60 = new ChooseGradeInfo();
        chooseGradeInfo60.setId("63");
        chooseGradeInfo60.setChooseGrade(gradeName11);
        chooseGradeInfo60.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo60);

        ChooseGradeInfo chooseGradeInfo61 = new ChooseGradeInfo();
        // Last grade: ids 64 to 72. The final id 72 equals 18 + 9 × 5 + 9, and the table ends with
        // 69 entries in total.
        chooseGradeInfo61.setId("64");
        chooseGradeInfo61.setChooseGrade(gradeName12);
        chooseGradeInfo61.setChooseSubject(subjectName1);
        gradeInfos.add(chooseGradeInfo61);

        ChooseGradeInfo chooseGradeInfo62 = new ChooseGradeInfo();
        chooseGradeInfo62.setId("65");
        chooseGradeInfo62.setChooseGrade(gradeName12);
        chooseGradeInfo62.setChooseSubject(subjectName2);
        gradeInfos.add(chooseGradeInfo62);

        ChooseGradeInfo chooseGradeInfo63 = new ChooseGradeInfo();
        chooseGradeInfo63.setId("66");
        chooseGradeInfo63.setChooseGrade(gradeName12);
        chooseGradeInfo63.setChooseSubject(subjectName3);
        gradeInfos.add(chooseGradeInfo63);

        ChooseGradeInfo chooseGradeInfo64 = new ChooseGradeInfo();
        chooseGradeInfo64.setId("67");
        chooseGradeInfo64.setChooseGrade(gradeName12);
        chooseGradeInfo64.setChooseSubject(subjectName4);
        gradeInfos.add(chooseGradeInfo64);

        ChooseGradeInfo chooseGradeInfo65 = new ChooseGradeInfo();
        chooseGradeInfo65.setId("68");
        chooseGradeInfo65.setChooseGrade(gradeName12);
        chooseGradeInfo65.setChooseSubject(subjectName5);
        gradeInfos.add(chooseGradeInfo65);

        ChooseGradeInfo chooseGradeInfo66 = new ChooseGradeInfo();
        chooseGradeInfo66.setId("69");
        chooseGradeInfo66.setChooseGrade(gradeName12);
        chooseGradeInfo66.setChooseSubject(subjectName6);
        gradeInfos.add(chooseGradeInfo66);

        ChooseGradeInfo chooseGradeInfo67 = new ChooseGradeInfo();
        chooseGradeInfo67.setId("70");
        chooseGradeInfo67.setChooseGrade(gradeName12);
        chooseGradeInfo67.setChooseSubject(subjectName7);
        gradeInfos.add(chooseGradeInfo67);

        ChooseGradeInfo chooseGradeInfo68 = new ChooseGradeInfo();
        chooseGradeInfo68.setId("71");
        chooseGradeInfo68.setChooseGrade(gradeName12);
        chooseGradeInfo68.setChooseSubject(subjectName8);
        gradeInfos.add(chooseGradeInfo68);

        ChooseGradeInfo chooseGradeInfo69 = new ChooseGradeInfo();
        chooseGradeInfo69.setId("72");
        chooseGradeInfo69.setChooseGrade(gradeName12);
        chooseGradeInfo69.setChooseSubject(subjectName9);
        gradeInfos.add(chooseGradeInfo69);

    }

    /**
     * Handles clicks on the confirm button, which is the only view this class registers itself on
     * as click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_choose_yes:
                // Opens the search screen if at least one flag is set. The button itself is only
                // enabled by the listeners when both flags are set.
                if(gradeChosen || subjectChosen){
                    Intent bannerIntent = new Intent(this, SearchActivity.class);
                    // The "subject" extra is always the same fixed string; the chosen grade and
                    // subject travel in "name".
                    bannerIntent.putExtra("subject", "课程");
                    // The grade name comes first, with no separator. For example, grade "A" and
                    // subject "B" give "AB". After a deselect the cleared name is "", so only the
                    // other name remains.
                    bannerIntent.putExtra("name", selectedGradeName+selectedSubjectName);
                    // The intent goes through UiUtils.startActivity2 rather than this activity's
                    // own startActivity.
                    UiUtils.startActivity2(bannerIntent);
                }
                break;
        }
    }
}
