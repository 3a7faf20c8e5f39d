/*
 * Sends one agenda service call over the AACE connection and turns the reply into Java objects.
 * The arguments are serialized to JSON and packed as a single field; call checks the transport
 * code and then the result code before unpacking the JSON reply. request and send wrap call in
 * cold RxJava streams that run on an IO thread and deliver on the main thread, while callSync runs
 * it on the caller's thread.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.core.exception.AceException;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the agenda services (meeting invites, reminders, memos, calendars, team schedules, tasks)
 * of the AACE server. A request carries its arguments as one JSON string field and the answer
 * comes back the same way; a non-zero result code fails the call with an AceException.
 */
public class WorkbenchClient extends AaceClient {

    private static final WorkbenchClient INSTANCE = new WorkbenchClient();

    private final Gson gson = new Gson();

    public static WorkbenchClient get() {
        return INSTANCE;
    }

    public static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as key and value pairs. For example, args("a", 1, "b") gives {a=1},
        // because an odd last key has no value and is skipped; a repeated key keeps its last
        // value, and a key that is not a String throws ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public <T> Observable<T> request(String service, String method, Object params, Type type) {
        return Observable.fromCallable(() -> gson.<T>fromJson(call(service, method, params), type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable send(String service, String method, Object params) {
        return Completable.fromAction(() -> call(service, method, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> T callSync(String service, String method, Object params, Type type) throws PackException {
        return gson.fromJson(call(service, method, params), type);
    }

    private String call(String service, String method, Object params) throws PackException {
        String json = gson.toJson(params);
        Packer packer = new Packer();
        // The buffer holds the two header bytes plus the packed JSON string.
        byte[] data = new byte[2 + Packer.sizeOfString(json)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(json);
        ResponseNode response = invoke(service, method, data, 10000, true);
        if (response.getRetcode() != 0) {
            throw new AceException(response.getRetcode());
        }
        packer.startUnpack(response.getRspdata());
        int result = packer.unpackInt();
        if (result != 0) {
            throw new AceException(result);
        }
        // A reply with no field, or whose first field type does not match 3, the byte the request
        // packs before its JSON, yields the JSON text null, which Gson turns into a null value;
        // callSync then returns null.
        if (packer.unpackByte() < 1 || !Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
            return "null";
        }
        return packer.unpackString();
    }
}
