/*
 * Tests PassiveCmdUtil's command records, kept as an array at STORE in Pdu's data pool, and its
 * clean-up of the private entries under PRIVATE. add appends an id with the current time in
 * seconds, getTime reads that time back or 0, updataTime refreshes it, and remove deletes the
 * record.
 */
package cn.net.eldatia.dratelix.futures.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassiveCmdUtilTest {
    private static final String STORE = "l.shikaobang.jiangxi.PassiveCmd.public";
    private static final String PRIVATE = "o.shikaobang.jiangxi.private";

    @Test
    public void addGetTimeUpdateAndRemove() {
        PassiveCmdUtil cmds = PassiveCmdUtil.getInstance();
        // In seconds, as getTime returns.
        long now = System.currentTimeMillis() / 1000;
        cmds.add("c1");
        cmds.add("c2");
        assertTrue(cmds.getTime("c1") >= now);
        assertEquals(0L, (long) cmds.getTime("none"));

        // Editing the stored array directly shows that getTime reads the pool; index 1 is c2, the
        // second one added.
        Pdu.dp.getJsonArray(STORE).getJSONObject(1).put("time", 100);
        assertEquals(100L, (long) cmds.getTime("c2"));
        cmds.updataTime("c2");
        assertTrue(cmds.getTime("c2") >= now);

        cmds.remove("c1");
        assertEquals(0L, (long) cmds.getTime("c1"));
        assertEquals(1, Pdu.dp.getJsonArray(STORE).size());
    }

    @Test
    public void checkKeepsCommandsTheCommandPoolListsAndPrivateEntriesAreRemoved() {
        Pdu.dp.update("{\"dp\":[{\"k\":\"o.shikaobang.jiangxi\",\"v\":{"
                + "\"public\":{\"a\":{\"id\":\"c1\"},\"b\":{\"id\":\"c3\"}},"
                + "\"private\":{\"p1\":{\"id\":\"p1\",\"destroy\":\"cat\"},"
                + "\"p2\":{\"id\":\"p2\",\"destroy\":\"reboot\"},"
                + "\"p3\":{\"id\":\"p3\",\"destroy\":\"cat\"}}}}]}");
        PassiveCmdUtil cmds = PassiveCmdUtil.getInstance();
        // The pool's public map lists c1 and c3, so the check drops c2 and keeps the other two in
        // order.
        cmds.add("c1");
        cmds.add("c2");
        cmds.add("c3");
        cmds.checkPassivecmd();
        JSONArray kept = Pdu.dp.getJsonArray(STORE);
        assertEquals(2, kept.size());
        assertEquals("c1", kept.getJSONObject(0).getString("id"));
        assertEquals("c3", kept.getJSONObject(1).getString("id"));
        // The "reboot" private entry is gone after the check.
        assertEquals(new HashSet<>(Arrays.asList("p1", "p3")), Pdu.dp.getJsonObject(PRIVATE).keySet());

        // p1's cat is x, so p1 goes; p3's cat is y, so p3 stays.
        cmds.removePrivateInPdu("cat", "x", "", JSONArray.parseArray(
                "[{\"id\":\"p1\",\"cat\":\"x\"},{\"id\":\"p3\",\"cat\":\"y\"}]"));
        assertEquals(Collections.singleton("p3"), Pdu.dp.getJsonObject(PRIVATE).keySet());
    }
}
