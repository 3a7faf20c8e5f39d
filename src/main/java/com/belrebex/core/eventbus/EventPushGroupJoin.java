/*
 * Carries one JoinGroupEntity in a public field that is set after construction.
 */
package com.belrebex.core.eventbus;

import com.belrebex.core.db.entity.JoinGroupEntity;

public class EventPushGroupJoin {
    public JoinGroupEntity entity;
}
