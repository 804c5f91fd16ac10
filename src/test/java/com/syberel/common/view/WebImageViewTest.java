/*
 * Checks how WebImageView loads an image from a URL into a cache file and falls back to a default
 * drawable. Each test uses a local JDK HttpServer, or a port with no listener, as the image
 * source. It waits with UiWait where the view is expected to load asynchronously. It then inspects
 * both the view's drawable and the cache file on disk. A second view given the same cache file
 * shows whether the file is reused, kept or dropped.
 */
package com.syberel.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.sun.net.httpserver.HttpServer;
import com.syberel.common.constants.Constant;
import com.syberel.dx_lib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 9 job 5: WebImageView downloads to its cache file, reuses it, and falls back to dx_lib defaults. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageViewTest {

    /**
     * Gives each test its own folder, deleted afterwards, so a cache file written by one test
     * can't satisfy another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsToTheCacheFileThenShowsTheCachedFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 image has unequal sides, so the width check (8) and the later height check (6)
        // show the drawable was decoded from these exact bytes.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the OS choose a free port; the chosen port is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/img.png", exchange -> {
            // Counts requests so the second view's reuse of the cache can be checked as exactly
            // one hit in total.
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/img.png";
            File cache = new File(tmp.getRoot(), "icons/img.png");
            WebImageView view = new WebImageView(context);
            view.setImageUrl(url, cache, "116x116");
            UiWait.until("downloaded image", () -> view.getDrawable() != null);
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(cache.toPath()));
            assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

            WebImageView again = new WebImageView(context);
            // The height is asserted without waiting, so this view is expected to show the cached
            // file at once, with no second request.
            again.setImageUrl(url, cache, "116x116");
            assertEquals(6, ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight());
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void showsTheDefaultForPlaceholdersAndFailedDownloads() {
        WebImageView placeholder = new WebImageView(context);
        // The placeholder URL is asserted without waiting, and its drawable is checked against
        // default_116, the size passed as "116x116".
        placeholder.setImageUrl(Constant.Html.DEFAULT_116_IMAGE_URL, new File(tmp.getRoot(), "p.png"), "116x116");
        assertShows(R.drawable.default_116, placeholder);

        File cache = new File(tmp.getRoot(), "failed.png");
        WebImageView failed = new WebImageView(context);
        // "486x486" here expects default_486, so the size argument chooses which default drawable
        // is shown.
        failed.setImageUrl("http://localhost:1/none.png", cache, "486x486"); // nothing listens on port 1
        UiWait.until("default image", () -> failed.getDrawable() != null);
        assertShows(R.drawable.default_486, failed);
        // File.length() gives 0 both for a missing file and for an empty one, so this accepts
        // either outcome of the failed download.
        assertEquals(0, cache.length());
    }

    @Test
    public void anErrorPageOrACutDownloadIsNotKeptAndIsFetchedAgain() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/missing.png", exchange -> {
            hits.incrementAndGet();
            byte[] page = "<html>not found</html>".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.createContext("/cut.png", exchange -> {
            hits.incrementAndGet();
            // Declares a fixed length of 1000 bytes, so the client sees a body that ends early
            // rather than a complete short one.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close(); // the connection drops after 10 of 1000 bytes
        });
        server.start();
        try {
            for (String name : new String[] {"missing.png", "cut.png"}) {
                String url = "http://localhost:" + server.getAddress().getPort() + "/" + name;
                File cache = new File(tmp.getRoot(), name);
                for (int i = 1; i <= 2; i++) {
                    // Resetting the count for each attempt means the second attempt must also make
                    // exactly one request, which shows nothing usable was cached by the first.
                    hits.set(0);
                    WebImageView view = new WebImageView(context);
                    view.setImageUrl(url, cache, "116x116");
                    UiWait.until("default image", () -> view.getDrawable() != null);
                    assertShows(R.drawable.default_116, view);
                    assertEquals(name, 1, hits.get());
                    assertFalse(name, cache.exists());
                }
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCachedFileThatDoesNotDecodeShowsNothingWithoutADefault() throws Exception {
        File cache = tmp.newFile("broken.png");
        Files.write(cache.toPath(), "not an image".getBytes());
        WebImageView view = new WebImageView(context);
        // Port 1 makes any network fetch fail. The null size means no default may replace a bad
        // cached file, so the view is expected to stay empty.
        view.setImageUrl("http://localhost:1/broken.png", cache, null);
        assertNull(view.getDrawable());
    }

    private void assertShows(int resId, WebImageView view) {
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(), resId);
        // Bitmap.sameAs compares dimensions, config and pixels, so the shown drawable must match
        // the decoded resource exactly.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }
}
