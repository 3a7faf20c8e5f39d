/*
 * Copies customization records field by field in two directions of the storage path: server
 * objects into database entities for saving, and stored entities into the model objects the
 * screens read. Each call builds a new list of new objects in the input's order.
 */
package com.belrebex.qoffice.biz.advert.data.converter;

import com.belrebex.core.db.generator.CustomizeEntity;
import com.belrebex.protocol.customize.CustomizeCo;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * Server customizations to stored rows, and stored rows to the model the screens read.
 */
public class CustomizeConverter {

    /**
     * Produces one entity per server object, in order. The list is iterated directly, so it must
     * not be null.
     */
    public ArrayList<CustomizeEntity> convert(ArrayList<CustomizeCo> list) {
        ArrayList<CustomizeEntity> result = new ArrayList<>();
        for (CustomizeCo co : list) {
            CustomizeEntity entity = new CustomizeEntity();
            entity.setType(co.getType());
            entity.setName(co.getName());
            entity.setDescription(co.getDescription());
            entity.setImgUrl(co.getImgUrl());
            entity.setAction(co.getAction());
            entity.setExtra(co.getExtra());
            entity.setAppver(co.getAppver());
            entity.setLocation(co.getLocation());
            entity.setBeginMs(co.getBeginMs());
            entity.setEndMs(co.getEndMs());
            entity.setTip(co.getTip());
            entity.setAbstractStr(co.getAbstractStr());
            result.add(entity);
        }
        return result;
    }

    /**
     * A null list gives null rather than an empty list, so callers must check for it; an empty
     * list gives an empty list.
     */
    public ArrayList<Customize> convert(List<CustomizeEntity> entities) {
        if (entities == null) {
            return null;
        }
        ArrayList<Customize> result = new ArrayList<>();
        for (CustomizeEntity entity : entities) {
            Customize customize = new Customize();
            customize.setType(entity.getType());
            customize.setName(entity.getName());
            customize.setDescription(entity.getDescription());
            customize.setImgUrl(entity.getImgUrl());
            customize.setAction(entity.getAction());
            customize.setExtra(entity.getExtra());
            customize.setAppver(entity.getAppver());
            customize.setBeginMs(entity.getBeginMs());
            customize.setEndMs(entity.getEndMs());
            customize.setTip(entity.getTip());
            customize.setAbstractStr(entity.getAbstractStr());
            result.add(customize);
        }
        return result;
    }
}
