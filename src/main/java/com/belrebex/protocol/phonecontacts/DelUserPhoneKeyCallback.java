/*
 * Turns a delUserPhoneKey response into a single return code: __process decodes it through
 * PhoneContactsClient and passes that code to the subclass's process.
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

//删除通讯录 key 的回调//
public abstract class DelUserPhoneKeyCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode response) {
		int retcode = PhoneContactsClient.__unpackDelUserPhoneKey(response);
		process(retcode);
	}
	protected abstract void process(int retcode);
}
