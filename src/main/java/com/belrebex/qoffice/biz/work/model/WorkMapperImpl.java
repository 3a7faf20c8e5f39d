/*
 * Converts between the homepage protocol types (Homepage, ShortCutGroup, ShortCutVo, DataVo,
 * VisibleSetting) and this package's model types (WorkListData, ShortcutGroup, Shortcut, WorkData,
 * VisiableVo). It also handles the AppInfoEntity and AppInfoVo shortcut forms and one chart-point
 * type. Each method returns null for a null argument; otherwise it builds a new target and copies
 * fields one by one. Nested values go through the single-item mappers, so a whole homepage is
 * converted in one pass: homepage, then groups and data lists, then shortcuts and data items, then
 * their visibility settings. The class has no fields, so calls share no state and can come in any
 * order.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.work.model.newversion.CardActiveDesc;
import com.belrebex.qoffice.biz.work.widget.ActiveChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides WorkMapper's mapping methods. It relies on WorkMapper's aceGroupToVo and voGroupToAce
 * for the shortcut-group level of a homepage.
 */
public class WorkMapperImpl extends WorkMapper {

    /**
     * Copies type directly and gives deptIds and uids their own ArrayList copies, so adding to or
     * removing from the result's lists leaves the source lists unchanged. When a source list is
     * null, its setter is skipped and the new VisiableVo keeps its default. Callers therefore
     * cannot assume these lists are non-null.
     */
    @Override
    public VisiableVo aceVisiableToVo(VisibleSetting visibleSetting) {
        if ( visibleSetting == null ) {
            return null;
        }

        VisiableVo visiableVo = new VisiableVo();

        visiableVo.setType( visibleSetting.getType() );
        // This guard is needed because new ArrayList(null) throws NullPointerException. A setting
        // with no department list would otherwise fail the whole conversion.
        if ( visibleSetting.getDeptIds() != null ) {
            List<Long> list = visibleSetting.getDeptIds();
            visiableVo.setDeptIds( new ArrayList<Long>( list ) );
        }
        if ( visibleSetting.getUids() != null ) {
            List<String> list1 = visibleSetting.getUids();
            visiableVo.setUids( new ArrayList<String>( list1 ) );
        }

        return visiableVo;
    }

    /**
     * Does the reverse of aceVisiableToVo under the same copy and null rules. A round trip gives
     * equal contents in new list objects: deptIds [3, 7] comes back as a different list that still
     * holds 3 and 7.
     */
    @Override
    public VisibleSetting voVisiableToAce(VisiableVo visiableVo) {
        if ( visiableVo == null ) {
            return null;
        }

        VisibleSetting visibleSetting = new VisibleSetting();

        visibleSetting.setType( visiableVo.getType() );
        if ( visiableVo.getDeptIds() != null ) {
            List<Long> list = visiableVo.getDeptIds();
            visibleSetting.setDeptIds( new ArrayList<Long>( list ) );
        }
        if ( visiableVo.getUids() != null ) {
            List<String> list1 = visiableVo.getUids();
            visibleSetting.setUids( new ArrayList<String>( list1 ) );
        }

        return visibleSetting;
    }

    /**
     * Nested parts are converted, not shared. Both data and dataCards go through
     * dataVoArrayListToWorkDataArrayList, so each element becomes a WorkData via aceDataToVo. The
     * scalar fields are copied straight across.
     */
    @Override
    public WorkListData aceToVo(Homepage homepage) {
        if ( homepage == null ) {
            return null;
        }

        WorkListData workListData = new WorkListData();

        // The shortcut groups go through the inherited aceGroupToVo. This class supplies the
        // per-group conversion for that step as _aceGroupToVo.
        workListData.setShortCuts( aceGroupToVo( homepage.getShortCuts() ) );
        workListData.setData( dataVoArrayListToWorkDataArrayList( homepage.getData() ) );
        workListData.setName( homepage.getName() );
        workListData.setVersion( homepage.getVersion() );
        workListData.setCommonUtilSize( homepage.getCommonUtilSize() );
        workListData.setDataCards( dataVoArrayListToWorkDataArrayList( homepage.getDataCards() ) );
        workListData.setHomepageV( homepage.getHomepageV() );
        workListData.setIsAbTest( homepage.getIsAbTest() );

        return workListData;
    }

