package com.dallarel.tvroadon.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splash screen entry shown only between d0 and d1.
 */
public class SplashSlice {

    public double prob;

    public int duration;

    public String d0;
    public String d1;
    public String img_large;
    public String img_xlarge;
    public String img_xxlarge;

    public TornerexAction onclick;

    /**
     * Both bounds are exclusive; a null or unparseable d0 or d1 makes the splash invalid rather
     * than throwing. The server sends 24-hour times.
     */
    public boolean isValidSplash() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date0 = sdf.parse(d0);
            Date date1 = sdf.parse(d1);
            Date now = new Date();
            return now.after(date0) && now.before(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
