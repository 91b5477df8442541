/*
 * Settings screen for the personal centre: it wires rows for password change, feedback, about,
 * cache clearing and logout, plus a push-notification switch. On creation it initialises the
 * community SDK, binds the views and starts ComputeSizeThread. That thread walks the external
 * storage path, adds byte counts into totalSize and posts updateTask through the main-thread
 * handler, so only the UI thread writes cacheText. Clearing the cache empties four in-memory list
 * caches, deletes the directory and recounts it synchronously under the same lock that
 * computeDirSize holds. Logout unbinds the push alias, wipes the push message tables and
 * preferences, logs out of the community SDK and finishes.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.manager.ActivityListCache;
import com.mitenor.student.ui.manager.CouponListManager;
import com.mitenor.student.ui.manager.ListCacheHolder;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.ui.activity.login.UpdatePassActivity;
import com.mitenor.student.ui.widget.SlideSwitch;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 个人中心的设置
 */
public class SysEmplace extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "SysEmplace";
    private View passView;//修改密码
    private SlideSwitch slideSwitch;//推送开关
    private Button logonButton;//退出登录
    private View backView;//返回
    private View aboutView;//关于我们
    private View feedbackView;//意见反馈
    private RelativeLayout clearCacheLayout;//清除缓存
    private TextView cacheText;//清除缓存的大小

    /**
     * 计算缓存的thread获取到的值
     */
    private String cacheSize = "0kb";
    /**
     * Running byte total shared by the background walk and the clear-cache click; outside its
     * initializer it is reset to zero only on the click path, right before a recount.
     */
    private long totalSize = 0;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the worker thread uses it to hand the formatted size to updateTask.
     */
    private Handler handler = new Handler();//更新缓存文件大小


    Context context;
    /**
     * Singleton fetched in onCreate and kept for the logout call in onClick.
     */
    private CommunitySDKImpl communitySdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_emplace);
        communitySdk = CommunitySDKImpl.getInstance();
        communitySdk.initSDK(SysEmplace.this);

        initViews6();
        // Assigned after initViews6, but the switch listener and click handlers read it only when
        // the user interacts, so it is set by then.
        context = this;
    }

    @Override
    protected void initContent() {

    }


    /**
     * 计算文件夹的大小
     */
    private synchronized void computeDirSize(File dir) throws Exception {
        // listFiles returns null when dir is not a directory or cannot be read; that branch
        // reports 0KB instead of throwing.
        File flist[] = dir.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                //若为目录,则递归计算其内容的总大小
                System.out.println(flist[i].getAbsolutePath());
                System.out.println(flist[i].length());
                // Every entry's own length is added, directories included, before recursing into
                // them; a failure inside a subdirectory is swallowed so its siblings are still
                // counted.
                totalSize += flist[i].length();
                if (flist[i].isDirectory()) {
                    try {
                        computeDirSize(flist[i]);
                    } catch (Exception e) {
                    }
                }
            }
            // Each directory level, recursive calls included, formats the running total and posts
            // an update, so the label can change several times during one walk; the top-level call
            // finishes last and posts the full total.
            cacheSize = formatSize(totalSize);
            handler.post(updateTask);
        } else {
            cacheSize = "0KB";
            handler.post(updateTask);
        }
    }

    /**
     * Scales a byte count to the largest unit it reaches and rounds to two decimals, half up; e.g.
     * 1536 gives 1536/1024 = 1.5, shown as 1.50KB, and 5242880 gives 5.00MB.
     */
    public static String formatSize(double size) {
        String suffix = null;
        double fileSizeString = 0;
        double sizeKB = 1024;
        double sizeMB = sizeKB * 1024;
        double sizeGB = sizeMB * 1024;
        double sizeTB = sizeGB * 1024;

        // Anything under 1024 bytes, zero included, returns the 0K label with no decimals.
        if (size / sizeKB < 1) {
            return "0K";
        }
        if (size / sizeMB < 1) {
            fileSizeString = size / sizeKB;
            suffix = "KB";
        } else if (size / sizeGB < 1) {
            fileSizeString = size / sizeMB;
            suffix = "MB";
        } else if (size / sizeTB < 1) {
            fileSizeString = size / sizeGB;
            suffix = "GB";
        } else {
            fileSizeString = (size / sizeTB);
            suffix = "TB";
            // The TB branch builds the BigDecimal straight from the double, while the other
            // branches go through Double.toString and round its shortest decimal form.
            return new BigDecimal(fileSizeString).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + suffix;
        }
        return (new BigDecimal(Double.toString(fileSizeString)).setScale(2, BigDecimal.ROUND_HALF_UP)).toPlainString() + suffix;
    }

    /**
     * 计算文件大小的Thread
     */
    class ComputeSizeThread extends Thread {
        @Override
        public void run() {
            try {
                // Runs on a worker thread; computeDirSize is synchronized on the activity, and the
                // clear-cache recount locks the same object, so the two never interleave their
                // updates to totalSize.
                File file = new File(FileUtils.getExternalStoragePath());
                computeDirSize(file);
            } catch (InterruptedException e) {
                LogUtils.d(LOG_TAG, "获取文字出问题");
                e.printStackTrace();
            } catch (Exception e) {
                LogUtils.d(LOG_TAG, "获取文字出问题");
                e.printStackTrace();
            }
        }
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Posted through handler, so it runs on the main thread and shows whichever cacheSize
            // the latest walk step wrote.
            cacheText.setText(cacheSize);
        }
    };

    private void initViews6() {
        slideSwitch = (SlideSwitch) findViewById(R.id.swit);////推送开关
        String open = "open";
        // A missing preference defaults to open, so the switch starts on until the user turns it
        // off once.
        if (open.equals(SharedPrefsUtil.getValue("switch_flag", open))) {
            slideSwitch.setState(true);
        } else {
            slideSwitch.setState(false);
        }

        passView = findViewById(R.id.re_pass);

        logonButton = (Button) findViewById(R.id.logon);
        logonButton.setOnClickListener(this);

        feedbackView = findViewById(R.id.re_feedbak_advice);
        feedbackView.setOnClickListener(this);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        cacheText = (TextView) findViewById(R.id.tv_cache);
        // Placeholder shown until the first updateTask post replaces it with the computed size.
        cacheText.setText("请稍候...");

        aboutView = findViewById(R.id.re_aboue_me);
        aboutView.setOnClickListener(this);

        clearCacheLayout = (RelativeLayout) findViewById(R.id.re_huan);
        clearCacheLayout.setOnClickListener(this);

        // Started only after cacheText is bound, since updateTask writes to it.
        ComputeSizeThread computeSizeThread = new ComputeSizeThread();
        computeSizeThread.start();

        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                // Each toggle changes the push service state and stores the choice that initViews6
                // reads the next time the screen opens.
                PushManager.getInstance().turnOnPush(context);
                SharedPrefsUtil.putValue("switch_flag", "open");
            }

            @Override
            public void onClose() {
                PushManager.getInstance().turnOffPush(context);
                SharedPrefsUtil.putValue("switch_flag", "close");
            }
        });
        passView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back://返回
                finish();
                break;
            case R.id.re_pass://修改密码
                Intent upPass = new Intent(context, UpdatePassActivity.class);
                upPass.putExtra("flag", "update");
                startActivity(upPass);
                break;
            case R.id.re_huan://清除缓存
                // The in-memory list caches are cleared first, then the directory on disk is
                // deleted and counted again.
                clearAllCaches();//清除各种缓存
                File fil = new File(FileUtils.getExternalStoragePath());
                FileUtils.deleteDir(fil);
                try {
                    synchronized (this) {
                        // The reset and the recount hold the same lock as the background walk, so
                        // a still-running first walk cannot add into the fresh total partway
                        // through.
                        totalSize = 0;
                        computeDirSize(new File(FileUtils.getExternalStoragePath()));
                    }
                    // The image directory is recreated if the wipe left it missing.
                    File file = new File(FileUtils.getImageDir());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_feedbak_advice://意见反馈
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.re_aboue_me://关于我们
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.logon://退出登录
                // Province code and account are read before the preference files are cleared; the
                // account is needed to unbind the push alias and the province code is written back
                // afterwards.
                String provinceDe = SharedPrefsUtil.getValue("location_province_code", StudentConfig.LBS_PROVINCE_CODE);
                String accountName = SharedPrefsUtil.getValue("account", "", "youwin_student_sp");
                PushManager.getInstance().unBindAlias(UiUtils.getAppContext(), accountName, false);

                // 同一个配置先后用于两个推送数据库
                DbUtils.DaoConfig daoConfigPush = new DbUtils.DaoConfig(UiUtils.getAppContext());
                daoConfigPush.setDbName("xUtils_push");
                daoConfigPush.setDbVersion(1);
                DbUtils dbPush = DbUtils.create(daoConfigPush);

                daoConfigPush.setDbName("xUtils_push_infor");
                daoConfigPush.setDbVersion(1);
                DbUtils dbPushInfor = DbUtils.create(daoConfigPush);
                try {
                    // If the first deleteAll throws, the second table and the find_flag preference
                    // are skipped and only a log line records it.
                    dbPush.deleteAll(MessageResult.class);
                    dbPushInfor.deleteAll(MessageResult.class);
                    SharedPrefsUtil.clearData("find_flag");
                } catch (DbException e) {
                    LogUtils.d("LG", "数据库删除失败！");
                }

                // Clears the named preference file and the cached files on disk, then writes back
                // the home-tab choice and province code so they outlast the logout.
                SharedPrefsUtil.clearData("youwin_student_sp");
                FileUtils.deleteDir(new File(FileUtils.getExternalStoragePath()));
                SharedPrefsUtil.putValue("which_radio", R.id.r_three + "");
                SharedPrefsUtil.putValue("location_province_code", provinceDe);
                // The logout result is only logged; finish below runs without waiting for
                // onComplete.
                communitySdk.logout(getApplicationContext(), new LoginListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int stCode, CommUser userInfo) {
                        if (stCode == 0) {
                            LogUtils.d("LG", "success SDK");
                        } else {
                            LogUtils.d("LG", "false SDK");
                        }
                    }

                });
                // Drops the in-memory lists and sets their refresh flags before the activity
                // closes.
                clearAllCaches();
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Clears each of the four list caches when it exists and sets needRefresh on all four either
     * way, so their next read sees the refresh flag set.
     */
    private void clearAllCaches() {
        if (ActivityListCache.getInstance().getCache() != null) {
            ActivityListCache.getInstance().getCache().clear();
        }


        if (OrderListManager.getInstance().getCache() != null) {
            OrderListManager.getInstance().getCache().clear();
        }

        if (ListCacheHolder.getInstance().getCache() != null) {
            ListCacheHolder.getInstance().getCache().clear();
        }


        if (CouponListManager.getInstance().getCache() != null) {
            CouponListManager.getInstance().getCache().clear();
        }
        ActivityListCache.getInstance().setNeedRefresh(true);
        OrderListManager.getInstance().setNeedRefresh(true);
        ListCacheHolder.getInstance().setNeedRefresh(true);
        CouponListManager.getInstance().setNeedRefresh(true);
    }
}
