package com.belrebex.qoffice.biz.rolodex.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sort keys of names for the lettered lists, and a card's content: the JSON array of its items
 * (RolodexItemVo, type and value).
 */
public class RolodexMapper {

    /** The item types of each list kind: 1 phone, 2 e-mail, 3 company, 4 address, 5 web, 6 social. */
    private static final int[][] LIST_TYPES = {{1, 2, 3}, {4}, {5}, {6}, {7}, {8}};

    /** A name's pinyin in upper case, e.g. "张三" gives "ZHANGSAN". */
    public static String getSortKey(String name) {
        return TextUtils.isEmpty(name) ? "#" : PinYinUtils.getPinYin(name).toUpperCase(Locale.US);
    }

    /** The letter a sort key files under, "#" for anything not starting with a letter. */
    public static String getSortLetter(String sortKey) {
        String letter = TextUtils.isEmpty(sortKey) ? "#" : sortKey.substring(0, 1).toUpperCase(Locale.US);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ArrayList<RolodexItemVo> allItems(String content) {
        ArrayList<RolodexItemVo> items = TextUtils.isEmpty(content) ? null
                : JsonUtils.fromJson(content, new TypeToken<ArrayList<RolodexItemVo>>() {});
        return items == null ? new ArrayList<>() : items;
    }

    public static String toContent(List<RolodexItemVo> items) {
        return JsonUtils.toJson(items);
    }

    /** The items of one item type of a card's content. */
    public static ArrayList<RolodexItemVo> parseItems(Context context, int type, String content) {
        ArrayList<RolodexItemVo> items = new ArrayList<>();
        for (RolodexItemVo item : allItems(content)) {
            if (item.getType() == type) {
                items.add(item);
            }
        }
        return items;
    }

    /** The items of one list kind (see LIST_TYPES) of a card's content. */
    public static List<RolodexItemVo> parseItemList(Context context, int kind, String content) {
        List<RolodexItemVo> items = new ArrayList<>();
        for (int type : LIST_TYPES[kind - 1]) {
            items.addAll(parseItems(context, type, content));
        }
        return items;
    }

    public static String firstValue(String content, int type) {
        for (RolodexItemVo item : allItems(content)) {
            if (item.getType() == type) {
                return item.getValue();
            }
        }
        return "";
    }

    /** Fills the row's organisation, phone and address from its content. */
    public static RolodexInfo fromContent(String content, RolodexInfo info) {
        info.setContent(content);
        info.setOrg(firstValue(content, 5));
        String phone = firstValue(content, 1);
        info.setPhoneNum(TextUtils.isEmpty(phone) ? firstValue(content, 2) : phone);
        info.setAddress(firstValue(content, 6));
        return info;
    }

    public static RolodexInfo toRolodexInfo(RolodexInfoVo vo) {
        List<RolodexItemVo> items = new ArrayList<>();
        for (int kind = 1; kind <= LIST_TYPES.length; kind++) {
            if (vo.getListByType(kind) != null) {
                items.addAll(vo.getListByType(kind));
            }
        }
        RolodexInfo info = new RolodexInfo();
        info.setId(vo.getId());
        info.setUserId(vo.getUserId());
        info.setName(vo.getName());
        info.setCardId(vo.getCardId());
        info.setType(vo.getType());
        info.setHeadAddress(vo.getHeadAddress());
        info.setCreateDate(vo.getCreateDate());
        info.setUpdateDate(vo.getUpdateDate());
        info.setRemarks(vo.getRemarks());
        info.setIsEffective(vo.getIsEffective());
        info.setHeadImagePath(vo.getHeadImagePath());
        info.setGroupId(vo.getGroupId());
        return fromContent(toContent(items), info);
    }

    public static RolodexInfo toRolodexInfo(CardEntity card) {
        RolodexInfo info = new RolodexInfo();
        info.setCardId(card.getCardId());
        info.setName(card.getName());
        info.setGroupId(card.getGroupId());
        info.setRemarks(card.getTips());
        info.setCreateDate(String.valueOf(card.getCreateTime()));
        return fromContent(card.getContent(), info);
    }
}