    /**
     * Mirrors aceToVo field for field. data and dataCards go back through
     * workDataArrayListToDataVoArrayList, and shortCuts goes through the inherited voGroupToAce.
     */
    @Override
    public Homepage voToAce(WorkListData workListData) {
        if ( workListData == null ) {
            return null;
        }

        Homepage homepage = new Homepage();

        homepage.setShortCuts( voGroupToAce( workListData.getShortCuts() ) );
        homepage.setData( workDataArrayListToDataVoArrayList( workListData.getData() ) );
        homepage.setName( workListData.getName() );
        homepage.setVersion( workListData.getVersion() );
        homepage.setCommonUtilSize( workListData.getCommonUtilSize() );
        homepage.setDataCards( workDataArrayListToDataVoArrayList( workListData.getDataCards() ) );
        homepage.setHomepageV( workListData.getHomepageV() );
        homepage.setIsAbTest( workListData.getIsAbTest() );

        return homepage;
    }

	/**
	 * Converts a single group. The group's shortcut list goes through
	 * shortCutVoArrayListToShortcutArrayList, then actShortcutToVo, then aceVisiableToVo, so one
	 * call also converts every shortcut in the group and that shortcut's visibility setting.
	 */
	@Override
    protected ShortcutGroup _aceGroupToVo(ShortCutGroup shortCutGroup) {
        if ( shortCutGroup == null ) {
            return null;
        }

        ShortcutGroup shortcutGroup = new ShortcutGroup();

        shortcutGroup.setName( shortCutGroup.getName() );
        shortcutGroup.setIsRename( shortCutGroup.getIsRename() );
        shortcutGroup.setIsDelete( shortCutGroup.getIsDelete() );
        shortcutGroup.setIsEdit( shortCutGroup.getIsEdit() );
        shortcutGroup.setShortCuts( shortCutVoArrayListToShortcutArrayList( shortCutGroup.getShortCuts() ) );
        shortcutGroup.setShortCutGroupId( shortCutGroup.getShortCutGroupId() );
        shortcutGroup.setSequence( shortCutGroup.getSequence() );
        shortcutGroup.setIsWhitePanel( shortCutGroup.getIsWhitePanel() );
        shortcutGroup.setType( shortCutGroup.getType() );

        return shortcutGroup;
    }

	/**
	 * Does the reverse of _aceGroupToVo, copying the same nine fields. The shortcut list comes
	 * back through voShortcutToAce.
	 */
	@Override
    protected ShortCutGroup _voGroupToAce(ShortcutGroup shortcutGroup) {
        if ( shortcutGroup == null ) {
            return null;
        }

        ShortCutGroup shortCutGroup = new ShortCutGroup();

        shortCutGroup.setName( shortcutGroup.getName() );
        shortCutGroup.setIsRename( shortcutGroup.getIsRename() );
        shortCutGroup.setIsDelete( shortcutGroup.getIsDelete() );
        shortCutGroup.setIsEdit( shortcutGroup.getIsEdit() );
        shortCutGroup.setShortCuts( shortcutArrayListToShortCutVoArrayList( shortcutGroup.getShortCuts() ) );
        shortCutGroup.setShortCutGroupId( shortcutGroup.getShortCutGroupId() );
        shortCutGroup.setSequence( shortcutGroup.getSequence() );
        shortCutGroup.setIsWhitePanel( shortcutGroup.getIsWhitePanel() );
        shortCutGroup.setType( shortcutGroup.getType() );

        return shortCutGroup;
    }

