/*
 * Robolectric tests of the data pool Pdu.dp. Keys are dotted, and their first segment names a
 * pool. The tests cover nested set and get, the dp array of a response, template strings, node
 * helpers and queue keys. They also check persistence: writes reach the skb_entity database
 * encoded, and a fresh instance reads them back. Under another package name the pool stays off and
 * ignores writes.
 */
package cn.net.dratelix.pdu.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.TestApp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DpTest {

    @Test
    public void setAndGetNestedKeysInEveryPool() {
        // Each of these six pool letters accepts nested keys; a letter outside them is tested
        // below.
        for (String pool : new String[]{"p", "c", "u", "s", "l", "o"}) {
            Pdu.dp.set(pool + ".a.b.c", "v" + pool);
            Pdu.dp.set(pool + ".a.b.d", 7);
            assertEquals("v" + pool, Pdu.dp.get(pool + ".a.b.c"));
            // get returns numbers as strings, so 7 comes back as "7".
            assertEquals("7", Pdu.dp.get(pool + ".a.b.d"));
            assertEquals("v" + pool, Pdu.dp.getJsonObject(pool + ".a.b").getString("c"));
        }
        Pdu.dp.set("p.list", JSONArray.parseArray("[1,2,3]"));
        assertEquals(3, Pdu.dp.getJsonArray("p.list").size());
    }

    @Test
    public void updateAppliesTheDpArrayAndNothingElse() {
        // Each k/v entry of the dp array is set as if by set, and a value may be an object.
        assertTrue(Pdu.dp.update("{\"dp\":[{\"k\":\"p.user.token\",\"v\":\"t1\"},"
                + "{\"k\":\"l.video.v1\",\"v\":{\"status\":2}}]}"));
        assertEquals("t1", Pdu.dp.get("p.user.token"));
        assertEquals(2, Pdu.dp.getJsonObject("l.video.v1").getIntValue("status"));
        // update returns false both for a response with no dp key and for an empty dp array.
        assertFalse(Pdu.dp.update("{\"rt\":{\"s\":true}}"));
        assertFalse(Pdu.dp.update("{\"dp\":[]}"));
    }

    @Test
    public void updateNodeStrRemoveNodeAndQueues() {
        assertEquals("{\"a\":{\"b\":{\"c\":1}}}", Pdu.dp.updateNode("{\"a\":{}}", "a.b.c", 1));
        // An empty document stays empty rather than gaining the node.
        assertEquals("", Pdu.dp.updateNode("", "a", 1));

        Pdu.dp.set("p.user.name", "张三");
        Pdu.dp.set("p.user.greeting", "你好{dp.p.user.name}");
        // Markers are filled recursively: the greeting's own marker is expanded, and an unknown
        // key gives an empty string.
        assertEquals("[你好张三|]", Pdu.dp.str("[{dp.p.user.greeting}|{dp.p.user.none}]"));

        JSONObject json = JSONObject.parseObject("{\"a\":{\"b\":1,\"c\":2}}");
        assertEquals("{\"a\":{\"c\":2}}", Pdu.dp.removeNode(json, "a.b").toJSONString());

        assertEquals("l.video.v1", Pdu.dp.newLocalQueue("video", "v1"));
        assertTrue(Pdu.dp.newSubmitQueue("look").matches("s\\.look\\.s\\d{13}"));
    }

    @Test
    public void valuesSurviveARestartStoredEncrypted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Pdu.dp.set("p.user.token", "abc");
        Pdu.dp.update("{\"dp\":[{\"k\":\"o.cmd.v1\",\"v\":\"xyz\"}]}");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("skb_entity.db").getPath(), null, 0);
        // Writes reach the database off the test thread. The loop polls up to 200 times at 20 ms,
        // 4 s in all, until both pools hold the values once decoded.
        for (int i = 0; i < 200 && !(stored(db, "public_pool").contains("abc") && stored(db, "opdu_pool").contains("xyz")); i++) {
            Thread.sleep(20);
        }
        try (Cursor c = db.rawQuery("SELECT DATA FROM SKB_ENTITY WHERE NAME = ?", new String[]{"public_pool"})) {
            c.moveToFirst();
            // The raw column must not contain the plain value, so what is stored is the encoded
            // form.
            assertFalse(c.getString(0).contains("abc"));
        }
        db.close();

        // Clearing the singleton makes getInstance build a new Dp, which can only know the values
        // by loading them from the database.
        TestApp.reset(Dp.class, "instance");
        Dp restarted = Dp.getInstance(app);
        assertNotEquals(Pdu.dp, restarted);
        assertEquals("abc", restarted.get("p.user.token"));
        assertEquals("xyz", restarted.get("o.cmd.v1"));
    }

    private static String stored(SQLiteDatabase db, String pool) {
        try (Cursor c = db.rawQuery("SELECT DATA FROM SKB_ENTITY WHERE NAME = ?", new String[]{pool})) {
            // Reverses the stored form with Codec.decode and then Codec.crypt, and gives an empty
            // string when the row is missing.
            return c.moveToFirst() ? new String(Codec.crypt(Codec.decode(c.getString(0)))) : "";
        }
    }

    @Test
    public void poolStaysOffUnderAnotherPackageName() {
        TestApp.reset(Dp.class, "instance");
        // A context that reports another package name leaves AppConfig.enabled false.
        Dp off = Dp.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        });
        assertFalse(AppConfig.enabled);
        off.set("p.user.token", "abc");
        // While the pool is off, set is ignored, get returns an empty string and removeNode
        // returns null.
        assertEquals("", off.get("p.user.token"));
        assertNull(off.removeNode(new JSONObject(), "a"));
    }

    @Test
    public void unknownPoolLettersAndMissingNodes() {
        Pdu.dp.set("x.a", "1");
        // Under an unknown pool letter the value is not kept: reads give an empty string or null,
        // and a template marker is blanked.
        assertEquals("", Pdu.dp.get("x.a"));
        assertNull(Pdu.dp.getJsonObject("x.a"));
        assertEquals("", Pdu.dp.str("{dp.x.a}"));

        Pdu.dp.set("p.a.b", 1);
        // A path through a missing node reads as empty, or as null for object and array reads.
        assertEquals("", Pdu.dp.get("p.a.none.c"));
        assertNull(Pdu.dp.getJsonObject("p.a.none"));
        assertNull(Pdu.dp.getJsonArray("p.a.none.list"));
        // A missing middle object is built as new nested objects; siblings stay.
        Pdu.dp.set("p.a.x.y.z", 2);
        assertEquals("1", Pdu.dp.get("p.a.b"));
        assertEquals("2", Pdu.dp.get("p.a.x.y.z"));
        // A plain value in the middle is replaced by the new branch.
        Pdu.dp.set("p.a.b.c", 3);
        assertEquals("3", Pdu.dp.get("p.a.b.c"));
    }
}
