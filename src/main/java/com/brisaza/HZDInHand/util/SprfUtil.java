/*
 * Typed read and write wrappers over one private SharedPreferences file, plus object storage.
 * setData serializes a Serializable with Java serialization, Base64-encodes it without line breaks
 * and stores it as a string. getData reverses those steps. Writes use apply, so they are saved
 * asynchronously, while reads in the same process see them at once.
 */
package com.brisaza.HZDInHand.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 存取, 固定文件 "HZDInHand_sprf"
 */
public class SprfUtil {
    private static final String SPRF_NAME = "HZDInHand_sprf";

    private static SharedPreferences getSprf(Context context) {
        return context.getApplicationContext().getSharedPreferences(SPRF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSprf(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSprf(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSprf(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getSprf(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSprf(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSprf(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSprf(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSprf(context).edit().putString(key, value).apply();
    }

    /**
     * 读取 setData 存入的对象, 没有时返回null
     */
    public static <T> T getData(Context context, String key, Class<T> clazz) {
        // A missing key gives null, as does a stored value that fails to deserialize or is not of
        // type clazz.
        String text = getSprf(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // clazz.cast throws ClassCastException when the stored object has another type, and
            // the catch below turns that into null.
            return clazz.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象序列化后以Base64字符串保存
     */
    public static void setData(Context context, String key, Serializable data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // An object graph containing a non-serializable member raises
            // NotSerializableException, an IOException, which is rethrown as
            // IllegalArgumentException.
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The stream was closed by try-with-resources before this line, which flushes every
        // serialized byte into the buffer before encoding.
        setString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }
}
