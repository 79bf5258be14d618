/*
 * Fills the chapter-practice home block from blocksObj and the Pdu.dp store, then wires its two
 * buttons to Pdu.cmd commands. setUI reads labels and commands from the block JSON, looks up the
 * user's subject and a saved practice record for it, and hands off to setRecord when a record
 * exists or setNorecord when none does. Both helpers apply the same base styling and then show up
 * to three levels of chapter names from the "p.point.<subject>" tree. The start button continues
 * at the recorded point or begins at the first chapter; either way it writes a point key into the
 * right button's param before running its command.
 */
package cn.net.eldatia.dratelix.futures.units.home.blocks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 章节练习 的数据
 */

public class ExerChapter {

	//章节练习
	public static boolean setUI(HomeHolder.ExerViewHolder holder, Context context, JSONObject blocksObj) {
		String title = blocksObj.getString("title");
		holder.tvTitle.setText(title);
		holder.tvTitle.setTextColor(Style.black1);

		// Paths are dot-separated walks through blocksObj. btn_right supplies the start and
		// continue labels and the one command used for both first start and continue; btn_bottom
		// supplies the "all" link.
		final String startLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_begin");
		final String continueLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_continue");
		final String conCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.cmdType");
		final String conParam = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.param");
		JsonUtil.getJsonData(blocksObj, "content.text");

		final String allLabel = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.label");
		final String allCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.cmdType");
		final String allParam = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.param");


			holder.btnStart.setTextSize(SkbApp.style.fontsize(32, false));
			holder.btnStart.setStateBackgroundColor(Style.gray5, Style.gray5, Style.gray5);
			holder.btnStart.setStateTextColor(Style.gray4, Style.gray4, Style.gray4);
			holder.btnStart.setTextColor(Style.themeA1);

			holder.tvTime.setTextColor(Style.gray9);
			holder.tvSubject.setTextColor(Style.gray2);
			holder.tvSubjectGroup.setTextColor(Style.black1);

		// isContinue is decided once here from whether a record exists. The click handler later
		// reads a frozen copy, so a record saved after this bind is not seen until setUI runs
		// again.
		boolean isContinue = false;
		//跟随章节科目设置
		final String subjectKey =Pdu.dp.get("p.user.setting.subject");
        //取之前做的记录
        final JSONObject recordObj = Pdu.dp.getJsonObject("p.user.record.exercise.chapter."+subjectKey);

        // The record is stored per subject under "p.user.record.exercise.chapter." plus the
        // subject key, so switching subjects shows that subject's own record or the no-record
        // layout.
        if(recordObj!=null ){
            isContinue = true;

            setRecord(holder,context,subjectKey,recordObj);

            // With a record, the button uses label_continue and the bottom link gets its label and
            // theme colour. On the no-record path, tvAll's text and colour are not set here, and
            // only label_begin is applied.
            holder.btnStart.setText(continueLabel);
            holder.tvAll.setText(allLabel);
            holder.tvAll.setTextColor(Style.themeA1);
            // tvlinear is shown here without condition; on the no-record path, setNorecord decides
            // it from whether the chapter list is non-empty.
            CommonUtil.setRvVisibility(isContinue,holder.tvlinear);

        }else{//无记录
            setNorecord(holder,context,subjectKey);

            holder.btnStart.setText(startLabel);
        }

		// isContinue is reassigned above, so the anonymous listeners cannot capture it; they
		// capture these final copies instead.
		final Context c = context;
		final boolean finalIsContinue = isContinue;
		holder.tvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pdu.cmd.run(c,allCmdType,allParam);
			}
		});

        holder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(finalIsContinue){//继续
                    // Continue replaces options.constructParam.point in the btn_right param with
                    // the recorded point key and runs the same command type that first start uses.
                    String param = Pdu.dp.updateNode(conParam,"options.constructParam.point",recordObj.getString("point"));
                    Pdu.cmd.run(c,conCmdType,param);
                }else{//首次
                    // First start opens the first chapter's first child, or the chapter itself
                    // when it has no children. A missing or empty chapter list, shown with no
                    // names by setNorecord, leaves nothing to start.
                    JSONArray points = Pdu.dp.getJsonArray("p.point."+subjectKey);
                    if (points == null || points.size() == 0) {
                        return;
                    }

                    JSONObject pointObj = points.getJSONObject(0);
                    JSONArray chiPoints = pointObj.getJSONArray("child");
                    String key = "";
                    // Example: a first chapter {key:"A", child:[{key:"A1"}]} opens "A1"; with
                    // child [] it opens "A". pointObj must carry a "child" array, even if that
                    // array is empty.
                    if(chiPoints.size()>0){
                        key = chiPoints.getJSONObject(0).getString("key");
                    }else{
                        key = pointObj.getString("key");
                    }
                    String param = Pdu.dp.updateNode(conParam,"options.constructParam.point",key);
                    Pdu.cmd.run(c,conCmdType,param);
                }
            }
        });

		// The only return value is true, unlike News.setUI, which reports whether it has items.
		return true;
	}

    /**
     * Renders a saved record: resolves its point key to chapter names in the subject's tree, lays
     * out one, two or three levels, and shows the record's time.
     */
    private static void setRecord(final HomeHolder.ExerViewHolder holder, final Context context, String subjectKey, final JSONObject recordObj){
        // 有做题记录
        String time = recordObj.getString("time");
        String point = recordObj.getString("point");

        String groupName = "";
        String name = "";
        String thirdname="";
        // The setup from here to the dot drawable matches setNorecord line for line, so a recycled
        // holder is reset to the same base state before either path changes it.
        holder.llDot.setVisibility(View.VISIBLE);
        holder.llRecord.setVisibility(View.VISIBLE);
        holder.tvAll.setVisibility(View.VISIBLE);
        holder.ivDot2.setVisibility(View.GONE);
        holder.tvNoRecord.setVisibility(View.GONE);

        // round_sub is tinted for ivAdd and also passed to SizeDrawable for ivtwoadd, both in the
        // theme colour.
        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.round_sub,null);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,Style.themeA1);
        holder.ivAdd.setImageDrawable(tint_drawable);
        Drawable third_drawable = DrawableUtil.SizeDrawable(drawable,Style.themeA1);
        holder.ivtwoadd.setImageDrawable(third_drawable);

        holder.line.setBackgroundColor(Style.themeA1);
        holder.twoline.setBackgroundColor(Style.themeA1);
        Drawable drawable2 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(),3));
        holder.ivDot.setImageDrawable(drawable2);


        // Searches the tree level by level. A top-level key match sets only groupName and ends the
        // whole search. A second-level match sets groupName and name. A third-level match also
        // sets thirdname. The inner breaks leave only the loop they are in, so the outer loops
        // keep scanning the remaining entries. Example: point "B1" inside group "B" gives
        // groupName "B" and name "B1".
        JSONArray points = Pdu.dp.getJsonArray("p.point."+subjectKey);
        for (int i = 0; i < points.size(); i++) {
            JSONObject pointObj = points.getJSONObject(i);
            if (pointObj.getString("key").equals(point)) {
                groupName = pointObj.getString("name");
                break;
            }

            JSONArray chiPoints = pointObj.getJSONArray("child");
            for (int j = 0; j < chiPoints.size(); j++) {
                JSONObject chiObj = chiPoints.getJSONObject(j);
                if (chiObj.getString("key").equals(point)) {
                    groupName = pointObj.getString("name");
                    name = chiObj.getString("name");
                    break;
                }
                JSONArray thpoints = chiObj.getJSONArray("child");
                for (int k = 0; k < thpoints.size(); k++) {
                    JSONObject thirdobj = thpoints.getJSONObject(k);
                    if (thirdobj.getString("key").equals(point)) {
                        groupName = pointObj.getString("name");
                        name = chiObj.getString("name");
                        thirdname=thirdobj.getString("name");
                        break;
                    }
                }
            }
        }

        // An unmatched point leaves all three names empty. tvSubjectGroup then keeps its previous
        // text, and the flat branch below shows an empty tvSubject.
        if(!groupName.equals("")){
            holder.tvSubjectGroup.setText(groupName);
        }

        // In the two-level layout, the group name sits above and the child name goes in tvSubject;
        // the dot is pushed down 10dp and the connector line is 20dp tall. Otherwise the flat
        // layout puts the group name in tvSubject and hides the group row as INVISIBLE so it still
        // takes space. It also uses the level_null icon as the dot and a 16dp line.
        if( !name.equals("") && !groupName.equals("")){
            holder.tvSubject.setVisibility(View.VISIBLE);
            holder.tvSubject.setText(name);
            holder.tvSubjectGroup.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.llDot.getLayoutParams();
            lp.setMargins(0,DensityUtil.dp2px(context,10),0,0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable3 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(),3));
            holder.ivDot.setImageDrawable(drawable3);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context,20);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.gray2);

        }else{
            holder.tvSubject.setText(groupName);
            holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.ivAdd.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.llDot.getLayoutParams();
            lp.setMargins(0,0,0,0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable3 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.level_null,null);
            Drawable tint_drawable2 = DrawableUtil.tintDrawable(drawable3,Style.themeA1);
            holder.ivDot.setImageDrawable(tint_drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context,16);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.black1);
        }

        // With a third level, the rows read group, child, third: tvsubthirdgroup takes the child
        // name and tvSubject is overwritten with the third-level name. Example: group "G", child
        // "C" and third "T" show G / C / T.
        if(!thirdname.equals("")){
            holder.tvsubthirdgroup.setVisibility(View.VISIBLE);
            holder.tvtwolinear.setVisibility(View.VISIBLE);
            holder.tvsubthirdgroup.setText(name);
            holder.tvSubject.setText(thirdname);
        }else{
            holder.tvsubthirdgroup.setVisibility(View.GONE);
            holder.tvtwolinear.setVisibility(View.GONE);
        }
        holder.tvTime.setText(time);
        holder.tvTime.setVisibility(View.VISIBLE);

    }

    /**
     * Renders the no-record state from the first entry at each level of the subject's chapter
     * tree. It uses the same base styling and layouts as setRecord but shows no time.
     */
    private static void setNorecord(final HomeHolder.ExerViewHolder holder, Context context, String subjectKey){
        // 无记录
        String groupName = "";
        String name = "";
        String thirdname="";
        holder.llDot.setVisibility(View.VISIBLE);
        holder.llRecord.setVisibility(View.VISIBLE);
        holder.tvAll.setVisibility(View.VISIBLE);
        holder.ivDot2.setVisibility(View.GONE);
        holder.tvNoRecord.setVisibility(View.GONE);

        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.round_sub,null);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,Style.themeA1);
        holder.ivAdd.setImageDrawable(tint_drawable);
        Drawable third_drawable = DrawableUtil.SizeDrawable(drawable,Style.themeA1);
        holder.ivtwoadd.setImageDrawable(third_drawable);

        holder.line.setBackgroundColor(Style.themeA1);
        holder.twoline.setBackgroundColor(Style.themeA1);
        Drawable drawable2 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(),3));
        holder.ivDot.setImageDrawable(drawable2);

        // 无记录
        // 科目 -> 科目章节 > 显示 章节练习的第一小节
        JSONArray points = Pdu.dp.getJsonArray("p.point."+subjectKey);

        // A null or empty chapter list hides tvlinear and leaves every name empty, so the flat
        // layout below shows an empty subject row.
        if(points !=null){
            if(points.size()>0){
                CommonUtil.setRvVisibility(true,holder.tvlinear);
                JSONObject pointObj = points.getJSONObject(0);
                groupName = pointObj.getString("name");

                JSONArray chiPoints = pointObj.getJSONArray("child");
                // Only index 0 is taken at each level, so the preview is the first chapter, its
                // first child and that child's first child. Each entry reached must have a "child"
                // array.
                if(chiPoints.size()>0){
                    JSONObject chiObj = chiPoints.getJSONObject(0);
                    name = chiObj.getString("name");

                    JSONArray thpoints = chiObj.getJSONArray("child");
                    if(thpoints.size()>0){
                        JSONObject thirdobj = thpoints.getJSONObject(0);
                        thirdname= thirdobj.getString("name");
                    }
                }

            }else{
                CommonUtil.setRvVisibility(false,holder.tvlinear);
            }

        }else{
            CommonUtil.setRvVisibility(false,holder.tvlinear);
        }


        if(!groupName.equals("")){
            holder.tvSubjectGroup.setText(groupName);
        }

        if( !name.equals("") && !groupName.equals("")){
            holder.tvSubject.setVisibility(View.VISIBLE);
            holder.tvSubject.setText(name);
            holder.tvSubjectGroup.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.llDot.getLayoutParams();
            lp.setMargins(0,DensityUtil.dp2px(context,10),0,0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable3 = DrawableUtil.genRoundDrawable(Style.themeA1,DensityUtil.dp2px(SkbApp.getmContext(),3));
            holder.ivDot.setImageDrawable(drawable3);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context,20);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.gray2);


        }else{
            holder.tvSubject.setText(groupName);
            holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.ivAdd.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.llDot.getLayoutParams();
            lp.setMargins(0,0,0,0);
            holder.llDot.setLayoutParams(lp);


            Drawable drawable3 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.level_null,null);
            Drawable tint_drawable2 = DrawableUtil.tintDrawable(drawable3,Style.themeA1);
            holder.ivDot.setImageDrawable(tint_drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context,16);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.black1);
        }

        if(!thirdname.equals("")){
            holder.tvsubthirdgroup.setVisibility(View.VISIBLE);
            holder.tvtwolinear.setVisibility(View.VISIBLE);
            holder.tvsubthirdgroup.setText(name);
            holder.tvSubject.setText(thirdname);
        }else{
            holder.tvsubthirdgroup.setVisibility(View.GONE);
            holder.tvtwolinear.setVisibility(View.GONE);
        }
        // The time row stays hidden because there is no record to date.
        holder.tvTime.setVisibility(View.GONE);
    }

}
