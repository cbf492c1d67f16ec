/*
 * Stores and reads user settings as key/value pairs in a single preference store, "sp_user",
 * through PrefUtil. Each setter writes one key and each getter reads it back with a fixed default,
 * so a key that was never written reads as "" for the strings, 0 for voice and time, false for the
 * permission flag and 10 for word size. isFirstInstall is the one method that both reads and
 * writes.
 */
package com.privevia.voice_laucher.utils;

import com.privevia.assemble.utils.PrefUtil;

public class SharePrefUtil {

    private static final String SP_NAME_USER = "sp_user";
    private static final String SP_KEY_USER_PORTRAIT_PATH = "user_portrait_path";
    private static final String SP_KEY_USER_NAME = "user_name";
    private static final String SP_KEY_SPEAKER_VOICE = "speaker_voice";
    private static final String SP_KEY_PERMISSION_START_TIME = "permission_start_time";
    private static final String SP_KEY_ALL_PERMISSION_GRANTED = "all_permission_granted";
    private static final String SP_KEY_FIRST_INSTALL = "first_install";
    private static final String SP_KEY_AD_CONTROL = "ad_control";

    /**
     * Reads the flag with a default of true, then writes false on that same call, so it returns
     * true once and false on every later call until the store is cleared. A caller that needs the
     * answer more than once must keep the first result.
     */
    public static boolean isFirstInstall(){
        boolean isFirst = PrefUtil.read(SP_NAME_USER,SP_KEY_FIRST_INSTALL,true);
        if (isFirst){
            PrefUtil.write(SP_NAME_USER,SP_KEY_FIRST_INSTALL,false);
            return true;
        }
        return false;
    }

    public static void savePortraitPath(String path){
        PrefUtil.write(SP_NAME_USER,SP_KEY_USER_PORTRAIT_PATH,path);
    }

    public static String getPortraitPath(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_USER_PORTRAIT_PATH,"");
    }

    public static void saveUserName(String name){
        PrefUtil.write(SP_NAME_USER,SP_KEY_USER_NAME,name);
    }

    public static String getUserName(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_USER_NAME,"");
    }

    public static void saveSpeakerVoice(int voice){
        PrefUtil.write(SP_NAME_USER,SP_KEY_SPEAKER_VOICE,voice);
    }

    public static int getSpeakerVoice(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_SPEAKER_VOICE,0);
    }

    public static void savePermissionStartTime(long time){
        PrefUtil.write(SP_NAME_USER,SP_KEY_PERMISSION_START_TIME,time);
    }

    /**
     * Gives 0 when nothing was saved, so a saved 0 cannot be told apart from a missing value.
     */
    public static long getPermissionStartTime(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_PERMISSION_START_TIME,0L);
    }

    public static void setAllPermissionGranted(boolean granted){
        PrefUtil.write(SP_NAME_USER,SP_KEY_ALL_PERMISSION_GRANTED,granted);
    }

    public static boolean isAllPermissionGranted(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_ALL_PERMISSION_GRANTED,false);
    }

    private static final String SP_KEY_WORD_SIZE = "sp_key_word_size";
    public static void saveWordSize(int size){
        PrefUtil.write(SP_NAME_USER,SP_KEY_WORD_SIZE,size);
    }

    /**
     * Gives 10 when unset; WordQueue reads this in its constructor and again on every push to get
     * its capacity, so a new value takes effect at the next push.
     */
    public static int getWordSize(){
        return PrefUtil.read(SP_NAME_USER,SP_KEY_WORD_SIZE,10);
    }
}
