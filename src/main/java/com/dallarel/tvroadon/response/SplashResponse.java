/*
 * Holds a list of splash slices and picks one, weighted by prob, among those that pass
 * isValidSplash.
 */
package com.dallarel.tvroadon.response;

import com.dallarel.tvroadon.bean.SplashSlice;

import java.util.Random;

public class SplashResponse {

     public SplashSlice[] list;

    /** 按 prob 加权，从有效的闪屏中随机取一个 */
    public SplashSlice getRandomSlice() {
     
        if (list == null || list.length == 0 ) {
            return null;
        }
        
        double max = 0;
        

        for (SplashSlice t : list ) {
            if (t.isValidSplash()) {
                max = max + t.prob;
            }
        }
        
        Random random = new Random(System.currentTimeMillis());
        // E.g. valid probs 1 and 3 give max 4. With rad 2.5 the first is skipped (1 is not > 2.5)
        // and the second is returned (4 > 2.5). With no valid slice, max is 0 and null is
        // returned.
        double rad = random.nextDouble() * max;
        
        double current = 0 ;
        for (SplashSlice t : list ) {
            if (t.isValidSplash()) {
                current += t.prob;
                if (current > rad) {
                    return t;
                }
            }
        }
        return null;
     
    }
}
