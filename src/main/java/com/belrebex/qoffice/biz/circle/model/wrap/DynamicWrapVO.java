package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;

import java.util.List;

/** A page of feeds from the server, as the server sent it. */
public class DynamicWrapVO {
    private final List<WorkCircleInfo> infos;

    public DynamicWrapVO(long stamp, List<WorkCircleInfo> infos) {
        this.infos = infos;
    }

    public List<WorkCircleInfo> getInfos() {
        return infos;
    }
}
