package com.belrebex.standin;

import com.belrebex.component.aace.packer.FieldType;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;
import com.belrebex.component.aace.packer.Packer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the server side of the AACE packing: a method's arguments are read and its outputs written
 * with the app's own Packer and protocol structs, their types taken from the signatures of the client's
 * __packX (arguments) and __unpackX (outputs after the ResponseNode) methods. Structs are turned into
 * field maps (field name without the trailing '_') and back.
 */
class AaceCodec {
    private static final String[] CLIENTS = {
            "com.belrebex.protocol.phonecontacts.PhoneContactsClient", "com.belrebex.protocol.salarynote.SalaryNoteClient",
            "com.belrebex.protocol.Emailshare.EmailShareClient", "com.belrebex.protocol.enterpriseserve.EnterpriseServeClient",
            "com.belrebex.protocol.cmsskfsrv.CmssKfSrvClient", "com.belrebex.protocol.clockstat.ClockStatClient",
            "com.belrebex.protocol.msgcenter.SingleChatClient", "com.belrebex.protocol.workcircle.WorkCircleClient",
            "com.belrebex.protocol.approvesrv.ApproveSrvClient", "com.belrebex.protocol.signinsrv.SignInSrvClient",
            "com.belrebex.protocol.yunpancenter.YunpanCenterClient", "com.belrebex.protocol.imlogin.IMLoginClient",
            "com.belrebex.protocol.worknum.WorkNumClient", "com.belrebex.protocol.publicconf.PublicConfClient",
            "com.belrebex.protocol.offlinemsg.OfflineMsgClient", "com.belrebex.protocol.ibeacon.SignInIBeaconClient",
            "com.belrebex.protocol.accountleft.AccountLeftClient", "com.belrebex.protocol.webstatus.WebStatusClient",
            "com.belrebex.protocol.traffic.TrafficClient", "com.belrebex.protocol.openaccount.IcOpenAccountClient",
            "com.belrebex.protocol.orgstats.OrgStatsClient", "com.belrebex.protocol.pushcenter.IosTokenClient",
            "com.belrebex.protocol.homepage.HomepageServiceClient", "com.belrebex.protocol.customize.MultipleCustomizeClient",
            "com.belrebex.protocol.phonemeeting.PhoneMeetingClient", "com.belrebex.protocol.phonemeeting.OrderPhoneClient",
            "com.belrebex.protocol.meetingroom.MeetingRoomClient", "com.belrebex.protocol.groupchat.GroupChatClient",
            "com.belrebex.mail.protocol.MailConfClient", "com.belrebex.component.aace.account.AccountListClient",
            "com.belrebex.pedometer.protocol.PedometerClient", "com.belrebex.protocol.invoicetitle.InvoiceTitleClient",
            "com.belrebex.protocol.vote.VoteClient", "com.belrebex.protocol.visitsrv.VisitSrvClient",
            "com.belrebex.protocol.workingTrack.WorkingTrackClient", "com.belrebex.protocol.chartreport.ChartReportClient"};

    private final Map<String, Class<?>> clients = new HashMap<>();

    AaceCodec() {
        for (String name : CLIENTS) {
            try {
                Class<?> client = Class.forName(name);
                String simple = client.getSimpleName();
                clients.put(simple.substring(0, simple.length() - "Client".length()), client);
            } catch (ClassNotFoundException | LinkageError e) {
            }
        }
    }

