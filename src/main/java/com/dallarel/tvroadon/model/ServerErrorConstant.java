/*
 * Defines numeric error codes as int constants grouped into ranges by feature, with ERR_OK at 0
 * for success. Each group takes its own block of hundreds or thousands, and two blocks also
 * declare a base constant. The class has no behaviour beyond these declarations.
 */
package com.dallarel.tvroadon.model;

/**
 * Every member is a compile-time constant, so each use is inlined into the referencing class, and
 * a changed value reaches that class only when it is recompiled.
 */
public class ServerErrorConstant {
	//Success
	public static final int ERR_OK					= 0; 
	
	//General Error Code [0-999]
	public static final int ERR_UNKNOWN 			= 1; 	//Unknown Error
	/**
	 * General codes continue from ERR_UNKNOWN in steps of one, up to 10, well inside the 0-999
	 * general block.
	 */
	public static final int ERR_INTERNAL 			= 2; 	//Internal Error,普通内部错误
	public static final int ERR_DB					= 3; 	//DB错误
	public static final int ERR_NOTLOGIN 			= 4; 	//未登录
	public static final int ERR_SESSION 			= 5; 	//无效的Session
	public static final int ERR_CHKINPUT 			= 6; 	//输入错误
	public static final int ERR_NOTIMPLEMENT 		= 7; 	//keep old behaviour, 不实现
	public static final int ERR_DEBUG 				= 8; 	// 用于调试错误
	public static final int ERR_NOACCESS 			= 9; 	// 无权访问
	public static final int ERR_BANWORD			= 10; 	//不能包含敏感词
	
	//注册(100-199)
	public static final int ERR_REG_USERNAME 		= 101; 	//用户名错误
	/**
	 * Registration codes run from 101 to 105 without gaps.
	 */
	public static final int ERR_REG_PASSSHA1 		= 102; 	//密码错误
	public static final int ERR_REG_ACCOUNT_EXIST 	= 103; 	//邮箱已注册
	public static final int ERR_REG_PHONE_INVALID 	= 104; 	//手机号无效 
	public static final int ERR_REG_PHONE_CODE_INVALID = 105; 	//验证码错误

	//登录(200-299)
	public static final int ERR_LOGIN_USER 			= 201; 	//用户不存在或密码错误
	/**
	 * These two have no note of their own; their meaning comes only from their names and the 200
	 * login block.
	 */
	public static final int ERR_LOGIN_PASSSHA1 		= 202;
	public static final int ERR_LOGIN_REJECT 		= 203;
	public static final int ERR_LOGIN_SINAPASSWD 	= 204; 	// 用户不存在或密码错误,且用户注册来源为 weibo
	
	// Editor 
	public static final int ERR_REC_NEWTOURNM 	= 401; // 用于录制的行程无法识别/不存在
	/**
	 * Editor codes occupy 401 to 415; 412 is not given to any name here.
	 */
	public static final int ERR_REC_FILESIZE 	= 402; // 视频文件大小错误,0 或 过大
	public static final int ERR_REC_UPLOAD	 	= 403; // 上传视频文件不存在
	public static final int ERR_REC_IMGSIZE	 	= 404; // 图片大小错误./h*b*最大分辨率
	public static final int ERR_REC_EMPTYTXT 	= 405; // 空文字
	public static final int ERR_REC_EDITFAILED 	= 406; // editor跑完后进行视频合成失败
	public static final int ERR_REC_DELFAILED 	= 407; // 删除missing Point点失败
	public static final int ERR_REC_NOTEXIST 	= 408; // record 不存在
	public static final int ERR_REC_NOPERMIT 	= 409; // 无权修改,record 非自己产生
	public static final int ERR_REC_FILEMD5 	= 410; // 视频文件MD5错误
	public static final int ERR_REC_RETRY 		= 411; // 文件已经存在，但属于你的同一条record，可以再次Retry
	public static final int ERR_REC_DUPLICATED 	= 413; // 重复的媒体不允许上传
	public static final int ERR_REC_IMAGETYPE 	= 414; // 不合法的图片类型
	public static final int ERR_REC_CANNOT_EDITPIC = 415; // 媒体不可编辑
	// Tour Editor
	public static final int ERR_TOUR_EDITFAILD 	= 501;
	/**
	 * Tour editor codes take 501 to 505, directly after the editor block.
	 */
	public static final int ERR_TOUR_DELFAILED 	= 502;
	public static final int ERR_TOUR_WASDEL 		= 503;
	public static final int ERR_TOUR_DUPLICATED 	= 504;
	public static final int ERR_TOUR_COVER_SIZE = 505; // cover size too large
	
