package com.elnero.foodsecurity;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache in the app's cache folder: a value per key, kept until it expires (if it was given
 * a lifetime) or is removed. Lists are kept here to be shown when the phone is offline.
 */
public class ACache {

    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // A cache folder from another context replaces the instance; the same folder keeps it.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * Stored with the expiry -1, which read treats as never expiring.
     */
    public void put(String key, Serializable value) {
        write(key, value, -1);
    }

    /**
     * Keeps the text for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // saveTime is in seconds and is multiplied as a long, so large values don't overflow an
        // int. Example: 60 gives now + 60000 ms.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    public String getAsString(String key) {
        Object value = read(key);
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        return read(key);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hash code, so a key always maps to the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, Serializable value, long expires) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            // The expiry comes first, then the value; read takes them back in this order.
            out.writeLong(expires);
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value, or null when there is none or it has expired (an expired one is removed).
     */
    private Object read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            long expires = in.readLong();
            Object value = in.readObject();
            in.close();
            if (expires != -1 && System.currentTimeMillis() > expires) {
                file.delete();
                return null;
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}
