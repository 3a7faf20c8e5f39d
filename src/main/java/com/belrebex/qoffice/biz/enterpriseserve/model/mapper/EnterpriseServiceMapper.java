/*
 * Converts app entries between protocol, database and view forms for the enterprise service
 * screen. The abstract methods are implemented by MapStruct through Mappers.getMapper, and the
 * concrete methods build on them. Going to entities, they add the name's pinyin and the org id.
 * They stamp appType 3 on hot entries and 2 on ct entries. An empty input list becomes a fresh
 * empty list rather than a skipped result. No state is kept between calls; everything comes from
 * the arguments.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model.mapper;

import com.annimon.stream.Stream;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.ChinaMobileInfo;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class EnterpriseServiceMapper {
    /**
     * Obtained from MapStruct when the class loads; because the class is abstract, callers reach
     * the implemented methods through this shared instance.
     */
    public static EnterpriseServiceMapper INSTANCE = Mappers.getMapper(EnterpriseServiceMapper.class);

    public abstract AppInfoEntity appInfovoToEntity(AppInfoVo appInfoVo);

    public abstract AppInfoVo appInfoToVO(ShortCutVo shortCutVo);

    /**
     * Copies fields through appInfovoToEntity, then sets the full and short pinyin from
     * vo.getName() and the given org id, replacing whatever the copy put in those fields.
     */
    public AppInfoEntity voToEntity(AppInfoVo vo, long orgId) {
        AppInfoEntity entity = appInfovoToEntity(vo);
        entity.setShortPinYin(PinYinUtils.getShortPinYin(vo.getName()));
        entity.setPinYin(PinYinUtils.getPinYin(vo.getName()));
        entity.setOrgId(orgId);
        return entity;
    }

    /**
     * Runs voToEntity on each element and stamps the same appType on every result; when the input
     * is empty the fresh ArrayList is returned, so callers always get a list to iterate.
     */
    public List<AppInfoEntity> voToEntitys(List<AppInfoVo> vos, long orgId, int appType) {
        List<AppInfoEntity> entities = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(vos)) {
            entities = Stream.of(vos).map(new com.annimon.stream.function.Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo vo) {
                    AppInfoEntity infoEntity = voToEntity(vo, orgId);
                    infoEntity.setAppType(appType);
                    return infoEntity;
                }
            }).toList();
        }
        return entities;
    }


    public abstract AppInfoVo appInfoToVo(AppInfoEntity info);

    /**
     * Same empty-list rule as voToEntitys, with each entity mapped through entityToVo.
     */
    public List<AppInfoVo> entityToVos(List<AppInfoEntity> infos) {
        List<AppInfoVo> vos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infos)) {
            vos = Stream.of(infos).map(entity -> entityToVo(entity)).toList();
        }
        return vos;
    }

    public abstract AppInfoVo entityToVo(AppInfoEntity entity);

    /**
     * Maps each ShortCutVo with appInfoToVO, then overrides appType: 3 for hot entries, 2 for ct
     * entries. For example, 2 hot and 0 ct shortcuts give hotServerInfo with two items of appType
     * 3 and an empty, non-null ctServerInfo.
     */
    public EntServerInfoVO entServerInfoToVO(EntServerInfo infoPO) {
        EntServerInfoVO vo = new EntServerInfoVO();
        List<AppInfoVo> hotInfoList = new ArrayList<>();
        List<AppInfoVo> ctInfoList = new ArrayList<>();
        ArrayList<ShortCutVo> hotServerInfo = infoPO.getHotServerInfo();
        ArrayList<ShortCutVo> ctServerInfo = infoPO.getCtServerInfo();
        if (CollectionUtils.isNotEmpty(hotServerInfo)) {
            hotInfoList = Stream.of(hotServerInfo).map(info -> {
                AppInfoVo appInfoVo = appInfoToVO(info);
                appInfoVo.setAppType(3);
                return appInfoVo;
            }).toList();

        }
        if (CollectionUtils.isNotEmpty(ctServerInfo)) {
            ctInfoList = Stream.of(ctServerInfo).map(info -> {
                AppInfoVo appInfoVo = appInfoToVO(info);
                appInfoVo.setAppType(2);
                return appInfoVo;
            }).toList();
        }
        vo.hotServerInfo = hotInfoList;
        vo.ctServerInfo = ctInfoList;
        return vo;
    }

    /**
     * Flattens both groups into one list, hot first with appType 3, then ct with appType 2, each
     * with pinyin and orgId from voToEntity. With 2 hot and 3 ct entries the result has 5 items:
     * indices 0-1 are type 3 and 2-4 are type 2, so appType is what tells the groups apart
     * afterwards.
     */
    public List<AppInfoEntity> entServerInfoToEnter(EntServerInfoVO vo, long orgId) {
        List<AppInfoEntity> entities = new ArrayList<>();
        List<AppInfoEntity> ctServerInfo = new ArrayList<>();
        List<AppInfoVo> hotInfoVo = vo.hotServerInfo;
        List<AppInfoVo> ctInfo = vo.ctServerInfo;
        if (CollectionUtils.isNotEmpty(hotInfoVo)) {
            entities = Stream.of(hotInfoVo).map(new com.annimon.stream.function.Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo vo) {
                    AppInfoEntity entity = voToEntity(vo, orgId);
                    entity.setAppType(3);
                    return entity;
                }
            }).toList();
        }
        if (CollectionUtils.isNotEmpty(ctInfo)) {
            ctServerInfo = Stream.of(ctInfo).map(new com.annimon.stream.function.Function<AppInfoVo, AppInfoEntity>() {
                @Override
                public AppInfoEntity apply(AppInfoVo vo) {
                    AppInfoEntity entity = voToEntity(vo, orgId);
                    entity.setAppType(2);
                    return entity;
                }
            }).toList();
        }
        // Appending after the hot entries fixes the order as hot then ct; the target is the list
        // from toList, or the fresh ArrayList when hot was empty.
        entities.addAll(ctServerInfo);
        return entities;
    }

    /**
     * Bill and flow are copied as they are. App entries go through appInfoToVO without any appType
     * being stamped, unlike the hot and ct paths. An empty app list becomes an empty list.
     */
    public ChinaMobileInfoVO chinaMobileToVO(ChinaMobileInfo infoPO) {
        ChinaMobileInfoVO vo = new ChinaMobileInfoVO();
        List<AppInfoVo> appInfoList = new ArrayList<>();
        vo.setBill(infoPO.getBill());
        vo.setFlow(infoPO.getFlow());
        if (CollectionUtils.isNotEmpty(infoPO.getAppInfo())) {
            appInfoList = Stream.of(infoPO.getAppInfo()).map(this::appInfoToVO).toList();
        }
        vo.setAppInfo(appInfoList);
        return vo;

    }


    /**
     * Single and list forms; MapStruct maps each Shortcut of the list the same way as the single
     * form.
     */
    public abstract AppInfoVo shortcutToVo(Shortcut shortcut);

    public abstract List<AppInfoVo> shortcutToVo(List<Shortcut> shortcuts);
}
