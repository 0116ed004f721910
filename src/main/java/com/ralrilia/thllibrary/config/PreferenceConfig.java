/*
 * Reads and writes simple values in SharedPreferences through two routes. The typed getKeyValue,
 * setKeyValue, removeKey and clearAllValue methods use the one static preference file chosen by
 * init, so init must run before any of them, and they save synchronously with commit. The put and
 * get methods instead open the default file from the Context passed on each call and save through
 * SharedPreferencesCompat, which prefers the asynchronous apply. Both routes reach the same file
 * only when init used the default name.
 */
package com.ralrilia.thllibrary.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 配置文件管理
 *
 */
public class PreferenceConfig {

	private static SharedPreferences mPreference;

	private PreferenceConfig() {
	}

	/**
	 * Used by the one-argument init and by put and get, whatever name was later given to init.
	 */
	private static String default_SHARED_NAME = "lemon_shared";

	/**
	 * 使用默认配置文件名初始化
	 */
	public static void init(Context context) {
		init(context, default_SHARED_NAME);
	}

	/**
	 * 初始化配置文件
	 *
	 * @param sharedName 配置文件名称
	 */
	public static void init(Context context, String sharedName) {
		mPreference = context.getApplicationContext().getSharedPreferences(
				sharedName, Context.MODE_PRIVATE);
	}

	/**
	 * 删除key
	 */
	public static void removeKey(String key) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * 删除所有key
	 */
	public static void clearAllValue() {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * 获取key对应的值
	 *
	 * @param cls 数据类型的Class对象
	 */
	public static <T> T getKeyValue(String key, Class<T> cls) {
		// isAssignableFrom is also true when cls is a supertype of String, so Object.class or
		// CharSequence.class read the value as a string; a missing key yields null here but 0 or
		// false for the numeric and boolean types.
		if (cls.isAssignableFrom(String.class)) {
			return (T) mPreference.getString(key, null);
		}
		if (cls.isAssignableFrom(Integer.class)
				|| cls.isAssignableFrom(int.class)) {
			return (T) Integer.valueOf(mPreference.getInt(key, 0));
		}
		if (cls.isAssignableFrom(Float.class)
				|| cls.isAssignableFrom(float.class)) {
			return (T) Float.valueOf(mPreference.getFloat(key, 0));
		}
		if (cls.isAssignableFrom(Long.class)
				|| cls.isAssignableFrom(long.class)) {
			return (T) Long.valueOf(mPreference.getLong(key, 0));
		}
		if (cls.isAssignableFrom(Boolean.class)
				|| cls.isAssignableFrom(boolean.class)) {
			return (T) Boolean.valueOf(mPreference.getBoolean(key, false));
		}
		// Any other type is only logged, and null is returned without reading.
		Log.e("PreferenceConfig-->", key + "is not Basic attributes");
		return null;
	}

	/**
	 * 存储key对应的值
	 */
	public static <T> void setKeyValue(String key, T v) {
		// A null value leaves the stored key untouched rather than removing it; removeKey does the
		// removal.
		if (v == null){
			return;
		}
		SharedPreferences.Editor edit = mPreference.edit();
		// getClass gives the runtime class, so an int argument arrives boxed as Integer and
		// matches the wrapper checks.
		Class cls = v.getClass();
		if (cls.isAssignableFrom(String.class)) {
			edit.putString(key, (String) v);
		} else if (cls.isAssignableFrom(Integer.class)
				|| cls.isAssignableFrom(int.class)) {
			edit.putInt(key, (Integer) v);
		} else if (cls.isAssignableFrom(Float.class)
				|| cls.isAssignableFrom(float.class)) {
			edit.putFloat(key, (Float) v);
		} else if (cls.isAssignableFrom(Long.class)
				|| cls.isAssignableFrom(long.class)) {
			edit.putLong(key, (Long) v);
		} else if (cls.isAssignableFrom(Boolean.class)
				|| cls.isAssignableFrom(boolean.class)) {
			edit.putBoolean(key, (Boolean) v);
		} else {
			// Unsupported types are only logged; the commit below still runs with no change made.
			Log.e("PreferenceConfig-->", "PreferenceConfig-->" + key
					+ "is not Basic attributes");
		}
		edit.commit();

	}


	/**
	 * 存储key与value的值。本函数默认的配置文件名为"lemon_shared"。
	 *
	 * @param context 全局上下文信息。
	 * @param key     存储的过程中的key值
	 * @param object  要存储的value值。
	 */
	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(
				default_SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString text, so get can recover it only with a
			// String default.
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);

	}

	/**
	 * 得到key对应的值，本函数默认的配置文件名为"lemon_shared"。
	 *
	 * @param context       上下文信息。
	 * @param key           存储的过程中的key值
	 * @param defaultObject 默认的值。
	 * @return 返回出取得的数据。
	 */
	public static Object get(Context context, String key, Object defaultObject) {

		SharedPreferences sp = context.getSharedPreferences(
				default_SHARED_NAME, Context.MODE_PRIVATE);

		// The default's type picks the getter; a null default or an unsupported type returns null
		// without reading.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}

	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the nested class first loads, and stays null if Editor has no apply
		 * method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// Reached when apply is absent or its invocation throws, so the edit is still saved,
			// synchronously.
			editor.commit();
		}
	}

}
