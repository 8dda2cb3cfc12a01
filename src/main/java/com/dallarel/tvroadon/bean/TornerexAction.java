/*
 * Click action for a SplashSlice: an action string, info and a sort value.
 */
package com.dallarel.tvroadon.bean;

class TornerexAction {
        public String action;
        public String info;
        public int sort;
    }
