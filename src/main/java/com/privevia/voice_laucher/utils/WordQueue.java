package com.privevia.voice_laucher.utils;

import android.text.TextUtils;

import com.privevia.assemble.serialcache.SerialCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds distinct, non-empty words with the newest first. The whole object is saved through
 * SerialCacheUtil after every push.
 */
public class WordQueue implements Serializable {

    /**
     * Built when the class loads, so the preference read and cache load in the constructor happen
     * at that point.
     */
    private static WordQueue instance = new WordQueue();

    public static WordQueue getInst(){
        return instance;
    }

    private int limit_size = 10;
    private String serial_key = "words";
    private List<String> list;

    public WordQueue() {
        limit_size = SharePrefUtil.getWordSize();
        list = new ArrayList<>(limit_size);
        load();
    }

    public void push(String word) {
        // Capacity is re-read on every push, so a changed word size applies from the next push.
        limit_size = SharePrefUtil.getWordSize();
        if(TextUtils.isEmpty(word)){
            return;
        }
        // Pushing an existing word moves it to the front instead of adding a duplicate.
        if(list.contains(word)){
            list.remove(word);
        }
        // At capacity the last entries are dropped before inserting. Example: with limit 10 and 10
        // words, index 9 is removed, then the new word goes to index 0, leaving 10; after the limit
        // is lowered to 5, the same push leaves 5.
        while(size() > limit_size - 1){
            list.remove(size() - 1);
        }
        list.add(0,word);
        save();
    }

    public String get(int index) {
        if (index < size()) {
            return list.get(index);
        }
        // Any index at or past the end returns an empty string.
        return "";
    }

    public int size() {
        return list.size();
    }

    private void save(){
        SerialCacheUtil.getInst().save(serial_key,this);
    }

    public void load(){
        list.clear();
        // The cache stores a whole WordQueue, but only its list is copied. The current limit and
        // key are kept.
        WordQueue queue = (WordQueue) SerialCacheUtil.getInst().get(serial_key);
        if(queue != null && queue.list != null){
            list.addAll(queue.list);
        }
    }

    /**
     * Empties the in-memory list and deletes the stored copy, so no cleared word is saved again.
     */
    public void clear(){
        list.clear();
        SerialCacheUtil.getInst().delete(serial_key);
    }
}
