package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the person picker: the pick mode and need type, and the picker's selected and
 * preselected people (shared maps, so every page shows the same checks).
 */
public class SelectBaseFragment extends BaseFragment {
    protected int mMode;
    protected int mType;
    protected int selectMeType;
    protected Map<String, UserVo> selectedMap = new HashMap<>();
    protected Map<String, UserVo> defaultSelectedMap = new HashMap<>();

    public void setSelectList(int mode, int type, Map<String, UserVo> selectedMap, Map<String, UserVo> defaultSelectedMap, int selectMeType) {
        this.mMode = mode;
        this.mType = type;
        this.selectedMap = selectedMap;
        this.defaultSelectedMap = defaultSelectedMap;
        this.selectMeType = selectMeType;
    }

    /**
     * Redraws the page after the picker's selection changed.
     */
    public void onRefresh() {
    }
}
