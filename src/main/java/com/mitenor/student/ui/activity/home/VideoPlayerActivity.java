/*
 * Plays one video chosen by the launching intent: the "videoUrl", "videoTitle" and "videoPic"
 * extras feed a JCVideoPlayerStandard and its Glide-loaded thumbnail. When online with a non-empty
 * URL the player is set up. When online with no URL, the player is hidden and a "no video" panel
 * is shown instead. When offline, only the player's own back button is hidden and no setUp
 * happens. Pausing the activity releases every player.
 */
package com.mitenor.student.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.utils.NetworkUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 播放预习视频
 *
 */
public class VideoPlayerActivity extends BaseActivity {
	//返回键
	@ViewInject(R.id.iv_class_left_back)
	private ImageView backButton;
	/**
	 * Starts as "" but is replaced by the extra, which is null when the intent lacks "videoUrl".
	 */
	private String videoUrl="";

	@ViewInject(R.id.rl_nodata_bg)
	private RelativeLayout noDataLayout;

	@ViewInject(R.id.img_browse_zanwuic)
	private ImageView noDataImage;

	@ViewInject(R.id.tv_browse_zanwu)
	private TextView noDataText;
	
	@Override
	protected void initContent() {
		setContentView(R.layout.activity_videoplayer);
		ViewUtils.inject(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		JCVideoPlayerStandard jcVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videocontroller1);
		videoUrl=getIntent().getStringExtra("videoUrl");
		if (NetworkUtils.isConnectInternet(VideoPlayerActivity.this) == true) {
			// Calling equals on the literal keeps this null-safe: a null URL makes the first test
			// true, fails the second, and falls through to the no-data branch.
			if(!"".equals(videoUrl)&& videoUrl != null){
				jcVideoPlayer.setVisibility(View.VISIBLE);
				jcVideoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, getIntent().getStringExtra("videoTitle"));
				// The thumbnail URL comes from the "videoPic" extra; DiskCacheStrategy.ALL lets
				// Glide keep it on disk for later launches.
				Glide.with(VideoPlayerActivity.this).load(getIntent().getStringExtra("videoPic")).diskCacheStrategy(DiskCacheStrategy.ALL).into(jcVideoPlayer.thumbImageView);
			}else {
				jcVideoPlayer.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataImage.setBackgroundResource(R.mipmap.ic_no_video);
				noDataText.setText("暂无预习视频");
			}
		} else {
			// Offline, the player is neither set up nor hidden, and the no-data panel stays as the
			// layout declares it.
			jcVideoPlayer.backButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping all JCVideoPlayer instances here keeps playback from continuing once the screen
		// leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}
}