	/**
	 * Copies the DataVo fields and converts the nested visibility setting with aceVisiableToVo.
	 * isVisibleModified is not read here, so the new WorkData keeps its default for it.
	 * voDataToAce does carry it from WorkData to DataVo.
	 */
	@Override
    public WorkData aceDataToVo(DataVo dataVo) {
        if ( dataVo == null ) {
            return null;
        }

        WorkData workData = new WorkData();

        workData.setDataId( dataVo.getDataId() );
        workData.setName( dataVo.getName() );
        workData.setIcon( dataVo.getIcon() );
        workData.setSrc( dataVo.getSrc() );
        workData.setSequence( dataVo.getSequence() );
        workData.setReferTo( dataVo.getReferTo() );
        workData.setViByAdmin( dataVo.getViByAdmin() );
        workData.setTargetType( dataVo.getTargetType() );
        workData.setTarget( dataVo.getTarget() );
        workData.setVisibleSetting( aceVisiableToVo( dataVo.getVisibleSetting() ) );
        workData.setClicked( dataVo.getClicked() );
        workData.setDeletable( dataVo.getDeletable() );
        workData.setMoreTarget( dataVo.getMoreTarget() );
        workData.setMoreTargetType( dataVo.getMoreTargetType() );

        return workData;
    }

	/**
	 * Keeps the size and order of the input and maps each element with the single-item overload. A
	 * null element becomes a null entry: [a, null, b] gives [A, null, B]. An empty list gives a
	 * new empty list, not null.
	 */
	@Override
    public List<WorkData> aceDataToVo(List<DataVo> list) {
        if ( list == null ) {
            return null;
        }

        List<WorkData> list1 = new ArrayList<WorkData>();
        for ( DataVo dataVo : list ) {
            list1.add( aceDataToVo( dataVo ) );
        }

        return list1;
    }

	/**
	 * Reverses aceDataToVo and also copies isVisibleModified into the DataVo. The nested
	 * visibility setting goes through voVisiableToAce.
	 */
	@Override
    public DataVo voDataToAce(WorkData workData) {
        if ( workData == null ) {
            return null;
        }

        DataVo dataVo = new DataVo();

        dataVo.setDataId( workData.getDataId() );
        dataVo.setName( workData.getName() );
        dataVo.setIcon( workData.getIcon() );
        dataVo.setSrc( workData.getSrc() );
        dataVo.setSequence( workData.getSequence() );
        dataVo.setReferTo( workData.getReferTo() );
        dataVo.setViByAdmin( workData.getViByAdmin() );
        dataVo.setTargetType( workData.getTargetType() );
        dataVo.setTarget( workData.getTarget() );
        dataVo.setVisibleSetting( voVisiableToAce( workData.getVisibleSetting() ) );
        dataVo.setIsVisibleModified( workData.getIsVisibleModified() );
        dataVo.setClicked( workData.getClicked() );
        dataVo.setDeletable( workData.getDeletable() );
        dataVo.setMoreTargetType( workData.getMoreTargetType() );
        dataVo.setMoreTarget( workData.getMoreTarget() );

        return dataVo;
    }

	/**
	 * Follows the same size, order and null-element rules as the other list overloads, using
	 * voDataToAce for each element.
	 */
	@Override
    public List<DataVo> voDataToAce(List<WorkData> list) {
        if ( list == null ) {
            return null;
        }

        List<DataVo> list1 = new ArrayList<DataVo>();
        for ( WorkData workData : list ) {
            list1.add( voDataToAce( workData ) );
        }

        return list1;
    }

