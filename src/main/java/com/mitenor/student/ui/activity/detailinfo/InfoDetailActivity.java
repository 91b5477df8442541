/*
 * Shows one community feed item: its HTML content in a list header web view, its comments with
 * pull-up paging, and a bottom input bar for commenting or replying, plus collect, like and share
 * actions. initContent wires the views, reads the item from the launching intent, then loads
 * content, comments and counts. onResume re-fetches the item through the community SDK, and
 * refreshCounts redraws counts and icons from it. The item, replyComment and nextPageUrl fields
 * are shared state changed by SDK callbacks. Posting, tapping an action or raising the soft
 * keyboard first checks a community-login flag in shared preferences; without it, loginToUmeng
 * logs in with the stored app account, or LoginActivity opens when no account is stored.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.adapter.CommentAdapter;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.List;

/**
 * @des 公告详情界面
 */
public class InfoDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    private int windowHeight = 0; // 屏幕高度
    /**
     * With a 1920 px display this is 640, so the root must shrink by more than 640 px to count as
     * the keyboard opening.
     */
    private int keyDown = 0; // 判断软键盘弹起的高度阈值（屏幕高度的1/3）
    private WebView wbInfo;

    /**
     * Settings of wbInfo, configured once in initHeader.
     */
    private WebSettings settings;

    @ViewInject(R.id.iv_class_order_left_back) private View leftback;
    @ViewInject(R.id.wb_info_no) private WebView wbNo;
    @ViewInject(R.id.ll_no_comm) private View llNo;
    private View llCount;
    private TextView tvCountNum;
    @ViewInject(R.id.et_info_count) private EditText etCount;
    private PullToRefreshListView xListView;
    @ViewInject(R.id.iv_info_detail_collect) private ImageView ivCollect;
    @ViewInject(R.id.iv_info_detail_share) private ImageView ivShare;
    @ViewInject(R.id.iv_info_like) private ImageView ivLike;
    @ViewInject(R.id.tv_info_like_num) private TextView tvLikeCount;
    @ViewInject(R.id.ll_et) private View llEt;
    @ViewInject(R.id.fl_detail_root) private ViewGroup rootLayout;

    /**
     * The item being shown: first the "feeditem" intent extra, then replaced by each successful
     * refreshFeed. Every load, count and action reads item.id or its fields, so the extra must be
     * present when the activity starts.
     */
    private FeedItem item;
    /**
     * Created anew by each non-empty first page in loadComments; loadMoreComments appends to it
     * and the row click handler reads comments from it. It stays null until a non-empty first page
     * arrives.
     */
    private CommentAdapter adapter;

    /**
     * Comment being composed: a list-row tap sets it to a reply target, and sendComment fills and
     * posts it. It is cleared after a successful post or when the keyboard closes, so the next
     * send is a plain comment.
     */
    private Comment replyComment;
    private View headView;
    /**
     * Link to the next comment page. It is null when the last response gave none, which makes
     * loadMoreComments stop asking the server.
     */
    private String nextPageUrl;

//    内容错误界面
    private View netView;
    private Button bt;

    /**
     * The ListView inside xListView; headView is added to it as a header, so list positions are
     * shifted relative to adapter indexes.
     */
    private ListView listView;

    /**
     * Community SDK singleton behind every network call here, initialised with this activity in
     * initContent.
     */
    private CommunitySDKImpl sdk;

    /** shareSDK初始化 */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_info_detail);
        ViewUtils.inject(this);
        rootView = rootLayout;
        sdk = CommunitySDKImpl.getInstance();
        sdk.initSDK(this);
        // The final rootView is the parent of the detail root; onResume attaches the keyboard
        // detector to it.
        rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();
        xListView = (PullToRefreshListView) findViewById(R.id.lv_count);
        listView = xListView.getRefreshableView();
        listView.setDividerHeight(0); // 去掉列表界面的分割线
        // Hands the injected back button to the base class field.
        leftBack = leftback;

        // Every later step dereferences item, so this extra must be present.
        item = getIntent().getParcelableExtra("feeditem");

        // Order matters: initHeader needs item and listView, and refreshCounts sets keyDown before
        // onResume registers the layout listener that reads it.
        initHeader();
        initNetView();
        showRichContent();
        loadComments();
        refreshCounts();
        setListeners();
        initShareSdk();
    }

