/*
 * Holds int code constants for chat and message status, message subtypes, reserved ids, chat
 * kinds, feedback states and message types. The prefix marks the group a constant belongs to, and
 * values repeat across groups: MT_NORMAL, MT_NORMAL_TEXT and MST_NORMAL_TEXT are all 1, MST_APP
 * and MT_PUBLIC_SERVICE are both 18, and MST_ASSISTANT and MT_ROLODEX are both 8. A value is
 * therefore only meaningful together with the group it is compared against, and a new constant
 * must be checked only against its own group.
 */
package com.belrebex.protocol.msgstruct;

public class MsgStructEnum {
	
	/**
	 * The MSGCS_ group runs from 0 to 3 with no gaps.
	 */
	public static final int MSGCS_NULL = 0;
	public static final int MSGCS_REMOVE = 1;
	public static final int MSGCS_HIDE = 2;//隐藏消息(不是单聊，不算未读)
	public static final int MSGCS_DEL = 3;//删除消息
	
	/**
	 * MST_ constants are spread through the class (3, 8, 18, 19, 25, 90, 91), so check every MST_
	 * line before reusing a number.
	 */
	public static final int MST_COLOR_BORDER = 25;//彩边消息
	/**
     * 消息子类型
     */
    public static final int MSG_SOT_NULL = 0;       //正常
    public static final int MSG_SOT_CHAT_HIDE = 1;  //屏蔽消息
    public static final int MSG_SOT_CHAT_TOP= 2;    //置顶消息
    
    /**
     * These reserved ids are not in numeric order, and MSI_SYSTEM and MSI_SYSTEM2 carry the same
     * label with different values.
     */
    public static final int MSI_USER_FEEDBACK = 10000; // 用户反馈
    public static final int MSI_ASSISTANT = 10001; // 小助手id
    public static final int MSI_FILE_ASSISTANT = 19999; //文件小助手
    public static final int MSI_SYSTEM = 12000; // 系统信息
    public static final int MSI_SYSTEM2 = 20000; // 系统信息
    
    public static final int  MSGCT_SINGLE = 1; //点对点单聊
    public static final int  MSGCT_GROUP = 2; //Group chat//群聊
    
    public static final int FT_RECEIVED = 1;  //已收消息
    /**
     * FT_READ sits between the received and sent codes with no comment of its own.
     */
    public static final int FT_READ = 2;
    public static final int FT_SEND = 3;      //已发消息
    
    public static final int MT_NORMAL = 1;    //普通消息
    public static final int MST_ASSISTANT = 8;  //小助手
    
    /**
     *	消息来源类型 
     */
    public static final int MST_AUDIO = 3;
    
    
    /*
     *  会话类型
     */
    public static final int MSG_CST_NULL = 0;
    public static final int MSG_CST_SYSTEM = 1;
    public static final int MSG_CST_ASSIST = 2;
    public static final int MSG_CST_SERVICE = 3;
    /**
     * MSG_CST_UNKNOW is set apart at 99 rather than following 3, which leaves room for more
     * session kinds below it.
     */
    public static final int MSG_CST_UNKNOW = 99;
    
    public static final int MSG_FDS_NULL = 0;
    public static final int MSG_FDS_SEND = 1;//已经发送
    public static final int MSG_FDS_READ_SEND = 2;//已阅读并发送
    public static final int MSG_FDS_READ = 3;//仅仅阅读 
    
    /**
     * The MT_ codes below are listed out of numeric order; together they use 1 to 12, 14 to 18 and
     * 20 to 24, with no MT_ constant for 13 or 19.
     */
    public static final int MT_NORMAL_TEXT = 1; //普通文本消息
    public static final int MT_VOICE_CALL = 12;//语音电话
    public static final int MT_VOTE = 9;//投票
    public static final int MT_FEEDBACK = 2;//用户反馈
    public static final int MT_APPROVAL = 14;//审批
    public static final int MT_SERVICE = 16;//任务消息(服务器消息)
    public static final int MT_PUBLIC_SERVICE = 18;//公众服务消息
    public static final int MST_SERVER = 19;//服务器消息
    /**
     * MSG_ET_FEEDBACK belongs to a separate two-member MSG_ET_ group whose other member,
     * MSG_ET_BIDA, is declared a few lines further down.
     */
    public static final int MSG_ET_FEEDBACK = 1;//反馈
    public static final int MT_ROLODEX = 8;//名片
    public static final int MT_REVOKE = 6;//撤销
    public static final int MT_GROUPMSG = 3;
    public static final int MT_SECURITY = 7;
    public static final int MT_YOUBAN = 4;
    public static final int MT_YOUCUN = 5;
    public static final int MSG_ET_BIDA = 2;
	
	public static final int MST_NORMAL_TEXT = 1;//普通文本消息
	public static final int MST_APP = 18;
	
	public static final int MT_EMAIL = 11;
	public static final int MT_HONGBAO = 10;
	
	public static final int MT_JUMP = 17;
	
	public static final int MT_SIGN_IN = 15;//签到
	public static final int MST_NEW_FRIEND_REQ = 90;//新朋友请求
	public static final int MST_ADD_NEW_FRIEND = 91;//新朋友建立
	
	public static final int MT_ENCRYPT= 21;//加密消息类型
	public static final int MT_SELF= 20;//自己发出的消息
	public static final int MT_CLEAR= 22;//清除消息类型
	public static final int MT_BOMB_SCREEN= 23;//爆屏消息类型
	
	
	public static final int MT_SELF_OPT= 24;//自定义消息
}
