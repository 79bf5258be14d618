/*
 * Shows a course video page with a player on top, a description bar with a cache button, and a
 * tabbed pager whose pages come from the server reply, with the course list as the last page. Unit
 * data reaches onConstructUnitData either as local data, which may start a downloaded copy through
 * startLocalVideo, or as the server reply, which fills the labels, starts the remote stream unless
 * a local copy is open, and builds the pager once. Clicks in the course list return through
 * groupClick and childClick, which switch the current video id. While a video plays, a subscriber
 * fed by interval writes the position every five seconds into a submit queue keyed by video id.
 * initProgressTask must replace that subscriber whenever the id changes, and the player's
 * render-start event subscribes it.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod.page;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.UserCourseVideoLabelBean;
import cn.net.eldatia.dratelix.futures.model.UserCourseVodDetailBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.eldatia.dratelix.futures.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.eldatia.dratelix.futures.ui.receiver.PhoneReceiver;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 点播详情
 *
 */
public class UserCourseVodActivity extends BaseActivity implements UserCourseVodListDetailFragment.PlayBtnListener, PhoneReceiver.PausePhoneListener {

    @BindView(R.id.activity_user_course_vod)
    LinearLayout activityUserCourseVod;
    /**
     * Command type of the cache button, read from data.area_info.btn_cache.cmd_click together with
     * cacheParam, which has the current c_no written into it on each click.
     */
    private String cacheCmdType;
    private ShoppingGuideWebviewFragment handoutsWebviewFragment;
    private UserCourseVodPagerAdapter adapter;
    private String cacheParam;
    /**
     * Second source given to the player when the server reply has a non-empty sd_url; it is empty
     * by default, so TextUtils.isEmpty selects the single-source path.
     */
    private String sdUrl = "";
    /**
     * Path returned by Pdu.dp.newSubmitQueue; initProgressTask and the subscriber's onNext read
     * and write the progress JSON there.
     */
    private String curSubmitProgressPath;
    /**
     * Resume point. It is set from the server's look_time or a clicked item, replaced by the
     * stored queue entry for vid when one exists, and clamped to the duration on render start.
     */
    private int lookTime = 0;
    /**
     * Duration in milliseconds, 0 until the first render-start event; while it is 0 the progress
     * writer does no clamping.
     */
    private int dtime = 0;
    private String videoTitle = "";
    private String videoUrl;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_no_item)
    LinearLayout llView;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    JSONObject constructParamJsonObj;
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    /**
     * Progress writer. Every initProgressTask call unsubscribes it and makes a new one, which is
     * subscribed to interval on render start.
     */
    private Subscriber subscriber;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_name)
    TextView tvTitle;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_cache_label)
    TextView tvCacheLabel;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.iv_cache)
    ImageView ivCache;
    JSONArray labelJsonArr;
    /**
     * Pages for the pager, built only when the adapter is first created: one per entry of
     * data.label, then the course list from data.list appended last, which childClick relies on.
     */
    private List<UserCourseVideoLabelBean> labelBeanList = new ArrayList<UserCourseVideoLabelBean>();
    private String is_cache;
    private String downIcon;
    private String btnCmdType;
    private String btnParam;
    private String encrypt;
    private String vid = "";
    private String noTitle;
    private String numLabel;
    private String timeLabel;
    /**
     * Null until read from the construct params. "local" means the downloaded copy is playing and
     * the server reply must not restart the player; "" means the remote stream is played.
     */
    private String open;
    private String videoType = "";
    /**
     * Chapter number sent with the cache command, taken from the server's c_no or, after
     * childClick, from the index of the chapter holding the clicked item.
     */
    private String c_no;
    private String localPlayLabel;
    private VideoPlayerUtil videoPlayerUtil;
    /**
     * Directory of the downloaded video, with localPath as the m3u8 file startLocalVideo generates
     * inside it; groupClick and childClick pass dirPath to deleteFile before switching videos.
     */
    private String dirPath;
    private String localPath;

    /**
     * Registered in initData and unregistered in onDestroy; it reports the call state through
     * isCallState.
     */
    PhoneReceiver receiver;

    @Override
    public void initData(Bundle bundle) {
        // vid and videoType are read here once; vid later changes with list clicks, but videoType
        // does not.
        constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        vid = constructParamJsonObj.getString("id");
        is_cache = constructParamJsonObj.getString("is_cache");
        videoType = constructParamJsonObj.getString("type");
        videoPlayerUtil = new VideoPlayerUtil();
        //view提交进度队列
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");

        //来电的广播接收器
        receiver = new PhoneReceiver();
        //来电和拨打电话
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(receiver, intentFilter);
        // The listener is attached after registration, and isCallState receives the pause and
        // resume requests.
        receiver.setPausePhoneListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_vod;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        tvTitle.setTextColor(Style.black1);
        tvCache.setTextColor(Style.themeA1);
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        tvCacheLabel.setTextColor(Style.themeA1);
        tvDesc.setTextColor(Style.gray2);
        stlLabel.setTabTextColors(Style.gray1, Style.gray1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        // The duration is only known once the first frame renders, so the resume point is clamped
        // and progress writing starts here rather than at start().
        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                switch (status) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: //视频开始渲染
                        //总时长
                        dtime = mPlayerView.getDuration();
                        LogUtil.e("总时长：" + dtime);
                        if (dtime > 0) {
                            // lookTime is in seconds and dtime in milliseconds, so dtime is
                            // compared in seconds, while seekTo takes milliseconds, hence the factor
                            // of 1000. A lookTime of 90 seeks to 90000.
                            if (lookTime > dtime / 1000) {
                                lookTime = dtime / 1000;
                                mPlayerView.seekTo(lookTime * 1000);
                            }
                        }
                        // Free videos get no progress writing while labelJsonArr is null.
                        // initProgressTask tests the same condition and runs before the first load
                        // in doBusiness, so subscriber exists whenever this branch subscribes it.
                        if ((labelJsonArr == null) && videoType.contains("free")) {
                        } else {
                            interval().subscribe(subscriber);
                        }
                        break;
                }
                return true;
            }
        });
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
        // The player's own back button runs the same back_btn command as onBackPressed.
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                Pdu.cmd.run(UserCourseVodActivity.this, btnCmdType, btnParam);
            }
        });
        // The source is non-live at quality 1. The isPlayer flag read next is handed to the
        // player, and its current value is passed to ScreenUtils.setPlayer in onDestroy.
        mPlayerView.init().isLive(false).setMediaQuality(1);
        boolean isplayer = getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isPlayer", false);
        LogUtil.e("  isPlayer " + isplayer);
        mPlayerView.setPlayer(isplayer);

        llCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter number of the current video (set by the server reply or by
                // childClick) is written into the cache command param just before running it. That
                // way the cache action targets the video shown when the button is clicked.
                cacheParam = Pdu.dp.updateNode(cacheParam,
                        "options.constructParam.no",
                        c_no);
                Pdu.cmd.run(UserCourseVodActivity.this, cacheCmdType, cacheParam);
            }
        });
        // Tapping the empty view retries the load.
        llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constructUnitData();
            }
        });
    }

    @Override
    public void doBusiness() {
        // The subscriber is prepared before any load, because a render-start event can subscribe
        // it.
        initProgressTask();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Labels and commands are read on every call, whether the data is local or from the
        // server.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        numLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text2");
        timeLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text1");
        noTitle = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text3");
        localPlayLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text4");
        String info = "data.area_info.btn_cache.";
        cacheCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, info + "cmd_click.cmdType");
        cacheParam = JsonUtil.getJsonData(pbUnitDataJsonObj, info + "cmd_click.param");
        String backBtnData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.back_btn");
        String vod = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        JSONObject backBtnDataJsonObj = JsonUtil.toJSONObject(backBtnData);
        btnCmdType = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.cmdType");
        btnParam = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.param");
        if (isServer) {
            // A later reply restores the pager after a failed reply has hidden it.
            if (vpContent.getVisibility() == View.GONE) {
                vpContent.setVisibility(View.VISIBLE);
                stlLabel.setVisibility(View.VISIBLE);
                llView.setVisibility(View.GONE);
            }
            JSONObject serverObj = JsonUtil.toJSONObject(serverResData);
            if (serverObj != null) {
                JSONObject rtJsonObj = serverObj.getJSONObject("rt");
                // A reply with s false changes nothing below; only a missing or unparsable reply
                // shows the empty view.
                boolean s = rtJsonObj.getBooleanValue("s");
                if (s) {
                    JSONObject data = rtJsonObj.getJSONObject("d").getJSONObject("data");
                    JSONObject video = data.getJSONObject("video");
                    String download = video.getString("download");
                    // A download value of "1" shows the cache button with the themed icon and
                    // label, any other non-empty value hides it, and an empty value leaves it as
                    // it was.
                    if (!TextUtils.isEmpty(download)) {
                        if (download.equals("1")) {
                            downIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, info + "icon");
                            downIcon = SkbApp.style.iconStr(downIcon);
                            CommonUtil.bindImgWithColor(downIcon, Style.themeA1, ivCache);
                            String downLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, info + "label");
                            tvCache.setText(downLabel);
                            llCache.setVisibility(View.VISIBLE);
                        } else {
                            llCache.setVisibility(View.GONE);
                        }
                    }
                    String time = video.getString("times");
                    String number = video.getString("number");
                    // The labels hold "-" as a placeholder: with timeLabel "- min" and times "30",
                    // the text becomes "30 min".
                    if (!TextUtils.isEmpty(timeLabel) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(number)) {
                        timeLabel = timeLabel.replace("-", time);
                        numLabel = numLabel.replace("-", number);
                        tvDesc.setText(timeLabel + " | " + numLabel);
                    }
                    //观看时间，单位秒
                    lookTime = video.getIntValue("look_time");
                    c_no = video.getString("c_no");
                    videoTitle = video.getString("name");
                    tvTitle.setText(videoTitle);
                    videoUrl = video.getString("url");
                    sdUrl = video.getString("sd_url");
                    // Playback starts here only when no downloaded copy is open; after a
                    // successful startLocalVideo, open stays "local" and the remote source is
                    // skipped.
                    if (open == null || open.equals("")) {
                        mPlayerView.reset();
                        // With an sd_url, both sources go to the player, sd_url in the second slot
                        // and url in the third; otherwise only url is given.
                        if (!TextUtils.isEmpty(sdUrl)) {
                            mPlayerView
                                    .setTitle(videoTitle)
                                    .setVideoSource(null, sdUrl, videoUrl, null, null)
                                    .start();
                        } else {
                            mPlayerView
                                    .setTitle(videoTitle)
                                    .setVideoSource(null, null, videoUrl, null, null)
                                    .start();
                        }
                        mPlayerView._setControlBarVisible(false);
                    }
                    // The seek runs even when open is "local", so the downloaded copy also moves
                    // to the server's look_time.
                    mPlayerView.seekTo(lookTime * 1000);
                    // The pages and adapter are built from the first successful reply only. Later
                    // replies, such as the one after groupClick, just notify the adapter with the
                    // unchanged list.
                    if (adapter == null) {
                        JSONArray labelJsonArr = data.getJSONArray("label");
                        if (labelJsonArr != null) {
                            for (int i = 0; i < labelJsonArr.size(); i++) {
                                JSONObject labelJsonObj = labelJsonArr.getJSONObject(i);
                                UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                                bean.data = labelJsonObj.getJSONObject("data").toJSONString();
                                bean.wv = labelJsonObj.getJSONObject("wv").toJSONString();
                                bean.name = labelJsonObj.getString("name");
                                bean.type = labelJsonObj.getString("type");
                                labelBeanList.add(bean);
                            }
                        }
                        JSONObject listJsonObj = data.getJSONObject("list");
                        if (listJsonObj != null) {
                            UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                            bean.data = listJsonObj.getJSONArray("data").toJSONString();
                            bean.name = listJsonObj.getString("name");
                            bean.type = listJsonObj.getString("type");
                            labelBeanList.add(bean);
                        }
                        // Tabs are shown only with two or more pages; a lone course list needs
                        // none.
                        if (labelBeanList.size() > 1) {
                            stlLabel.setVisibility(View.VISIBLE);
                        } else {
                            stlLabel.setVisibility(View.GONE);
                        }
                        adapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(),
                                labelBeanList, vod, vid);
                        vpContent.setAdapter(adapter);
                        stlLabel.setupWithViewPager(vpContent);
                        stlLabel.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.reflex(stlLabel);
                            }
                        });
                        // groupClick and childClick use the handouts fragment for pages of type
                        // handouts, and the list fragment reports its play clicks back to this
                        // activity.
                        handoutsWebviewFragment = adapter.getHandoutsWebviewFragment();
                        UserCourseVodListDetailFragment listDetailFragment = adapter.getListDetailFragment();
                        if (listDetailFragment != null) {
                            listDetailFragment.setPlayBtnListener(this);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Without a parsable reply, the area_list noitem text builds the empty view, which
                // replaces the pager and tabs until llView is tapped.
                JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
                String noitem = JsonUtil.getJsonData(vodJsonObj, "noitem");
                View emptyView = CommonUtil.getEmptyView(noitem);
                // The empty view of an earlier failure is replaced, not stacked.
                llView.removeAllViews();
                llView.addView(emptyView);
                llCache.setVisibility(View.GONE);
                // A title from an earlier successful load stays; otherwise the text3 placeholder
                // is shown.
                if (videoTitle.equals("")) {
                    tvTitle.setText(noTitle);
                }
                tvDesc.setText(timeLabel + " | " + numLabel);
                vpContent.setVisibility(View.GONE);
                stlLabel.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
            }
        } else {
            // open is read from the construct params only once. After that, the local/remote
            // choice made in groupClick or startLocalVideo takes precedence.
            if (open == null) {
                open = constructParamJsonObj.getString("open");
            }
            if (open != null && open.equals("local")) {
                startLocalVideo();
            }
        }
    }

    /**
     * Plays the downloaded copy of vid: creatM3U8File writes the stored m3u8 content as
     * v.f220.m3u8 in the video's directory, and that file is played as a local source. When the
     * cache has no entry for vid, open becomes "" so that a server reply plays the remote stream
     * instead.
     */
    private void startLocalVideo() {
        JSONObject json = CacheVideoUtil.getInstance().getVideoById(vid);
        if (json != null) {
            videoTitle = json.getString("title");
            String m3u8 = json.getString("m3u8");
            dirPath = json.getString("dirPath");
            localPath = dirPath + "/v.f220.m3u8";
            videoPlayerUtil.creatM3U8File(m3u8, dirPath, localPath);
            tvTitle.setText(videoTitle);
            tvCacheLabel.setText(localPlayLabel);
            mPlayerView.reset();
            mPlayerView
                    .setTitle(videoTitle)
                    .isLocalVideo(true)
                    .setVideoSource(null, localPath, null, null, null)
                    .start();
            mPlayerView._setControlBarVisible(false);
        } else {
            open = "";
        }
    }

    @Override
    public void reload(String options) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed and restarted only when its flag is false; with the flag true,
        // both this method and onPause leave it untouched.
        boolean isplayer = mPlayerView.getplayer();
        if (!isplayer) {
            LogUtil.e(" 执行 onResume ");
            if (mPlayerView != null) {
                mPlayerView.onResume();
                mPlayerView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isplayer = mPlayerView.getplayer();
        if (!isplayer) {
            mPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Progress writing stops before the activity and the player are torn down, so no later
        // tick reaches onNext.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
        mPlayerView.onDestroy();

        boolean isplayer = mPlayerView.getplayer();
        // The player's flag is passed on before the receiver registered in initData is released.
        ScreenUtils.setPlayer(this, isplayer);
        //用完记得释放掉
        unregisterReceiver(receiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player handles the key, the default key handling is skipped.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The back_btn command runs only when the player does not consume the back press itself.
        if (!mPlayerView.onBackPressed()) {
            Pdu.cmd.run(this, btnCmdType, btnParam);
        }
    }

    //列表外层点击事件回调
    @Override
    public void groupClick(UserCourseVodDetailBean group, String text) {
        if (dirPath != null) {
            videoPlayerUtil.deleteFile(dirPath);
        }
        List<UserCourseVodDetailBean.LabelBean> label = group.label;
        if (label != null) {
            // Each page type is matched against each label of the chapter; only handouts has an
            // action, so other matches are ignored.
            for (int i = 0; i < labelBeanList.size(); i++) {
                String type = labelBeanList.get(i).type;
                for (int j = 0; j < label.size(); j++) {
                    UserCourseVodDetailBean.LabelBean labelBean = label.get(j);
                    if (type.equals(labelBean.type)) {
                        switch (type) {
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }
        UserCourseVodDetailBean.VideoBean video = group.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        vid = group.id;
        // Drops the old subscriber and makes a new one for the new vid, taking lookTime from its
        // stored entry if there is one; writing resumes at the next render start.
        initProgressTask();
        // A non-empty text marks a downloaded copy: open becomes "local", so the local branch of
        // onConstructUnitData plays it and the server branch does not start the stream; "" lets
        // the server reply start the stream.
        if (!text.equals("")) {
            open = "local";
        } else {
            open = "";
        }
        unit.constructParam = Pdu.dp.updateNode(unit.constructParam, "id", vid);
        constructUnitData();
    }

    /**
     * Restarts the player on videoUrl alone, without an sd source, and resumes at lookTime; with
     * an empty URL the player is only reset.
     */
    private void refreshVideoPlayerData() {
        mPlayerView.reset();
        if (!TextUtils.isEmpty(videoUrl)) {
            mPlayerView
                    .setTitle(videoTitle)
                    .setVideoPath(videoUrl)
                    .start();
            mPlayerView.seekTo(lookTime * 1000);
        }
    }

    //列表里层点击事件回调
    @Override
    public void childClick(UserCourseVodDetailBean.ChildBean child, String text) {
        if (dirPath != null) {
            videoPlayerUtil.deleteFile(dirPath);
        }
        List<UserCourseVodDetailBean.ChildBean.LabelBean> label = child.label;
        if (label != null) {
            for (int i = 0; i < labelBeanList.size(); i++) {
                String type = labelBeanList.get(i).type;
                for (int j = 0; j < label.size(); j++) {
                    UserCourseVodDetailBean.ChildBean.LabelBean labelBean = label.get(j);
                    if (type.equals(labelBean.type)) {
                        switch (type) {
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }
        UserCourseVodDetailBean.ChildBean.VideoBean video = child.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        vid = child.id;
        // No reload brings the server's c_no here, so it is taken from the course list (the last
        // page): the index of the chapter that holds this child, as the server counts it.
        List<UserCourseVodDetailBean> groups = JsonUtil.toJSONArray(labelBeanList.get(labelBeanList.size() - 1).data, UserCourseVodDetailBean.class);
        // When the item sits in the third chapter, i is 2 and c_no becomes "2"; if no chapter
        // holds it, c_no keeps its old value.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).child != null) {
                for (UserCourseVodDetailBean.ChildBean c : groups.get(i).child) {
                    if (vid.equals(c.id)) {
                        c_no = String.valueOf(i);
                    }
                }
            }
        }
        // Runs after vid and lookTime are set, so a stored position for the new item overrides the
        // list's look_time; a queue entry with times 120 resumes at 120 s.
        initProgressTask();
        if (!text.equals("")) {
            startLocalVideo();
        } else {
            refreshVideoPlayerData();
        }
    }

    /**
     * 进度上传
     */
    private void initProgressTask() {
        // Skipped entirely for free videos while labelJsonArr is null, which leaves subscriber as
        // it was.
        if (!((labelJsonArr == null) && videoType.contains("free"))) {
            if (subscriber != null) {
                subscriber.unsubscribe();
            }
            // The queue holds an object with action submit_look_time and a datas map with one
            // entry per video id, each holding type and times; a non-empty value is expected to
            // contain datas.
            String jsonData = Pdu.dp.get(curSubmitProgressPath);
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject datas = JsonUtil.toJSONObject(jsonData).getJSONObject("datas");
                JSONObject vidJsonObj = datas.getJSONObject(vid);
                if (vidJsonObj != null) {
                    lookTime = vidJsonObj.getIntValue("times");
                }
            }
            subscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    // Each tick writes the current position in seconds for the current vid,
                    // clamped to the known duration: with dtime 600000 and a position of 605000
                    // ms, times is 600, and with a position of 123456 ms it is 123.
                    String jsonData = Pdu.dp.get(curSubmitProgressPath);
                    // An empty queue gets the whole object built. Otherwise only this vid's entry
                    // inside datas is replaced, and the entries of other videos stay.
                    if (TextUtils.isEmpty(jsonData)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("action", "submit_look_time");
                        Map<String, Object> datasMap = new HashMap<>();
                        Map<String, Object> vidMap = new HashMap<>();
                        vidMap.put("type", videoType);
                        if (dtime > 0) {
                            if (mPlayerView.getCurPosition() > dtime) {
                                vidMap.put("times", dtime / 1000);
                            } else {
                                vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                            }
                        } else {
                            vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                        }
                        datasMap.put(vid, new JSONObject(vidMap));
                        map.put("datas", new JSONObject(datasMap));
                        LogUtil.e(" 提交观看记录： " + map.toString());
                        Pdu.dp.set(curSubmitProgressPath, new JSONObject(map));
                    } else {
                        JSONObject jsonObject = JsonUtil.toJSONObject(jsonData);
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        Map<String, Object> vidMap = new HashMap<>();
                        vidMap.put("type", videoType);
                        if (dtime > 0) {
                            if (mPlayerView.getCurPosition() > dtime) {
                                vidMap.put("times", dtime / 1000);
                            } else {
                                vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                            }
                        } else {
                            vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                        }
                        datas.put(vid, new JSONObject(vidMap));
                        Pdu.dp.set(curSubmitProgressPath, jsonObject);
                    }
                }
            };
        }
    }


    /**
     * 提交进度定时操作
     */
    private Observable<Long> interval() {
        // Fires every 5 seconds. Each emission is observed on the main thread, so onNext reads
        // vid and the player position in step with video switches, and an unsubscribed tick is
        // not delivered. The emitted Long is ignored.
        return Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setStatusBar() {
        // Colors the status bar with the black1 color resource.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black1));
    }

    @Override
    public void isCallState(boolean call) {
        // During a call the player is paused; when the call ends, start is called whatever the
        // player's state was before the call.
        if (call) {
            mPlayerView.onPause();
        } else {
            mPlayerView.start();
        }
    }
}
