package com.belrebex.qoffice.biz.persondetail.view;

/**
 * The same sheet as util.ActionSheet, under the name this package's callers use.
 */
public class ActionSheet extends com.belrebex.qoffice.biz.persondetail.util.ActionSheet {
}
