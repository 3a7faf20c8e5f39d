/*
 * Carries a TreeMap from long ids to strings, which iterates in ascending key order.
 */
package com.belrebex.core.eventbus;

import java.util.TreeMap;

public class EventOnGetOrgLogos {
    public TreeMap<Long, String> logoMap;
}
