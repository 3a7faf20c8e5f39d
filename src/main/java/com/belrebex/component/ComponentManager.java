/*
 * Runs Volley-style requests over HttpURLConnection on four worker threads and posts each result
 * or error back to the main thread. add calls init lazily, then hands the request to a worker. The
 * worker runs perform to fetch the bytes, lets the request parse them, and delivers the result
 * through mainHandler. When a request is cacheable, its successful body goes into an in-memory LRU
 * cache keyed by URL.
 */
package com.belrebex.component;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.belrebex.component.volley.Cache;
import com.belrebex.component.volley.NetworkError;
import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComponentManager {

    /**
     * Indexed by request.getMethod(): 0 GET, 1 POST, 2 PUT, 3 DELETE.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private static final ComponentManager INSTANCE = new ComponentManager();

    public interface AudioController {
        void release();
    }

    public interface DestroyCallback {
        void onDestroy();
    }

    /**
     * Bound to the main looper, so every delivery runs on the UI thread. getMainHandler and
     * getHandler both return it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private Cache cache;
    private AudioController audioController;
    private DestroyCallback destroyCallback;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and guarded by the executor null check, so concurrent first callers create the
     * pool and the cache only once. Later calls return at once.
     */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
            // Capacity is counted in bytes of entry data via sizeOf: 4*1024*1024 = 4194304. For
            // example, four 1 MiB bodies fill it, and the next put evicts the least recently used
            // entry.
            final LruCache<String, Cache.Entry> entries = new LruCache<String, Cache.Entry>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Cache.Entry value) {
                    return value.data.length;
                }
            };
            // A thin Cache adapter over the LRU map. get returns null for a key that is absent or
            // has been evicted.
            cache = new Cache() {
                @Override
                public Entry get(String key) {
                    return entries.get(key);
                }

                @Override
                public void put(String key, Entry entry) {
                    entries.put(key, entry);
                }
            };
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Calls init first, so the cache exists even if no request has been added yet.
     */
    public Cache getVolley() {
        init();
        return cache;
    }

    public AudioController getAudioController() {
        return audioController;
    }

    public DestroyCallback getDestroyCallback() {
        return destroyCallback;
    }

    public void addRequest(Request<?> request) {
        add(request);
    }

    public void submit(Request<?> request) {
        add(request);
    }

    /**
     * Returns at once. Parsing runs on the worker thread; only delivery runs on the main thread.
     */
    public <T> void add(final Request<T> request) {
        init();
        executor.execute(() -> {
            try {
                final T result = request.parseNetworkResponse(perform(request));
                mainHandler.post(() -> request.deliverResponse(result));
            } catch (final VolleyError e) {
                mainHandler.post(() -> request.deliverError(e));
            } catch (final IOException e) {
                // Connection, timeout and stream failures are wrapped in a NetworkError.
                mainHandler.post(() -> request.deliverError(new NetworkError(e)));
            }
        });
    }

    /**
     * Blocking; add calls it only from a pool thread.
     */
    private byte[] perform(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Must come before any write or response read, because the method can't be changed
            // once connected.
            conn.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // Only a non-null body switches the connection to output and sets Content-Type, so a
            // request with no body sends none.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200..299, such as 304 or 404, is thrown as a VolleyError before
            // the stream is read, so nothing is cached.
            if (code < 200 || code >= 300) {
                throw new VolleyError(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the stream in 8192-byte chunks until end of stream; a 20000-byte body, for
            // example, takes at least three reads.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            byte[] data = bytes.toByteArray();
            // The key is the URL alone, so requests that differ only in method or body share one
            // entry.
            if (request.shouldCache()) {
                cache.put(request.getUrl(), new Cache.Entry(data));
            }
            return data;
        } finally {
            conn.disconnect();
        }
    }
}
