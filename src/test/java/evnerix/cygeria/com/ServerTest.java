package evnerix.cygeria.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/** The screens that talk to the server, through the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private static final String FAILED = "Could not connect to sever, try again";
    private Path data;

    @Before
    public void start() throws Exception {
        data = Files.createTempFile("officials", ".tsv");
        Files.copy(Paths.get("stubs/officials.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        Host.start(data);
    }

    @After
    public void stop() throws Exception {
        Host.stop();
        Files.delete(data);
    }

    private void addEvent() throws Exception {
        Files.write(data, "20\tevents\tLagos Carnival\tcarnival.jpg\t<h3>Lagos Island</h3>\tMasquerades.\n"
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static AlertDialog dialog() throws Exception {
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to Connect!", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void launchOpensHomeWithTheServedList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity home = Host.open(Host.next(splash));
        assertTrue(splash.isFinishing());
        LinearLayout hotels = home.findViewById(R.id.hotel);
        assertEquals(5, hotels.getChildCount());
        assertEquals("Eko Hotels & Suites", Host.label(hotels, 0));
        assertEquals("Elegushi Beach", Host.label((LinearLayout) home.findViewById(R.id.beach), 0));
    }

    @Test
    public void launchWithNoServerOrAnotherBodyOffersARetry() throws Exception {
        Host.stop();
        Host.proxy(Host.freePort());
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog offline = dialog();

        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "<html>Down for maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        Host.proxy(other.getAddress().getPort());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offline);
        AlertDialog notJson = dialog();
        assertNotSame(offline, notJson);
        other.stop(0);

        Host.start(data);
        notJson.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = Host.next(splash);
        assertEquals(0, again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP); // a new splash, not this one
        SplashActivity retry = Host.open(again);
        assertEquals(MainActivity.class.getName(), Host.next(retry).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReopensHomeWithTheReloadedList() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("JSON", Host.LIST)).setup().get();
        addEvent();
        Host.pull(home);
        MainActivity reloaded = Host.open(Host.next(home));
        assertEquals("Lagos Carnival", Host.label((LinearLayout) reloaded.findViewById(R.id.events), 0));

        Host.stop();
        Host.pull(reloaded);
        assertTrue(Host.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pullToRefreshReopensTheCategoryWithTheReloadedList() throws Exception {
        PopularActivity events = Robolectric.buildActivity(PopularActivity.class,
                new Intent().putExtra("JSON", Host.LIST).putExtra("MORE", "18")).setup().get();
        Robolectric.buildActivity(PopularActivity.class, // another grid, opened while this one lives
                new Intent().putExtra("JSON", Host.LIST).putExtra("MORE", "")).setup();
        addEvent();
        Host.pull(events);
        Intent reload = Host.next(events);
        assertEquals("18", reload.getStringExtra("MORE"));
        PopularActivity reloaded = Host.open(reload);
        assertEquals("Events & Festivals", reloaded.getSupportActionBar().getTitle());
        assertEquals(1, ((LinearLayout) ((LinearLayout) reloaded.findViewById(R.id.body)).getChildAt(0)).getChildCount());
    }

    private static ReadOfficial place(String id) {
        return Robolectric.buildActivity(ReadOfficial.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void placeShowsItsHeadersAndTextThenTheComments() throws Exception {
        ReadOfficial read = place("8_National Museum Lagos_national-museum.jpg");
        LinearLayout body = read.findViewById(R.id.layout);
        assertTrue(page((WebView) body.getChildAt(1)).contains("National Museum Lagos</h2>"));
        assertTrue(Host.waitFor(() -> body.getChildCount() == 4));
        String text = page((WebView) body.getChildAt(2));
        assertTrue(text.contains("<h3>Onikan</h3>") && text.contains("masks, bronzes and carvings"));
        assertTrue(page((WebView) body.getChildAt(3)).contains("fb-comments"));

        Host.pull(read);
        Intent again = Host.next(read);
        assertEquals("8_National Museum Lagos_national-museum.jpg", again.getStringExtra("id"));
    }

    @Test
    public void unknownPlaceShowsALoaderThatRetriesOnATap() throws Exception {
        ReadOfficial read = place("99_Gone_gone.jpg");
        assertTrue(Host.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
        LinearLayout body = read.findViewById(R.id.layout);
        View loader = body.getChildAt(2);
        assertTrue(page((WebView) loader).contains("class=\"loader\""));
        loader.performClick();
        assertEquals("99_Gone_gone.jpg", Host.next(read).getStringExtra("id"));
    }

    @Test
    public void placeMenuOpensTheLiveChatAndGoesBack() throws Exception {
        ReadOfficial read = place("1_Eko Hotels & Suites_eko-hotels.jpg");
        shadowOf(read).clickMenuItem(R.id.chat);
        Livechat chat = Host.open(Host.next(read));
        assertEquals("Live Chat", chat.getSupportActionBar().getTitle());
        WebView page = chat.findViewById(R.id.chat);
        assertEquals(ReadOfficial.url + "livechat.php", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue(chat.onSupportNavigateUp() && chat.isFinishing());

        shadowOf(read).clickMenuItem(R.id.home);
        assertTrue(read.isFinishing());
    }
}
