/*
 * Client for the remote PhoneContacts service, with five calls: fetch, set, delete by id, delete
 * by key and delete all of a user's contacts. Each call has a static __pack method that builds the
 * request bytes and a static __unpack method that turns a ResponseNode into an int return code,
 * also filling the caller's list for the fetch. The synchronous methods pass the packed bytes to
 * invoke and unpack its response. The async_ methods hand the bytes and a callback to asyncCall,
 * and the callback runs the matching __unpack itself, as DelUserPhoneKeyCallback does. Callers
 * share one instance obtained through get().
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackBuffer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

//通讯录接口
@SuppressWarnings("all")
public class PhoneContactsClient extends BaseClient {

	/**
	 * volatile makes the unlocked read in get() see a fully constructed instance once another
	 * thread has published it.
	 */
	private static volatile PhoneContactsClient uniqInstance = null;
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Double-checked locking: the outer check skips the lock after the instance exists, and the
	 * inner check stops two threads that both saw null from each creating an instance.
	 */
	public static PhoneContactsClient get() {

		if (uniqInstance == null) {
			uniqLock_.lock();

			if (uniqInstance == null) {
				uniqInstance = new PhoneContactsClient();
			}

			uniqLock_.unlock();
		}

		return uniqInstance;
	}

//查询用户通讯录//
	public static byte[] __packGetUserPhoneData() {
		// A call with no arguments sends one zero byte; the one-list requests below set this same
		// leading byte to 1 and follow it with their argument.
		byte[] __request_buffer = new byte[1];
		__request_buffer[0] = 0;
		return __request_buffer;
	}

	/**
	 * A nonzero transport retcode is returned without reading the body. Otherwise the body holds
	 * an int result, a count byte, a tag, a list length and that many UserPhoneInfo records.
	 * Records are appended to the caller's list without clearing it, and any records added before
	 * a failure stay in it.
	 */
	public static int __unpackGetUserPhoneData(ResponseNode node, ArrayList<UserPhoneInfo> usercontacts) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}

		PackBuffer buffer = new PackBuffer();
		buffer.setInBuffer(node.getRspdata());
		try {
			retcode = buffer.unpackInt();
			// The count byte must cover at least the one list field read below.
			if (buffer.unpackByte() < 1) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			int __request_size = 0;
			if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte) 4)) {
				throw new PackException(5,
						"PACK_TYPEMATCH_ERROR");
			}
			__request_size = buffer.unpackInt();
			// Rejects negative or corrupt lengths before ensureCapacity, so at most 10485760 slots
			// (10 * 1024 * 1024) are ever reserved.
			if (__request_size > 10 * 1024 * 1024 || __request_size < 0) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			usercontacts.ensureCapacity(__request_size);
			for (int i = 0; i < __request_size; ++i) {
				UserPhoneInfo obj = new UserPhoneInfo();
				// Each record reads its own fields in turn from the shared buffer, so the records
				// must be read in order.
				obj.unpackData(buffer);
				usercontacts.add(obj);
			}
		} catch (PackException ex) {
			// A parse failure becomes -90006 only when the body result was 0 or had not been read
			// yet; a nonzero body result such as 5 is returned even if the parse fails after it.
			if( retcode==0 ) {
				return -90006;
			}
		}

		return retcode;
	}

	/**
	 * Uses a 10000 timeout with tryAgain set; every other short overload in this class uses the
	 * same defaults.
	 */
	public int getUserPhoneData(ArrayList<UserPhoneInfo> usercontacts) {
		return getUserPhoneData(usercontacts, 10000, true);
	}

	public int getUserPhoneData(ArrayList<UserPhoneInfo> usercontacts,
			int timeout ,boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient.__packGetUserPhoneData();
		ResponseNode response = invoke("PhoneContacts",
				"getUserPhoneData", __request_data, timeout , tryAgain);
		return PhoneContactsClient.__unpackGetUserPhoneData(response,
				usercontacts);
	}

	/**
	 * Returns asyncCall's boolean; the result codes arrive later through the callback.
	 */
	public boolean async_getUserPhoneData(GetUserPhoneDataCallback callback) {
		return async_getUserPhoneData(callback, 10000, true);
	}

	public boolean async_getUserPhoneData(GetUserPhoneDataCallback callback,
			int timeout , boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient.__packGetUserPhoneData();
		return asyncCall("PhoneContacts", "getUserPhoneData",
				__request_data, callback, timeout , tryAgain);
	}