//  显示UI介绍内容
    public void showRichContent() {
        // The no-comment panel starts hidden. loadComments shows it when the first page is empty,
        // and this web view then shows the same HTML as the header.
        llNo.setVisibility(View.GONE);
        if (StringUtils.isEmpty(item.rich_content)) {
            wbNo.setVisibility(View.GONE);
        } else {
            wbNo.loadData(item.rich_content, "text/html;charset=UTF-8",null);

        }
    }


//    内容错误界面
    private void initNetView() {
        // The error panel stays hidden until loadComments reports a failure. Its refresh button
        // retries only the comment load, not the item itself.
        netView = findViewById(R.id.rl_net);
        netView.setVisibility(View.GONE);
        bt = (Button) findViewById(R.id.bt_refresh);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadComments();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the keyboard detector on each resume. refreshFeed then re-fetches the item so
        // counts and like/collect state reflect changes made elsewhere.
        rootView.addOnLayoutChangeListener(this);
        refreshFeed();

    }


    /**
     * 初始化分享的SSO及各平台
     */
    private void initShareSdk() {
        // Turns off the share library's own toasts and registers the SSO handlers and extra share
        // platforms before any share board is shown.
        mController.getConfig().closeToast();
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        mController.getConfig().setSsoHandler(sinaSsoHandler);
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        SystemUtils.addQQQZonePlatform(this);
        SystemUtils.addWXPlatform(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO authorization for sharing returns here; the handler registered for this request code
        // completes it, and any other request code is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 上拉加载,添加更多评论;
    public void loadMoreComments() {

        // An empty or null next-page link means no further page; the pull-up indicator is still
        // closed so it does not keep spinning.
        if (StringUtils.isEmpty(nextPageUrl)) {
            Toast.makeText(InfoDetailActivity.this, "无更多评价", Toast.LENGTH_SHORT).show();
           finishRefresh();
        } else {
            sdk.fetchNextPageData(nextPageUrl, CommentResponse.class, new SimpleFetchListener<CommentResponse>() {

                @Override
                public void onComplete(CommentResponse response) {
                    handleCommentResponse(response);
                }

                public void handleCommentResponse(CommentResponse response) {
                    // On success the page is appended and nextPageUrl advances. On an error code
                    // the link is kept, so the next pull-up retries the same page.
                    if (response.errCode == 0) {
                        List<Comment> loadMoreComments = (List<Comment>) response.result;
                        nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
                        if ((loadMoreComments != null) && (loadMoreComments.size() > 0)) {
                            adapter.addComments(loadMoreComments);
                        } else {
                            Toast.makeText(InfoDetailActivity.this, "无更多评价", Toast.LENGTH_SHORT).show();
                            LogUtils.d("LG", "无更多评价");

                        }
                        finishRefresh();
                    } else {
                        finishRefresh();
                    }
                }
            });
        }
    }


    public void finishRefresh() {
        // Closes both pull indicators, so callers need not know which gesture is active.
        xListView.onPullDownRefreshComplete();
        xListView.onPullUpRefreshComplete();
    }

    // 设置监听
    private void setListeners() {

//         设置刷新监听
        xListView.setPullRefreshEnabled(false);
        xListView.setPullLoadEnabled(true);
         xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreComments();
            }
        });

        ivCollect.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows hold the content, not comments, so taps on them are ignored.
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                replyComment = new Comment();
                // The comment index is the list position minus one when a header exists; e.g.
                // tapping position 3 with headView present picks adapter comment 2.
                boolean isHasHead = listView.getHeaderViewsCount() > 0 ? true : false;
                replyComment.replyUser = adapter.getComment(position - (isHasHead ? 1 : 0)).creator;
                // The parent id is copied only when the tapped comment has one; otherwise the
                // reply carries just replyUser.
                if(!TextUtils.isEmpty(adapter.getComment(position -(isHasHead ? 1 : 0)).replyCommentId)){
                    replyComment.replyCommentId=adapter.getComment(position - (isHasHead ? 1 : 0)).replyCommentId;
                }
                etCount.setHint("回复" + adapter.getComment(position - (isHasHead ? 1 : 0)).creator.name + ":");
                // Opening the keyboard shrinks the root layout, which onLayoutChange may treat as
                // a cue to log in.
                openSoftInputMethod(etCount);
            }
        });

        etCount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key-down half of Enter is handled, so one press posts once. Returning
                // true consumes it so no newline is typed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    sendComment();
                    flag = true;
                }
                return flag;
            }

        });


    }

    /**
     * 评论或答复此问题
     */
    public void sendComment() {
        // The posting branch runs only when the shared-preference flag says community login
        // succeeded.
        if (SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
            // A null replyComment means a plain comment on the item; otherwise the reply target
            // picked in the list is kept and completed here.
            if (replyComment == null) {
                replyComment = new Comment();
            }
            replyComment.feedId = item.id;
            replyComment.text = etCount.getText().toString().trim();
            replyComment.creator = CommConfig.getConfig().loginedUser;
            sdk.postCommentforResult(replyComment, new FetchListener<PostCommentResponse>() {
                @Override
                public void onComplete(PostCommentResponse response) {
                    handlePostCommentResponse(response);
                }

                @Override
                public void onStart() {
                    showProgress();
                }

                public void handlePostCommentResponse(PostCommentResponse response) {
                    hideProgress();
                    if (response.errCode == 0) {
                        // Clearing the reply target and text, then reloading the first page,
                        // replaces the adapter, so the new comment shows and paging restarts.
                        replyComment = null;
                        etCount.setText("");
                        loadComments();// 加载评论列表
                    } else {
                        Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // With no stored app account the user goes to LoginActivity with flag "lg", and the
            // comment is not posted.
            if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account", ""))) {
                startActivity(new Intent(InfoDetailActivity.this, LoginActivity.class).putExtra("flag", "lg"));
            } else {
                loginToUmeng(new LoginListener() {
                    @Override
                    public void onStart() {
                        showProgress();

                    }

                    @Override
                    public void onComplete(int stCode, CommUser commUser) {
                        hideProgress();
                        if (stCode == 0) {
                            // The avatar upload runs on its own; its result is only logged.
                            sdk.updateUserProtrait("http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", ""), new SimpleFetchListener<PortraitUploadResponse>() {
                                @Override
                                public void onComplete(PortraitUploadResponse response) {
                                    handlePortraitResponse(response);

                                }

                                public void handlePortraitResponse(PortraitUploadResponse response) {
                                    if (response.errCode == 0) {
                                        LogUtils.d("LG", response.toString() + "====success");
                                    }
                                }
                            });
                            // The flag is set before recursing, so the recursive sendComment takes
                            // the posting branch instead of logging in again; the typed text is
                            // still in etCount.
                            SharedPrefsUtil.putValue("umenglogin", "true");
                            sendComment();
                        }

                    }
                });
            }
        }
    }

    // 初始化header
    private void initHeader() {
        headView = View.inflate(this, R.layout.header_info_detail, null);
        wbInfo = (WebView) headView.findViewById(R.id.wb_info);
        settings= wbInfo.getSettings();
        // ProgressChromeClient hides the progress dialog opened below once the page has fully
        // loaded.
        wbInfo.setWebChromeClient(new ProgressChromeClient());
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        wbInfo.requestFocus();

        // 评论数量item
        llCount = headView.findViewById(R.id.ll_all_count_num);
        tvCountNum = (TextView) headView.findViewById(R.id.tv_all_count_num);

        //屏幕适配问题
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);

        // Added before loadComments sets any adapter, which older Android releases require for
        // header views.
        listView.addHeaderView(headView);

        if (StringUtils.isEmpty(item.rich_content)) {
            wbInfo.setVisibility(View.GONE);
        } else {
            // Progress is shown only when there is content, since only then will loading reach 100
            // and hide it again.
            showProgress();
            wbInfo.loadData(item.rich_content, "text/html;charset=UTF-8", null);
        }



    }

    /**
     * 刷新评论数、点赞数及收藏/点赞状态
     */
    private void refreshCounts() {
        // Recomputed on every refresh; running it in initContent keeps keyDown defined before the
        // first layout callback.
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyDown = windowHeight / 3;
        // After refreshFeed these show the server's counts rather than the values passed in the
        // intent.
        tvCountNum.setText(String.valueOf(item.commentCount));
        tvLikeCount.setText( String.valueOf(item.likeCount));

        if (item.isCollected) {
            ivCollect.setImageResource(R.mipmap.ic_collect_check);
        } else {
            ivCollect.setImageResource(R.mipmap.ic_collect);
        }
        if (item.isLiked) {
            ivLike.setImageResource(R.mipmap.big_like_down);
        } else {
            ivLike.setImageResource(R.mipmap.big_like);
        }

    }


    /**
     * 显示或隐藏网络错误界面
     */
    public void setNetErrorVisible(boolean visible) {
        // The error state also hides the input bar, so nothing can be typed while comments failed
        // to load.
        if (visible) {
            netView.setVisibility(View.VISIBLE);
            llEt.setVisibility(View.GONE);
            xListView.setVisibility(View.GONE);
        } else {
            netView.setVisibility(View.GONE);
            llEt.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示或隐藏无评论界面
     */
    public void setNoCommentVisible(boolean visible) {
        // Only the list and the empty panel swap; the input bar stays visible so the first comment
        // can still be written.
        if (visible) {
            llNo.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            llNo.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
    }

    // 网络获取评论信息
    public void loadComments() {
        // Offline: the error panel is shown and no request is sent.
        if (!NetworkUtils.isConnectInternet(this)) {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            setNetErrorVisible(true);
        } else {
            setNetErrorVisible(false);
            sdk.fetchFeedComments(item.id, new SimpleFetchListener<CommentResponse>() {
                @Override
                public void onComplete(CommentResponse response) {
                    handleCommentResponse(response);
                }

                public void handleCommentResponse(CommentResponse response) {
                    if (response.errCode == 0) {
                        List<Comment> comments = (List<Comment>) response.result;
                        // Paging restarts from this first page's next link; an empty link becomes
                        // null.
                        nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
                        if ((comments != null) && (comments.size() > 0)) {
                            // A fresh adapter replaces any earlier one, dropping comments added by
                            // pull-up.
                            adapter = new CommentAdapter(InfoDetailActivity.this, comments);
                            listView.setAdapter(adapter);
                            xListView.setVisibility(View.VISIBLE);
                            setNoCommentVisible(false);
                        } else {
                            // An empty first page shows the no-comment panel and hides the list;
                            // the adapter is left unchanged.
                            setNoCommentVisible(true);
                        }

                    } else {
                        setNetErrorVisible(true);
                        Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }


    @Override
    public void onClick(final View v) {
        // Rapid repeat taps are dropped before any network or login work.
        if (!UiUtils.isRapidClick()) {
            if (!NetworkUtils.isConnectInternet(this)) {
                Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            } else {
                // Same login gate as sendComment: logged in runs the action, no account opens
                // LoginActivity, otherwise log in first.
                if (SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
                    handleAction(v.getId());
                } else {
                    if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account", ""))) {
                        startActivity(new Intent(InfoDetailActivity.this, LoginActivity.class).putExtra("flag", "lg"));
                    } else {
                        loginToUmeng(new LoginListener() {

                            @Override
                            public void onStart() {
                                showProgress();
                            }

                            @Override
                            public void onComplete(int stCode, CommUser commUser) {
                                hideProgress();
                                if (stCode == 0) {
                                    // Here the flag is stored before handleAction so the tapped
                                    // action runs at once; the avatar upload follows and its
                                    // result is only logged.
                                    SharedPrefsUtil.putValue("umenglogin", "true");
                                    handleAction(v.getId());
                                    sdk.updateUserProtrait("http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", ""), new SimpleFetchListener<PortraitUploadResponse>() {
                                        @Override
                                        public void onComplete(PortraitUploadResponse response) {
                                            handlePortraitResponse(response);

                                        }

                                        public void handlePortraitResponse(PortraitUploadResponse response) {
                                            if (response.errCode == 0) {
                                                LogUtils.d("LG", response.toString() + "====success");
                                            }
                                        }
                                    });
                                }

                            }
                        });
                    }
                }

            }
        }
    }

//    使用本应用账号登录友盟社区
    private void loginToUmeng(LoginListener listener) {
        CommUser u = new CommUser();
        u.name = SharedPrefsUtil.getValue("userName", SharedPrefsUtil.getValue("account",""));
        u.id = SharedPrefsUtil.getValue("account","");
        u.iconUrl = "http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", "");
        sdk.loginToUmengServerBySelfAccount(InfoDetailActivity.this, u, listener);
    }

    public void handleAction(int  id) {
        // Dispatches on the clicked view id; any other id does nothing.
        switch (id) {
            case R.id.iv_info_detail_collect:
                // Records an analytics event for the collect tap before any request is sent.
                MobclickAgent.onEvent(InfoDetailActivity.this, "2070301");
                // 收藏
                if (!item.isCollected) {
                    sdk.favoriteFeed(item.id, new SimpleFetchListener<SimpleResponse>() {

                        @Override
                        public void onComplete(SimpleResponse response) {
                            handleSimpleResponse(response);
                        }

                        public void handleSimpleResponse(SimpleResponse response) {
                            if (response.errCode == 0) {
                                item.isCollected = true;
                                ivCollect.setImageResource(R.mipmap.ic_collect_check);
                                Toast.makeText(InfoDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    sdk.cancelFavoriteFeed(item.id, new SimpleFetchListener<SimpleResponse>() {

                        @Override
                        public void onComplete(SimpleResponse response) {
                            handleSimpleResponse(response);
                        }

                        public void handleSimpleResponse(SimpleResponse response) {
                            if (response.errCode == 0) {
                                item.isCollected = false;
                                ivCollect.setImageResource(R.mipmap.ic_collect);
                                Toast.makeText(InfoDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;

            case R.id.iv_info_like:
                // 点赞
                if (!item.isLiked) {
                    sdk.postLike(item.id, new SimpleFetchListener<SimpleResponse>() {

                        @Override
                        public void onComplete(SimpleResponse response) {
                            handleSimpleResponse(response);
                        }

                        public void handleSimpleResponse(SimpleResponse response) {
                            if (response.errCode == 0) {
                                refreshFeed();
                                Toast.makeText(InfoDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    sdk.postUnLike(item.id, new SimpleFetchListener<SimpleResponse>() {

                        @Override
                        public void onComplete(SimpleResponse response) {
                            handleSimpleResponse(response);
                        }

                        public void handleSimpleResponse(SimpleResponse response) {
                            if (response.errCode == 0) {
                                refreshFeed();
                                Toast.makeText(InfoDetailActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_info_detail_share:
                //分享
                String shareUrl = HttpKit.share_link+ item.id;
                CustomShareBoard customShareBoard=new CustomShareBoard(this,shareUrl,item.title,item.text,true);
                customShareBoard.setOutsideTouchable(true);
                customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 请求更新帖子
     */
    public void refreshFeed() {
        // Offline only shows a toast; the current item and counts are kept.
        if (!NetworkUtils.isConnectInternet(this)) {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            sdk.fetchFeedWithId(item.id, new FetchListener<FeedItemResponse>() {

                @Override
                public void onComplete(FeedItemResponse response) {
                    handleFeedResponse(response);
                }

                @Override
                public void onStart() {
                    showProgress();

                }

                public void handleFeedResponse(FeedItemResponse response) {
                    // Progress is hidden whatever the result; a failed response leaves the old
                    // item in place.
                    hideProgress();
                    if (response.errCode == 0) {
                        // Replacing the whole item means later actions read the server's isLiked,
                        // isCollected and counts.
                        item = response.result;
                        refreshCounts();
                    }

                }
            });
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
          /* old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
           * 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起 */
        if ((oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyDown)) {
            // 键盘弹起
            if (!SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account",""))) {
                    startActivity(new Intent(InfoDetailActivity.this, LoginActivity.class).putExtra("flag","lg"));
                } else {
                    loginToUmeng(new LoginListener() {
                        @Override
                        public void onStart() {
                            showProgress();

                        }

                        @Override
                        public void onComplete(int stCode, CommUser commUser) {
                            hideProgress();
                            if (stCode == 0) {
                                SharedPrefsUtil.putValue("umenglogin", "true");
                                sdk.updateUserProtrait("http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", ""), new SimpleFetchListener<PortraitUploadResponse>() {
                                    @Override
                                    public void onComplete(PortraitUploadResponse response) {
                                        handlePortraitResponse(response);

                                    }

                                    public void handlePortraitResponse(PortraitUploadResponse response) {
                                        if (response.errCode == 0) {
                                            LogUtils.d("LG", response.toString() + "====success");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

            }
        } else if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyDown)) {
            // 键盘收起，恢复为普通评论
            etCount.setHint("添加评论");
            replyComment = null;
        }

    }

    // 页面加载完成后隐藏进度框
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Loading reaches 100 when the page finishes; this pairs with the showProgress call in
            // initHeader.
            if (newProgress == 100) {
                hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    }




}
