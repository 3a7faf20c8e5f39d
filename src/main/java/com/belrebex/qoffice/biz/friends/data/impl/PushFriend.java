/*
 * Registers a handler for the Friend service's notifyFriendRequest push when constructed. The body
 * must start with a field count of at least 1 and a first field of packed type 3. Otherwise, or on
 * any PackException, the push is dropped with no refresh and no events.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.eventbus.EventNewFriend;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Receives the server's friend-request pushes (a request to me, or mine accepted): the requests
 * loaded are read anew, the notification text goes out as EventNewFriend, and EventFriendPush
 * tells the request list to refresh.
 */
public class PushFriend {

    public PushFriend() {
        AaceManager.getInstance().registerPush("Friend", "notifyFriendRequest", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    if (packer.unpackByte() < 1)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    // The refresh runs in the background and its result is ignored, so the events
                    // below go out without waiting for the new list.
                    AppContext.getInstance().getFriendsRepository().refreshFriendRequests(new DataCallback2<List<FriendVo>>(null) {
                        @Override
                        protected void onDataSuccess(List<FriendVo> data) {
                        }
                    });
                    EventNewFriend event = new EventNewFriend();
                    // The string is read after the refresh is queued. A failure here leaves that
                    // refresh running but posts no events.
                    event.msg = packer.unpackString();
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new EventFriendPush());
                } catch (PackException ex) {
                }
            }
        });
    }
}
