/*
 * Checks the error rules shared by the three service providers: a non-zero status in the reply
 * becomes a DxException carrying that status as its message, a reply that is not JSON or lacks
 * expected parts becomes 0X100901, an unreachable server becomes 0X100201, and each code has a
 * non-empty string resource. codeOf wraps assertThrows so each check reads as the expected code.
 * One test stops the Backend and answers instead with its own HTTPS server on svc.service.example
 * port 443, using the Backend's TLS context, to send broken bodies.
 */
package com.syberel.common.facade.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import backend.Backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: the rules every service call rests on, against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fails the test if the call returns normally or throws anything other than DxException;
     * otherwise gives the exception's error message, which holds the code.
     */
    private static String codeOf(org.junit.function.ThrowingRunnable call) {
        return assertThrows(DxException.class, call).getErrMsg();
    }

    @Test
    public void nonZeroStatusBecomesDxExceptionWithThatCode() {
        // A wrong boss password and a coupon number the backend does not accept each come back as
        // their status code.
        assertEquals("0X10101", codeOf(() -> new UserServiceProviderImpl().bossLogin("13800000001", "wrong")));
        assertEquals("0X10201", codeOf(() -> new ProductServiceProviderImpl().useCoupons(101, "100000000077")));
        assertEquals("0X10201", codeOf(() -> new BusinessServiceProviderImpl()
                .addReview(101, 5, "干净", "好", 1, 1, "100000000077"))); // https
    }

    @Test
    public void bodyThatIsNotJsonOrLacksItsPartsIsServerError() throws Exception {
        // The Backend is stopped first so the server built below is the one that answers.
        backend.stop();
        HttpsServer other = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("svc.service.example"), 443), 0);
        other.setHttpsConfigurator(new HttpsConfigurator(Backend.tls()));
        other.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String reply = path.endsWith("/use") ? "" // an empty body
                    : path.endsWith("/getUsedCouponByCleanId") ? "{\"status\":\"0\",\"data\":\"\"}" // no month
                    : "<html>maintenance</html>";
            byte[] page = reply.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body follows, while 0 would mean chunked
            // output, so the empty reply is sent as truly empty.
            ex.sendResponseHeaders(200, page.length == 0 ? -1 : page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        other.start();
        try {
            // All three broken replies, empty, missing data and HTML, must map to the same code.
            assertEquals("0X100901", codeOf(() -> new UserServiceProviderImpl().bossLoginWithPhone("13800000001")));
            assertEquals("0X100901", codeOf(() -> new ProductServiceProviderImpl().useCoupons(101, "100000000001")));
            assertEquals("0X100901", codeOf(() -> new UserServiceProviderImpl().getUsedCouponMonthByCleanId(101, "2026-01")));
        } finally {
            // Stopped in finally so the server goes away even when an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void serverDownIsNetworkError() {
        // With the Backend stopped nothing answers, so the connection failure must surface as
        // 0X100201.
        backend.stop();
        assertEquals("0X100201", codeOf(() -> new UserServiceProviderImpl().getUsedCouponByCleanId(101)));
    }

    @Test
    public void everyStatusSentHasAMessage() {
        // Every status the Backend can send plus three further codes must map to a string resource
        // id with non-empty text; the code is the assertion message so a failure names it.
        List<String> codes = new ArrayList<>(Backend.STATUSES);
        codes.addAll(List.of("0X100901", "0X100201", "0X20002"));
        for (String code : codes) {
            Integer text = ServerConstant.ReturnCode.MESSAGEMAP.get(code);
            assertNotNull(code, text);
            assertFalse(code, RuntimeEnvironment.getApplication().getString(text).isEmpty());
        }
    }
}
