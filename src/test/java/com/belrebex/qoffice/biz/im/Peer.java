/*
 * Opens a second account on its own socket to the host and port in the aace.server system
 * property, logs it in, and offers calls and chat sends to the test. Outgoing calls are framed by
 * frame and written by the caller's thread; a daemon reader thread parses every incoming frame,
 * appends pushes (type 2) to pushes, and stores any other frame in the volatile response field.
 * call clears response, writes, then polls that field, so calls are synchronized to keep one
 * answer per request. Closing the socket makes the reader's next read throw, which ends its loop.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.component.util.PathUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A second account on its own AACE connection: calls packed by the app's client classes, the pushes it gets. */
public class Peer {
    /**
     * Shared by every Peer and incremented for each message built by text, so seq ids rise from
     * the time the class was loaded.
     */
    private static long seqIds = System.currentTimeMillis();
    public final List<String> pushes = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final DataOutputStream out;
    private volatile ResponseNode response;

    /**
     * The reader thread starts before the login call, because call depends on it to fill response.
     */
    public Peer(String phone, String password) throws IOException {
        String[] server = System.getProperty("aace.server").split(":");
        socket = new Socket(server[0], Integer.parseInt(server[1]));
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read, "peer-reader");
        reader.setDaemon(true);
        reader.start();
        GuardDevice device = new GuardDevice();
        device.setImei("peer-imei");
        device.setModel("peer");
        if (call("IMLogin", "newPasswdLogin", IMLoginClient.__packNewPasswdLogin(phone, PathUtils.md5(password), "1.0.3", device, false, 1, "")).getRetcode() != 0) {
            throw new IOException("peer login refused");
        }
    }

    public synchronized ResponseNode call(String service, String method, byte[] body) throws IOException {
        response = null;
        out.write(frame(service, method, body));
        out.flush();
        // Polls up to 200 times at 25 ms, about 5 seconds; if no answer arrives, response stays
        // null and null is returned.
        for (int i = 0; i < 200 && response == null; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt stops the wait early and returns whatever response holds at that
                // moment.
                break;
            }
        }
        return response;
    }

    private static byte[] frame(String service, String method, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream frame = new DataOutputStream(bytes);
        frame.writeInt(0);
        frame.writeByte(0);
        frame.writeInt(1);
        frame.writeInt(0);
        frame.writeUTF(service);
        frame.writeUTF(method);
        frame.write(body);
        byte[] framed = bytes.toByteArray();
        // The leading int is patched to the frame length minus its own 4 bytes; for example, a
        // 40-byte frame carries 36.
        ByteBuffer.wrap(framed).putInt(0, framed.length - 4);
        return framed;
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                int type = in.readByte();
                in.readInt();
                int result = in.readInt();
                String service = in.readUTF();
                String method = in.readUTF();
                // The 13 bytes are the type byte, two ints and the two 2-byte length prefixes
                // written by writeUTF. For service SingleChat (10 bytes) and method sendMsg (7),
                // the body is length minus 30.
                byte[] body = new byte[length - 13 - service.getBytes("UTF-8").length - method.getBytes("UTF-8").length];
                in.readFully(body);
                if (type == 2) {
                    pushes.add(service + "." + method);
                } else {
                    response = new ResponseNode(result, body);
                }
            }
        } catch (IOException e) {
        }
    }

    /** Sends me (1000002) a chat message of the type, as this account's user named name would. */
    public void send(int type, String name, String text, String extdata) throws IOException {
        send(type, name, text, extdata, false);
    }

    /** The same, as Bida (urgent, a read receipt wanted) when bida is set. */
    public void send(int type, String name, String text, String extdata, boolean bida) throws IOException {
        call("SingleChat", "sendMsg", text(type, name, text, extdata, bida));
    }

    /** Sends me the texts at once: all of them go out before any answer is read. */
    public synchronized void sendAtOnce(String name, String... texts) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (String text : texts) {
            frames.write(frame("SingleChat", "sendMsg", text(1, name, text, null, false)));
        }
        out.write(frames.toByteArray());
        out.flush();
    }

    private static byte[] text(int type, String name, String text, String extdata, boolean bida) {
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setUserName(name);
        message.setMessage(text.getBytes());
        message.setExtdata(extdata == null ? null : extdata.getBytes());
        // The seq id comes from the shared counter, so texts from separate Peer instances still
        // get distinct ids.
        message.setSeqId(++seqIds); // as the app numbers its own messages, from the time
        return SingleChatClient.__packSendMsg("1000002", 1, PackUtils.pack(message), bida, bida);
    }

    /** A call of a service the app reaches through AaceCall (longs, booleans, strings); its result code. */
    public int call(String service, String method, Object... args) throws IOException {
        // One byte for the argument count, then per argument one tag byte plus its packed size; a
        // boolean takes 1 byte.
        int size = 1;
        for (Object arg : args) {
            // Any argument that is neither Long nor Boolean is cast to String, so other types fail
            // with a ClassCastException.
            size += 1 + (arg instanceof Long ? Packer.sizeOfLong((Long) arg) : arg instanceof Boolean ? 1 : Packer.sizeOfString((String) arg));
        }
        byte[] data = new byte[size];
        Packer packer = new Packer();
        packer.startPack(data);
        // Tags are 2 for a long, 1 for a boolean and 3 for a string, each written before its
        // value.
        packer.packByte((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long) {
                packer.packByte((byte) 2);
                packer.packLong((Long) arg);
            } else if (arg instanceof Boolean) {
                packer.packByte((byte) 1);
                packer.packBool((Boolean) arg);
            } else {
                packer.packByte((byte) 3);
                packer.packString((String) arg);
            }
        }
        return call(service, method, data).getRetcode();
    }

    public void close() throws IOException {
        socket.close();
    }
}
