/*
 * Saves a subclass's own declared fields to PreferenceConfig and reads them back by reflection,
 * each under the key "SimpleName.fieldName". saveObject writes non-null values and removes the
 * keys of null ones, getObject assigns each stored value back to its field, and clearObject
 * removes all of the keys. Because keys are built from names, renaming a class or a field leaves
 * the old data under a key that is no longer read.
 */
package com.ralrilia.thllibrary.bean.base;

import android.util.Log;

import com.ralrilia.thllibrary.config.PreferenceConfig;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

public class BaseEntity<T> {
    public Class<T> entityClass;

    public BaseEntity() {
        // The subclass must extend BaseEntity<X> directly with a concrete X; otherwise
        // getGenericSuperclass() does not return a ParameterizedType and this cast throws
        // ClassCastException.
        this.entityClass = (Class<T>)(((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public void saveObject() {
        String className = "";
        Class cls = getClass();
        Field[] mFields;
        Field mField;
        className = cls.getSimpleName();

        try {
            // getDeclaredFields on the runtime class lists only the subclass's own fields, static
            // ones included, and not fields inherited from BaseEntity such as entityClass.
            mFields = cls.getDeclaredFields();
            for (int index = 0; index < mFields.length; index++) {
                mField = cls.getDeclaredField(mFields[index].getName());
                mField.setAccessible(true);
                String keyName = className + "." + mFields[index].getName();
                Object objValue = mField.get(this);
                // For example, a null field "name" in a class UserEntity deletes the key
                // "UserEntity.name" instead of storing null.
                if (objValue != null) {
                    PreferenceConfig.setKeyValue(keyName, objValue);
                } else {
                    PreferenceConfig.removeKey(keyName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getObject() {
        String className = "";

        Class cls = getClass();
        Field[] mFields;
        Field mField;
        className = cls.getSimpleName();

        try {
            mFields = cls.getDeclaredFields();
            Class type;
            for (int index = 0; index < mFields.length; index++) {
                type = mFields[index].getType();
                mField = cls.getDeclaredField(mFields[index].getName());
                mField.setAccessible(true);
                String keyName = className + "." + mFields[index].getName();
                Object value = PreferenceConfig.getKeyValue(keyName, type);
                mField.set(this, value);
            }
        } catch (Exception e) {
            Log.e("========", e.toString());
        }

    }

    /**
     * 清除内容
     */
    public void clearObject() {
        // Removes every field key. The object's own field values are not touched.
        Class cls = getClass();
        Field[] mFields;
        Field mField;
        String className = cls.getSimpleName();

        try {
            mFields = cls.getDeclaredFields();
            for (int index = 0; index < mFields.length; index++) {
                mField = cls.getDeclaredField(mFields[index].getName());
                mField.setAccessible(true);
                String keyName = className + "." + mFields[index].getName();
                PreferenceConfig.removeKey(keyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("========", e.toString());
        }
    }

    /**
     * Returns null both when the field holds null and when the name is not a declared field of the
     * runtime class, because the exception is caught here.
     */
    public Object getFieldValue(String fieldName){
        Object objValue = null;
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            objValue = field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objValue;
    }
}
