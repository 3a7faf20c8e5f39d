package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * A public-service phone number: the service (group) name, the sub-service and its number.
 */
public class ServiceVO implements Serializable {
    public String service;
    public String subService;
    public String phone;
    public int subServiceCount;
}
