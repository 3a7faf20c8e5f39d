/*
 * Reaches the cards in the database through RolodexDao, mostly wrapped in fromCallable observables
 * composed with RxSchedulers.io_main. Groups live as a map in the preferences. Changes are
 * announced on EventBus as EventRolodex, with an EventRolodexNotify for recognition. A photo moves
 * through the queue in this order: uploadImages saves it with status 0 and uploads it; the upload
 * address is stored; recognizeImage is asked for; the status becomes 1. The pushed result then
 * either turns the photo into a card and deletes the queue entry, or marks it 2.
 */
package com.belrebex.qoffice.biz.rolodex.manager;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.CardUploadEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.eventbus.EventRolodexNotify;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.rolodex.dao.RolodexDao;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * The user's business cards: kept in the app database, grouped (groups are kept in the
 * preferences), searched locally, saved to the phone's contacts; card photos are uploaded and
 * sent to the image recognition service, whose results the server pushes (Rolodex.notifyRecognized:
 * code, the photo's address, the card read off it).
 */
public class RolodexManager {

    /**
     * Preferences key under which the group id-to-name map is stored.
     */
    private static final String GROUPS_KEY = "rolodex_groups";

    private final RolodexDao dao = new RolodexDao();

    public RolodexManager() {
        // The push is registered on construction. Each result is unpacked and handed to recognized
        // through ComponentManager's handler.
        AaceManager.getInstance().registerPush("Rolodex", "notifyRecognized", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                // The payload's field order is a leading byte, then code, photo address and card
                // JSON, each string preceded by a field type. It must match the sender. A payload
                // that fails to unpack produces no event.
                try {
                    packer.unpackByte();
                    packer.unpackFieldType();
                    String code = packer.unpackString();
                    packer.unpackFieldType();
                    String url = packer.unpackString();
                    packer.unpackFieldType();
                    CardEntity card = JsonUtils.fromJson(packer.unpackString(), CardEntity.class);
                    ComponentManager.getInstance().getHandler().post(() -> recognized(code, url, card));
                } catch (PackException ex) {
                }
            }
        });
    }

    public boolean hasFeature(String appId) {
        return AppContext.getInstance().getAppDotManager().isEnabled(appId);
    }

    public Observable<List<CardEntity>> getAllCards() {
        // fromCallable defers the query, so nothing is read until the observable is subscribed.
        return Observable.fromCallable(dao::getAllCards).compose(RxSchedulers.io_main());
    }

    public Observable<CardEntity> getCard(String cardId) {
        // A missing id makes load return null. RxJava 2 does not allow null from fromCallable, so
        // the subscriber gets an error instead of a value.
        return Observable.fromCallable(() -> dao.getCard(cardId)).compose(RxSchedulers.io_main());
    }

    /** A new card (no id yet) gets an id and the current time. */
    public Observable<CardEntity> saveCard(CardEntity card) {
        return Observable.fromCallable(() -> {
            // A null or empty id marks a new card. Only a new card gets a create time, so editing
            // keeps its place in the newest-first order. The passed object itself is changed and
            // emitted.
            if (TextUtils.isEmpty(card.getCardId())) {
                card.setCardId(UUID.randomUUID().toString());
                card.setCreateTime(System.currentTimeMillis());
            }
            dao.saveCard(card);
            return card;
        }).compose(RxSchedulers.io_main());
    }

    public Observable<Boolean> deleteCards(List<String> cardIds) {
        return Observable.fromCallable(() -> {
            dao.deleteCards(cardIds);
            return true;
        }).compose(RxSchedulers.io_main());
    }

    /**
     * Wraps the single id in a list so the delete takes the same transaction path.
     */
    public Observable<Boolean> deleteCard(String cardId) {
        List<String> ids = new ArrayList<>();
        ids.add(cardId);
        return deleteCards(ids);
    }

    public Observable<String> moveCardsToGroup(long groupId, List<String> cardIds) {
        return Observable.fromCallable(() -> {
            dao.moveCards(groupId, cardIds);
            return String.valueOf(groupId);
        }).compose(RxSchedulers.io_main()).doOnNext(s -> {
            EventRolodex event = new EventRolodex();
            event.selectIds = cardIds;
            event.groupId = groupId;
            EventBus.getDefault().post(event);
        });
    }

    /** Group ids to names, in the order they were made. */
    public LinkedHashMap<Long, String> getGroups() {
        // Read from the preferences as JSON through a Gson type token. A key that was never saved
        // yields null, which becomes an empty map.
        LinkedHashMap<Long, String> groups = PreferenceStore.getInstance().getObject(GROUPS_KEY,
                new TypeToken<LinkedHashMap<Long, String>>() {}.getType());
        return groups == null ? new LinkedHashMap<>() : groups;
    }

    public long addGroup(String name) {
        LinkedHashMap<Long, String> groups = getGroups();
        // The id is the current time in milliseconds, so later groups get larger ids.
        long id = System.currentTimeMillis();
        groups.put(id, name);
        PreferenceStore.getInstance().putObject(GROUPS_KEY, groups);
        return id;
    }

    /** Its cards become ungrouped. */
    public Observable<Boolean> deleteGroup(long groupId) {
        // The group leaves the preferences at once, when this is called. Its cards are ungrouped
        // only when the returned observable is subscribed.
        LinkedHashMap<Long, String> groups = getGroups();
        groups.remove(groupId);
        PreferenceStore.getInstance().putObject(GROUPS_KEY, groups);
        return Observable.fromCallable(() -> {
            dao.clearGroup(groupId);
            return true;
        }).compose(RxSchedulers.io_main()).doOnNext(b -> {
            EventRolodex event = new EventRolodex();
            event.deleteGroupId = groupId;
            EventBus.getDefault().post(event);
        });
    }

    public Observable<List<CardUploadEntity>> getUploadCards(boolean refresh) {
        // Reads the whole queue, newest first.
        return Observable.fromCallable(dao::getUploads).compose(RxSchedulers.io_main());
    }

    /** Queues each photo, uploads it and asks for its recognition; the result comes by push. */
    public void uploadImages(String[] paths, long groupId) {
        // Each path is queued with status 0 and no address or recognition id, then uploaded. The
        // count is posted once, after the loop starts all uploads but before any of them finishes.
        for (String path : paths) {
            CardUploadEntity upload = new CardUploadEntity(path, groupId, null, null, 0, System.currentTimeMillis());
            dao.saveUpload(upload);
            upload(upload);
        }
        postUploadCount();
    }

    public void upload(CardUploadEntity upload) {
        // Status 0 is set again here, so calling this for a failed entry (status 2) retries it.
        upload.setStatus(0);
        dao.saveUpload(upload);
        AppContext.getInstance().getFileService().uploadFileRx(upload.getPath(), true)
                .compose(RxSchedulers.io_main())
                .subscribe(url -> {
                    // The address is stored before recognition is requested, because recognized
                    // finds queue entries by this address.
                    upload.setUrl(url);
                    dao.saveUpload(upload);
                    AppContext.getInstance().getLoginService().recognizeImage(url, new DataCallback<String>() {
                        @Override
                        public void onDataReceived(String recognizeId) {
                            upload.setRecognizeId(recognizeId);
                            // unless its result came first
                            CardUploadEntity saved = dao.getUpload(upload.getPath());
                            if (saved != null && saved.getStatus() != 2) {
                                updateUpload(upload, 1);
                            }
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            // A failed recognition request marks the photo 2, as does an upload
                            // error.
                            updateUpload(upload, 2);
                        }
                    });
                }, error -> updateUpload(upload, 2));
    }

    /**
     * Changes the status on the given object, saves it and posts the new queue size.
     */
    private void updateUpload(CardUploadEntity upload, int status) {
        upload.setStatus(status);
        dao.saveUpload(upload);
        postUploadCount();
    }

    /**
     * A photo's recognition: on success its card, in the photo's group, is kept and the photo leaves
     * the queue, otherwise the photo is marked failed; the result is announced.
     */
    private void recognized(String code, String url, CardEntity card) {
        // Only code "200" counts as success.
        boolean ok = code.equals("200");
        // Every queued photo with the same address is handled. On success it is removed from the
        // queue and the card takes its group, with a null group becoming 0. On failure it is
        // marked 2.
        for (CardUploadEntity upload : dao.getUploads()) {
            if (url.equals(upload.getUrl()) && ok) {
                card.setGroupId(upload.getGroupId() == null ? 0 : upload.getGroupId());
                dao.deleteUpload(upload.getPath());
            } else if (url.equals(upload.getUrl())) {
                upload.setStatus(2);
                dao.saveUpload(upload);
            }
        }
        EventRolodex event = new EventRolodex();
        // The card is saved only on success. If no queued photo matched, it keeps the group it
        // came with.
        if (ok) {
            dao.saveCard(card);
            event.newRolodex = card;
        }
        // The count is taken after the queue changes above, so listeners see the size that
        // remains.
        event.uploadCount = dao.getUploads().size();
        EventBus.getDefault().post(event);
        // A separate event carries the outcome code and the card id, which is null when no card
        // was sent.
        EventRolodexNotify notify = new EventRolodexNotify();
        notify.code = code;
        notify.cardId = card == null ? null : card.getCardId();
        EventBus.getDefault().post(notify);
    }

    public void deleteUpload(String path) {
        dao.deleteUpload(path);
        postUploadCount();
    }

    private void postUploadCount() {
        EventRolodex event = new EventRolodex();
        event.uploadCount = dao.getUploads().size();
        EventBus.getDefault().post(event);
    }

    /** The cards as rows for picking and searching. */
    public Observable<List<RolodexInfo>> getAllRolodex() {
        return Observable.fromCallable(this::getRolodexInfos).compose(RxSchedulers.io_main());
    }

    /** The same, read on the caller's thread. */
    public List<RolodexInfo> getRolodexInfos() {
        // Each card, newest first, is converted by RolodexMapper; an empty table gives an empty
        // list.
        List<RolodexInfo> list = new ArrayList<>();
        for (CardEntity card : dao.getAllCards()) {
            list.add(RolodexMapper.toRolodexInfo(card));
        }
        return list;
    }

    /** The cards whose name (or its pinyin), organisation or phone holds the keyword. */
    public void searchRolodex(String keyword, List<RolodexInfo> contacts, DataCallback2 callback) {
        // Filters in memory and calls the callback before returning, on the caller's thread,
        // keeping the order of contacts.
        List<RolodexInfo> result = new ArrayList<>();
        for (RolodexInfo info : contacts) {
            if (matches(info, keyword)) {
                result.add(info);
            }
        }
        callback.onDataReceived(result);
    }

    public static boolean matches(RolodexInfo info, String keyword) {
        String name = info.getName() == null ? "" : info.getName();
        // Only the pinyin test ignores letter case: both sides are upper-cased, so "ZHANG" matches
        // pinyin written in lower case. The name, organisation and phone tests are case-sensitive.
        // A null name is treated as "".
        return name.contains(keyword) || PinYinUtils.getPinYin(name).toUpperCase().contains(keyword.toUpperCase())
                || (info.getOrg() != null && info.getOrg().contains(keyword))
                || (info.getPhoneNum() != null && info.getPhoneNum().contains(keyword));
    }

    /** Adds the card as a new contact of the phone's address book. */
    public void saveToContacts(Context context, String name, List<RolodexItemVo> mobiles, List<RolodexItemVo> telephones,
                               List<RolodexItemVo> faxes, List<RolodexItemVo> emails, List<RolodexItemVo> companies,
                               List<RolodexItemVo> addresses, String tips, DataCallback2 callback) {
        // The work runs in one batch. Any exception during it, including a null list, is reported
        // as false rather than thrown.
        Observable.fromCallable(() -> {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Operation 0 makes the raw contact with no account; every later row points back to
            // it.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            // The name row passes -1, so no type column is written.
            addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name, -1);
            for (RolodexItemVo item : mobiles) {
                addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        item.getValue(), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            }
            for (RolodexItemVo item : telephones) {
                addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        item.getValue(), ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            }
            for (RolodexItemVo item : faxes) {
                addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        item.getValue(), ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
            }
            for (RolodexItemVo item : emails) {
                addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.ADDRESS,
                        item.getValue(), ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            }
            for (RolodexItemVo item : companies) {
                addData(ops, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.COMPANY,
                        item.getValue(), ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            }
            for (RolodexItemVo item : addresses) {
                addData(ops, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, item.getValue(),
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            }
            // The note row is added only when tips has text.
            if (!TextUtils.isEmpty(tips)) {
                addData(ops, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Note.NOTE, tips, -1);
            }
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        }).compose(RxSchedulers.io_main()).subscribe(callback::onDataReceived, error -> callback.onDataReceived(false));
    }

    /**
     * The back-reference to operation 0 fills RAW_CONTACT_ID with the id of the raw contact
     * inserted first. Phone.TYPE names the same column as the TYPE of Email, Organization and
     * StructuredPostal, so it serves every kind. A negative type leaves that column unset.
     */
    private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String column, String value, int type) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value);
        if (type >= 0) {
            builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        }
        ops.add(builder.build());
    }
}
