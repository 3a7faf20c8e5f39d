package com.belrebex.core.eventbus;

import com.belrebex.core.db.entity.CustomSmileEntity;

import java.util.List;

/**
 * An added smile (entity), smiles removed (iconIds) and smiles moved to the front (frontList).
 */
public class EventAddSmile {
    public CustomSmileEntity entity;
    public List<Long> iconIds;
    public List<CustomSmileEntity> frontList;
}