	// Commet
	public static final int ERR_CMT_NOTEXIST 	= 601;
	/**
	 * Comment codes 601 to 604 and like codes 611 to 612 share the 600 block, split by tens.
	 */
	public static final int ERR_CMT_NOPM 			= 602;
	public static final int ERR_CMT_DUPLICATED 	= 603;
	public static final int ERR_CMT_BANNED 		= 604;

	// LIKE
	public static final int ERR_LIKE_LIKED 		= 611;
	public static final int ERR_LIKE_DISLIKED 	= 612;
	
	// WANTGO
	public static final int ERR_WANTGO_NOTEXIST 	= 701;
	
	//PLAN
	public static final int ERR_PLAN_JOINED 		= 801;
	/**
	 * Plan codes run from 801 to 803.
	 */
	public static final int ERR_PLAN_NOTEXIST 	= 802;
	public static final int ERR_PLAN_NOTJOINED 	= 803;
	
	// Favorite
	public static final int ERR_FAV_TOURNOTEXIST 	= 901;

	// Fetch Tour 
	public static final int ERR_FETCH_TOURNOTEXIST = 1001; //tour 不存在
	
	//PROFILE
	public static final int ERR_PROFILE_AVASIZE 	 	= 301;
	/**
	 * Profile codes take 301 to 310 although they are declared after the 1000 fetch code; the
	 * order of declaration has no effect on any value.
	 */
	public static final int ERR_PROFILE_AVAUPLOAD 	= 302;
	public static final int ERR_PROFILE_NICKEXISTED = 303;
	public static final int ERR_PROFILE_ERRPASS 		= 304;
	public static final int ERR_PROFILE_NOTCLOSED 	= 305;
	public static final int ERR_PROFILE_NOTUPDATED 	= 306;
	public static final int ERR_PROFILE_NICKINVALID = 307;
	public static final int ERR_PROFILE_CANNOT_SETEMAIL = 308;
	public static final int ERR_PROFILE_CANNOT_SETEMOBILE = 309;
	public static final int ERR_PROFILE_USER_NOTEXIT = 310; //用户不存在

	//FOLLOW
	public static final int ERR_FOLLOW_SELF 			= 1201;
	/**
	 * Follow codes run from 1201 to 1206.
	 */
	public static final int ERR_FOLLOW_USERNOTEXIST = 1202;
	public static final int ERR_FOLLOW_ALREADY 		= 1203;
	public static final int ERR_FOLLOW_CANEL_ADMIN = 1204;
	public static final int ERR_FOLLOW_NEED_FOLLOW = 1205;
	public static final int ERR_FOLLOW_TOO_MUCH 		= 1206;
	
	// Mail (1301-1399)
	public static final int ERR_MAIL_TOONE 		= 1301;  // 不能发给多人
	public static final int ERR_MAIL_TOSELF 		= 1302;  // 不能给自己发
	public static final int ERR_MAIL_ERRUSER 		= 1303;  // 用户邮箱错误
	public static final int ERR_MAIL_NOTEXIST 	= 1304;  // 邮件不存在
	public static final int ERR_MAIL_DUPLICATED 	= 1305;  // 邮件已经存在
	
