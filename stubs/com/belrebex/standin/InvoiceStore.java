// Stand-in for the server's InvoiceTitle service: the invoice titles of an org and the personal ones of each user.
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Titles are stored as sent with a new id (also their titleId); an update replaces the fields of the title its
 * titleId names; a list holds the org's titles and the caller's own personal ones (ids and titles side by side);
 * the QR code content is the stored title's fields.
 */
class InvoiceStore {
    private final AaceStore store;

    InvoiceStore(AaceStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    List<Object> handle(String method, List<Object> args, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            List<Map<String, Object>> titles = store.records("InvoiceTitle", "Title");
            switch (method) {
                case "addTitle": {
                    Map<String, Object> title = new LinkedHashMap<>((Map<String, Object>) args.get(1));
                    long id = store.ids.incrementAndGet();
                    title.put("_id", id);
                    title.put("_org", args.get(0));
                    title.put("_uid", uid);
                    title.put("titleId", id);
                    titles.add(title);
                    return list(id);
                }
                case "updateTitle": {
                    Map<String, Object> sent = (Map<String, Object>) args.get(1);
                    find(titles, sent.get("titleId")).putAll(sent);
                    return list();
                }
                case "delTitle":
                    titles.remove(find(titles, args.get(1)));
                    return list();
                case "getTitleList": {
                    List<Object> ids = new ArrayList<>();
                    List<Object> seen = new ArrayList<>();
                    for (Map<String, Object> title : titles) {
                        if (args.get(0).equals(title.get("_org")) && (!Boolean.TRUE.equals(title.get("isPersonal")) || uid.equals(title.get("_uid")))) {
                            ids.add(title.get("_id"));
                            seen.add(title);
                        }
                    }
                    return list(ids, seen);
                }
                case "getQrCode": {
                    Map<String, Object> title = find(titles, args.get(1));
                    return list(title.get("orgName") + "\n" + title.get("taxNumber") + "\n" + title.get("address") + "\n" + title.get("mobile")
                            + "\n" + title.get("bankName") + "\n" + title.get("bankAccount"));
                }
                default:
                    throw new AaceStandin.Refused(404);
            }
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> titles, Object id) throws AaceStandin.Refused {
        for (Map<String, Object> title : titles) {
            if (title.get("_id").equals(id)) {
                return title;
            }
        }
        throw new AaceStandin.Refused(404);
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
