/*
 * Integer codes that name each request kind, from plaza paging to login, personal tours and
 * splash; the values 0 to 9 are distinct.
 */
package com.dallarel.tvroadon;

public interface RequestCommand {

    int CMD_BASE = 0;

    int CMD_GET_PLAZA = 1;
    
    int CMD_UPDATE_PLAZA = 2;

    int CMD_MORE_PLAZA = 3;
    
    int CMD_GET_FULL_TOUR = 4;
    
    int CMD_LOGIN = 5;

    int CMD_GET_MY_PROFILE = 6;

    int CMD_GET_MY_TOURS = 7;
    
    int CMD_GET_MORE_MY_TOURS = 8;

    int CMD_SPLASH = 9;
    
}
