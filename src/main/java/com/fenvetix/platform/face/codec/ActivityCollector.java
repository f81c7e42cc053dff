/*
 * Keeps a shared static list of activities so that finishAll can call finish on each non-null
 * entry in it.
 */
package com.fenvetix.platform.face.codec;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    public static final List<Activity> activities = new ArrayList<>();
    public static void finishAll(){
        for(int i=0;i<activities.size();i++){
            if(activities.get(i)!=null){
                activities.get(i).finish();
            }
        }
    }
}