	// Team Tour 1701~1749
	public static final int ERR_TEAM_MAXMEMBER 	= 1701;  // 人数会超出限制
	/**
	 * ERR_CANNOT_JOIN and ERR_ADD_A_MEMBER_WHO_IS_ALREADY_IN lack the TEAM prefix, but they still
	 * fall in the 1701~1749 team block, at 1702 and 1705.
	 */
	public static final int ERR_CANNOT_JOIN 		= 1702;  // 不能加入
	public static final int ERR_TEAM_NOTALONE 	= 1703;  // 你已经有多人行程了
	public static final int ERR_TEAM_NOTTEAMTOUR 	= 1704;  // 不是一起去的tour
	public static final int ERR_ADD_A_MEMBER_WHO_IS_ALREADY_IN = 1705;
	public static final int ERR_TEAM_INVITE_EXPIRED=1706; //邀请已过期，不能同意／拒绝
	
	// Platform 1800~1899
	public static final int ERR_PF_WRONGID 			= 1801;
	/**
	 * Platform codes run from 1801 to 1806.
	 */
	public static final int ERR_PF_CANNOTBIND 		= 1802;
	public static final int ERR_PF_CANNOTUNBIND 	= 1803;
	public static final int ERR_PF_WRONGSECRET 	= 1804;
	public static final int ERR_PF_WRONGCREATE 	= 1805;
	public static final int ERR_PF_WRONGBIND 		= 1806;
	
	// Verify Email 1901~1903
	public static final int ERR_VERIFYEMAIL_ALREAYDONE = 1901;
	/**
	 * Email verification ends at 1903 and mobile verification picks up at 1904, so both share the
	 * 1900 block without overlap.
	 */
	public static final int ERR_VERIFYEMAIL_NOTEXISTS 	= 1902;
	public static final int ERR_VERIFYEMAIL_RATELIMIT 	= 1903;
	
	// Verify Mobile 1904~1906
	public static final int ERR_VERIFYMOBILE_EXISTS = 1904;	// 该手机号已被注册
	public static final int ERR_VERIFYMOBILE_EXPIRE = 1905;	// 验证码过期
	public static final int ERR_VERIFYMOBILE_RATELIMIT = 1906;
	
	// Group Discussion
	public static final int ERR_GDIS_BASE = 4000;
	/**
	 * Derived from the base: 4000 + 1 = 4001 and 4000 + 2 = 4002, so moving ERR_GDIS_BASE moves
	 * both codes with it.
	 */
	public static final int ERR_GIS_MONGO = ERR_GDIS_BASE + 1;
	public static final int ERR_GIS_LOCALITY_NOTEXISTS = ERR_GDIS_BASE + 2;
	
	// DISCUSSION 4101~4199
	public static final int ERR_DIS_MONGO = 4101;
	/**
	 * Discussion codes 4101 to 4104 are literals, independent of ERR_GDIS_BASE.
	 */
	public static final int ERR_DIS_LOCALITY_NOTEXISTS = 4102;
	public static final int ERR_DIS_SCENERY_NOTEXISTS = 4103;
	public static final int ERR_DIS_WRONG_OBJTYPE = 4104;
	
	// Discussion 4201
	public static final int ERR_DISDIR_NOTEXIST = 4201; // 不存在的房间 
	
	// BlackList
	public static final int ERR_BLACK_LIST_BASE = 3200;
	/**
	 * Written as the literals 3201 to 3208 rather than ERR_BLACK_LIST_BASE plus an offset, so
	 * changing that base does not shift them.
	 */
	public static final int ERR_BLACKLIST_SELF = 3201;
	public static final int ERR_BLACKLIST_USERNOTEXIST = 3202;
	public static final int ERR_BLACKLIST_ERROR = 3203;
	public static final int ERR_BLACKLIST_ADMIN = 3204;
	public static final int ERR_BLACKLIST_CANNOT_FOLLOW = 3205; //该用户已被加入黑名单，无法关注
	public static final int ERR_BLACKLIST_CANNOT_CMT = 3206; ////该用户已被加入黑名单，无法评论
	public static final int ERR_BLACKLIST_CANNOT_MAIL = 3207; ////该用户已被加入黑名单，无法发送私信
	public static final int ERR_BLACKLIST_CANNOT_JOIN = 3208; ////该用户已被加入黑名单，无法加入一起去
	
	// Push
	public static final int ERR_PUSH_TEST_FAIL = 3001;
}
