/*
 * Keeps one AACE TCP session and matches replies on a dedicated reader thread. invoke goes through
 * call, which gets a channel from openChannel and registers a one-slot queue in pending under a
 * fresh seq. call then writes the frame and blocks on the queue until read offers the reply or the
 * timeout passes. attach installs each new channel and starts its reader. If that reader fails
 * while its channel is still current, it closes the session, fails every waiting call and notifies
 * the ConnectionCallback. Pushes are dispatched by service.method to handlers registered
 * beforehand.
 */
package com.belrebex.component.aace;

import com.belrebex.component.aace.callback.ConnectionCallback;
import com.belrebex.component.aace.callback.ConnectionHandler;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.network.NetworkSignal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AACE session over one TCP connection. frame = int32 length of the rest, then the header: byte type
 * (0 request, 1 response, 2 push), int32 seq, int32 result code, service and method (DataOutputStream.writeUTF),
 * then the packed body. Responses are matched to requests by seq; pushes go to the handler registered for
 * service + method.
 */
public class AaceManager {
    private static final int TYPE_REQUEST = 0;
    private static final int TYPE_RESPONSE = 1;
    private static final int TYPE_PUSH = 2;
    /**
     * Local result codes made without any server reply. When tryAgain is set, invoke retries on
     * either of them.
     */
    private static final int RET_TIMEOUT = -90001;
    private static final int RET_NETWORK = -90002;

    private static AaceManager instance;

