// Stand-in for the analytics upload server: on 127.0.0.1, served by okhttp's MockWebServer, it keeps
// every request it receives ("<method> <path> <body>") in order in `received`, and answers each with
// status code 0. The uploader reads the status code, the data and its sequence under hidden names,
// which all read "", so the answer can carry the code alone.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class UploadServer {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final MockWebServer server = new MockWebServer();

    public UploadServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                return new MockResponse().setBody("{\"\":0}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** The address the uploader keeps: a WebSocket-style address whose host and path it reuses. */
    public String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/log";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
