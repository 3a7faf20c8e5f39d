// Stand-in for the server's SignInIBeacon service: the attendance beacons bound to an org and the punches made near them.
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Beacons are "Device" records (orgId, deviceId, iBeaconId, name). genIBeaconId issues the org's next id
 * (uuid_major_minor, major the org); a device already bound is refused with 1 there and by saveDevice;
 * verifyDevice answers which of the given devices are bound, getIBeaconIds the org's ids; signIn keeps a punch
 * (SignInSrv "Sign": uid, deviceId, channel, signTime) near a bound beacon and answers 1, else refuses with 404.
 */
class IBeaconStore {
    static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1";
    private final AaceStore store;

    IBeaconStore(AaceStore store) {
        this.store = store;
    }

    List<Object> handle(String method, List<Object> args, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            List<Map<String, Object>> devices = store.records("SignInIBeacon", "Device");
            switch (method) {
                case "verifyDevice": {
                    List<Object> bound = new ArrayList<>();
                    for (Map<String, Object> device : devices) {
                        if (same(device.get("orgId"), args.get(0)) && ((List<?>) args.get(1)).contains(device.get("deviceId"))) {
                            bound.add(device.get("deviceId"));
                        }
                    }
                    return values(bound);
                }
                case "genIBeaconId":
                    bound(args.get(1));
                    return values(UUID + "_" + args.get(0) + "_" + store.ids.incrementAndGet() % 65536);
                case "saveDevice": {
                    Map<?, ?> beacon = (Map<?, ?>) args.get(1);
                    bound(beacon.get("deviceId"));
                    devices.add(AaceStore.record("orgId", args.get(0), "deviceId", beacon.get("deviceId"), "iBeaconId", beacon.get("iBeaconId"), "name", beacon.get("name")));
                    return values();
                }
                case "getIBeaconIds": {
                    List<Object> ids = new ArrayList<>();
                    for (Map<String, Object> device : devices) {
                        if (same(device.get("orgId"), args.get(0))) {
                            ids.add(device.get("iBeaconId"));
                        }
                    }
                    return values(ids);
                }
                case "signIn":
                    if (devices.stream().noneMatch(device -> same(device.get("orgId"), args.get(0)) && args.get(2).equals(device.get("iBeaconId")))) {
                        throw new AaceStandin.Refused(404);
                    }
                    store.records("SignInSrv", "Sign").add(AaceStore.record("uid", uid, "deviceId", args.get(2), "channel", args.get(3), "signTime", System.currentTimeMillis()));
                    return values(1);
                default:
                    return null;
            }
        }
    }

    private void bound(Object deviceId) throws AaceStandin.Refused {
        if (store.records("SignInIBeacon", "Device").stream().anyMatch(device -> deviceId.equals(device.get("deviceId")))) {
            throw new AaceStandin.Refused(1);
        }
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
