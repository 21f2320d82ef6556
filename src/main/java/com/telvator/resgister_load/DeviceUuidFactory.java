/*
 * The first constructor call in a process fills the static uuid under the class lock, with a null
 * test before and inside the lock. Later constructor calls and getDeviceUuid just return that
 * value.
 */
package com.telvator.resgister_load;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备唯一标识: 由 ANDROID_ID 生成,没有时随机生成;保存后不再变化
 */
public class DeviceUuidFactory {

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						// A saved id wins over both ANDROID_ID and a random value.
						uuid = UUID.fromString(id);
					} else {
						String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						if (androidId != null && androidId.length() > 0) {
							try {
								// nameUUIDFromBytes gives a name-based UUID, so the same
								// ANDROID_ID always yields the same value.
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} catch (UnsupportedEncodingException e) {
								uuid = UUID.randomUUID();
							}
						} else {
							uuid = UUID.randomUUID();
						}
						// commit writes synchronously, so the id is stored before the constructor
						// returns.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}
				}
			}
		}
	}

	/**
	 * After any constructor has run, this returns the same process-wide value.
	 */
	public UUID getDeviceUuid() {
		return uuid;
	}
}
