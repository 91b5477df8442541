/*
 * Builds the screen for buying course hours for one teacher's course, then checks with the server
 * whether the user may buy before handing the order to EnsurePayActivity. initContent reads the
 * intent extras, sets up the hour picker and student info form, fixes the course type, and starts
 * loadCourseClassStyle. That request disables the whole view tree while it runs and fills in the
 * class address on success, or shows the network error panel on failure. Pressing the confirm
 * button runs validateAndSubmit, which requires a student name and then calls
 * confirmQualification. That call posts the course and user ids and either shows a restriction
 * toast or starts EnsurePayActivity with the collected values.
 */
package com.mitenor.student.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.order.CourseClassStyle;
import com.mitenor.student.bean.teacher.CheckClassInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.ui.widget.StudentInfoView;
import com.mitenor.student.ui.widget.popLayout.PopWindowRelativeLayoutNew;
import com.mitenor.student.ui.widget.popLayout.ClassNumberViewHolder;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity {

    //title
    private SimpleTitleBar titleBar;

    //编辑
    private TextView classNameView;
    private TextView classTypeView;
    /**
     * Holds the fixed hour options shown in the picker; the same labels are matched back to
     * numbers by parseCourseNum, so the two must change together.
     */
    private ArrayList<String> classNumberOptions;
    private PopWindowRelativeLayoutNew classNumberPopup;
    private ClassNumberViewHolder classNumberPicker;
    private TextView classNumberView;
    private StudentInfoView studentInfoView;
    private Button sureButton;
    private ImageView numberIconView;
    //地址
    private String address = "";
    //界面条目
    public static final String COURSE_TYPE_ONE2ONE = "一对一";
    public static final String COURSE_TYPE_SEPCIAL = "专项课";
    public static final String CLASS_LOCATION_TO_CLASSROOM = "2";
    public static final String CLASS_LOCATION_TO_STUDENT = "1";

    // Editable data
    private int courseNum = -1;
    /**
     * Set only by updateCourseType, to one of the two COURSE_TYPE constants; confirmQualification
     * picks the course name to forward from it.
     */
    private String courseType = "";

    // Received data
    private String teacherId;
    private String oneToOneName;
    private String courseName;
    private String courseId;
    private String teacherPic;
    private String teacherGender;
    private String teacherName;
    private String userId;
    private String omsCourseId;

    /**
     * The server's qualification result, kept as text so it can be compared with the codes "2",
     * "3" and "4".
     */
    private String restrictionCode;
    private String numLimit;

    // Error
    private View netErrorView;
    private Button refreshButton;
    private View mainView;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_pay_new);
        initTitleBar();

        // Must run before the courseNum check and before updateCourseType, because both read the
        // fields it fills.
        readIntentExtras();

        // Takes the parent of rl_rootView so that UiUtils.setViewGroupEnabled can disable and
        // re-enable the whole content tree around a request.
        rootView = (ViewGroup) ((ViewGroup) findViewById(R.id.rl_rootView)).getParent();

        classTypeView = (TextView) findViewById(R.id.tv_class_type);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        classNumberOptions = new ArrayList<>();
        classNumberOptions.add("24课时");
        classNumberOptions.add("48课时");
        classNumberOptions.add("96课时");
        classNumberOptions.add("192课时");

        classNumberPopup = (PopWindowRelativeLayoutNew) findViewById(R.id.pwrln_class_number);
        classNumberView = (TextView) findViewById(R.id.tv_class_number);
        numberIconView = (ImageView) findViewById(R.id.iv_number);
        classNumberPicker = new ClassNumberViewHolder();
        classNumberPicker.setItems(classNumberOptions);

        // With no course_time extra the first option "24课时" is chosen, so courseNum becomes 24.
        // With course_time "48.0" the label shows "48课时" and the dropdown icon is hidden.
        if (courseNum == -1) {
            courseNum = parseCourseNum(classNumberOptions.get(0));
            classNumberView.setText(classNumberOptions.get(0));
            classNumberPicker.setSelectedIndex(0);
        } else {
            classNumberView.setText(courseNum + "课时");
            numberIconView.setVisibility(View.INVISIBLE);
        }

        // Keeps the label and courseNum in step. Choosing index 2 shows "96课时" and sets courseNum
        // to 96.
        classNumberPicker.setOnNumberSelectedListener(new ClassNumberViewHolder.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(String number, int index) {
                classNumberView.setText(classNumberOptions.get(index));
                courseNum = parseCourseNum(classNumberOptions.get(index));
            }
        });

        classNumberPopup.setContentViewHolder(classNumberPicker);
        // The popup layout handles its own clicks, using the view holder given to it just above.
        classNumberPopup.setOnClickListener(classNumberPopup);
        classNumberPopup.setClickable(true);

        studentInfoView = (StudentInfoView) findViewById(R.id.siv_studentinfo);
        // The phone number is filled from the saved account and cannot be edited; name and address
        // start empty and the address row is hidden.
        studentInfoView.setPhoneSDTEnable(false);
        studentInfoView.setPhoneSDT(SharedPrefsUtil.getValue("account", ""));
        studentInfoView.setName("");
        studentInfoView.setAddressSDT("");
        studentInfoView.hideAddress();
        sureButton = (Button) findViewById(R.id.btn_sure);

        mainView = findViewById(R.id.rl_main);

        netErrorView = findViewById(R.id.rl_net);
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        // Retrying after an error reruns the same class-style load that initContent starts.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourseClassStyle();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event for the confirm press before validation runs.
                MobclickAgent.onEvent(PayActivity.this, "2100303");
                validateAndSubmit();
            }
        });

        // Must come after the popup is made clickable above, because for a special course it turns
        // clicking off again; swapping the order would leave the hour picker open.
        updateCourseType();

        // Shows the form first; loadCourseClassStyle switches to the error panel only if the load
        // fails or there is no connection.
        showErrorView(false);

        loadCourseClassStyle();
    }

    /**
     * Switches between the main form and the network error panel, so that exactly one of them is
     * visible.
     */
    private void showErrorView(boolean show) {
        if (show) {
            mainView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            mainView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Teacher and course ids are read from the extras bundle, and the other values through
        // getStringExtra.
        Bundle b = intent.getExtras();
        teacherId = b.getString("teacher_id");
        oneToOneName = b.getString("one2one_name");
        courseName = b.getString("course_name");
        courseId = b.getString("course_id");
        teacherPic = intent.getStringExtra("teacher_pic");
        teacherGender = intent.getStringExtra("teacher_gender");
        teacherName = intent.getStringExtra("teacher_name");
        // The user id comes from stored preferences, not the intent, and defaults to an empty
        // string.
        userId = SharedPrefsUtil.getValue("userId", "");
        numLimit = intent.getStringExtra("num_limit");
        omsCourseId = intent.getStringExtra("oms_course_id");
        String courseTime = intent.getStringExtra("course_time");
        if (!TextUtils.isEmpty(courseTime)) {
            // Keeps only the part before the first dot, so "96.0" gives 96.
            courseNum = Integer.parseInt(courseTime.split("[.]")[0]);
        }
    }

    private void updateCourseType() {
        // A non-empty one-to-one name marks a one-to-one course. Any other case is treated as a
        // special course, whose hour count cannot be changed through the popup.
        if (!TextUtils.isEmpty(oneToOneName)) {
            classTypeView.setText(COURSE_TYPE_ONE2ONE);
            classNameView.setText(oneToOneName);
            courseType = COURSE_TYPE_ONE2ONE;
        } else {
            classTypeView.setText(COURSE_TYPE_SEPCIAL);
            classNameView.setText(courseName);
            courseType = COURSE_TYPE_SEPCIAL;
            classNumberPopup.setClickable(false);
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title);
        titleBar.setTitle("购买课时");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Code "2" shows campus classes and fills the stored class address read-only. Code "1" shows a
     * home visit by the teacher and clears the address for editing. Any other code changes
     * nothing.
     */
    private void updateLocationView(String studentLocation, TextView locationView) {
        if (CLASS_LOCATION_TO_CLASSROOM.equals(studentLocation)) {
            locationView.setText("校区上课");
            setAddressInfo(address, false);
        } else if (CLASS_LOCATION_TO_STUDENT.equals(studentLocation)) {
            locationView.setText("教师上门");
            setAddressInfo("", true);
        }
    }

    /**
     * Maps a picker label to its hour count. A label outside the four options gives 0.
     */
    private int parseCourseNum(String option) {
        if (option.equals("24课时")) {
            return 24;
        } else if (option.equals("48课时")) {
            return 48;
        } else if (option.equals("96课时")) {
            return 96;
        } else if (option.equals("192课时")) {
            return 192;
        } else {
            return 0;
        }
    }

    /**
     * 保证至少填了学生姓名
     */
    private void validateAndSubmit() {
        // Only the name is checked; the phone comes from the account, and the address field is not
        // checked.
        if (studentInfoView.getName().isEmpty()) {
            Toast.makeText(this, "请输入上课人姓名", Toast.LENGTH_SHORT).show();
        } else {
            confirmQualification();
        }
    }

    /**
     * 查看是否符合开班条件
     */
    private void confirmQualification() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("omsCourseId", omsCourseId);
        params.put("userId", userId);

        // The two ids are sent as a JSON string body of the POST request.
        String paramsString = JSON.toJSONString(params);

        GsonRequest<CheckClassInfo> request = new GsonRequest<CheckClassInfo>(Request.Method.POST, HttpKit.confirmQualification, CheckClassInfo.class, paramsString,
                new Response.Listener<CheckClassInfo>() {
                    @Override
                    public void onResponse(CheckClassInfo response) {

                        // A missing or non-SUCCESS status is reported as a network problem, and no
                        // restriction code is stored.
                        if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                            Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            restrictionCode = String.valueOf(response.getData());
                            // Code 2 means the per-person purchase limit, shown using the
                            // num_limit extra. Codes 3 and 4 limit the course to existing or to
                            // new students. Any other value lets the purchase continue.
                            if (restrictionCode.equals("2")) {
                                Toast.makeText(getApplicationContext(), "该产品每人最多可购买"
                                        + numLimit + "单", Toast.LENGTH_SHORT).show();
                            } else if (restrictionCode.equals("3")) {
                                Toast.makeText(getApplicationContext(), "该课程只针对示例老学员", Toast.LENGTH_SHORT).show();
                            } else if (restrictionCode.equals("4")) {
                                Toast.makeText(getApplicationContext(), "该课程只针对示例新学员", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(PayActivity.this, EnsurePayActivity.class);
                                intent.putExtra("teacher_pic", teacherPic);
                                intent.putExtra("teacher_gender", teacherGender);
                                intent.putExtra("teacher_name", teacherName);
                                // The course name sent on matches the name shown on screen for the
                                // chosen course type.
                                if (COURSE_TYPE_ONE2ONE.equals(courseType)) {
                                    intent.putExtra("courseName", oneToOneName);
                                } else if (COURSE_TYPE_SEPCIAL.equals(courseType)) {
                                    intent.putExtra("courseName", courseName);
                                }
                                intent.putExtra("courseType", courseType);
                                intent.putExtra("courseId", courseId);
                                // The hour count is sent as a string, for example "48".
                                intent.putExtra("courseNum", courseNum + "");
                                intent.putExtra("userName", studentInfoView.getName());
                                intent.putExtra("teacherId", teacherId);
                                intent.putExtra("phone", studentInfoView.getPhone());
                                // The address is read from the form even though its row was hidden
                                // in initContent; it holds whatever setAddressInfo last put there.
                                intent.putExtra("address", studentInfoView.getAddress());
                                startActivity(intent);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });

        mQueue.add(request);
    }

    /**
     * Shows progress at once; every branch below hides it again.
     */
    private void loadCourseClassStyle() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        // Without a connection no request is made, and the error panel appears right away.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CourseClassStyle> request = new GsonRequest<CourseClassStyle>(HttpKit.teacherCourseClassStyle, CourseClassStyle.class, params,
                    new Response.Listener<CourseClassStyle>() {
                        @Override
                        public void onResponse(CourseClassStyle response) {
                            hideProgress();
                            if (StringUtils.isEmpty(response.getStatus())
                                    || !response.getStatus().equals("SUCCESS")) {
                                // The view tree is re-enabled on both success and failure, undoing
                                // the disable done before the request was queued.
                                UiUtils.setViewGroupEnabled(rootView, true);
                                showErrorView(true);
                                Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                UiUtils.setViewGroupEnabled(rootView, true);
                                showErrorView(false);
                                response.getData().getList();
                                // Keeps the address so that updateLocationView can restore it for
                                // campus classes, and shows it read-only.
                                address = response.getData().getAddress();
                                setAddressInfo(response.getData().getAddress(), false);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            UiUtils.setViewGroupEnabled(rootView, true);
                            Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                            LogUtils.d("LG", ErrorMessages.getErrorMessage(error, PayActivity.this));
                            showErrorView(true);
                        }
                    });
            // Disables the views before queuing so the user cannot act while the load runs.
            UiUtils.setViewGroupEnabled(rootView, false);
            mQueue.add(request);
        } else {
            hideProgress();
            showErrorView(true);
            Toast.makeText(PayActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the student form's address text and whether the user may edit it.
     */
    private void setAddressInfo(String address, boolean enabled) {
        studentInfoView.setAddressSDTEnable(enabled);
        studentInfoView.setAddressSDT(address);
    }


}
