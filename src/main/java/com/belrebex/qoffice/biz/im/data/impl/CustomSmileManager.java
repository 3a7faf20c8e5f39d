/*
 * Keeps the signed-in user's custom stickers as one list in preferences, under a key made from
 * customSmiles_ and the user's uid, so each account has its own list. Every read loads the whole
 * list and every change rewrites it while holding this object's lock. Adding or removing posts an
 * EventAddSmile: an added sticker carries its entity, a removal carries the icon ids.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The user's own stickers, kept in the preferences; each one added goes out as EventAddSmile so
 * the open chat's sticker panel shows it.
 */
public class CustomSmileManager {

    private static final String KEY = "customSmiles_";

    public synchronized List<CustomSmileEntity> getLocalSmiles() {
        List<CustomSmileEntity> smiles = PreferenceStore.getInstance().getObject(KEY + AccountManager.getInstance().getUid(),
                new TypeToken<List<CustomSmileEntity>>() {
                }.getType());
        // An account with nothing stored gets an empty ArrayList, so callers can add to it.
        return smiles != null ? smiles : new ArrayList<>();
    }

    public List<CustomSmileEntity> getSmileList() {
        return getLocalSmiles();
    }

    /**
     * Scans a freshly loaded list; the lock is reentrant, so addSmile can call this while holding
     * it.
     */
    public synchronized boolean contains(long iconId) {
        for (CustomSmileEntity smile : getLocalSmiles()) {
            if (smile.getIconId() == iconId) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSmile(long iconId) {
        return contains(iconId);
    }

    public void addSmile(IconDetail detail, String path, DataCallback<CustomSmileEntity> callback) {
        CustomSmileEntity entity = new CustomSmileEntity();
        // The server gives the icon id as a string; a non-numeric id throws NumberFormatException
        // before anything is stored.
        entity.setIconId(Long.parseLong(detail.getIconId()));
        entity.setUrl(detail.getUrl());
        entity.setPath(path);
        entity.setIsGif(detail.getIsGif());
        entity.setWidth(detail.getWidth());
        entity.setHeight(detail.getHigh());
        synchronized (this) {
            // A duplicate icon id is not stored twice, but the event and callback below still fire
            // with the new entity.
            if (!contains(entity.getIconId())) {
                List<CustomSmileEntity> smiles = getLocalSmiles();
                smiles.add(entity);
                PreferenceStore.getInstance().putObject(KEY + AccountManager.getInstance().getUid(), smiles);
            }
        }
        EventAddSmile event = new EventAddSmile();
        event.entity = entity;
        EventBus.getDefault().post(event);
        callback.onDataReceived(entity);
    }

    public void removeSmile(long iconId) {
        synchronized (this) {
            List<CustomSmileEntity> smiles = getLocalSmiles();
            // Only the first entry with that id is removed, and the list is rewritten even when
            // none matched.
            for (int i = 0; i < smiles.size(); i++) {
                if (smiles.get(i).getIconId() == iconId) {
                    smiles.remove(i);
                    break;
                }
            }
            PreferenceStore.getInstance().putObject(KEY + AccountManager.getInstance().getUid(), smiles);
        }
        EventAddSmile event = new EventAddSmile();
        // Removal reuses EventAddSmile, with iconIds set and no entity.
        event.iconIds = new ArrayList<>();
        event.iconIds.add(iconId);
        EventBus.getDefault().post(event);
    }
}
