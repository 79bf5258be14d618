/*
 * Helpers that read the data pool; getCurAreaGroup lists the area groups from p.areagroup that
 * contain the user's selected area.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Tool {

    /**
     * 地区组：p.areagroup 的一项，area 为组内的地区。
     */
    public static class AreaGroup {
        public String key;
        public String name;
        public List<String> area;

        public String getKey() {
            return key;
        }
    }

    /**
     * @return 用户所选地区（p.user.setting.area）所属的地区组，未选地区时为空
     */
    public static List<AreaGroup> getCurAreaGroup() {
        String areaKey = Pdu.dp.get("p.user.setting.area");
        List<AreaGroup> groups = JsonUtil.toJSONArray(Pdu.dp.get("p.areagroup"), AreaGroup.class);
        List<AreaGroup> result = new ArrayList<>();
        if (groups != null) {
            for (AreaGroup group : groups) {
                // Groups with a null area list are skipped, and an area found in several groups
                // returns all of them in pool order; the result is an empty list, never null, when
                // nothing matches or no groups parse.
                if (group.area != null && group.area.contains(areaKey)) {
                    result.add(group);
                }
            }
        }
        return result;
    }
}
