package com.solrebex.curious;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrebex.curious.engine.BlogsParser;
import com.solrebex.curious.engine.CollectionParser;
import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.engine.SocialParser;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Shared setup: the brand's feed server on the port that the app's URL strings name, serving
 * stubs/feed unless a test serves its own body (null: an HTTP 500) for a path; fresh parsers,
 * header URLs and Picasso, since their statics outlive a test; looper waits and view lookups.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final Map<String, byte[]> served = new HashMap<>();
    /** Paths whose answers wait until a test takes them out, so that they come late. */
    protected final Set<String> held = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    @Before
    public void startFeedServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.BANNER_URL)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            while (held.contains(path))
                sleep(10);
            File file = new File("stubs/feed" + path);
            byte[] bytes = served.containsKey(path) ? served.get(path)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(bytes == null ? 500 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null)
                exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        LeeEngine.getInstance().setSocialParser(new SocialParser());
        LeeEngine.getInstance().setBlogsParser(new BlogsParser());
        LeeEngine.getInstance().setCollectionParser(new CollectionParser());
        AppController.setSocialImageURL("");
        AppController.setBlogImageURL("");
        AppController.setCollectionImageURL("");
        // A download left over from an earlier test would take in a new request for its picture.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void stopFeedServer() {
        held.clear();
        server.stop(0);
    }

    /** Serves this body for the path, or an HTTP 500 when it is null. */
    protected void serve(String path, String body) {
        served.put(path, body == null ? null : body.getBytes(UTF_8));
    }

    /** Serves a PNG picture of this width, which tells an ImageView's picture apart. */
    protected void serveImage(String path, int width) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        served.put(path, png.toByteArray());
    }

    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(10);
        }
    }

    /** Runs the main looper for about this long, for checks that something did not happen. */
    protected static void idle(int millis) {
        for (int waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the home screen and waits until the banner answered and the tabs are built. */
    protected static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        return activity;
    }

    protected static <T extends Fragment> View fragmentView(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the tab's fragment shows its no-data text. */
    protected static void assertNoData(MainActivity activity, Class<? extends Fragment> tab) {
        View noData = fragmentView(activity, tab).findViewById(R.id.no_data_available);
        waitFor("no data", () -> noData.getVisibility() == View.VISIBLE);
    }

    /** Texts of the shown TextViews under root, in view order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE)
            return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return texts;
    }

    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text that a share chooser offers. */
    protected static String sharedText(Intent chooser) {
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    protected static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
