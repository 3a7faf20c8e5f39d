package com.belrebex.qoffice.biz.open.model;

import java.util.List;

/**
 * One node of the bundled area tree (assets/area.json): province, city or district, with its
 * code and the areas below it.
 */
public class AreaModel {
    private String name;
    private String code;
    private List<AreaModel> districts;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<AreaModel> getDistricts() {
        return districts;
    }
}
