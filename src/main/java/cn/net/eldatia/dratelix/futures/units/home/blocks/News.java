/*
 * Builds the news home block. It reads the title, the "all" button and the per-item command from
 * blocksObj, then filters the news stored for the user's subject group down to the user's area.
 * The result is bound to a list whose clicks open each item's url through Pdu.cmd. It returns
 * whether any item survived the filter.
 */
package cn.net.eldatia.dratelix.futures.units.home.blocks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.home.adapter.HomeNewsAdapter;
import cn.net.eldatia.dratelix.futures.units.home.model.HomeNewsBean;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯 的数据
 */

public class News {

	//资讯
	public static boolean setUI(final HomeHolder.NewsViewHolder holder, Context context, JSONObject blocksObj) {
		holder.tvAll.setTextColor(Style.gray2);
		String title = blocksObj.getString("title");
		String all = JsonUtil.getJsonData(blocksObj, "btn.label");
		final String cmdtype = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.cmdType");
		final String param = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.param");

		final String numberLabel = JsonUtil.getJsonData(blocksObj, "list.text");
		final String listCmdType = JsonUtil.getJsonData(blocksObj, "list.cmd_click.cmdType");
		final String listParam = JsonUtil.getJsonData(blocksObj, "list.cmd_click.param");

		holder.tvTitle.setText(title);
		holder.tvAll.setText(all);

		String areaKey = Pdu.dp.get("p.user.setting.area");
		String subjectgroup = Pdu.dp.get("p.user.setting.subjectgroup");
		JSONArray newsDatas = Pdu.dp.getJsonArray("p.home_block.news."+subjectgroup);
		boolean isHas = false;
		if(newsDatas != null){
			final List<HomeNewsBean> list = new ArrayList<>();
			// 只保留适用于全部地区或当前地区的资讯
			for(int i=0; i<newsDatas.size(); i++){
				JSONObject newsObj = newsDatas.getJSONObject(i);
				// An item is kept when its area array holds "all" or the current area key. For
				// example, with area "x", ["all"] and ["x","y"] are kept but ["y"] is not. Each
				// item must have an area array.
				if(newsObj.getJSONArray("area").contains("all") || newsObj.getJSONArray("area").contains(areaKey)){
					HomeNewsBean bean = new HomeNewsBean();
					bean.tag = newsObj.getString("tag");
					bean.time = newsObj.getString("time");
					bean.title = newsObj.getString("title");
					bean.url = newsObj.getString("url");
					// number is the item's count followed by the list.text label, e.g. "12" plus
					// the label.
					bean.number = newsObj.getString("number")+numberLabel;
					list.add(bean);
				}
			}

			if(list.size()>0){
				isHas = true;
                CommonUtil.setRvVisibility(isHas,holder.llView);

                HomeNewsAdapter adapter = new HomeNewsAdapter(context,list);
				holder.listView.setAdapter(adapter);
				final Context c = context;
				holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// i indexes the same list the adapter was built from, so it picks the
						// tapped bean.
						String url = list.get(i).url;
						url+="&appkey=YOUR_APP_KEY&clientcode="+CommonUtil.getclientcode(c.getApplicationContext())+"&ver=a_2.0.3.0";

                        Log.e("TAG", "onItemClick: "+url );
						// The extended url is written into options.constructParam.wv.url of the
						// list param before the list command runs.
						String itemParam = Pdu.dp.updateNode(listParam,"options.constructParam.wv.url",url);
						Pdu.cmd.run(c,listCmdType,itemParam);
					}
				});
			}else{
				isHas = false;
                CommonUtil.setRvVisibility(isHas,holder.llView);
			}

		}else{
            CommonUtil.setRvVisibility(isHas,holder.llView);
		}

		final Context c = context;
		holder.tvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pdu.cmd.run(c,cmdtype,param);
			}
		});

		// The tvAll listener above is attached whether or not items exist; only the return value
		// and llView's visibility depend on isHas.
		return isHas;
	}

}