	/**
	 * Copies the shortcut fields and converts the nested visibility setting with aceVisiableToVo.
	 * isVisibleModified is not carried in this direction.
	 */
	@Override
    public Shortcut actShortcutToVo(ShortCutVo shortCutVo) {
        if ( shortCutVo == null ) {
            return null;
        }

        Shortcut shortcut = new Shortcut();

        shortcut.setType( shortCutVo.getType() );
        shortcut.setTargetType( shortCutVo.getTargetType() );
        shortcut.setTarget( shortCutVo.getTarget() );
        shortcut.setName( shortCutVo.getName() );
        shortcut.setIcon( shortCutVo.getIcon() );
        shortcut.setParentId( shortCutVo.getParentId() );
        shortcut.setSequence( shortCutVo.getSequence() );
        shortcut.setAppId( shortCutVo.getAppId() );
        shortcut.setAppSrc( shortCutVo.getAppSrc() );
        shortcut.setRGet( shortCutVo.getRGet() );
        shortcut.setShortCutId( shortCutVo.getShortCutId() );
        shortcut.setDesc( shortCutVo.getDesc() );
        shortcut.setIsNew( shortCutVo.getIsNew() );
        shortcut.setIsHot( shortCutVo.getIsHot() );
        shortcut.setSiteId( shortCutVo.getSiteId() );
        shortcut.setAccountId( shortCutVo.getAccountId() );
        shortcut.setVisibleSetting( aceVisiableToVo( shortCutVo.getVisibleSetting() ) );
        shortcut.setTokenType( shortCutVo.getTokenType() );
        shortcut.setGId( shortCutVo.getGId() );
        shortcut.setNeedUpdateApp( shortCutVo.getNeedUpdateApp() );

        return shortcut;
    }

	/**
	 * Fills a Shortcut from the 17 AppInfoEntity fields copied below. The result's visibleSetting,
	 * gId and needUpdateApp are never set here and stay at the Shortcut defaults.
	 */
	@Override
    public Shortcut appInfoToVo(AppInfoEntity appInfoEntity) {
        if ( appInfoEntity == null ) {
            return null;
        }

        Shortcut shortcut = new Shortcut();

        shortcut.setType( appInfoEntity.getType() );
        shortcut.setTargetType( appInfoEntity.getTargetType() );
        shortcut.setTarget( appInfoEntity.getTarget() );
        shortcut.setName( appInfoEntity.getName() );
        shortcut.setIcon( appInfoEntity.getIcon() );
        shortcut.setParentId( appInfoEntity.getParentId() );
        shortcut.setSequence( appInfoEntity.getSequence() );
        shortcut.setAppId( appInfoEntity.getAppId() );
        shortcut.setAppSrc( appInfoEntity.getAppSrc() );
        shortcut.setRGet( appInfoEntity.getRGet() );
        shortcut.setShortCutId( appInfoEntity.getShortCutId() );
        shortcut.setDesc( appInfoEntity.getDesc() );
        shortcut.setIsNew( appInfoEntity.getIsNew() );
        shortcut.setIsHot( appInfoEntity.getIsHot() );
        shortcut.setSiteId( appInfoEntity.getSiteId() );
        shortcut.setAccountId( appInfoEntity.getAccountId() );
        shortcut.setTokenType( appInfoEntity.getTokenType() );

        return shortcut;
    }

	/**
	 * Converts each entity with appInfoToVo, keeping order. A null entity yields a null entry.
	 */
	@Override
    public List<Shortcut> appInfoToVo(List<AppInfoEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<Shortcut> list1 = new ArrayList<Shortcut>();
        for ( AppInfoEntity appInfoEntity : list ) {
            list1.add( appInfoToVo( appInfoEntity ) );
        }

        return list1;
    }

	/**
	 * Converts element by element with actShortcutToVo under the same null and order rules as the
	 * other list overloads.
	 */
	@Override
    public List<Shortcut> actShortcutToVo(List<ShortCutVo> list) {
        if ( list == null ) {
            return null;
        }

        List<Shortcut> list1 = new ArrayList<Shortcut>();
        for ( ShortCutVo shortCutVo : list ) {
            list1.add( actShortcutToVo( shortCutVo ) );
        }

        return list1;
    }

