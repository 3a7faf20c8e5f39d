/*
 * Callbacks PhoneRecordsPresenter uses to hand the screen its records, a load error message, the
 * org's left time, frequent contacts and a finished deletion.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.List;

public interface PhoneRecordsView extends BaseView {

    void onGetAllRecord(List<PhoneRecordVo> list);

    void onGetAllRecordFail(String error);

    void onGetOrgLeftTime(int leftTime);

    void onGetLastestMostContacts(List<PhoneMemberVo> vos);

    void onDeleteSuccess();
}
