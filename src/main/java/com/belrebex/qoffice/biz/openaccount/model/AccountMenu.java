package com.belrebex.qoffice.biz.openaccount.model;

public class AccountMenu {
}
