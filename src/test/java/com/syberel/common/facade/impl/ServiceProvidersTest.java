/*
 * Runs the user, product and business service providers against a Backend started before each test
 * and stopped after it. Several checks depend on what an earlier call stored: coupons appear after
 * an order is paid, a red packet is refused on second use, and a gift adds a coupon for the
 * receiver. The order number is not taken from createOrder's result; lastOrderNumber parses it
 * from the newest log line, so debug logging must be switched on before the order calls.
 */
package com.syberel.common.facade.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.util.Log;

import backend.Backend;

import com.syberel.common.facade.exception.DxException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Issue 9 job 1: the library's other backend calls, with what one call stores read back by a later one. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProvidersTest {

    private static final String TEL = "13900000001"; // seeded user 1
    private Backend backend;
    private final UserServiceProviderImpl users = new UserServiceProviderImpl();

    @Before
    public void setUp() {
        // Stopped again in tearDown, so no server is left running for the next test.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void userCallsLoginOrdersAndUpload() throws Exception {
        assertTrue(users.loginWithPhone(TEL).contains(TEL));
        // Login needs the captcha the backend issued for this phone, so loginWithPhone has to run
        // first.
        assertNotNull(users.login(TEL, backend.captchaOf(TEL), "push-token", "上海"));
        assertTrue(users.addProblemFeedback(TEL, "水压不够"));
        assertNotNull(users.getModel(1));

        // the library logs each POST reply at debug level: the order number is read from there
        ShadowLog.setLoggable("SYBEREL_ANDROID", Log.DEBUG);
        // The coupon count before paying is kept so the later check measures only what the paid
        // order added.
        int unused = users.getMyCouponList(1, 1, 1, 50).size();
        assertNotNull(users.createOrder(Collections.<Integer>emptyList(), 1, 1, 2, "6222", "上海"));
        String order = lastOrderNumber();
        // The second finish of the same order must return false, so an order is paid only once.
        assertTrue(users.finishOrder(order, "6222"));
        assertFalse(users.finishOrder(order, "6222"));
        assertEquals(unused + 2, users.getMyCouponList(1, 1, 1, 50).size()); // the paid order's coupons
        // The UnionPay order number is read the same way, from the newest log line.
        users.createUnionPay(Collections.<Integer>emptyList(), 1, 2, 1, "6222", "上海");
        assertTrue(users.finishUnionPayOrder(lastOrderNumber(), "6222"));
        // The returned picture address must contain the /pictures/ path.
        assertTrue(users.insertPicture(1, "image/png", new byte[] {1, 2}).contains("/pictures/"));
    }

    @Test
    public void redPacketAppliedTwiceIsRefused() throws Exception {
        // One coupon password serves the lookup, the first apply and the refused second apply; the
        // refusal must arrive as a DxException carrying 0X10402, not as a normal return.
        assertNotNull(users.getRedPacketByCouponPwd("200000000001"));
        assertNotNull(users.applyRedPacket(101, 1, 1, "200000000001"));
        assertNotNull(users.getRedPacketLogsListByUserId(1, 1, 10, 0));
        try {
            users.applyRedPacket(101, 1, 1, "200000000001");
            fail("applied twice");
        } catch (DxException e) {
            assertEquals("0X10402", e.getErrMsg());
        }
    }

    @Test
    public void productCallsAndGift() throws Exception {
        ProductServiceProviderImpl products = new ProductServiceProviderImpl();
        assertNotNull(products.getCouponList(1, 10, "price", "上海", 0, 0, ""));
        assertNotNull(products.getProductDetail(1));
        // User 2's count is taken before the gift so the check sees exactly one coupon added for
        // the receiving phone.
        int before = users.getMyCouponList(2, 1, 1, 50).size();
        assertTrue(products.gift(1, TEL, "13900000002"));
        assertEquals(before + 1, users.getMyCouponList(2, 1, 1, 50).size());
    }

    @Test
    public void businessCallsOverHttps() throws Exception {
        BusinessServiceProviderImpl business = new BusinessServiceProviderImpl();
        // the list model has setters only: its fields are read as they are
        Map<Integer, String> areaNames = new HashMap<>();
        // getField reads listVC from the returned model and then id and areaName from each room;
        // the map is keyed by Integer, so get(102) matches the boxed id.
        for (Object room : (List<?>) getField(business.getVehicleCleaningAndProductList(39.9, 116.4, "", 0, "", "price", 0, 1, 10), "listVC")) {
            areaNames.put(getField(room, "id"), getField(room, "areaName"));
        }
        assertEquals("朝阳区", areaNames.get(102));
        assertEquals("浦东新区", areaNames.get(101));
        assertNotNull(business.getVehicleCleaningInfo(101));
        assertTrue(business.addReview(101, 5, "泡沫丰富", "洗得很细", 1, 1, ""));
        assertNotNull(business.getReviewList(101, 1, 1, 10));
        assertTrue(business.getReviewHotLabelList().contains("泡沫丰富"));
        // reportErrors must return a non-empty string.
        assertFalse(business.reportErrors(TEL, 101, 1, "新地址", 0, 0, 121.4, 31.2, 0, 0, 1).isEmpty());
        assertEquals(2, business.getAllCityList(3).size()); // 杭州, 宁波
        assertTrue(business.addUnFindVehicleCleaning("小河洗车", "13700000000", "河边路1号", 1));
        assertNotNull(business.getOnBanner("上海"));
        assertEquals(1, business.getAdvertisement().size()); // the one running today
        assertEquals(2, business.getListPage(1, 10).size());
    }

    /**
     * Takes the newest entry under the tag === and pulls the digits of orderNumber out of the JSON
     * text; with no entry, get(-1) throws, and with no such field the assertTrue fails.
     */
    private static String lastOrderNumber() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("===");
        Matcher m = Pattern.compile("\"orderNumber\":\"(\\d+)\"").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(m.find());
        return m.group(1);
    }
}