    private Method find(String service, String prefix, String method) {
        Class<?> client = clients.get(service);
        if (client == null || method.isEmpty()) {
            return null;
        }
        String name = prefix + Character.toUpperCase(method.charAt(0)) + method.substring(1);
        for (Method m : client.getDeclaredMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    /** The output types of service.method, or null when the client has no __unpack method for it. */
    Type[] outputs(String service, String method) {
        Method unpack = find(service, "__unpack", method);
        if (unpack == null) {
            return null;
        }
        Type[] types = unpack.getGenericParameterTypes();
        return Arrays.copyOfRange(types, 1, types.length);
    }

    List<Object> readArgs(String service, String method, byte[] body) throws PackException {
        Method pack = find(service, "__pack", method);
        Type[] types = pack == null ? new Type[0] : pack.getGenericParameterTypes();
        List<Object> args = new ArrayList<>();
        if (body == null || body.length == 0) {
            return args;
        }
        Packer in = new Packer();
        in.startUnpack(body);
        int count = in.unpackByte();
        for (int i = 0; i < count; i++) {
            args.add(read(in, in.unpackFieldType(), i < types.length ? types[i] : null));
        }
        return args;
    }

    private static Object read(Packer in, FieldType field, Type type) throws PackException {
        switch (field.baseType) {
            case 1:
                return in.unpackBool();
            case 2:
                return fit(in.unpackLong(), raw(type));
            case 3:
                return in.unpackString();
            case 7:
                return in.unpackDouble();
            case 8:
                return in.unpackBytes();
            case 4: {
                int count = in.unpackInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(read(in, field.elementType, typeArg(type, 0)));
                }
                return list;
            }
            case 5: {
                int count = in.unpackInt();
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < count; i++) {
                    map.put(read(in, field.keyType, typeArg(type, 0)), read(in, field.elementType, typeArg(type, 1)));
                }
                return map;
            }
            case 6: {
                Class<?> c = raw(type);
                if (c != null && PackStruct.class.isAssignableFrom(c) && !c.isInterface()) {
                    PackStruct struct = (PackStruct) create(c);
                    struct.unpackData(in);
                    Map<String, Object> map = fields(struct);
                    map.put("_class", c.getSimpleName());
                    return map;
                }
                int count = in.unpackByte();
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < count; i++) {
                    map.put("field" + i, read(in, in.unpackFieldType(), null));
                }
                return map;
            }
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /** A response body: the result, then each output with its type tag, converted to the output's type. */
    static byte[] response(int result, Type[] outputs, List<?> values) {
        Sink out = new Sink();
        out.packInt(result);
        out.packByte((byte) outputs.length);
        for (int i = 0; i < outputs.length; i++) {
            tag(out, outputs[i]);
            value(out, outputs[i], convert(i < values.size() ? values.get(i) : null, outputs[i]));
        }
        return out.bytes();
    }

    /** A push body of plain values (Boolean, Integer, Long, String, byte[]). */
    static byte[] push(Object... values) {
        Sink out = new Sink();
        out.packByte((byte) values.length);
        for (Object value : values) {
            tag(out, value.getClass());
            value(out, value.getClass(), value);
        }
        return out.bytes();
    }

    private static int code(Class<?> c) {
        if (c == boolean.class || c == Boolean.class) return 1;
        if (c == long.class || c == int.class || c == short.class || c == byte.class || (Number.class.isAssignableFrom(c) && c != Double.class && c != Float.class)) return 2;
        if (c == String.class) return 3;
        if (List.class.isAssignableFrom(c)) return 4;
        if (Map.class.isAssignableFrom(c)) return 5;
        if (PackStruct.class.isAssignableFrom(c)) return 6;
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) return 7;
        if (c == byte[].class) return 8;
        Class<?> held = heldType(c);
        return held != null ? code(held) : 0;
    }

