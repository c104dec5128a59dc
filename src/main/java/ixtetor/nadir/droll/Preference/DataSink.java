/*
 * Wraps one named, private `SharedPreferences` file with typed add, get, delete and clear helpers.
 * One Editor is created in the constructor and reused for every write. Each write calls `commit()`
 * synchronously and returns its success flag.
 */
package ixtetor.nadir.droll.Preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores app information in SharedPreferences.
 */
public class DataSink {

    SharedPreferences sink;
    /**
     * A single Editor is shared by all writes; each one commits immediately, so no change is left
     * pending between calls.
     */
    SharedPreferences.Editor edit;

    public DataSink(Context context,String SinkName){
        sink = context.getSharedPreferences(SinkName, Context.MODE_PRIVATE);
        edit = sink.edit();
    }

    public boolean add(String tag,String value){
        edit.putString(tag,value);
        // `commit()` writes to disk before returning and reports false if the write failed.
        return edit.commit();
    }

    public boolean add(String tag,int value){
        edit.putInt(tag,value);
        return edit.commit();
    }
    public boolean add(String tag,float value){
        edit.putFloat(tag,value);
        return edit.commit();
    }
    public boolean add(String tag,long value){
        edit.putLong(tag,value);
        return edit.commit();
    }
    public boolean add(String tag,boolean value){
        edit.putBoolean(tag,value);
        return edit.commit();
    }
    /**
     * The default is returned when the key is missing. Boxed `Boolean` and `Float` defaults are
     * unboxed, so they must be non-null.
     */
    public boolean get(String tag,Boolean value){
        return sink.getBoolean(tag,value);
    }
    public float get(String tag,Float value){
        return sink.getFloat(tag,value);
    }
    public int get(String tag,int value){
        return sink.getInt(tag,value);
    }
    public String get(String tag,String value){return sink.getString(tag,value);}
    public long get(String tag,long value){
        return sink.getLong(tag,value);
    }

    /**
     * Removes one key; an absent key still commits and reports success.
     */
    public boolean delete(String Tag){
        edit.remove(Tag);
        return edit.commit();
    }

    /**
     * Removes every key in this preference file, not just those written through this instance.
     */
    public boolean clearAll(){
        edit.clear();
        return edit.commit();
    }


}
