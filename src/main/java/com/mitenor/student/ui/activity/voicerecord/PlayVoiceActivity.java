/*
 * Looks up audio metadata for a course plan by requesting HttpKit.getQiniuVoice plus the plan id
 * plus "?avinfo", and shows the player only when the response lists at least one stream. The play
 * button either resumes the existing MediaPlayer or builds a new one on the same URL without the
 * query, prepares it asynchronously and starts it once ready. A single Timer runs a task each
 * second that maps the playback position onto the seek bar, whose maximum is the metadata duration
 * in seconds, and shows the remaining time. The isReady and isPaused flags are shared by the click
 * handlers, the seek listener and the lifecycle callbacks. isReady blocks pause and seek until
 * preparation ends, and isPaused chooses resume over restart.
 */
package com.mitenor.student.ui.activity.voicerecord;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.course.GetVoiceBean;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVoiceActivity extends BaseActivity {

    private static final String TAG = "PlayVoiceActivity";
    @ViewInject(R.id.iv_play)
    private ImageView playButton;
    @ViewInject(R.id.iv_pause)
    private ImageView pauseButton;
    @ViewInject(R.id.progress)
    private SeekBar progressBar;
    @ViewInject(R.id.tv_last_time)
    private TextView lastTimeText;
    private MediaPlayer mediaPlayer;
    /**
     * One Timer serves the whole activity: each startPlayback schedules a fresh task on it, and
     * onDestroy cancels it.
     */
    private Timer progressTimer;
    /**
     * Task now scheduled on progressTimer. It is cancelled before a new player is built, because
     * it reads the mediaPlayer field and would otherwise keep polling the new player alongside the
     * new task.
     */
    private TimerTask progressTask;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rootLayout;
    /**
     * Set true only in onPrepared. It is false while preparing, after a failure and before any
     * player exists, and the pause, seek and onStop paths check it before touching the player.
     */
    private boolean isReady;
    /**
     * Set true only when a player exists (pause tap or onStop on a prepared player). The resume
     * branch of the play button relies on this, so it never sees a null mediaPlayer.
     */
    private boolean isPaused;
    /**
     * initContent overwrites this with the "coursePlanId" extra, which is null when the intent
     * lacks that extra.
     */
    private String coursePlanId = "";

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_play_voice);
        // Injection fills the @ViewInject fields from the layout set on the line before, so it
        // must follow setContentView.
        ViewUtils.inject(this);
        progressTimer = new Timer();
        // The player area stays hidden until the metadata response confirms that a stream exists.
        rootLayout.setVisibility(View.GONE);
        coursePlanId = getIntent().getStringExtra("coursePlanId");
        loadVoiceInfo(coursePlanId);
    }

    /**
     * On a response with at least one stream, this shows the player and passes the format duration
     * string to setupPlayer. An empty stream list and a request error both keep the player hidden
     * and show the same toast.
     */
    private void loadVoiceInfo(final String planId) {
        String getVoiceUrl = HttpKit.getQiniuVoice + planId + "?avinfo";
        GsonRequest<GetVoiceBean> getVoiceGson = new GsonRequest<>(
                getVoiceUrl, GetVoiceBean.class, "", new Response.Listener<GetVoiceBean>() {
            @Override
            public void onResponse(GetVoiceBean response) {
                if (response.getStreams().size() != 0) {
                    Log.e(TAG, "onResponse: 音频有" + response.toString());
                    // The duration string is treated as seconds and may carry a fraction.
                    // setupPlayer truncates it with Double.valueOf(...).intValue(), so it must
                    // parse as a double.
                    String duration = response.getFormat().getDuration();
                    rootLayout.setVisibility(View.VISIBLE);
                    setupPlayer(planId, duration);
                } else {
                    Log.e(TAG, "onResponse: 音频无");
                    rootLayout.setVisibility(View.GONE);
                    Toast.makeText(PlayVoiceActivity.this, "暂无音频，请上传后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("LG", ErrorMessages.getErrorMessage(error, PlayVoiceActivity.this));
                rootLayout.setVisibility(View.GONE);
                Toast.makeText(PlayVoiceActivity.this, "暂无音频，请上传后重试！", Toast.LENGTH_SHORT).show();
            }
        });
        // The request is only queued here; the listeners above run when it completes.
        mQueue.add(getVoiceGson);
    }

    @SuppressLint("NewApi")
    private void setupPlayer(String id, final String duration) {

        // The stream URL is the metadata URL without the "?avinfo" suffix.
        final String voiceUrl = HttpKit.getQiniuVoice + id;
        progressBar.getThumb().setColorFilter(Color.parseColor("#eeb628"), PorterDuff.Mode.SRC_ATOP);
        // Example: duration "125.3" truncates to 125, and formatTime gives "00:02:05", so the
        // label shows "-00:02:05".
        lastTimeText.setText("-" + formatTime(Double.valueOf(duration).intValue()));


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.INVISIBLE);
                if (isPaused) {
                    mediaPlayer.start();
                    isPaused = false;
                    pauseButton.setVisibility(View.VISIBLE);
                } else {
                    pauseButton.setVisibility(View.VISIBLE);
                    startPlayback(voiceUrl, Double.valueOf(duration).intValue());
                    Log.e(TAG, "onClick time: " + Double.valueOf(duration).intValue());
                    // The listener is set again on each fresh start. It reads mediaPlayer at tap
                    // time, so it acts on the latest player.
                    pauseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored until onPrepared has run, since the player has not
                            // started yet.
                            if (!isReady) {
                                return;
                            }
                            mediaPlayer.pause();
                            isPaused = true;
                            pauseButton.setVisibility(View.INVISIBLE);
                            playButton.setVisibility(View.VISIBLE);

                        }
                    });
                }

            }
        });
    }


    /**
     * 输入秒钟 ， 返回格式化后的字符串.
     */
    public String formatTime(int time) {
        // Zero or negative input gives "00:00:00".
        if (time <= 0) {
            return "00:00:00";
        } else {
            // 不足60分钟
            if (time / 60 < 60) {
                return "00:" + padTwoDigits(time / 60) + ":"
                        + padTwoDigits(time % 60);
            }
            // 60分钟 - 99小时59分钟59秒
            else {
                // Example: 3725 s gives h = 1, m = 125 / 60 = 2 and s = 125 % 60 = 5, shown as
                // "01:02:05".
                int h = time / 3600;
                // From 100 hours (360000 s) up, the result is capped at "99:59:59" so the hours
                // field stays two digits.
                if (h > 99) {
                    return "99:59:59";
                } else {
                    int m = time % 3600 / 60;
                    int s = time % 3600 % 60;
                    return padTwoDigits(h) + ":" + padTwoDigits(m) + ":"
                            + padTwoDigits(s);
                }
            }
        }
    }

    /**
     * 补齐2位
     */
    public static String padTwoDigits(int n) {
        // Only 0–9 get a leading zero: 7 gives "07", 42 gives "42" and -3 gives "-3".
        if (n >= 0 && n < 10) {
            // A char plus a String concatenates, so this yields "07" and not a numeric sum.
            return '0' + Integer.toString(n);
        } else {
            return "" + n;
        }
    }

    /**
     * Releases any earlier task and player, builds a new MediaPlayer on url, prepares it
     * asynchronously and schedules a once-a-second progress task. length is the metadata duration
     * in whole seconds. The seek listener is attached after the try block, so it is set even when
     * setDataSource throws.
     */
    private void startPlayback(String url, final int length) {
        try {

            if (progressTask != null) {
                progressTask.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // This flag is cleared before the new player exists, so pause and seek ignore input
            // until onPrepared sets it again.
            isReady = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener
                    () {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The buttons are reset one second after the end. The progress task stops
                    // updating because isPlaying() is false by then.
                    playButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setVisibility(View.VISIBLE);

                            pauseButton.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);


                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //在播放音频资源出错时的回调
                    showPlaybackFailed();
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener afterwards.
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    //当一些特定信息出现或者警告时触发
                    return false;
                }
            });
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            // prepareAsync() returns at once and playback starts when the stream is ready. An
            // IOException skips the rest of this block, so no progress task is scheduled.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isReady = true;
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            // Seek bar units are whole seconds, matching the seekTo(progress * 1000) conversion in
            // onStopTrackingTouch.
            progressBar.setMax(length);
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread and does nothing while the player is paused,
                    // preparing or finished.
                    if (mediaPlayer.isPlaying()) {
                        // Positions are whole seconds plus one, which keeps the divisor above zero
                        // when getDuration() is 0. Example: length 120, position 30000 ms and
                        // duration 120000 ms give current 31, l 121 and duration 121, so progress
                        // = 121 * 31 / 121 = 31.
                        final int currentPosition = mediaPlayer.getCurrentPosition() / 1000 + 1;
                        final int l = length + 1;
                        int duration = mediaPlayer.getDuration() / 1000 + 1;
                        progressBar.setProgress(l * currentPosition / duration);
                        Log.e(TAG, "run: duration:" + duration + "current:" + currentPosition + "l:" + l + "jieguo" + (l * currentPosition / duration));
                        Log.e(TAG, "run: " + mediaPlayer.getCurrentPosition() + "\n    length" + length + "\n" +
                                "mediaPlayer.getDuration()" + mediaPlayer.getDuration());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Remaining time is l - currentPosition. Example: 121 - 31 = 90,
                                // shown as "00:01:30".
                                lastTimeText.setText(formatTime(l - currentPosition));
                            }
                        });
                    }
                }
            };
            // The first run is immediate, then one run every 1000 ms on the timer's single thread.
            progressTimer.schedule(progressTask, 0, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            showPlaybackFailed();
        }
        // This listener is replaced on each startPlayback, and it reads mediaPlayer and isReady at
        // touch time.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!isReady) {
                    return;
                }
                // Playback halts while the thumb is dragged and resumes in onStopTrackingTouch.
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!isReady) {
                    return;
                }
                int progress = seekBar.getProgress();
                // Progress is in seconds and seekTo takes milliseconds, so 45 becomes 45000.
                // Releasing the thumb always restarts playback, even after a pause, and leaves
                // isPaused unchanged.
                mediaPlayer.seekTo(progress * 1000);
                mediaPlayer.start();
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                Log.e(TAG, "onStopTrackingTouch:+progress " + progress);
            }
        });
    }

    /**
     * Called by the error listener and the IOException path. It clears both flags, so the next
     * play tap builds a new player, resets the buttons and shows a toast.
     */
    private void showPlaybackFailed() {
        isReady = false;
        isPaused = false;
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        Toast.makeText(this, "音频播放失败，请稍后重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isReady is also false after showPlaybackFailed, so a failed player is released on this
        // branch as well.
        if (mediaPlayer != null && !isReady) {
            // Still preparing: the player is dropped so that it cannot start after the user left,
            // and play starts over.
            if (progressTask != null) {
                progressTask.cancel();
            }
            mediaPlayer.release();
            // Nulling the field makes onDestroy skip a second release of this player.
            mediaPlayer = null;
            isPaused = false;
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        } else if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                // With isPaused set, the next play tap resumes this same player instead of
                // building a new one.
                isPaused = true;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the progress task from running against the player released
        // below.
        progressTimer.cancel();
        if (mediaPlayer != null) {
            try {
                // stop() is wrapped so that release() still runs if stop() throws in the player's
                // current state.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
    }
}