    public String loginExtra = "";
    private ConnectionHandler connectionHandler;
    private ConnectionCallback connectionCallback;
    /**
     * Volatile because the reader, the callers and close all swap and test it from different
     * threads.
     */
    private volatile SocketChannel channel;
    private volatile boolean loggedIn;
    /**
     * Serializes whole frames, so concurrent calls never interleave their bytes on the socket.
     */
    private final Object writeLock = new Object();
    private final AtomicInteger seq = new AtomicInteger();
    /**
     * Maps each seq to the one-slot queue of the call waiting for that reply.
     */
    private final Map<Integer, ArrayBlockingQueue<ResponseNode>> pending = new ConcurrentHashMap<>();
    /**
     * Keyed as service + "." + method; a later registerPush for the same pair replaces the earlier
     * handler.
     */
    private final Map<String, ResponseCallback> pushHandlers = new ConcurrentHashMap<>();
    /**
     * Runs asyncCall work and scheduled reconnects. The threads are daemons, so they don't keep
     * the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "aace-call");
        thread.setDaemon(true);
        return thread;
    });
    /** Pushes are handled one at a time, in the order they arrive. */
    private final ExecutorService pushExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "aace-push");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized AaceManager getInstance() {
        if (instance == null) {
            instance = new AaceManager();
        }
        return instance;
    }

    public void setConnectionHandler(ConnectionHandler connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void registerPush(String service, String method, ResponseCallback handler) {
        pushHandlers.put(service + "." + method, handler);
    }

    /**
     * True only after a ConnectionHandler opened a channel for a call that needed login, and only
     * until close or onLoginFailed.
     */
    public boolean isLoggedIn() {
        return loggedIn && channel != null;
    }

    public void onLoginFailed() {
        loggedIn = false;
    }

    /**
     * Treats a closed channel that hasn't been cleared yet as absent, so callers reconnect instead
     * of writing to it.
     */
    SocketChannel getChannel() {
        SocketChannel current = channel;
        return current != null && current.isOpen() ? current : null;
    }

    /**
     * Takes a freshly connected channel as the session's and starts reading from it.
     */
    void attach(final SocketChannel newChannel) {
        // Clearing channel before the old one closes makes the old reader see channel != source,
        // so it skips its cleanup. It therefore neither fails calls on the new channel nor reports
        // a disconnect.
        close();
        channel = newChannel;
        Thread reader = new Thread(() -> read(newChannel), "aace-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void close() {
        SocketChannel old = channel;
        // Because channel is nulled first, the closed channel's reader skips its cleanup. An
        // explicit close therefore leaves pending calls to end by timeout and calls no
        // ConnectionCallback.
        channel = null;
        loggedIn = false;
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
            }
        }
    }

    public void send(SndPkgNode node) {
        // Only reconnect packets act here: after 2 s, a forced new connection that needs login is
        // opened. Other types are ignored.
        if (node.getType() == SndPkgNode.TYPE_RECONNECT) {
            executor.schedule(() -> openChannel(true, true), 2, TimeUnit.SECONDS);
        }
    }

    void connectAsync() {
        executor.execute(() -> openChannel(false, true));
    }

    /**
     * Synchronized so concurrent calls don't open parallel connections. With isException false, a
     * live channel and needLogin false, it returns that channel; with isException true, it always
     * goes on to open a new one.
     */
    private synchronized SocketChannel openChannel(boolean isException, boolean needLogin) {
        SocketChannel current = getChannel();
        if (!isException && current != null && (!needLogin || loggedIn)) {
            return current;
        }
        SocketChannel opened;
        if (connectionHandler != null) {
            opened = connectionHandler.openChannel(isException, needLogin);
        } else {
            // AaceConnector returns a live channel itself unless isException is set. On
            // IOException it returns null, which call reports as RET_NETWORK.
            opened = AaceConnector.getInstance().connect(isException, new NetworkSignal());
        }
        // Without a handler, loggedIn is left as it was.
        if (opened != null && needLogin && connectionHandler != null) {
            loggedIn = true;
        }
        return opened;
    }

    /**
     * A call with tryAgain needs a logged-in session, and is sent once more over a new connection when the
     * first attempt fails on the network or times out. Calls without it (the login calls) use the bare channel.
     */
    public ResponseNode invoke(String service, String method, byte[] data, int timeout, boolean tryAgain) {
        // The first attempt may reuse the current channel, and needLogin equals tryAgain.
        ResponseNode response = call(service, method, data, timeout, tryAgain, false);
        if (tryAgain && (response.getRetcode() == RET_NETWORK || response.getRetcode() == RET_TIMEOUT)) {
            // Example: the first attempt returns -90002, so the retry passes isException true and
            // opens a new connection before resending. Any other code, server errors included, is
            // returned as is.
            response = call(service, method, data, timeout, true, true);
        }
        return response;
    }

    public boolean asyncCall(String service, String method, byte[] data, ResponseCallback callback, int timeout, boolean tryAgain) {
        // Always returns true. The callback runs on an executor thread, not the main thread.
        executor.execute(() -> callback.__process(invoke(service, method, data, timeout, tryAgain)));
        return true;
    }

    private ResponseNode call(String service, String method, byte[] data, int timeout, boolean needLogin, boolean isException) {
        SocketChannel target = openChannel(isException, needLogin);
        if (target == null) {
            return new ResponseNode(RET_NETWORK, null);
        }
        // The slot is registered before writing, so a reply that arrives before poll starts still
        // finds it; capacity 1 holds that reply.
        int id = seq.incrementAndGet();
        ArrayBlockingQueue<ResponseNode> slot = new ArrayBlockingQueue<>(1);
        pending.put(id, slot);
        try {
            write(target, TYPE_REQUEST, id, 0, service, method, data);
            // The timeout is in milliseconds; null means nothing arrived in time.
            ResponseNode response = slot.poll(timeout, TimeUnit.MILLISECONDS);
            return response != null ? response : new ResponseNode(RET_TIMEOUT, null);
        } catch (IOException e) {
            return new ResponseNode(RET_NETWORK, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ResponseNode(RET_NETWORK, null);
        } finally {
            // Removed in every case, so a reply arriving later finds no slot and read drops it.
            pending.remove(id);
        }
    }

    private void write(SocketChannel target, int type, int id, int retcode, String service, String method, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Placeholder, overwritten once the total size is known.
        out.writeInt(0);
        out.writeByte(type);
        out.writeInt(id);
        out.writeInt(retcode);
        out.writeUTF(service);
        out.writeUTF(method);
        if (body != null) {
            out.write(body);
        }
        ByteBuffer frame = ByteBuffer.wrap(bytes.toByteArray());
        // The length counts everything after itself. Example: service "A", method "b" and no body
        // give 4+1+4+4+3+3 = 19 bytes, so 15 is written.
        frame.putInt(0, frame.limit() - 4);
        synchronized (writeLock) {
            // A channel write may send only part of the buffer, so it loops until nothing remains.
            while (frame.hasRemaining()) {
                target.write(frame);
            }
        }
    }

    private void read(SocketChannel source) {
        try {
            // A blocking stream view. readInt throws EOFException when the peer closes, which ends
            // the loop through the catch.
            DataInputStream in = new DataInputStream(Channels.newInputStream(source));
            while (true) {
                int length = in.readInt();
                int type = in.readByte();
                int id = in.readInt();
                int retcode = in.readInt();
                String service = in.readUTF();
                String method = in.readUTF();
                // 13 = 1 type byte + 4 seq + 4 result + two 2-byte UTF length prefixes. Example:
                // service "A", method "b" and length 15 give 13+1+1 = 15, so the body is 0 bytes.
                int headerLength = 13 + service.getBytes("UTF-8").length + method.getBytes("UTF-8").length;
                byte[] body = new byte[length - headerLength];
                in.readFully(body);
                ResponseNode node = new ResponseNode(retcode, body);
                // Frames of any other type, such as type 0, are read in full and dropped.
                if (type == TYPE_RESPONSE) {
                    ArrayBlockingQueue<ResponseNode> slot = pending.get(id);
                    // Null when the call has already timed out and removed its slot.
                    if (slot != null) {
                        slot.offer(node);
                    }
                } else if (type == TYPE_PUSH) {
                    ResponseCallback handler = pushHandlers.get(service + "." + method);
                    if (handler != null) {
                        // Handed to the single push thread, so a slow handler doesn't stall the
                        // reading of replies.
                        pushExecutor.execute(() -> handler.__process(node));
                    }
                }
            }
        } catch (IOException e) {
            // Only the reader of the current channel cleans up; a reader whose channel was already
            // replaced or closed exits quietly.
            if (channel == source) {
                close();
                // Wakes every waiting call at once with RET_NETWORK instead of leaving each to run
                // to its timeout.
                for (ArrayBlockingQueue<ResponseNode> slot : pending.values()) {
                    slot.offer(new ResponseNode(RET_NETWORK, null));
                }
                if (connectionCallback != null) {
                    connectionCallback.onDisconnected();
                }
            }
        }
    }
}
