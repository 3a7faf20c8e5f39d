/*
 * Turns a list of chat messages into a JSON array and back. The static getExtraData copies each
 * message's common fields and its own getExtraData output into an Item. getList parses the array,
 * builds a message of the class getMessageVo picks for each stored type, and hands the saved extra
 * string to that message's handleExtra. The instance overrides route through these two methods, so
 * a child that is itself a MultiMessageVo nests its own list the same way.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A merged chat record (type 31): the extra data holds the forwarded messages, each with its type
 * and own extra data so it is rebuilt as the right message class.
 */
public class MultiMessageVo extends MessageVo {
    public List<MessageVo> list;

    /**
     * Stored shape of one message; its field names are the JSON keys, so renaming one stops older
     * records from parsing into it.
     */
    private static class Item {
        int type;
        String content;
        String sendId;
        String name;
        long sendTime;
        String extra;
    }

    public MultiMessageVo() {
    }

    public MultiMessageVo(Parcel in) {
        super(in);
    }

    public static String getExtraData(List<MessageVo> messages, boolean shouldLoadDetail) {
        List<Item> items = new ArrayList<>();
        if (messages != null) {
            for (MessageVo vo : messages) {
                Item item = new Item();
                item.type = vo.type;
                item.content = vo.content;
                item.sendId = vo.sendId;
                item.name = vo.name;
                item.sendTime = vo.sendTime;
                // Each child writes its own payload, with the caller's shouldLoadDetail passed
                // down to it.
                item.extra = vo.getExtraData(shouldLoadDetail);
                items.add(item);
            }
        }
        return JsonUtils.toJson(items);
    }

    public static List<MessageVo> getList(String json) {
        List<MessageVo> messages = new ArrayList<>();
        // Null or empty json gives an empty list; the result is never null.
        if (TextUtils.isEmpty(json)) {
            return messages;
        }
        List<Item> items = JsonUtils.fromJson(json, new TypeToken<List<Item>>() {
        });
        if (items != null) {
            for (Item item : items) {
                MessageVo vo = getMessageVo(item.type);
                vo.type = item.type;
                vo.content = item.content;
                vo.sendId = item.sendId;
                vo.name = item.name;
                vo.sendTime = item.sendTime;
                // Item stores no id, so messageId is filled from sendTime.
                vo.messageId = item.sendTime;
                vo.handleExtra(item.extra);
                messages.add(vo);
            }
        }
        return messages;
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            list = getList(extdata);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // list stays null until handleExtra has parsed non-empty data.
        if (list != null) {
            return getExtraData(list, shouldLoadDetail);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<MultiMessageVo> CREATOR = new Parcelable.Creator<MultiMessageVo>() {
        @Override
        public MultiMessageVo createFromParcel(Parcel source) {
            return new MultiMessageVo(source);
        }

        @Override
        public MultiMessageVo[] newArray(int size) {
            return new MultiMessageVo[size];
        }
    };
}
