package cn.net.eldatia.dratelix.futures.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassiveCmdUtilTest {
    private static final String STORE = "l.shikaobang.jiangxi.PassiveCmd.public";

    @Test
    public void addGetTimeUpdateAndRemove() {
        PassiveCmdUtil cmds = PassiveCmdUtil.getInstance();
        long now = System.currentTimeMillis() / 1000;
        cmds.add("c1");
        cmds.add("c2");
        assertTrue(cmds.getTime("c1") >= now);
        assertEquals(0L, (long) cmds.getTime("none"));

        Pdu.dp.getJsonArray(STORE).getJSONObject(1).put("time", 100);
        assertEquals(100L, (long) cmds.getTime("c2"));
        cmds.updataTime("c2");
        assertTrue(cmds.getTime("c2") >= now);

        cmds.remove("c1");
        assertEquals(0L, (long) cmds.getTime("c1"));
        assertEquals(1, Pdu.dp.getJsonArray(STORE).size());
    }

    @Test
    public void checkDropsEveryRecordMissingFromTheCommandPool() {
        PassiveCmdUtil cmds = PassiveCmdUtil.getInstance();
        cmds.add("c1");
        cmds.add("c2");
        cmds.add("c3");
        // The "o" command pool is not one of Dp's pools, so no recorded command is in it.
        cmds.checkPassivecmd();
        assertEquals(0, Pdu.dp.getJsonArray(STORE).size());

        cmds.add("c4");
        cmds.removePrivateInPdu("cat", "x", "", JSONArray.parseArray("[{\"id\":\"c4\",\"cat\":\"x\"}]"));
        assertEquals(1, Pdu.dp.getJsonArray(STORE).size());
    }
}