//更新用户通讯录//
	public static byte[] __packSetUserPhoneData(
			ArrayList<UserPhoneInfo> usercontacts) {
		// The buffer is sized exactly from these sums, so each UserPhoneInfo.size() must equal the
		// bytes its packData writes. A null list is counted as 4 bytes: count, two tags, and a
		// single 0 byte in place of the int length. A non-null list is counted as 3 bytes plus the
		// encoded length plus the size of each element.
		PackBuffer buffer = new PackBuffer();
		int __request_length = 0;
		if (usercontacts == null) {
			__request_length = 4;
		} else {
			__request_length = 3 + PackBuffer.sizeOfInt((int) usercontacts.size());
			for (int i = 0; i < usercontacts.size(); ++i) {
				__request_length += (usercontacts.get(i)).size();
			}
		}
		byte[] __request_buffer = new byte[__request_length];
		buffer.setOutBuffer(__request_buffer);
		buffer.packByte((byte) 1);
		buffer.packByte((byte) 4);
		// This third byte differs for each list request: 6 before UserPhoneInfo records, 2 before
		// longs and 3 before strings.
		buffer.packByte((byte) 6);
		if (usercontacts == null) {
			buffer.packByte((byte) 0);
		} else {
			buffer.packInt((int) usercontacts.size());
			for (int i = 0; i < usercontacts.size(); ++i) {
				(usercontacts.get(i)).packData(buffer);
			}
		}
		return __request_buffer;
	}

	/**
	 * The body carries only an int result; any PackException while reading it becomes -90006. The
	 * other delete calls decode their responses the same way.
	 */
	public static int __unpackSetUserPhoneData(ResponseNode node) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}

		PackBuffer buffer = new PackBuffer();
		buffer.setInBuffer(node.getRspdata());
		try {
			retcode = buffer.unpackInt();
		} catch (PackException ex) {
			return -90006;
		}

		return retcode;
	}

	public int setUserPhoneData(ArrayList<UserPhoneInfo> usercontacts) {
		return setUserPhoneData(usercontacts, 10000 , true);
	}

	public int setUserPhoneData(ArrayList<UserPhoneInfo> usercontacts,
			int timeout, boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packSetUserPhoneData(usercontacts);
		ResponseNode response = invoke("PhoneContacts",
				"setUserPhoneData", __request_data, timeout,tryAgain);
		return PhoneContactsClient.__unpackSetUserPhoneData(response);
	}

	public boolean async_setUserPhoneData(ArrayList<UserPhoneInfo> usercontacts,
			SetUserPhoneDataCallback callback) {
		return async_setUserPhoneData(usercontacts, callback, 10000, true);
	}

	public boolean async_setUserPhoneData(ArrayList<UserPhoneInfo> usercontacts,
			SetUserPhoneDataCallback callback, int timeout , boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packSetUserPhoneData(usercontacts);
		return asyncCall("PhoneContacts", "setUserPhoneData",
				__request_data, callback, timeout, tryAgain);
	}

//删除用户通讯录//
	public static byte[] __packDelUserPhoneData(
			ArrayList<Long> phone_ids) {
		// Every element must be non-null, because casting a null element to Long and unboxing it
		// for sizeOfLong or packLong throws NullPointerException.
		PackBuffer buffer = new PackBuffer();
		int __request_length = 0;
		if (phone_ids == null) {
			__request_length = 4;
		} else {
			__request_length = 3 + PackBuffer.sizeOfInt((int) phone_ids.size());
			for (int i = 0; i < phone_ids.size(); ++i) {
				__request_length += PackBuffer
						.sizeOfLong((Long) phone_ids.get(i));
			}
		}
		byte[] __request_buffer = new byte[__request_length];
		buffer.setOutBuffer(__request_buffer);
		buffer.packByte((byte) 1);
		buffer.packByte((byte) 4);
		buffer.packByte((byte) 2);
		if (phone_ids == null) {
			buffer.packByte((byte) 0);
		} else {
			buffer.packInt((int) phone_ids.size());
			for (int i = 0; i < phone_ids.size(); ++i) {
				buffer
						.packLong((Long) phone_ids.get(i));
			}
		}
		return __request_buffer;
	}

	public static int __unpackDelUserPhoneData(ResponseNode node) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}

		PackBuffer buffer = new PackBuffer();
		buffer.setInBuffer(node.getRspdata());
		try {
			retcode = buffer.unpackInt();
		} catch (PackException ex) {
			return -90006;
		}

		return retcode;
	}

	public int delUserPhoneData(ArrayList<Long> phone_ids) {
		return delUserPhoneData(phone_ids, 10000, true);
	}

	public int delUserPhoneData(ArrayList<Long> phone_ids,
			int timeout,boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserPhoneData(phone_ids);
		ResponseNode response = invoke("PhoneContacts",
				"delUserPhoneData", __request_data, timeout,tryAgain);
		return PhoneContactsClient.__unpackDelUserPhoneData(response);
	}

	public boolean async_delUserPhoneData(ArrayList<Long> phone_ids,
			DelUserPhoneDataCallback callback) {
		return async_delUserPhoneData(phone_ids, callback, 10000, true);
	}

	public boolean async_delUserPhoneData(ArrayList<Long> phone_ids,
			DelUserPhoneDataCallback callback, int timeout,boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserPhoneData(phone_ids);
		return asyncCall("PhoneContacts", "delUserPhoneData",
				__request_data, callback, timeout,tryAgain);
	}
