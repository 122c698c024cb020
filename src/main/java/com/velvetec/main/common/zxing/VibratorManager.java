/*
 * Holds one shared handle to the system vibrator, created lazily through a nested holder class.
 * init must run with a Context before vibrate is called, while cancelVibrate checks for a missing
 * vibrator itself.
 */
package com.velvetec.main.common.zxing;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动管理类.
 */

public class VibratorManager {
    private Vibrator vibrator;

    private VibratorManager(){

    }

    private static class SingletonHolder {
        public static VibratorManager instance = new VibratorManager();
    }

    public static VibratorManager getInstance() {
        return SingletonHolder.instance;
    }

    public void vibrate(long time){
        vibrator.vibrate(time);
    }

    public void init(Context context){
        // Only the first Context ever passed is used; later calls keep the vibrator already
        // fetched.
        if(vibrator == null){
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * 短震动.
     */
    public void vibrateBriefly(){
        vibrate(100);
    }

    /**
     * 停止震动.
     */
    public void cancelVibrate(){
        if(vibrator != null) {
            vibrator.cancel();
        }
    }

}
