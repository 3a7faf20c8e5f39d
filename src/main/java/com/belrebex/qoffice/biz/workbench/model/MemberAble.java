/*
 * A name and uid pair, which is all the member adapters read.
 */
package com.belrebex.qoffice.biz.workbench.model;

public interface MemberAble {

    String getName();

    String getUid();
}
