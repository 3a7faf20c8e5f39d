/*
 * View contract that receives phone-record search results together with the keyword that produced
 * them.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BaseView;
import com.belrebex.router.model.SNSearchItem;

import java.util.List;

public interface PhoneSearchView extends BaseView {
    void showRecord(List<SNSearchItem> recordVos,String keyword);
}
