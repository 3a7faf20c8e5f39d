/*
 * A KfUrlResult under its own type, holding one string value.
 */
package com.belrebex.component.aace.model;

public class CheckDomainResult extends KfUrlResult {
}
