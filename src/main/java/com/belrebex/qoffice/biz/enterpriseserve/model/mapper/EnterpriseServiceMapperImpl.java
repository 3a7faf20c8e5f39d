/*
 * Converts app records between the database entity, the view object and two shortcut types by
 * copying each property through its getter and setter. Every method returns null for null input
 * rather than throwing. Only the entity conversions carry appType, status, uniqueId and sort; both
 * shortcut conversions leave those at their defaults, so the view object's getUniqueId falls back
 * to its built id. appInfoToVo and entityToVo copy the same fields in the same way.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model.mapper;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseServiceMapperImpl extends EnterpriseServiceMapper {

    @Override
    public AppInfoEntity appInfovoToEntity(AppInfoVo appInfoVo) {
        // Null in gives null out, so callers that map nullable lookups need no check of their own.
        if ( appInfoVo == null ) {
            return null;
        }

        // Always a new entity, so changes to it never reach the source object.
        AppInfoEntity appInfoEntity = new AppInfoEntity();

        appInfoEntity.setTargetType( appInfoVo.getTargetType() );
        appInfoEntity.setTarget( appInfoVo.getTarget() );
        appInfoEntity.setName( appInfoVo.getName() );
        appInfoEntity.setIcon( appInfoVo.getIcon() );
        appInfoEntity.setParentId( appInfoVo.getParentId() );
        appInfoEntity.setSequence( appInfoVo.getSequence() );
        appInfoEntity.setType( appInfoVo.getType() );
        appInfoEntity.setAppId( appInfoVo.getAppId() );
        appInfoEntity.setAppSrc( appInfoVo.getAppSrc() );
        appInfoEntity.setRGet( appInfoVo.getRGet() );
        appInfoEntity.setDesc( appInfoVo.getDesc() );
        appInfoEntity.setSiteId( appInfoVo.getSiteId() );
        appInfoEntity.setAccountId( appInfoVo.getAccountId() );
        appInfoEntity.setShortCutId( appInfoVo.getShortCutId() );
        appInfoEntity.setTokenType( appInfoVo.getTokenType() );
        appInfoEntity.setNeedUpdateApp( appInfoVo.getNeedUpdateApp() );
        appInfoEntity.setAppType( appInfoVo.getAppType() );
        appInfoEntity.setStatus( appInfoVo.getStatus() );
        // This goes through the fallback getter. A view object with no stored id but appId "a1"
        // and shortCutId 7 is stored as "a1_7", and reading the row back sets that value as the
        // stored id.
        appInfoEntity.setUniqueId( appInfoVo.getUniqueId() );
        appInfoEntity.setSort( appInfoVo.getSort() );
        // Together with isHot, this persists the new/hot flags that a shortcut of the same app
        // shares through the unique id.
        appInfoEntity.setIsNew( appInfoVo.isNew() );
        appInfoEntity.setIsHot( appInfoVo.isHot() );

        return appInfoEntity;
    }

    @Override
    public AppInfoVo appInfoToVO(ShortCutVo shortCutVo) {
        if ( shortCutVo == null ) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType( shortCutVo.getTargetType() );
        appInfoVo.setTarget( shortCutVo.getTarget() );
        appInfoVo.setName( shortCutVo.getName() );
        appInfoVo.setIcon( shortCutVo.getIcon() );
        appInfoVo.setParentId( shortCutVo.getParentId() );
        appInfoVo.setSequence( shortCutVo.getSequence() );
        appInfoVo.setType( shortCutVo.getType() );
        appInfoVo.setAppId( shortCutVo.getAppId() );
        appInfoVo.setAppSrc( shortCutVo.getAppSrc() );
        appInfoVo.setRGet( shortCutVo.getRGet() );
        appInfoVo.setDesc( shortCutVo.getDesc() );
        appInfoVo.setSiteId( shortCutVo.getSiteId() );
        appInfoVo.setAccountId( shortCutVo.getAccountId() );
        appInfoVo.setShortCutId( shortCutVo.getShortCutId() );
        appInfoVo.setTokenType( shortCutVo.getTokenType() );
        appInfoVo.setNeedUpdateApp( shortCutVo.getNeedUpdateApp() );
        // The protocol type exposes the flags as getIsNew and getIsHot, while the view object
        // takes them through setIsNew and setIsHot.
        appInfoVo.setIsNew( shortCutVo.getIsNew() );
        appInfoVo.setIsHot( shortCutVo.getIsHot() );

        return appInfoVo;
    }

    @Override
    public AppInfoVo appInfoToVo(AppInfoEntity info) {
        if ( info == null ) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType( info.getTargetType() );
        appInfoVo.setTarget( info.getTarget() );
        appInfoVo.setName( info.getName() );
        appInfoVo.setIcon( info.getIcon() );
        appInfoVo.setParentId( info.getParentId() );
        appInfoVo.setSequence( info.getSequence() );
        appInfoVo.setType( info.getType() );
        appInfoVo.setAppId( info.getAppId() );
        appInfoVo.setAppSrc( info.getAppSrc() );
        appInfoVo.setRGet( info.getRGet() );
        appInfoVo.setDesc( info.getDesc() );
        appInfoVo.setSiteId( info.getSiteId() );
        appInfoVo.setAccountId( info.getAccountId() );
        appInfoVo.setShortCutId( info.getShortCutId() );
        appInfoVo.setTokenType( info.getTokenType() );
        appInfoVo.setNeedUpdateApp( info.getNeedUpdateApp() );
        appInfoVo.setAppType( info.getAppType() );
        appInfoVo.setStatus( info.getStatus() );
        // Copied as stored. A null here leaves the view object to build its fallback id, while a
        // value written earlier through the entity mapper comes back unchanged.
        appInfoVo.setUniqueId( info.getUniqueId() );
        appInfoVo.setSort( info.getSort() );
        appInfoVo.setIsNew( info.getIsNew() );
        appInfoVo.setIsHot( info.getIsHot() );

        return appInfoVo;
    }

    @Override
    public AppInfoVo entityToVo(AppInfoEntity entity) {
        if ( entity == null ) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType( entity.getTargetType() );
        appInfoVo.setTarget( entity.getTarget() );
        appInfoVo.setName( entity.getName() );
        appInfoVo.setIcon( entity.getIcon() );
        appInfoVo.setParentId( entity.getParentId() );
        appInfoVo.setSequence( entity.getSequence() );
        appInfoVo.setType( entity.getType() );
        appInfoVo.setAppId( entity.getAppId() );
        appInfoVo.setAppSrc( entity.getAppSrc() );
        appInfoVo.setRGet( entity.getRGet() );
        appInfoVo.setDesc( entity.getDesc() );
        appInfoVo.setSiteId( entity.getSiteId() );
        appInfoVo.setAccountId( entity.getAccountId() );
        appInfoVo.setShortCutId( entity.getShortCutId() );
        appInfoVo.setTokenType( entity.getTokenType() );
        appInfoVo.setNeedUpdateApp( entity.getNeedUpdateApp() );
        appInfoVo.setAppType( entity.getAppType() );
        appInfoVo.setStatus( entity.getStatus() );
        appInfoVo.setUniqueId( entity.getUniqueId() );
        appInfoVo.setSort( entity.getSort() );
        appInfoVo.setIsNew( entity.getIsNew() );
        appInfoVo.setIsHot( entity.getIsHot() );

        return appInfoVo;
    }

    @Override
    public AppInfoVo shortcutToVo(Shortcut shortcut) {
        if ( shortcut == null ) {
            return null;
        }

        AppInfoVo appInfoVo = new AppInfoVo();

        appInfoVo.setTargetType( shortcut.getTargetType() );
        appInfoVo.setTarget( shortcut.getTarget() );
        appInfoVo.setName( shortcut.getName() );
        appInfoVo.setIcon( shortcut.getIcon() );
        appInfoVo.setParentId( shortcut.getParentId() );
        appInfoVo.setSequence( shortcut.getSequence() );
        appInfoVo.setType( shortcut.getType() );
        appInfoVo.setAppId( shortcut.getAppId() );
        appInfoVo.setAppSrc( shortcut.getAppSrc() );
        appInfoVo.setRGet( shortcut.getRGet() );
        appInfoVo.setDesc( shortcut.getDesc() );
        appInfoVo.setSiteId( shortcut.getSiteId() );
        appInfoVo.setAccountId( shortcut.getAccountId() );
        appInfoVo.setShortCutId( shortcut.getShortCutId() );
        appInfoVo.setTokenType( shortcut.getTokenType() );
        appInfoVo.setNeedUpdateApp( shortcut.getNeedUpdateApp() );
        appInfoVo.setIsNew( shortcut.getIsNew() );
        appInfoVo.setIsHot( shortcut.getIsHot() );

        return appInfoVo;
    }

    @Override
    public List<AppInfoVo> shortcutToVo(List<Shortcut> shortcuts) {
        if ( shortcuts == null ) {
            return null;
        }

        // A new mutable list, so callers may add to or sort it without touching the input.
        List<AppInfoVo> list = new ArrayList<AppInfoVo>();
        for ( Shortcut shortcut : shortcuts ) {
            list.add( shortcutToVo( shortcut ) );
        }

        return list;
    }
}
