/*
 * Checks utility classes whose behaviour has rules of its own: the file logger, the search-history
 * store, string and JSON helpers, the thread pool size and the traffic counter. Each test drives
 * the Robolectric environment, such as the shadow external storage state, to reach the branch
 * under test. The traffic test depends on call order, since a uid has to be read with getUID
 * before getNetSpeed measures anything, and it zeroes the uid afterwards because the counter keeps
 * static state.
 */
package com.syberel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Environment;

import com.syberel.common.facade.content.model.SearchHistoryModel;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9 job 6: the library's utilities where they have rules of their own. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggerWritesWarningsAndErrorsToTheLogFile() throws Exception {
        // The log file sits in dxloghome under the external storage root.
        File log = new File(Environment.getExternalStorageDirectory(), "dxloghome/error.log");
        // While storage is unmounted a warning must not create the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Logger.w("tag", "lost warning");
        assertFalse(log.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once mounted, info is left out while the warning and the error with its exception's
        // class and message are written; the earlier lost warning is not replayed.
        Logger.i("tag", "just info");
        Logger.w("tag", "low water");
        Logger.e("pump failed", new IllegalStateException("no pressure"));
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("low water"));
        assertTrue(text.contains("pump failed") && text.contains("IllegalStateException: no pressure"));
        assertFalse(text.contains("just info") || text.contains("lost warning"));
    }

    @Test
    public void searchHistoryRootsAreSavedAndRead() {
        Map<String, String> roots = new HashMap<>();
        roots.put("car", "wash");
        roots.put("shop", "old");
        // A copy is passed each time so later changes to roots cannot reach what was saved.
        SearchHistoryUtil.saveHistory(context, new HashMap<>(roots));
        roots.put("shop", ""); // an empty root removes the entry
        SearchHistoryUtil.saveHistory(context, new HashMap<>(roots));

        assertEquals("wash", SearchHistoryUtil.getHistory(context, "car"));
        HashMap<String, String> read = SearchHistoryUtil.getHistory(context, new String[] {"car", "shop"});
        // Reading the removed key gives an empty string, not null.
        assertEquals("", read.get("shop"));
    }

    @Test
    public void stringAndJsonRules() {
        // strFilterOut drops - and ., while strFilter URL-encodes space as %20 and & as %26.
        assertEquals("abc", StringUtil.strFilterOut("a-b.c"));
        assertEquals("a%20b%26c", StringUtil.strFilter("a b&c"));
        assertEquals(42, StringUtil.parsetInt("42", 7));
        // parsetInt gives the default, 7, for -5, so a negative number counts as invalid input.
        assertEquals(7, StringUtil.parsetInt("-5", 7));
        assertEquals("138****5678", StringUtil.hideMidTel("13812345678"));
        // formatDistance takes kilometres: 2.6 rounds to 3km, and 0.5, under one kilometre,
        // becomes 500m.
        assertEquals("3km", StringUtil.formatDistance(2.6));
        assertEquals("500m", StringUtil.formatDistance(0.5));

        // isSuccess needs a status field equal to "0"; another status, non-JSON text or no status
        // at all give false.
        assertTrue(JsonUtil.isSuccess("{\"status\":\"0\"}"));
        assertFalse(JsonUtil.isSuccess("{\"status\":\"0X10101\"}"));
        assertFalse(JsonUtil.isSuccess("<html>"));
        assertFalse(JsonUtil.isSuccess("{\"data\":1}"));
        // An empty model writes its name as an empty string; an empty object in a list still
        // counts as an element, and malformed JSON gives null.
        assertTrue(JsonUtil.convertObjectToJson(new SearchHistoryModel()).contains("\"name\":\"\""));
        assertEquals("wax", JsonUtil.convertJsonToObject("{\"name\":\"wax\"}", SearchHistoryModel.class).getName());
        assertEquals(2, JsonUtil.convertJsonToList("[{\"name\":\"a\"},{}]", SearchHistoryModel.class).size());
        assertNull(JsonUtil.convertJsonToList("{oops", SearchHistoryModel.class));
    }

    @Test
    public void threadPoolAndTrafficBaseline() throws Exception {
        int cpus = Runtime.getRuntime().availableProcessors();
        // Expected to be -1 with three or more processors, else five per processor, so 2
        // processors give 10.
        assertEquals(cpus >= 3 ? -1 : cpus * 5, ThreadUtil.getInstance().getSupportMaxPoolSize());
        assertEquals("ran", ThreadUtil.getInstance().getThreadPoolIntance().submit(() -> "ran").get());

        // Uid and tx are reset to 0 first; with uid 0 getNetSpeed must not measure, so tx stays 0.
        MyTrafficStat.setUid(0);
        MyTrafficStat.setTx(0);
        MyTrafficStat.getNetSpeed("none", 0L, 10L);
        assertEquals(0f, MyTrafficStat.getTx(), 0f); // nothing is measured before getUID
        // After getUID sets the app's uid, tx must equal the platform's transmitted-byte count for
        // that uid.
        MyTrafficStat.getUID(context);
        MyTrafficStat.getNetSpeed("first", 0L, 10L);
        assertEquals(TrafficStats.getUidTxBytes(MyTrafficStat.getUid()), MyTrafficStat.getTx(), 0f);
        // The uid is zeroed again so the static state does not leak into other tests.
        MyTrafficStat.setUid(0);
    }
}