	/**
	 * Does the reverse of actShortcutToVo. It adds isVisibleModified and converts the nested
	 * visibility setting back with voVisiableToAce.
	 */
	@Override
    public ShortCutVo voShortcutToAce(Shortcut shortcut) {
        if ( shortcut == null ) {
            return null;
        }

        ShortCutVo shortCutVo = new ShortCutVo();

        shortCutVo.setTargetType( shortcut.getTargetType() );
        shortCutVo.setTarget( shortcut.getTarget() );
        shortCutVo.setName( shortcut.getName() );
        shortCutVo.setIcon( shortcut.getIcon() );
        shortCutVo.setParentId( shortcut.getParentId() );
        shortCutVo.setSequence( shortcut.getSequence() );
        shortCutVo.setType( shortcut.getType() );
        shortCutVo.setAppId( shortcut.getAppId() );
        shortCutVo.setAppSrc( shortcut.getAppSrc() );
        shortCutVo.setRGet( shortcut.getRGet() );
        shortCutVo.setDesc( shortcut.getDesc() );
        shortCutVo.setIsNew( shortcut.getIsNew() );
        shortCutVo.setSiteId( shortcut.getSiteId() );
        shortCutVo.setAccountId( shortcut.getAccountId() );
        shortCutVo.setShortCutId( shortcut.getShortCutId() );
        shortCutVo.setTokenType( shortcut.getTokenType() );
        shortCutVo.setVisibleSetting( voVisiableToAce( shortcut.getVisibleSetting() ) );
        shortCutVo.setIsVisibleModified( shortcut.getIsVisibleModified() );
        shortCutVo.setGId( shortcut.getGId() );
        shortCutVo.setNeedUpdateApp( shortcut.getNeedUpdateApp() );
        shortCutVo.setIsHot( shortcut.getIsHot() );

        return shortCutVo;
    }

	/**
	 * Converts element by element with voShortcutToAce. A null list gives null and a null element
	 * gives a null entry.
	 */
	@Override
    public List<ShortCutVo> voShortcutToAce(List<Shortcut> list) {
        if ( list == null ) {
            return null;
        }

        List<ShortCutVo> list1 = new ArrayList<ShortCutVo>();
        for ( Shortcut shortcut : list ) {
            list1.add( voShortcutToAce( shortcut ) );
        }

        return list1;
    }

	/**
	 * Copies 18 fields from a ShortCutVo into a new AppInfoEntity. visibleSetting,
	 * isVisibleModified and gId are not copied, so they are absent from the entity produced by
	 * this path.
	 */
	@Override
    public AppInfoEntity shortcutToEntity(ShortCutVo shortcut) {
        if ( shortcut == null ) {
            return null;
        }

        AppInfoEntity appInfoEntity = new AppInfoEntity();

        appInfoEntity.setTargetType( shortcut.getTargetType() );
        appInfoEntity.setTarget( shortcut.getTarget() );
        appInfoEntity.setName( shortcut.getName() );
        appInfoEntity.setIcon( shortcut.getIcon() );
        appInfoEntity.setParentId( shortcut.getParentId() );
        appInfoEntity.setSequence( shortcut.getSequence() );
        appInfoEntity.setType( shortcut.getType() );
        appInfoEntity.setAppId( shortcut.getAppId() );
        appInfoEntity.setAppSrc( shortcut.getAppSrc() );
        appInfoEntity.setRGet( shortcut.getRGet() );
        appInfoEntity.setDesc( shortcut.getDesc() );
        appInfoEntity.setIsNew( shortcut.getIsNew() );
        appInfoEntity.setSiteId( shortcut.getSiteId() );
        appInfoEntity.setAccountId( shortcut.getAccountId() );
        appInfoEntity.setShortCutId( shortcut.getShortCutId() );
        appInfoEntity.setTokenType( shortcut.getTokenType() );
        appInfoEntity.setIsHot( shortcut.getIsHot() );
        appInfoEntity.setNeedUpdateApp( shortcut.getNeedUpdateApp() );

        return appInfoEntity;
    }

