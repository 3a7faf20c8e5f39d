package com.belrebex.qoffice.biz.login.data.impl;

/**
 * The receiver of the vendor (Huawei) push channel's login pushes. The IM server's session pushes
 * ("IMSC") are PushLogin's, and the protocol has no other login push, so it registers none.
 */
public class PushHwLogin {
}
