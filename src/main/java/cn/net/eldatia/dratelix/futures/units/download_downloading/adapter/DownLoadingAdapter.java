/*
 * A RecyclerView adapter that lists download rows, starts a download for each row as it is bound,
 * and redraws each row's button, progress bar and size text from download callbacks. Each bind
 * first runs bindData, which attaches a listener to any existing task, draws its state and wires
 * the button. It then runs downTask, which creates, starts and records a task when the manager has
 * none. Tasks, database records and rows are all keyed by the row's folder string hashCode. The
 * status-to-string mapping in data.status is reported outward through the status, finish and
 * delete listeners, which must be set before rows are clicked or finish.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.units.download_downloading.callback.MyDownloadListener;
import cn.net.eldatia.dratelix.futures.units.download_downloading.db.DBController;
import cn.net.eldatia.dratelix.futures.units.download_downloading.domain.MyBusinessInfLocal;
import cn.net.eldatia.dratelix.futures.units.download_downloading.model.DownLoadingBean;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.file.FileUtil;
import cn.net.eldatia.dratelix.futures.utils.http.NetWorkUtils;
import cn.net.eldatia.dratelix.futures.widgets.NumberProgressBar;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.sql.SQLException;

public class DownLoadingAdapter extends BaseRecyclerViewAdapter<DownLoadingBean, DownLoadingAdapter.ViewHolder> {
    private static final String TAG = "skb";
    /**
     * Shared by every holder; looks up, starts, pauses, resumes and removes tasks by their folder
     * hash id.
     */
    private final DownloadManager downloadManager;
    /**
     * Left null when getInstance throws SQLException; read by downTask, the button's re-create
     * path and notifyDownloadStatus.
     */
    private DBController dbController;
    /**
     * Set to true once the last row's task has been created by downTask; nothing in this class
     * sets it back to false.
     */
    public boolean isBack = false;
    private OnItemStatusListener mItemStatusListener;
    private OnItemDeleteListener mItemDeleteListener;
    private OnItemFinishListener mItemFinishListener;
    private String start;
    private String parse;
    private String doing;
    private String KSlabel;
    private String Mlabel;
    /**
     * Resolved through SkbApp.style.iconStr, drawn in every row and stored with each database
     * record.
     */
    private String icon;
    private final Context context;

    /**
     * style is a JSON string whose "icon" key and "text1" to "text5" keys are read here; a missing
     * key gives null from fastjson's getString. The download service and DB are given the
     * application context, not the caller's context.
     */
    public DownLoadingAdapter(Context context, String style) {
        super(context);
        this.context = context;
        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());

        try {
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = JsonUtil.toJSONObject(style);
        icon = jsonObject.getString("icon");
        icon = SkbApp.style.iconStr(icon);
        start = jsonObject.getString("text1");
        parse = jsonObject.getString("text2");
        doing = jsonObject.getString("text3");
        KSlabel = jsonObject.getString("text4");
        Mlabel = jsonObject.getString("text5");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bindData must run before downTask. On a first bind no task exists yet, so the row is
        // drawn in its empty state, and downTask's listener updates it once the new task reports
        // progress.
        holder.bindData(getData(position), context);
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row was bound at, which the delete listener receives
                // as-is.
                mItemDeleteListener.onItemDelete(position);
            }
        });
        holder.downTask(position);
    }

    public interface OnItemStatusListener {
        void onItemStatus(String str);
    }

    public void setOnItemStatusListener(OnItemStatusListener itemStatusListener) {
        mItemStatusListener = itemStatusListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        mItemDeleteListener = itemDeleteListener;
    }

    public interface OnItemFinishListener {
        void onItemFinish(int position);
    }

    public void setOnItemFinishListener(OnItemFinishListener itemFinishListener) {
        mItemFinishListener = itemFinishListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_cacheing;
        private NumberProgressBar pb;
        private TextView tv_name;
        private TextView tv_btn;
        private LinearLayout ll_delete;
        /**
         * The task this holder currently shows. Each bind replaces it, so a recycled holder points
         * at the new row's task, or at null.
         */
        private DownloadInfo downloadInfo;

        public ViewHolder(View view) {
            super(view);
            itemView.setClickable(true);
            iv = (ImageView) view.findViewById(R.id.iv);
            tv_cacheing = (TextView) view.findViewById(R.id.tv_cacheing);
            pb = (NumberProgressBar) view.findViewById(R.id.pb);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_btn = (TextView) view.findViewById(R.id.tv_btn);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            pb.setReachedBarColor(Style.themeA1);
            tv_name.setTextColor(Style.gray1);
            tv_cacheing.setTextColor(Style.gray2);
        }

        /**
         * Creates a task only when the manager has none with id folder.hashCode(). Two rows whose
         * folder strings are equal therefore share one task, and only the first bind creates it.
         */
        public void downTask(final int position) {
            final DownLoadingBean data = getData(position);
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            // 如果任务不存在，那么创建这个任务
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo.Builder().setUrl(data.url).setFolder(data.folder.hashCode())
                        .setPath(data.DownPath).build();
                // The listener holds the holder through a SoftReference. On every refresh it first
                // checks whether the task reached status 7, and only then redraws the holder if it
                // is still reachable.
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        notifyDownloadStatus();
                        // The reference may have been cleared by garbage collection; the UI update
                        // is then skipped, but the database check above has already run.
                        if (getUserTag() == null || getUserTag().get() == null) return;
                        ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                        viewHolder.refresh(data);
                    }
                });
                // Marks the row as started before download is called, so the first refresh keeps
                // "start" rather than promoting it from "".
                data.status = "start";
                downloadManager.download(downloadInfo);
                if (position == getItemCount() - 1) { // 最后一项开始下载时做标记
                    isBack = true;
                }
                // The record uses the same folder hash as the task id, so notifyDownloadStatus can
                // delete it by downloadInfo.getFolder().
                MyBusinessInfLocal localInfo = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                try {
                    dbController.createOrUpdateMyDownloadInfo(localInfo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The icon and name are drawn on every bind, so a recycled holder never shows the previous
         * row's title. The listener attached here only redraws the row; unlike the listeners
         * created in downTask and in the button's re-create path, it does not call
         * notifyDownloadStatus.
         */
        public void bindData(final DownLoadingBean data, final Context context) {
            // 图标
            CommonUtil.bindImgWithColor(icon, Style.themeA1, iv);
            tv_name.setText(data.title);
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            if (downloadInfo != null) {
                // 设置下载监听，刷新视图
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (getUserTag() == null || getUserTag().get() == null) return;
                        ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                        viewHolder.refresh(data);
                    }
                });
            }
            refresh(data);
            // 点击下载任务
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        LogUtil.e(" 点击状态： " + downloadInfo.getStatus());
                        switch (downloadInfo.getStatus()) {
                            case 0:
                            case 4:
                            case 6:// 出错时也能继续下载
                                // Resume is skipped while the network is unavailable; only an
                                // alert is shown, and data.status is left unchanged.
                                if (!NetWorkUtils.isNetWorkAvailable(context)) {
                                    Alert.open("请检查网络");
                                    break;
                                }
                                downloadManager.resume(downloadInfo);
                                // data.status moves to "start" only from "" or "pause", and the
                                // status listener is told only when that change happens.
                                if (data.status.equals("") || data.status.equals("pause")) {
                                    data.status = "start";
                                    mItemStatusListener.onItemStatus(data.status);
                                }
                                break;
                            case 1:
                            case 2:
                                downloadManager.pause(downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            case 3:// 等待中的任务也可暂停
                                downloadManager.pause(downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            // A task at status 5 is removed from the manager; data.status and the
                            // listeners are left to refresh's status-5 branch.
                            case 5:
                                downloadManager.remove(downloadInfo);
                                break;
                        }
                    } else {// 任务不存在时重新创建downloadInfo
                        downloadInfo = new DownloadInfo.Builder().setUrl(data.url).setFolder(data.folder.hashCode())
                                .setPath(data.DownPath)
                                .build();
                        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                            @Override
                            public void onRefresh() {
                                notifyDownloadStatus();
                                if (getUserTag() == null || getUserTag().get() == null) return;
                                ViewHolder holder = (ViewHolder) getUserTag().get();
                                holder.refresh(data);
                            }
                        });
                        downloadManager.download(downloadInfo);
                        MyBusinessInfLocal localInfo = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                        try {
                            dbController.createOrUpdateMyDownloadInfo(localInfo);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * 任务被删除时，从数据库表中移除对应记录
         */
        private void notifyDownloadStatus() {
            // Only status 7 deletes the database record; any other status leaves it in place.
            if (downloadInfo.getStatus() == 7) {
                try {
                    dbController.deleteMyDownloadInfo(downloadInfo.getFolder() );
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Redraws one row from its task's status and keeps data.status in step with it: "" for 0
         * and 7, "pause" for 4 and 6, "start" for 1, 2 and 3, and "finish" for 5.
         */
        private void refresh(DownLoadingBean data) {
            // A holder reused for another row is left to that row's own task.
            if (downloadInfo != null && downloadInfo.getFolder() != data.folder.hashCode()) {
                return;
            }
            if (downloadInfo == null) {
                tv_cacheing.setText("");
                pb.setProgress(0);
                tv_btn.setText("下载");
            } else {
                switch (downloadInfo.getStatus()) {
                    case 0:
                        tv_btn.setText("下载");
                        data.status = "";
                        break;
                    case 6:// 出错时，也显示继续
                        // The network alert is extra for status 6; execution then falls into the
                        // status-4 drawing, so both statuses show "继续".
                        if (!NetWorkUtils.isNetWorkAvailable(context)) {
                            Alert.open("下载失败,请检查网络");
                        }
                        // falls through
                    case 4:
                        tv_btn.setText("继续");
                        try {
                            // The percentage is progress times 100 over size, done in double
                            // arithmetic. For example, 3,000,000 of 12,000,000 bytes gives 25. A
                            // size of 0 does not throw: it gives Infinity or NaN, which the int
                            // cast turns into Integer.MAX_VALUE or 0.
                            pb.setProgress((int) (downloadInfo.getProgress()*100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Shows "downloaded/total", each side formatted by FileUtil.formatFileSize
                        // from the byte counts.
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        data.status = "pause";
                        break;
                    case 1:
                        // Keeps "start" if already set, and promotes "" or "pause" to "start", so
                        // a task that resumed elsewhere is shown as running.
                        if (data.status.equals("") || data.status.equals("pause")) {
                            data.status = "start";
                        }
                        tv_btn.setText("暂停");
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress()*100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        break;
                    case 2:
                        if (data.status.equals("") || data.status.equals("pause")) {
                            data.status = "start";
                        }
                        tv_btn.setText("暂停");

                        try {
                            pb.setProgress((int) (downloadInfo.getProgress()*100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        break;
                    case 5:
                        // The order matters. The row is marked "finish" with cache 2, the task is
                        // removed from the manager, and CacheVideoUtil is told the video id is
                        // cached. The sizes are then read from this holder's own downloadInfo
                        // reference after removal, and only after that is the finish listener
                        // called.
                        Alert.open("下载成功");
                        tv_btn.setText("下载成功");
                        data.status = "finish";
                        data.cache = 2;
                        downloadManager.remove(downloadInfo);
                        CacheVideoUtil.getInstance().videoCached(data.id, data.cache);
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress()*100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        // The row's current position, which earlier removals may have moved.
                        mItemFinishListener.onItemFinish(getAdapterPosition());
                        break;
                    case 3:
                        data.status = "start";
                        // The size text is cleared only when both progress and size are 0;
                        // otherwise the earlier text stays while the bar still resets to 0.
                        if (downloadInfo.getProgress()==0l&&downloadInfo.getSize()==0l){
                            tv_cacheing.setText("");
                        }
                        pb.setProgress(0);
                        tv_btn.setText("等待");
                        break;
                    // Drawn the same way as the no-task case, with an empty size text, zero
                    // progress and the "下载" label.
                    case 7:
                        data.status = "";
                        tv_cacheing.setText("");
                        pb.setProgress(0);
                        tv_btn.setText("下载");
                        break;
                }
            }
        }
    }

    protected OnViewHolderListener onViewHolderListener;

    public void setOnViewHolderListener(OnViewHolderListener onViewHolderListener) {
        this.onViewHolderListener = onViewHolderListener;
    }

    public interface OnViewHolderListener {
        void getItemViewHolder(ViewHolder mViewHolder, int position);
    }
}
