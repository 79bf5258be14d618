/*
 * Shows the downloads still in progress and lets the user pause or resume all of them, delete one,
 * or clear all after a confirm dialog. initData loads and sorts the rows. onConstructUnitData
 * reads labels, icons and dialog text from the layout JSON, builds the adapter and its listeners,
 * then calls getDownLoadData to fill it. Each row is tied to a downloader task by
 * folder.hashCode(). The list and the adapter are changed at the same index together, and each
 * removal posts a DownSuccessEvent with the remaining count. The shared isPause flag decides both
 * what the all-pause button shows and what a click on it does.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.download_downloading.adapter.DownLoadingAdapter;
import cn.net.eldatia.dratelix.futures.units.download_downloading.model.DownLoadingBean;
import cn.net.eldatia.dratelix.futures.units.download_downloading.model.DownSuccessEvent;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.RecyclerViewNoBugLinearLayoutManager;
import cn.net.eldatia.dratelix.futures.widgets.SwipeItemLayout;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 正在下载
 */
public class DownLoaddingActivity extends BaseActivity {
    private static final String TAG = "skb2";
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;//返回
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;//标题
    @BindView(R.id.topbar_underline)
    View topbarUnderline;//底部线条
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_all_pause)
    ImageView ivAllPause;//全部暂停
    @BindView(R.id.tv_all_pause)
    TextView tvAllPause;//全部暂停
    @BindView(R.id.iv_all_clear)
    ImageView ivAllClear;//全部清空
    @BindView(R.id.tv_all_clear)
    TextView tvAllClear;//全部清空
    @BindView(R.id.ll_view)
    LinearLayout llView;//底部按钮布局

    @BindView(R.id.ll_menulinear)
    LinearLayout llmenu;//底部按钮allLinear
    @BindView(R.id.no_item)
    FrameLayout fl_no_item;

    List<DownLoadingBean> templist;//临时list

    /**
     * Backs the adapter; position i here must match adapter position i, which is why every removal
     * is applied to both at the same index.
     */
    List<DownLoadingBean> list;//下载数据
    DownLoadingAdapter adapter;

    String StartIcon;//startAll图标
    String StopIcon;//stopAll图标
    String DeleteIcon;//deleteAll图标
    String startLabel;//startAll字体
    String stopLabel;//stopAll字体
    String deleteLabel;//deleteAll字体
    /**
     * Command and parameter that back() runs, read from data.topbar.btn_left.cmd_click.
     */
    String backCmdType;
    String backCmdParam;

    /**
     * Title, text and buttons for the clear-all confirm dialog opened from ll_clear.
     */
    String quitBtns;//dialogquitconfirm
    String quitTitle;//dialogquitconfirm
    String quitText;//dialogquitconfirm

    private String type;

    private View emptyView;
    /**
     * True means no row is known to be in "start" status, so the button offers start-all; false
     * makes it offer stop-all.
     */
    boolean isPause = true;//全部暂停or全部播放

    VideoPlayerUtil vp;
    private DownloadManager downloadManager;
    /**
     * Scratch holder reused by every lookup below; it keeps only the most recent task found.
     */
    private DownloadInfo downloadInfo;

    @Override
    public void initData(Bundle savedInstanceState) {

        vp = new VideoPlayerUtil();
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "type");

        list = new ArrayList<>();
        // The JSON array is written out and parsed back so that each object maps onto a
        // DownLoadingBean; the rows must be loaded before onConstructUnitData, whose listeners
        // read list.
        JSONArray jsonArray = CacheVideoUtil.getInstance().getVideoStatus(1);
        list = JsonUtil.toJSONArray(jsonArray.toJSONString(), DownLoadingBean.class);

        // Uses DownLoadingBean.compareTo, so rows with the largest cache come first.
        Collections.sort(list);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_loadding;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        topbarUnderline.setBackgroundColor(Style.gray5);
        // The listeners and the button handlers below call downloadManager, so it must be set
        // before any of them run.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean hasp, String reqCode) {

        //布局数据
        JSONObject cdata = JsonUtil.toJSONObject(curUnitData);

        String barTitle = JsonUtil.getJsonData(cdata, "data.topbar.title");
        tvTopbarTitle.setText(barTitle);
        //返回键
        String LeftIcon = JsonUtil.getJsonData(cdata, "data.topbar.btn_left.icon");
        LeftIcon = SkbApp.style.iconStr(LeftIcon);
        CommonUtil.bindImgWithColor(LeftIcon, Style.gray2, ivTopbarLeft);
        backCmdType = JsonUtil.getJsonData(cdata, "data.topbar.btn_left.cmd_click.cmdType");
        backCmdParam = JsonUtil.getJsonData(cdata, "data.topbar.btn_left.cmd_click.param");
        StartIcon = JsonUtil.getJsonData(cdata, "data.area_btn.area_left.start_all.icon");
        StartIcon = SkbApp.style.iconStr(StartIcon);
        startLabel = JsonUtil.getJsonData(cdata, "data.area_btn.area_left.start_all.label");
        StopIcon = JsonUtil.getJsonData(cdata, "data.area_btn.area_left.stop_all.icon");
        StopIcon = SkbApp.style.iconStr(StopIcon);
        stopLabel = JsonUtil.getJsonData(cdata, "data.area_btn.area_left.stop_all.label");
        DeleteIcon = JsonUtil.getJsonData(cdata, "data.area_btn.area_right.icon");
        DeleteIcon = SkbApp.style.iconStr(DeleteIcon);
        deleteLabel = JsonUtil.getJsonData(cdata, "data.area_btn.area_right.label");
        //dialogquitconfirm
        quitBtns = JsonUtil.getJsonData(cdata, "data.config.quit_confirm.btns");
        quitTitle = JsonUtil.getJsonData(cdata, "data.config.quit_confirm.title");
        quitText = JsonUtil.getJsonData(cdata, "data.config.quit_confirm.text");
        // Stop is shown as the starting state; getDownLoadData replaces it 500 ms later once it
        // has read the row statuses.
        CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
        CommonUtil.bindImgWithColor(DeleteIcon, Style.gray2, ivAllClear);

        //空列表

        String noitem = JsonUtil.getJsonData(cdata, "data.area_lists.nolist");
        String list_info = JsonUtil.getJsonData(cdata, "data.area_lists.list_info");
        // The empty view is added now but only made visible by setEmptyView.
        emptyView = CommonUtil.getEmptyView(noitem);
        fl_no_item.addView(emptyView);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DownLoadingAdapter(DownLoaddingActivity.this,list_info);

        recyclerView.setAdapter(adapter);

        //删除
        adapter.setOnItemDeleteListener(new DownLoadingAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int i) {
                // Tasks are keyed by the folder string's hashCode, the same key that pauseAll,
                // resume-all and deleteAll use; pause is issued before remove.
                downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
                if (downloadInfo != null) {
                    downloadManager.pause(downloadInfo);
                    downloadManager.remove(downloadInfo);

                }
                //    deltel数据库数据
                    vp.deleteDir(list.get(i).dirPath);
                    CacheVideoUtil.getInstance().deleteVideo(list.get(i).id);
                    list.remove(i);
                    adapter.clearDataByIndex(i);
                // Posts how many rows are left, so subscribers can update their counts.
                EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
                    if (DownLoaddingActivity.this.adapter.getItemCount() == 0) {
                        setEmptyView();
                    }


            }
        });
        //下载完成，刷新一下列表，和个数
        adapter.setOnItemFinishListener(new DownLoadingAdapter.OnItemFinishListener() {
            @Override
            public void onItemFinish(int i) {
                try{


                    // An index past the end falls back to 0: with 2 rows left and i = 2, row 0 is
                    // the one removed. Unlike delete, no files or cache records are removed, and
                    // any exception is logged and swallowed.
                    if (i >= adapter.getItemCount()) {
                        i=0;
                    }
                    list.remove(i);
                    adapter.clearDataByIndex(i);
                    EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
                    if (DownLoaddingActivity.this.adapter.getItemCount() == 0) {
                        setEmptyView();
                    }
                }catch (Exception e){
                    Log.e(TAG, "refresh: 异常了"+e.toString() );
                }


            }
        });

        //全部暂停or全部播放
        adapter.setOnItemStatusListener(new DownLoadingAdapter.OnItemStatusListener() {
            @Override
            public void onItemStatus(String status) {
                // Any row in "start" clears both flags; only a list with no "start" row sets
                // isPause back to true. For example, [pause, start] gives the stop label and
                // [pause, pause] gives the start label.
                boolean isDown = true;
                for (int k = 0; k < list.size();k++){
                    if(list.get(k).status.equals("start")){
                        isPause = false;
                        isDown = false;
                    }
                }
                if(isDown){
                    if(!isPause){
                        isPause = true;
                    }
                }

                updateAllPauseButton();



            }
        });


        //数据
        getDownLoadData();
    }

    /**
     * Shows stop while something runs (isPause false); otherwise it shows start.
     */
    private void updateAllPauseButton() {
        if(!isPause){
            CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
            tvAllPause.setText(stopLabel);
        }else{
            CommonUtil.bindImgWithColor(StartIcon, Style.gray2, ivAllPause);
            tvAllPause.setText(startLabel);
        }
    }

    /**
     * With rows, hands the list to the adapter and sets the button after a delay; with none, shows
     * the empty view straight away.
     */
    private void getDownLoadData() {
        if (list.size() > 0) {
            adapter.setData(list);

            adapter.setOnViewHolderListener(new DownLoadingAdapter.OnViewHolderListener() {
                @Override
                public void getItemViewHolder(DownLoadingAdapter.ViewHolder holder, int position) {

                }
            });
            // Runs 500 ms later on this thread's looper. It can only clear isPause, never set it
            // back to true, so a flag that is already false stays false.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for(int i= 0;i < list.size();i++){
                        if(list.get(i).status.equals("start")){
                            isPause  = false;
                        }
                    }

                    if(isPause){
                        CommonUtil.bindImgWithColor(StartIcon, Style.gray2, ivAllPause);
                        tvAllPause.setText(startLabel);
                    }else{
                        CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
                        tvAllPause.setText(stopLabel);
                    }
                }
            }, 500);
        } else {
            setEmptyView();
        }
    }

    /**
     * Hides the list and the bottom menu and shows the empty frame in their place.
     */
    public void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        fl_no_item.setVisibility(View.VISIBLE);
        llmenu.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_pause, R.id.ll_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                back();
                break;
            case R.id.ll_pause://全部暂停
                // When something is running, this pauses all; otherwise it resumes the paused
                // tasks. Either way isPause flips afterwards, e.g. false → pauseAll → true.
                if (!isPause) {
                    pauseAll();
                } else {
                    //开始
                    CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
                    tvAllPause.setText(stopLabel);
                    // 恢复已暂停的下载（状态 4）
                    for (int i = 0; i < list.size(); i++) {
                        // A row never shown has no task yet and is skipped, like in the delete paths.
                        downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
                        if(downloadInfo != null && downloadInfo.getStatus()==4){
                            downloadManager.resume(downloadInfo);
                        }
                        try {
                            // Spaces the manager calls 10 ms apart, so n rows hold the calling
                            // thread for at least n × 10 ms.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                isPause = !isPause;

                break;

            case R.id.ll_clear:
                //清空
                Confirm.open(DownLoaddingActivity.this, quitTitle, quitText, quitBtns);
                break;
            default:
                break;
        }
    }


    /**
     * Sets the start icon and label first, then pauses each row's task. It leaves isPause
     * unchanged, so the caller must flip it.
     */
    public void pauseAll() {
        //暂停
        CommonUtil.bindImgWithColor(StartIcon, Style.gray2, ivAllPause);
        tvAllPause.setText(startLabel);
        for(int i= 0;i < list.size();i++){
            downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
            // Every row with a task is paused whatever its state.
            if (downloadInfo != null) {
                downloadManager.pause(downloadInfo);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * The given Activity must be a DownLoaddingActivity or the cast throws ClassCastException;
     * that activity is cleared, not the instance this is called on.
     */
    public void delete_all(Activity activity) {
        DownLoaddingActivity downLoaddingActivity = (DownLoaddingActivity) activity;

        downLoaddingActivity.deleteAll();
    }

    /**
     * Removes each row's task, directory and cache record, then empties the list and the adapter,
     * posts the adapter's remaining count and shows the empty view.
     */
    public void deleteAll() {
        //清空
        for (int i = 0; i < list.size(); i++) {

            downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
            if (downloadInfo != null) {
                downloadManager.remove(downloadInfo);
            }
            vp.deleteDir(list.get(i).dirPath);
            CacheVideoUtil.getInstance().deleteVideo(list.get(i).id);
        }
        list.clear();
        adapter.clearAllData();
        EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
        setEmptyView();
    }

    /**
     * Leaves through the configured command and applies the slide-out-bottom exit animation.
     */
    private void back() {
        Pdu.cmd.run(DownLoaddingActivity.this, backCmdType, backCmdParam);
        overridePendingTransition(0,R.anim.slide_out_bottom);
    }//默认返回

    /**
     * Sends the system back key through the same command instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
