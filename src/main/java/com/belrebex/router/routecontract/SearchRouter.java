/*
 * Router contract for phone search: one keyword goes in, and the matching people are emitted as
 * one list.
 */
package com.belrebex.router.routecontract;

import com.belrebex.router.RouteService;
import com.belrebex.router.model.SNSearchItem;

import java.util.List;

import io.reactivex.Observable;

public interface SearchRouter extends RouteService {

    Observable<List<SNSearchItem>> searchPhone(String keyword);
}
