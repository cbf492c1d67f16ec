/*
 * A process-wide singleton that persists Serializable objects under a key. save writes the whole
 * object graph to a file named by the key, get reads it back, and delete removes it. All three go
 * through file(), which creates the cache directory on demand from VoiceApplication's context, so
 * that context must already be set. Failures are only logged.
 */
package com.privevia.assemble.serialcache;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.voice_laucher.VoiceApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves objects by Java serialization, one file per key under files/serialcache.
 */
public class SerialCacheUtil {
    private static final SerialCacheUtil INST = new SerialCacheUtil();

    public static SerialCacheUtil getInst() {
        return INST;
    }

    /**
     * The key is used directly as the file name, so one key always maps to one file and a later
     * save replaces the earlier one.
     */
    private File file(String key) {
        File dir = new File(VoiceApplication.getAppContext().getFilesDir(), "serialcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    public void save(String key, Serializable value) {
        // Opening the stream truncates any old file first. A save that fails midway therefore
        // leaves an unreadable file, and get then returns null.
        try (FileOutputStream fos = new FileOutputStream(file(key));
             ObjectOutputStream out = new ObjectOutputStream(fos)) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.d("SerialCacheUtil save " + key + " failed: " + e);
        }
    }

    /**
     * Returns the saved object, or null when absent or unreadable.
     */
    public Object get(String key) {
        File f = file(key);
        // A missing key and a saved null both read back as null.
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(f);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.d("SerialCacheUtil get " + key + " failed: " + e);
            return null;
        }
    }

    public void delete(String key) {
        File f = file(key);
        // A missing file counts as deleted; only a failed delete of an existing file is logged.
        if (f.exists() && !f.delete()) {
            LogUtil.d("SerialCacheUtil delete " + key + " failed");
        }
    }
}