//删除通讯录 key//
	public static byte[] __packDelUserPhoneKey(ArrayList<String> phone_key) {
		// Each key is counted with sizeOfString and then packed with packString, so the two must
		// agree for the exactly sized buffer to be filled.
		PackBuffer buffer = new PackBuffer();
		int __request_length = 0;
		if (phone_key == null) {
			__request_length = 4;
		} else {
			__request_length = 3 + PackBuffer.sizeOfInt((int) phone_key.size());
			for (int i = 0; i < phone_key.size(); ++i) {
				__request_length += PackBuffer
						.sizeOfString((String) phone_key.get(i));
			}
		}
		byte[] __request_buffer = new byte[__request_length];
		buffer.setOutBuffer(__request_buffer);
		buffer.packByte((byte) 1);
		buffer.packByte((byte) 4);
		buffer.packByte((byte) 3);
		if (phone_key == null) {
			buffer.packByte((byte) 0);
		} else {
			buffer.packInt((int) phone_key.size());
			for (int i = 0; i < phone_key.size(); ++i) {
				buffer
						.packString((String) phone_key.get(i));
			}
		}
		return __request_buffer;
	}

	public static int __unpackDelUserPhoneKey(ResponseNode node) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}

		PackBuffer buffer = new PackBuffer();
		buffer.setInBuffer(node.getRspdata());
		try {
			retcode = buffer.unpackInt();
		} catch (PackException ex) {
			return -90006;
		}

		return retcode;
	}

	public int delUserPhoneKey(ArrayList<String> phone_key) {
		return delUserPhoneKey(phone_key, 10000, true);
	}

	public int delUserPhoneKey(ArrayList<String> phone_key, int timeout,
			boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserPhoneKey(phone_key);
		ResponseNode response = invoke("PhoneContacts",
				"delUserPhoneKey", __request_data, timeout, tryAgain);
		return PhoneContactsClient.__unpackDelUserPhoneKey(response);
	}

	public boolean async_delUserPhoneKey(ArrayList<String> phone_key,
			DelUserPhoneKeyCallback callback) {
		return async_delUserPhoneKey(phone_key, callback, 10000, true);
	}

	public boolean async_delUserPhoneKey(ArrayList<String> phone_key,
			DelUserPhoneKeyCallback callback, int timeout ,boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserPhoneKey(phone_key);
		return asyncCall("PhoneContacts", "delUserPhoneKey",
				__request_data, callback, timeout ,tryAgain);
	}
	/**
	 * Like the fetch request, this call has no arguments and sends a single zero byte.
	 */
	public static byte[] __packDelUserAllPhoneData() {
		byte[] __request_buffer = new byte[1];
		__request_buffer[0] = 0;
		return __request_buffer;
	}

	public static int __unpackDelUserAllPhoneData(ResponseNode node) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}

		PackBuffer buffer = new PackBuffer();
		buffer.setInBuffer(node.getRspdata());
		try {
			retcode = buffer.unpackInt();
		} catch (PackException ex) {
			return -90006;
		}
		return retcode;
	}

	public int delUserAllPhoneData() {
		return delUserAllPhoneData(10000, true);
	}

	public int delUserAllPhoneData(int timeout ,boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserAllPhoneData();
		ResponseNode response = invoke("PhoneContacts",
				"delUserAllPhoneData", __request_data, timeout,tryAgain);
		return PhoneContactsClient.__unpackDelUserAllPhoneData(response);
	}

	public boolean async_delUserAllPhoneData(
			DelUserAllPhoneDataCallback callback) {
		return async_delUserAllPhoneData(callback, 10000, true);
	}

	public boolean async_delUserAllPhoneData(
			DelUserAllPhoneDataCallback callback, int timeout , boolean tryAgain) {
		byte[] __request_data = PhoneContactsClient
				.__packDelUserAllPhoneData();
		return asyncCall("PhoneContacts",
				"delUserAllPhoneData", __request_data, callback, timeout , tryAgain);
	}
}
