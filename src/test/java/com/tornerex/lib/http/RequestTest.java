/*
 * Runs the request library against a local com.sun.net.httpserver server on a loopback port. Path
 * /ok answers 200 with OK_REPLY, any other path answers 500 with plain text, and each request's
 * method, URI, Content-Type and body are kept in lastRequest. The Model, StreamModel, Proxy and
 * StreamProxy subclasses record what reaches them, and Receiver logs the calls that RequestHandler
 * makes to it on the main looper. Asynchronous tests call await, which sleeps and idles the main
 * looper until the receiver holds something. Other tests reach the worker pool's monitors and
 * threads through ThreadMXBean to set up races at exact points.
 */
package com.tornerex.lib.http;

import android.os.Looper;

import com.dallarel.tvroadon.model.CommandID;
import com.sun.net.httpserver.HttpServer;
import com.tornerex.lib.http.data.*;
import com.tornerex.lib.http.exception.ProxyException;
import com.tornerex.lib.http.requestPool.ReqThreadPool;
import com.tornerex.lib.http.requestPool.ReqThreadPoolMgr;
import com.tornerex.lib.http.volley.VolleyModelHelper;
import com.tornerex.lib.http.volley.VolleyProxy;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import static com.tornerex.lib.http.AbstractProxy.REQUEST_METHOD.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stream requests (L3), the other request paths (L4), reply parsing and delivery to the receiver. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Built from the loopback address, so the URLs and the server use the same interface; the port
     * is appended once the server has started.
     */
    private static final String HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
    /**
     * OK holds the result code and obj the content, which the parser turns into code 0 and content
     * {"x":1}, as the asserts check.
     */
    private static final String OK_REPLY = "{\"OK\":0,\"obj\":{\"x\":1}}";

    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read by the test thread, hence volatile.
     */
    private volatile String lastRequest;
    private final Receiver receiver = new Receiver();
    /**
     * The handler delivers to receiver through messages that run only when the test idles the main
     * looper, as modelResultGoesThroughTheHandler shows.
     */
    private final RequestHandler handler = new RequestHandler(receiver);

    /**
     * Each callback adds one line. An id prints through its toString, or as null when the reply
     * carries none, which is what stream replies show.
     */
    static class Receiver implements IDataReceiver {
        final List<String> got = new ArrayList<>();
        public void onHandleData(AbstractProxyId id) { got.add("data " + id); }
        public void onHandleErr(AbstractProxyId id, int code, String msg) { got.add("err " + id + " " + code + " " + msg); }
        public void onPreHandleData(AbstractProxyId id, int code, String msg) { got.add("pre " + code); }
    }

    static class Model extends AbstractModel {
        volatile String content;
        Model(RequestHandler h) { super(h); }
        @Override protected void handleData(ReqReply data, CallbackData tag) { content = data.getContent(); }
    }

    static class Proxy extends AbstractProxy {
        /**
         * Every Proxy uses CommandID 1, which shows up as "data 1" and is the id
         * removeTaskWhileAnotherThreadAdds removes by.
         */
        Proxy(REQUEST_METHOD m, String url, AbstractModel model) { super(m, url, model, new CommandID(1)); }
        @Override public void destroy() {}
    }

    static class StreamModel extends AbstractInputStreamRequestModel {
        volatile String body;
        StreamModel(RequestHandler h) { super(h); }
        /**
         * Reads the whole reply stream and closes it; a read failure is stored as text, so the
         * test sees it in body.
         */
        @Override protected void handleData(ReqStreamReply reply, CallbackData data) {
            try (InputStream in = reply.getIs()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                body = e.toString();
            }
        }
    }

    static class StreamProxy extends AbstractInputStreamProxy {
        StreamProxy(String url, AbstractInputStreamRequestModel model) { this(REQUEST_METHOD.HTTP_URL_GET, url, model); }
        StreamProxy(REQUEST_METHOD m, String url, AbstractInputStreamRequestModel model) { super(m, url, model, new CommandID(2)); }
        @Override public void destroy() {}
        @Override public boolean shouldDiscardProxy(AbstractProxyId id) { return shouldDiscardProxy(); }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + type + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] reply = (ok ? OK_REPLY : "server error").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = HOST + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. Idling the main looper each round runs the
        // handler's posted deliveries, without which nothing would reach receiver.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /**
     * Returns null for a thread that has ended.
     */
    private static ThreadInfo info(Thread t) {
        return ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
    }

    /** Waits until the thread is in the given state on the given monitor. */
    private static void awaitOn(Thread t, Thread.State state, Object monitor) throws InterruptedException {
        // Polls up to 1000 times at 5 ms. The monitor is matched by identity hash because
        // ThreadInfo names a lock only by class name and identity hash.
        for (int i = 0; i < 1000; i++) {
            ThreadInfo info = info(t);
            if (info != null && info.getThreadState() == state && info.getLockInfo() != null
                    && info.getLockInfo().getIdentityHashCode() == System.identityHashCode(monitor)) {
                return;
            }
            Thread.sleep(5);
        }
        fail(t + " not " + state + " on " + monitor);
    }

    @Test
    public void streamReachesTheModelAndTheReceiver() throws Exception {
        StreamModel model = new StreamModel(handler);
        StreamProxy proxy = new StreamProxy(base + "/ok", model);
        proxy.putRequestPostBody(new String[] {"a"}, new Object[] {"1"}, false);
        model.sendProxy(proxy, -1, true);
        await(() -> !receiver.got.isEmpty());
        assertEquals(OK_REPLY, model.body);
        assertTrue(lastRequest, lastRequest.startsWith("GET /ok?a=1 "));
        // Stream replies reach the receiver with no proxy id, hence "data null".
        assertEquals(List.of("data null"), receiver.got);
    }

    @Test
    public void unreachableStreamGives2002() throws Exception {
        // Binding and then closing a socket leaves a port with nothing listening, so the
        // connection fails. The library reports that as 2002, and handleData is not called.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        StreamModel model = new StreamModel(handler);
        model.sendProxy(new StreamProxy(HOST + closedPort + "/ok", model), -1, true);
        await(() -> !receiver.got.isEmpty());
        assertEquals(List.of("err null 2002 null"), receiver.got);
        assertNull(model.body);
    }

    @Test
    public void everyMethodGoesThroughThePool() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.writeString(file.toPath(), "file-bytes");
        // One row per method, in the order of methods; each string must occur in lastRequest. Both
        // GET forms carry the parameters in the query with no Content-Type, with the space sent as
        // +. The Apache POST sends a form-encoded UTF-8 body, and the upload sends multipart with
        // the file's name and bytes. For the plain URL POST only the body is fixed, not its
        // content type.
        String[][] expected = {
            {"GET /ok?a=1&b=x+y null"},
            {"POST /ok application/x-www-form-urlencoded; charset=UTF-8", "a=1&b=x+y"},
            {"POST /ok multipart/form-data", "filename=\"" + file.getName() + "\"", "file-bytes", "x y"},
            {"GET /ok?a=1&b=x+y null"},
            {"POST /ok ", "a=1&b=x+y"}};
        AbstractProxy.REQUEST_METHOD[] methods = {APACHE_GET, APACHE_POST, APACHE_UPLOAD, HTTP_URL_GET, HTTP_URL_POST};
        for (int i = 0; i < methods.length; i++) {
            Model model = new Model(handler);
            Proxy proxy = new Proxy(methods[i], base + "/ok", model);
            // For the upload, at index 2, the first parameter is the file's path under the name
            // file; elsewhere it is a=1.
            proxy.putRequestPostBody(new String[] {i == 2 ? "file" : "a", "b"}, new Object[] {i == 2 ? file.getPath() : "1", "x y"});
            // Cleared before each send, so await waits for this method's own reply.
            receiver.got.clear();
            model.sendProxy(proxy);
            await(() -> !receiver.got.isEmpty());
            assertEquals(methods[i].toString(), List.of("data 1"), receiver.got);
            assertEquals("{\"x\":1}", model.content);
            for (String part : expected[i]) {
                assertTrue(methods[i] + ": " + lastRequest, lastRequest.contains(part));
            }
        }
    }

    @Test
    public void taskAddedWhileTheWorkerGoesToWaitIsRun() throws Exception {
        ReqThreadPool pool = ReqThreadPoolMgr.getInst().getPool(false);
        Model model = new Model(handler);
        model.sendProxy(new Proxy(APACHE_GET, base + "/ok", model), false);
        await(() -> !receiver.got.isEmpty());
        Thread worker = null;
        // After the first reply, looks for a thread WAITING on pool.lock, which marks an idle
        // worker, polling up to 1000 times at 5 ms.
        for (int i = 0; i < 1000 && worker == null; i++, Thread.sleep(5)) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                ThreadInfo info = info(t);
                if (info != null && info.getLockInfo() != null && info.getThreadState() == Thread.State.WAITING
                        && info.getLockInfo().getIdentityHashCode() == System.identityHashCode(pool.lock)) {
                    worker = t;
                }
            }
        }
        assertNotNull("idle worker", worker);
        // The worker is woken and held at doTask, then let through to find the queue empty; the task
        // is added while it is on its way to wait.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // holder owns the pool's own monitor until release counts down, and that stops the woken
        // worker, which needs the same monitor next.
        Thread holder = new Thread(() -> {
            synchronized (pool) {
                held.countDown();
                try { release.await(); } catch (InterruptedException e) { }
            }
        });
        holder.start();
        held.await();
        // notifyAll wakes the idle worker, which then blocks on the pool monitor that holder
        // keeps.
        synchronized (pool.lock) {
            pool.lock.notifyAll();
        }
        awaitOn(worker, Thread.State.BLOCKED, pool);
        receiver.got.clear();
        // Holding pool.lock across the release means the worker cannot reach wait before the task
        // is queued; awaitOn confirms it is blocked on that lock.
        synchronized (pool.lock) {
            release.countDown();
            awaitOn(worker, Thread.State.BLOCKED, pool.lock);
            model.sendProxy(new Proxy(APACHE_GET, base + "/ok", model), false);
        }
        // A reply shows that the task was run rather than left in the queue while the worker
        // waited.
        await(() -> !receiver.got.isEmpty());
    }

    @Test
    public void tasksAfterStoppingTheWorkersStillRun() throws Exception {
        Model model = new Model(handler);
        model.sendProxy(new Proxy(APACHE_GET, base + "/ok", model));
        await(() -> !receiver.got.isEmpty());
        // stopThreadWhenNoTask lets idle workers end, yet a task sent afterwards must still reach
        // the receiver.
        ReqThreadPoolMgr.getInst().getPool(true).stopThreadWhenNoTask();
        receiver.got.clear();
        model.sendProxy(new Proxy(APACHE_GET, base + "/ok", model));
        await(() -> !receiver.got.isEmpty());
    }

    @Test
    public void removeTaskWhileAnotherThreadAdds() throws Exception {
        // The checks use this pool only as a queue; two tasks remain at the end, so nothing here
        // takes them off.
        ReqThreadPool queue = new ReqThreadPool(0);
        Model model = new Model(handler);
        Thread me = Thread.currentThread();
        Thread adder = new Thread(() -> queue.addTask2Queue(new Proxy(APACHE_GET, base + "/ok", model), -1));
        // This task's isTheSameProxy runs inside removeTask's scan. It starts adder and spins for
        // up to 10 s until adder is blocked on a lock that this thread holds, so adder's add waits
        // behind the removal.
        queue.addTask2Queue(new Proxy(APACHE_GET, base + "/ok", model) {
            @Override public boolean isTheSameProxy(AbstractProxyId id) {
                adder.start();
                for (long end = System.nanoTime() + 10_000_000_000L; adder.isAlive() && System.nanoTime() < end; Thread.yield()) {
                    ThreadInfo info = info(adder);
                    if (info != null && info.getLockOwnerId() == me.getId()) {
                        break;
                    }
                }
                // Returning false keeps this task, so removing CommandID 1 drops only the second
                // one. Once adder's task lands, the queue holds 2.
                return false;
            }
        }, -1);
        queue.addTask2Queue(new Proxy(APACHE_GET, base + "/ok", model), -1);
        queue.removeTask(new CommandID(1));
        adder.join(5000);
        assertEquals(2, queue.getTaskQueueSize());
    }

    @Test
    public void syncSendDataOfProxyAndVolleyProxy() {
        Model model = new Model(handler);
        Proxy get = new Proxy(APACHE_GET, base + "/ok", model);
        // syncSendData runs on the calling thread and returns the parsed reply: code 0 with the
        // obj text from OK_REPLY, while the 500 path gives 2002.
        ReqReply reply = get.syncSendData();
        assertEquals(0, reply.getCode());
        assertEquals("{\"x\":1}", reply.getContent());
        assertEquals(2002, new Proxy(APACHE_GET, base + "/fail", model).syncSendData().getCode());

        VolleyProxy volleyGet = new VolleyProxy(APACHE_GET, base + "/ok", model, new CommandID(3));
        // A VolleyProxy GET puts the parameters in the query, and a POST sends them as a
        // form-encoded body with the space as +.
        volleyGet.putRequestPostBody(new String[] {"a"}, new Object[] {"1"});
        reply = volleyGet.syncSendData();
        assertEquals("{\"x\":1}", reply.getContent());
        assertTrue(lastRequest, lastRequest.startsWith("GET /ok?a=1 "));
        VolleyProxy volleyPost = new VolleyProxy(APACHE_POST, base + "/ok", model, new CommandID(3));
        volleyPost.putRequestPostBody(new String[] {"a", "b"}, new Object[] {"1", "x y"});
        assertTrue(volleyPost.syncSendData().isOK());
        assertTrue(lastRequest, lastRequest.startsWith("POST /ok application/x-www-form-urlencoded") && lastRequest.contains("\na=1&b=x+y"));
        ReqReply failed = new VolleyProxy(APACHE_GET, base + "/fail", model, new CommandID(3)).syncSendData();
        assertEquals(2002, failed.getCode());
        // A failed Volley request also carries its exception.
        assertNotNull(failed.getException());
    }

    @Test
    public void streamOfAModelDestroyedInFlightIsClosed() throws Exception {
        StreamModel model = new StreamModel(handler);
        boolean[] closed = {false};
        // getResponse is overridden to destroy the model after the response is opened and to wrap
        // the stream so that closing it is recorded. sendData runs on this thread, and the stream
        // handed over for the destroyed model must end up closed.
        new StreamProxy(base + "/ok", model) {
            @Override protected InputStream getResponse() throws ProxyException {
                InputStream in = super.getResponse();
                model.destroy();
                return new FilterInputStream(in) {
                    @Override public void close() throws IOException { closed[0] = true; super.close(); }
                };
            }
        }.sendData();
        assertTrue(closed[0]);
    }

    @Test
    public void errorRepliesFreeTheirConnections() throws Exception {
        Model model = new Model(handler);
        StreamModel streamModel = new StreamModel(handler);
        // More error replies than the pool holds connections for one server
        ExecutorService sender = Executors.newSingleThreadExecutor();
        // The requests run on another thread, so a hang from connections never handed back ends in
        // the 15 s timeout instead of blocking the test. Each of 4 rounds sends a failing Proxy
        // and a failing StreamProxy, whose sync reply is null, and a good request afterwards must
        // still get 0.
        Future<Integer> done = sender.submit(() -> {
            for (int i = 0; i < 4; i++) {
                assertEquals(2002, new Proxy(APACHE_GET, base + "/fail", model).syncSendData().getCode());
                assertNull(new StreamProxy(AbstractInputStreamProxy.REQUEST_METHOD.APACHE_GET, base + "/fail", streamModel).syncSendData());
            }
            return new Proxy(APACHE_GET, base + "/ok", model).syncSendData().getCode();
        });
        try {
            assertEquals(0, (int) done.get(15, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the sender if it is still stuck.
            sender.shutdownNow();
        }
    }

    @Test
    public void volleyProxyOfADestroyedModelIsNotQueued() {
        Model model = new Model(handler);
        // For both flag values, a destroyed model's VolleyProxy is dropped before any request is
        // made, so the server records nothing and lastRequest stays null.
        model.destroy();
        VolleyModelHelper.sendProxy(new VolleyProxy(APACHE_GET, base + "/ok", model, new CommandID(3)), -1, true);
        VolleyModelHelper.sendProxy(new VolleyProxy(APACHE_GET, base + "/ok", model, new CommandID(3)), -1, false);
        assertNull(lastRequest);
    }

    @Test
    public void replyParserCutsByKeyPositions() {
        DefaultReplyParser parser = new DefaultReplyParser();
        // The parser takes the number after OK as the code, the text of obj as the content and msg
        // as the message; a null obj gives the string "null".
        ReqReply reply = parser.parser("{\"OK\":0,\"obj\":{\"list\":[1,2]}}");
        assertEquals(0, reply.getCode());
        assertEquals("{\"list\":[1,2]}", reply.getContent());
        reply = parser.parser("{\"OK\":4,\"msg\":\"token expired\",\"obj\":null}");
        assertEquals(4, reply.getCode());
        assertEquals("token expired", reply.getMsg());
        assertEquals("null", reply.getContent());
        // A reply that is not JSON yields OK with no content, while a code that is not a number
        // gives 2004.
        reply = parser.parser("<html>bad gateway</html>");
        assertTrue(reply.isOK());
        assertNull(reply.getContent());
        assertEquals(2004, parser.parser("{\"OK\":x1,\"obj\":{}}").getCode());
    }

    @Test
    public void lateRepliesAfterDestroyAreDropped() {
        // After destroy, onResult, onResponse and onError post nothing, and a second destroy does
        // not throw; idling the looper then shows the receiver got nothing.
        Model model = new Model(handler);
        model.destroy();
        model.onResult(new ReqReply(), null);
        model.destroy();
        StreamModel streamModel = new StreamModel(handler);
        streamModel.destroy();
        streamModel.onResponse(new ReqStreamReply(), null);
        streamModel.onError(new ReqStreamReply(), null);
        streamModel.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.got.isEmpty());
    }

    @Test
    public void modelResultGoesThroughTheHandler() {
        Model model = new Model(handler);
        ReqReply ok = new ReqReply();
        ok.setProxyId(new CommandID(5));
        ok.setContent("{}");
        // A reply with content only goes to onHandleData, and code 201 with its msg goes to
        // onHandleErr with both. Neither reaches the receiver until the main looper is idled, and
        // they then arrive in call order.
        model.onResult(ok, null);
        ReqReply error = new DefaultReplyParser().parser("{\"OK\":201,\"msg\":\"wrong password\"}");
        error.setProxyId(new CommandID(5));
        model.onResult(error, null);
        assertTrue("delivered on the handler's looper", receiver.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("data 5", "err 5 201 wrong password"), receiver.got);
    }
}
