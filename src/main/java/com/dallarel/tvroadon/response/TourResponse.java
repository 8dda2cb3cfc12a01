/*
 * Plain data holder for one tour: public fields for owner, members, records, counts, flags and
 * display text, with no methods.
 */
package com.dallarel.tvroadon.response;

import com.dallarel.tvroadon.bean.Record;
import com.dallarel.tvroadon.bean.SimpleUser;

public class TourResponse
{
    /**
     * owner is a single SimpleUser, kept apart from the members array.
     */
    public SimpleUser   owner;
    public long         id;                   //    -- Tour ID；
    public String       timestamp;            //    -- Tour更新时间；
    public String       title;                //    -- Tour标题；
    public String       days;                 //    -- Tour的天数；
    public String[]     dispCities;           //    -- 路线重要城市；
    public String       startdate;            //    -- 开始时间；
    /**
     * isTeam and isPrivate are Strings, while isMyFav and isLiked are booleans, so checks on the
     * first two compare text.
     */
    public String       isTeam;
    public String       picdomain;            //    -- Tour图片域名；
    public String       coverpic;             //    -- Tour封面图文件名；
    public int          priority;
    public int          subtype;
    public int          cntFav;               //    -- 被收藏数；
    public int viewCnt;                //    -- 查看数；
    public int pcolor;
    public boolean      isMyFav;
    public int likeCnt;
    public boolean      isLiked;
    public String       tags;                 //    -- 标签；
    public String       foreword;             //    -- 前言介绍；
    public SimpleUser[] members;  //    -- Tour成员；
    public String       myRole;               //    -- 我在路线中的角色；
    public int cntMember;              //    -- 队员的数量；
    public String       isPrivate;
    public Record[]       records;              //    -- Tour内容；
    /**
     * cntP is a String, while cntcmt and the other counts are int.
     */
    public String cntP;
    public int    cntcmt;

}