	/**
	 * Copies the same 18 fields as shortcutToEntity, but reads them from a Shortcut and writes
	 * them into an AppInfoVo. visibleSetting, isVisibleModified and gId are again left out.
	 */
	@Override
    public AppInfoVo shortcutToAppInfoVo(Shortcut shortcut) {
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
        appInfoVo.setIsNew( shortcut.getIsNew() );
        appInfoVo.setSiteId( shortcut.getSiteId() );
        appInfoVo.setAccountId( shortcut.getAccountId() );
        appInfoVo.setShortCutId( shortcut.getShortCutId() );
        appInfoVo.setTokenType( shortcut.getTokenType() );
        appInfoVo.setIsHot( shortcut.getIsHot() );
        appInfoVo.setNeedUpdateApp( shortcut.getNeedUpdateApp() );

        return appInfoVo;
    }

	/**
	 * Maps each Shortcut with shortcutToAppInfoVo, keeping list order. A null element gives a null
	 * entry.
	 */
	@Override
    public List<AppInfoVo> shortcutsToAppInfo(List<Shortcut> list) {
        if ( list == null ) {
            return null;
        }

        List<AppInfoVo> list1 = new ArrayList<AppInfoVo>();
        for ( Shortcut shortcut : list ) {
            list1.add( shortcutToAppInfoVo( shortcut ) );
        }

        return list1;
    }

    /**
     * Copies only dateDesc and count into the chart point.
     */
    @Override
    public ActiveChartData voToChartData(CardActiveDesc cardActiveDesc) {
        if ( cardActiveDesc == null ) {
            return null;
        }

        ActiveChartData activeChartData = new ActiveChartData();

        activeChartData.setDateDesc( cardActiveDesc.getDateDesc() );
        activeChartData.setCount( cardActiveDesc.getCount() );

        return activeChartData;
    }

    /**
     * Declares ArrayList rather than List for its parameter and result, and is used by aceToVo for
     * both data and dataCards. Elements go through aceDataToVo, keeping order, and null elements
     * give null entries.
     */
    protected ArrayList<WorkData> dataVoArrayListToWorkDataArrayList(ArrayList<DataVo> arrayList) {
        if ( arrayList == null ) {
            return null;
        }

        ArrayList<WorkData> arrayList1 = new ArrayList<WorkData>();
        for ( DataVo dataVo : arrayList ) {
            arrayList1.add( aceDataToVo( dataVo ) );
        }

        return arrayList1;
    }

    /**
     * Mirrors dataVoArrayListToWorkDataArrayList for voToAce. Each WorkData goes through
     * voDataToAce, so isVisibleModified survives into each DataVo.
     */
    protected ArrayList<DataVo> workDataArrayListToDataVoArrayList(ArrayList<WorkData> arrayList) {
        if ( arrayList == null ) {
            return null;
        }

        ArrayList<DataVo> arrayList1 = new ArrayList<DataVo>();
        for ( WorkData workData : arrayList ) {
            arrayList1.add( voDataToAce( workData ) );
        }

        return arrayList1;
    }

    /**
     * Used by _aceGroupToVo to convert a group's shortcuts. Each element goes through
     * actShortcutToVo, which also converts the element's visibility setting.
     */
    protected ArrayList<Shortcut> shortCutVoArrayListToShortcutArrayList(ArrayList<ShortCutVo> arrayList) {
        if ( arrayList == null ) {
            return null;
        }

        ArrayList<Shortcut> arrayList1 = new ArrayList<Shortcut>();
        for ( ShortCutVo shortCutVo : arrayList ) {
            arrayList1.add( actShortcutToVo( shortCutVo ) );
        }

        return arrayList1;
    }

    /**
     * Used by _voGroupToAce. Each Shortcut goes through voShortcutToAce, keeping order. A null
     * input list returns null rather than an empty list.
     */
    protected ArrayList<ShortCutVo> shortcutArrayListToShortCutVoArrayList(ArrayList<Shortcut> arrayList) {
        if ( arrayList == null ) {
            return null;
        }

        ArrayList<ShortCutVo> arrayList1 = new ArrayList<ShortCutVo>();
        for ( Shortcut shortcut : arrayList ) {
            arrayList1.add( voShortcutToAce( shortcut ) );
        }

        return arrayList1;
    }
}
