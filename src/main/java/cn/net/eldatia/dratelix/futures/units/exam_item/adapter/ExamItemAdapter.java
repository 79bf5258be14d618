/*
 * Shows exam rows in a RecyclerView and runs a command when a row is tapped. Label texts and the
 * click command come from the area_list JSON given to the constructor. Teacher, course and
 * question volume names are resolved through the three lookup objects passed to setJsonObject.
 * Each row binds from one ExamBean; its result line shows only when the bean has a status.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.exam_item.model.ExamBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 考试列表：每行为考试名称，所属讲师、课程、试卷的名称，用户有成绩时再加状态、得分和排名。
 * 行的文字标签与点击指令取自单位数据的area_list，指令参数的options.constructParam.se_id设为该行的考试。
 */
public class ExamItemAdapter extends RecyclerView.Adapter<ExamItemAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied, so the caller's later edits show once the adapter is
     * notified.
     */
    private final List<ExamBean> list;
    private final JSONObject areaList;
    /**
     * The three lookup objects stay null until setJsonObject runs; each is keyed by the id a row
     * carries.
     */
    private JSONObject teacherObj;
    private JSONObject courseObj;
    private JSONObject questionVolumeObj;

    public ExamItemAdapter(Context context, List<ExamBean> list, String arealistJson) {
        this.context = context;
        this.list = list;
        this.areaList = JsonUtil.toJSONObject(arealistJson);
    }

    /**
     * @param teacher        p.teacher，按t_id
     * @param course         p.course，按c_no
     * @param questionVolume p.question_volume，按qv_no
     */
    public void setJsonObject(JSONObject teacher, JSONObject course, JSONObject questionVolume) {
        teacherObj = teacher;
        courseObj = course;
        questionVolumeObj = questionVolume;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exam_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ExamBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTeacher.setText(area("teacher") + name(teacherObj, bean.getT_id())
                + "　" + area("course") + name(courseObj, bean.getC_no()));
        holder.tvVolume.setText(area("question_volume") + name(questionVolumeObj, bean.getQv_no()));
        // 没有成绩记录时不显示状态、得分和排名
        if (bean.getStatus() == null) {
            // Only the bean's status decides this. A bean that has a status but a null score or
            // ranking still shows the line.
            holder.tvResult.setVisibility(View.GONE);
        } else {
            // The status code picks the text under status.<code> in area_list. For example, status
            // 2 reads status.2. Score and ranking are appended as given.
            holder.tvResult.setText(area("status." + bean.getStatus()) + "　" + area("score") + bean.getScore()
                    + "　" + area("ranking") + bean.getRanking());
            // Set visible again because a recycled holder may come from a row that hid it.
            holder.tvResult.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final, so each listener keeps its own row's bean. The row's se_id is
                // written into options.constructParam.se_id of the param text before cmdType runs.
                String param = Pdu.dp.updateNode(area("cmd_click.param"), "options.constructParam.se_id", bean.getSeid());
                Pdu.cmd.run(context, area("cmd_click.cmdType"), param);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private String area(String key) {
        // key is a dotted path inside area_list, for example cmd_click.param.
        return JsonUtil.getJsonData(areaList, key);
    }

    private static String name(JSONObject obj, String id) {
        // Takes the entry for id from the given lookup object and returns its name field.
        return JsonUtil.getJsonData(JsonUtil.getJSONObject(obj, id), "name");
    }

    /**
     * Keeps the four text views found once per inflated row, so rebinding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTeacher;
        final TextView tvVolume;
        final TextView tvResult;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tvTeacher = (TextView) itemView.findViewById(R.id.tv_exam_teacher);
            tvVolume = (TextView) itemView.findViewById(R.id.tv_exam_volume);
            tvResult = (TextView) itemView.findViewById(R.id.tv_exam_result);
        }
    }
}
