package com.belrebex.component.aace;

import com.belrebex.component.aace.network.NetworkSignal;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class AaceConnector {
    private static AaceConnector instance;

    public int connectType = 0;

    public static synchronized AaceConnector getInstance() {
        if (instance == null) {
            instance = new AaceConnector();
        }
        return instance;
    }

    /**
     * Returns the live channel, or (when there is none, or after an exception) a new one to the server that
     * ServerAddressManager holds, which becomes the session's channel; signal is reset for a new one.
     */
    public synchronized SocketChannel connect(boolean isException, NetworkSignal signal) {
        AaceManager manager = AaceManager.getInstance();
        SocketChannel current = manager.getChannel();
        if (!isException && current != null) {
            return current;
        }
        ServerAddressManager server = ServerAddressManager.getInstance();
        try {
            SocketChannel opened = SocketChannel.open();
            opened.socket().connect(new InetSocketAddress(server.getHost(), server.getPort()), 10000);
            manager.attach(opened);
            signal.setReset(true);
            return opened;
        } catch (IOException e) {
            return null;
        }
    }
}
