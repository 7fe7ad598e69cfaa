package http;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the event log. ws and wss URLs are taken as http and https.
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** GETs the URL in the background. */
    public static void enqueue(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** POSTs the JSON body and returns the reply's body, or null when there is none. */
    public static String post(String url, String jsonBody) {
        try (Response response = client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody)).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
