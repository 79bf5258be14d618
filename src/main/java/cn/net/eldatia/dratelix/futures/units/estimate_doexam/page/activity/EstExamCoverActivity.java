/*
 * Exam cover screen. It shows one exam's name, teacher, course, question volume, time limit, time
 * window and explanation, plus the user's score, ranking and status when a record exists. initData
 * keeps se_id from the unit's construct parameters, and both doBusiness and reload call
 * constructUnitData(LOCAL). onConstructUnitData then reads the exam and its related records from
 * the Pdu data pool and fills every text from the unit's data node. The four clickable areas share
 * run, which writes the exam's qs_id into the command parameters before running the command.
 */
package cn.net.eldatia.dratelix.futures.units.estimate_doexam.page.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.TimeUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 考试封面：constructParam的se_id选定p.special_exam中的考试，显示考试信息和用户在
 * p.user.process.exam.special_exam中的成绩；四个点击区运行单位数据中的指令，参数的options.constructParam.qs_id设为考试所属题集。
 */
public class EstExamCoverActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_my_score_label)
    TextView tvMyScoreLabel;
    @BindView(R.id.tv_my_score_estlabel)
    TextView tvMyScoreestLabel;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_my_score_estscorelabel)
    TextView tvTotalestScore;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.tv_my_score_estscore)
    TextView tvMyestScore;
    @BindView(R.id.tv_my_score_estscoretext)
    TextView tvMyestScoretext;
    @BindView(R.id.iv_score_bottom)
    ImageView ivScoreBottom;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    @BindView(R.id.tv_my_score_estrelat)
    LinearLayout liScore;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.tv_desc_one)
    TextView tvDescOne;
    @BindView(R.id.tv_desc_two)
    TextView tvDescTwo;
    @BindView(R.id.tv_desc_three)
    TextView tvDescThree;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;
    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.ll_schedule)
    LinearLayout llSchedule;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_desc_total_score)
    TextView tvDescTotalScore;
    @BindView(R.id.tv_desc_explain)
    TextView tvDescExplain;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.rv_score)
    RecyclerView rvScore;
    @BindView(R.id.tv_ranking_label)
    TextView tvRankingLabel;
    @BindView(R.id.tv_all_ranking)
    TextView tvAllRanking;
    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.tv_parentlienar)
    LinearLayout tvlinear;
    @BindView(R.id.tv_left_bottom)
    TextView tvLeftBottom;
    @BindView(R.id.tv_right_bottom)
    TextView tvRightBottom;

    /**
     * Unit JSON from the latest onConstructUnitData; data() reads every screen text from its data
     * node.
     */
    private JSONObject unitData;
    private String seId;
    /**
     * Exam record for seId, set in onConstructUnitData. run reads qs_id from it, so clicks depend
     * on that method having run first.
     */
    private JSONObject exam;

    @Override
    public void initData(Bundle bundle) {
        // Only se_id is kept; it picks the exam under p.special_exam.<se_id>.
        seId = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "se_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_est_exam_cover;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void doBusiness() {
        // doBusiness and reload both use this same call, so the first fill and later refreshes run
        // through onConstructUnitData.
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        // The exam is read with no null check, so a record for seId must exist. Its qv_no selects
        // the question volume record.
        exam = Pdu.dp.getJsonObject("p.special_exam." + seId);
        JSONObject volume = Pdu.dp.getJsonObject("p.question_volume." + exam.getString("qv_no"));
        // labels.total_score is a format pattern that is filled with the volume's total_score. For
        // example, a pattern such as "%s points" with 100 gives "100 points". The same string is
        // shown twice, in the description and next to the user's score.
        String totalScore = String.format(data("labels.total_score"), JsonUtil.getJsonData(volume, "total_score"));
        // The left top-bar icon name comes from unit data and is drawn in Style.gray2.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);

        tvContent.setText(exam.getString("name"));
        // The teacher and course names are read from the data pool by the exam's t_id and c_no and
        // appended to their labels.
        tvDescOne.setText(data("labels.teacher") + Pdu.dp.get("p.teacher." + exam.getString("t_id") + ".name"));
        tvDescTwo.setText(data("labels.course") + Pdu.dp.get("p.course." + exam.getString("c_no") + ".name"));
        tvDescThree.setText(data("labels.question_volume") + JsonUtil.getJsonData(volume, "name"));
        // labels.use_time is also a format pattern, filled with exercise_time as stored.
        tvUseTime.setText(String.format(data("labels.use_time"), exam.getString("exercise_time")));
        // Both start_time and latest_time are reformatted to minute precision.
        tvStartTime.setText(data("labels.start_time") + TimeUtils.getStrTimeFormat(exam.getString("start_time"), "yyyy-MM-dd HH:mm"));
        tvEndTime.setText(data("labels.end_time") + TimeUtils.getStrTimeFormat(exam.getString("latest_time"), "yyyy-MM-dd HH:mm"));
        tvDescTotalScore.setText(totalScore);
        tvDescExplain.setText(data("labels.explain") + exam.getString("exam_explanation"));

        // 用户的成绩，没有时只显示未参加
        JSONObject process = Pdu.dp.getJsonObject("p.user.process.exam.special_exam." + exam.getString("id"));
        if (process == null) {
            // When no record exists, only the schedule line is set, using status_none; the score
            // views keep whatever they held before.
            rlScore.setVisibility(View.GONE);
            tvSchedule.setText(data("labels.schedule") + data("status_none"));
        } else {
            tvMyScoreLabel.setText(data("labels.my_score"));
            tvMyScore.setText(process.getString("score"));
            tvTotalScore.setText(totalScore);
            tvRanking.setText(String.format(data("labels.ranking"), process.getString("ranking")));
            // The record's status code picks the text under data.status.<code>. For example,
            // status 1 reads data.status.1.
            tvSchedule.setText(data("labels.schedule") + data("status." + process.getString("status")));
            // Made visible again because an earlier fill with no record may have hidden the score
            // block.
            rlScore.setVisibility(View.VISIBLE);
        }

        tvRankingLabel.setText(data("labels.ranking_title"));
        tvAllRanking.setText(data("btn_all_ranking.text"));
        tvLeftBottom.setText(data("btn_left_bottom.text"));
        tvRightBottom.setText(data("btn_right_bottom.text"));
    }

    @Override
    public void reload(String options) {
        // 从考试返回时刷新成绩
        constructUnitData(LOCAL);
    }

    /**
     * key is a dotted path below data. For example, labels.teacher reads data.labels.teacher.
     */
    private String data(String key) {
        return JsonUtil.getJsonData(unitData, "data." + key);
    }

    /** 运行单位数据中该按钮的cmd_click。 */
    private void run(String button) {
        // The button's param text has options.constructParam.qs_id set to the exam's question set,
        // then runs with the button's cmdType.
        String param = Pdu.dp.updateNode(data(button + ".cmd_click.param"), "options.constructParam.qs_id", exam.getString("qs_id"));
        Pdu.cmd.run(this, data(button + ".cmd_click.cmdType"), param);
    }

    /**
     * The back area also runs a unit-data command, topbar.btn_left. Nothing here calls finish, so
     * what it does depends on that command.
     */
    @OnClick({R.id.tv_all_ranking, R.id.tv_left_bottom, R.id.tv_right_bottom, R.id.ll_topbar_Left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_ranking:
                run("btn_all_ranking");
                break;
            case R.id.tv_left_bottom:
                run("btn_left_bottom");
                break;
            case R.id.tv_right_bottom:
                run("btn_right_bottom");
                break;
            case R.id.ll_topbar_Left:
                run("topbar.btn_left");
                break;
        }
    }
}
