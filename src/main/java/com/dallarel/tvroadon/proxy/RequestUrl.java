/*
 * Endpoint URLs, each formed by appending a script name to BASE_REQ_URL, so changing that one
 * constant retargets every endpoint here.
 */
package com.dallarel.tvroadon.proxy;

public interface RequestUrl {

    public  final static String  BASE_REQ_URL="http://api.roadon.example/demo27/php/";//远程服务器


    public static final String URL_DEFAULT = BASE_REQ_URL+"formAction.php";

    public static final String URL_LOGIN =BASE_REQ_URL+ "loginAction.php";
    public static final String URL_SPLASH = BASE_REQ_URL+"bannerAction.php"; //获取闪屏
    public static final String URL_PLAZA = BASE_REQ_URL+"plaza.php"; //广场
    public static final String URL_TOUR = BASE_REQ_URL+"tourAction.php";//旅展

}
