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

    public ArrayList<CustomizeEntity> convert(ArrayList<CustomizeCo> list) {
        ArrayList<CustomizeEntity> result = new ArrayList<>();
        for (CustomizeCo co : list) {
            // CustomizeCo carries no fields in the protocol, so each row starts empty.
            result.add(new CustomizeEntity());
        }
        return result;
    }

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