    /** The value type of a holder (LongHolder, KfUrlResult, MutableBoolean ...): its setValue parameter. */
    private static Class<?> heldType(Class<?> c) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals("setValue") && m.getParameterCount() == 1) {
                return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    private static void tag(Sink out, Type type) {
        int code = code(raw(type));
        out.packByte((byte) code);
        if (code == 4) {
            tag(out, typeArg(type, 0));
        } else if (code == 5) {
            tag(out, typeArg(type, 0));
            tag(out, typeArg(type, 1));
        }
    }

    private static void value(Sink out, Type type, Object value) {
        switch (code(raw(type))) {
            case 1:
                out.packBool((Boolean) value);
                break;
            case 2:
                out.packLong(((Number) value).longValue());
                break;
            case 3:
                out.packString((String) value);
                break;
            case 7:
                out.packDouble((Double) value);
                break;
            case 8:
                out.packBytes((byte[]) value);
                break;
            case 4:
                List<?> list = (List<?>) value;
                out.packInt(list.size());
                for (Object e : list) {
                    value(out, typeArg(type, 0), e);
                }
                break;
            case 5:
                Map<?, ?> map = (Map<?, ?>) value;
                out.packInt(map.size());
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    value(out, typeArg(type, 0), e.getKey());
                    value(out, typeArg(type, 1), e.getValue());
                }
                break;
            case 6:
                ((PackStruct) value).packData(out);
                break;
        }
    }

    /** Fits a stored value (field map, list, scalar) to a Java type of the protocol. */
    static Object convert(Object value, Type type) {
        Class<?> c = raw(type);
        Class<?> held = heldType(c);
        if (held != null && code(c) != 6) {
            c = held;
        }
        switch (code(c)) {
            case 1:
                return value instanceof Boolean ? value : value instanceof Number ? ((Number) value).longValue() != 0 : Boolean.parseBoolean(String.valueOf(value));
            case 2:
                if (value instanceof Number) {
                    return fit(((Number) value).longValue(), c);
                }
                if (value instanceof Boolean) {
                    return fit((Boolean) value ? 1 : 0, c);
                }
                try {
                    return fit(Long.parseLong(String.valueOf(value)), c);
                } catch (NumberFormatException e) {
                    return fit(0, c);
                }
            case 3:
                return value == null ? "" : value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
            case 7:
                double number = value instanceof Number ? ((Number) value).doubleValue() : 0d;
                return c == float.class || c == Float.class ? (Object) (float) number : (Object) number;
            case 8:
                return value instanceof byte[] ? value : value == null ? new byte[0] : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            case 4: {
                List<Object> list = new ArrayList<>();
                if (value instanceof Collection) {
                    for (Object e : (Collection<?>) value) {
                        list.add(convert(e, typeArg(type, 0)));
                    }
                } else if (value != null) {
                    list.add(convert(value, typeArg(type, 0)));
                }
                return list;
            }
            case 5: {
                Map<Object, Object> map = new TreeMap<>();
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        map.put(convert(e.getKey(), typeArg(type, 0)), convert(e.getValue(), typeArg(type, 1)));
                    }
                }
                return map;
            }
            case 6: {
                if (c.isInstance(value)) {
                    return value;
                }
                Object struct = create(c);
                Map<?, ?> map = value instanceof Map ? (Map<?, ?>) value : value instanceof PackStruct ? fields(value) : new HashMap<>();
                for (Field f : structFields(c)) {
                    String name = f.getName().substring(0, f.getName().length() - 1);
                    Object v = map.containsKey(name) ? map.get(name) : name.equals("id") ? map.get("_id") : null;
                    if (v != null || code(f.getType()) >= 4 || f.getType().isPrimitive()) {
                        set(f, struct, convert(v, f.getGenericType()));
                    }
                }
                return struct;
            }
            default:
                return value;
        }
    }

    static Map<String, Object> fields(Object struct) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field f : structFields(struct.getClass())) {
            try {
                Object v = f.get(struct);
                map.put(f.getName().substring(0, f.getName().length() - 1), v instanceof PackStruct ? fields(v) : v instanceof List ? listFields((List<?>) v) : v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static List<Object> listFields(List<?> list) {
        List<Object> out = new ArrayList<>();
        for (Object e : list) {
            out.add(e instanceof PackStruct ? fields(e) : e);
        }
        return out;
    }

    /** The packed fields of a struct class: its (inherited) instance fields named with a trailing '_'. */
    static List<Field> structFields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().endsWith("_")) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            list.addAll(0, own);
        }
        return list;
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
        }
    }

    private static Object fit(long v, Class<?> c) {
        if (c == int.class || c == Integer.class) return (int) v;
        if (c == short.class || c == Short.class) return (short) v;
        if (c == byte.class || c == Byte.class) return (byte) v;
        return v;
    }

    private static Object create(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Class<?> raw(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Type typeArg(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** A packer that grows its buffer as it packs. */
    private static class Sink extends Packer {
        Sink() {
            setOutBuffer(new byte[256]);
        }

        private void ensure(int n) {
            if (position + n > buffer.length) {
                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, position + n));
            }
        }

        @Override
        public void packByte(byte value) {
            ensure(1);
            super.packByte(value);
        }

        @Override
        public void packBytes(byte[] value) {
            ensure(10 + (value == null ? 0 : value.length));
            super.packBytes(value);
        }

        byte[] bytes() {
            return Arrays.copyOf(buffer, position);
        }
    }
}
