/*
 * Adds nothing to the model AccountInfo; AccountListClient fills lists of this type.
 */
package com.belrebex.component.aace.account;

public class AccountInfo extends com.belrebex.component.aace.model.AccountInfo {
}
