/*
 * Runs APICallback against real replies from an in-process HTTP server, so every branch of its
 * response handling is reached through the app's own Retrofit service. Each test starts a fresh
 * server in serve() and stops it in stop(). deliver() posts a form whose "data" field the server
 * echoes back as the reply's data, then passes the executed reply to a new APICallback. The shared
 * listener writes whatever APICallback reports into heard as one line, and deliver() returns that
 * line (or null when nothing was reported), so each assertion compares a single string.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrenia.culture.http.APICallback;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.MapData;
import com.spurs.retrofit.APIClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/**
 * APICallback's branches, over replies of a small local server: path "/N" answers
 * {code N, message "msg", data: the posted field "data"}, path "/500" with HTTP status 500.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Rebuilt for every test and bound to a port the system chooses, so tests never collide on a
     * fixed port.
     */
    private HttpServer server;
    /**
     * One line per listener callback, in the form "tag kind details". deliver() clears it first,
     * so it only ever holds what one reply produced.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * MapData from the latest success, kept so tests can check fields that the heard line leaves
     * out, such as total, user and beat.
     */
    private MapData<?> mapData;

    /**
     * The test's only listener. It turns each of the three outcomes into text, which lets success,
     * error and failure be told apart by their second word.
     */
    private final APICallback.OnResponseListener listener = new APICallback.OnResponseListener() {
        @Override
        public void OnSuccessData(APIResponse response, Integer tag) {
            mapData = response.mapData;
            heard.add(tag + " ok " + response.mapData.listJson);
        }

        @Override
        public void OnFailureData(String failResponse, Integer tag) {
            heard.add(tag + " failure " + failResponse);
        }

        @Override
        public void OnErrorData(int code, String message, Integer tag) {
            heard.add(tag + " error " + code + " " + message);
        }
    };

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 leaves
        // the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The path minus its slash is used as the JSON code with no quoting. For example,
            // "/999" gives {"code":999,...}.
            String code = ex.getRequestURI().getPath().substring(1);
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // deliver() always sends exactly one form field, "data", so the body is "data="
            // followed by the URL-encoded value. Decoding it returns the raw JSON that the test
            // wrote.
            String data = URLDecoder.decode(form.substring("data=".length()), "UTF-8");
            // Example: code 1 and data "null" give {"code":1,"message":"msg","data":null}. The
            // data is inserted as-is, so a test can send an array, an object, a string, a number
            // or null.
            byte[] body = ("{\"code\":" + code + ",\"message\":\"msg\",\"data\":" + data + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // Only path "/500" changes the HTTP status. Its body still carries code 500, but
            // APICallback never reads it, because it takes the failure path.
            ex.sendResponseHeaders(code.equals("500") ? 500 : 200, body.length);
            // Closing the response stream completes the exchange, and the client's execute() waits
            // for that before it returns.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void codeZeroTurnsEachKindOfDataIntoMapData() throws Exception {
        // A real, fully set-up Activity is needed because APICallback checks the activity it was
        // given before it reports anything.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare array is passed on unchanged as listJson, and the number 2.5 keeps its decimal
        // form.
        assertEquals("7 ok [{\"id\":5,\"n\":2.5}]", deliver(activity, 0, "[{\"id\":5,\"n\":2.5}]"));
        // When data has both "rows" and "list", the rows win ([{"id":1}] and not [{"id":2}]), and
        // "total" is read alongside them.
        assertEquals("7 ok [{\"id\":1}]", deliver(activity, 0, "{\"total\":3,\"rows\":[{\"id\":1}],\"list\":[{\"id\":2}]}"));
        assertEquals(3, mapData.total);
        // "list" is used only when "rows" is missing.
        assertEquals("7 ok [{\"id\":2}]", deliver(activity, 0, "{\"list\":[{\"id\":2}]}"));
        // An object with neither rows nor list gives a null listJson, yet its user and beat fields
        // are still filled in.
        assertEquals("7 ok null", deliver(activity, 0, "{\"user\":{\"id\":\"9\",\"token\":\"t9\"},\"beat\":\"80%\"}"));
        assertEquals("t9", mapData.user.getToken());
        assertEquals("80%", mapData.beat);
        // String data is reported as the text itself, and it must survive UTF-8 both on the server
        // and in the client.
        assertEquals("7 ok 中文 text", deliver(activity, 0, "\"中文 text\""));
        assertEquals("7 ok 42", deliver(activity, 0, "42"));
        // Because mapData is replaced on every success, null data clears the user set by the
        // earlier reply.
        assertEquals("7 ok null", deliver(activity, 0, "null"));
        assertNull(mapData.user);
    }

    @Test
    public void otherCodesAndStatusesGoToTheErrorAndFailurePathsAndAFinishingActivityHearsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 999 is reported with a fixed message of APICallback's own instead of the server's
        // "msg". Every other nonzero code keeps the server's message.
        assertEquals("7 error 999 服务器繁忙，请稍后再试", deliver(activity, 999, "null"));
        assertEquals("7 error 1 msg", deliver(activity, 1, "null"));
        assertEquals("7 error 100 msg", deliver(activity, 100, "null"));
        // An HTTP 500 status reaches OnFailureData, and the failure text is the status number
        // itself.
        assertEquals("7 failure 500", deliver(activity, 500, "null"));

        // After finish(), both a success (code 0) and an error (code 1) are dropped without any
        // callback.
        activity.finish();
        assertNull(deliver(activity, 0, "\"late\""));
        assertNull(deliver(activity, 1, "null"));
        // a request that never got a reply is still reported
        Call<Object> call = APIClient.getInstance().getAPIService().PostAPI(new HashMap<>(), url(0), new HashMap<>());
        new APICallback(activity, listener, 8).onFailure(call, new IOException("timeout"));
        assertEquals("[8 failure timeout]", heard.toString());
    }

    /** Posts data to /code through the app's Retrofit service and hands the reply to an APICallback. */
    private String deliver(Activity activity, int code, String data) throws IOException {
        heard.clear();
        HashMap<String, String> form = new HashMap<>();
        form.put("data", data);
        Call<Object> call = APIClient.getInstance().getAPIService().PostAPI(new HashMap<>(), url(code), form);
        // execute() is synchronous and onResponse runs on the test thread. The lines after it read
        // heard at once, so they depend on the listener having run before onResponse returns.
        new APICallback(activity, listener, 7).onResponse(call, call.execute());
        // Each reply must produce at most one callback.
        assertTrue(heard.size() <= 1);
        return heard.isEmpty() ? null : heard.get(0);
    }

    private String url(int code) {
        // The URL uses "localhost" while the server is bound to the loopback address, so the name
        // must resolve to loopback on the test machine.
        return "http://localhost:" + server.getAddress().getPort() + "/" + code;
    }
}
