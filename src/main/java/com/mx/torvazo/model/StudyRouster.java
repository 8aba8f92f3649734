package com.mx.torvazo.model;

import com.mx.torvazo.utils.Utils;

import java.io.Serializable;

/**
 * Serializable entry for a contact or organization node. The head image bytes are serialized along
 * with it.
 */
public class StudyRouster implements Serializable {
	/**
	 * Unlike the other fields, jid has no default and stays null until setJid is called.
	 * addRouster and deleteRouster in StudyGroup call equals on it.
	 */
	private String jid;                       //好友jid
	private int status = 1;                   //判断是否好友 0未加 1已加
	private String groupid = "";              //分组id
	private String name = "";                 //好友名称
	private String sex = "Y";                 //性别
	private String BDAY = "";                 //生日
	private String local = "";                //所在市
	private String signature = "";            //个性签名
	private String NICKNAME = "";             //好友昵称
	private String FN = "";                   //好友名称
	private byte[] byImage = null;            //文件类型数据(头像)
	private String NOTE = "";                 //备注
	private String headImageUrl = "";         //好友头像
	private String pingying = "";             //查询首字母
	private String phone = "";                //电话号码
	private String ROLE = "";                 //职位
	private String DESC = "";		          //组织描述
	private String ORGNAME = "";              //组织名称
	private String LOCALITY = "";             //地址
	/**
	 * type (0 organization, 1 person) and level (0 parent, 1 child) are set independently. Nothing
	 * here keeps them consistent.
	 */
	private int type = 1;                     //判断是组织还是个人(0.组织 1.个人)
	private int level = 0;                    //节点等级(0,父级(组织) 1.子类)
	private boolean bSel = false;             //是否选择
	private String publictype = "";           //公众号类型
	private String job_histor = "";           //工作经历
	private String research = "";             //研究方向
	/**
	 * A count kept as a string, defaulting to "0".
	 */
	private String focus = "0";                 //关注人数
	private String agent_usercode= "" ;             //创客云派人ID 
	private String agent_username ="" ;             //创客云派人姓名
	private String agent_userheadurl = "" ;         //创客云派人头像

	
	/**
	 * 设置好友备注
	 * @param note 好友备注
	 */
	public void setNote(String note) {
		NOTE = note;
	}

	/**
	 * 获得好友备注
	 * @return 好友备注
	 */
	public String getNote() {
		return NOTE;
	}

	/**
	 * 设置头像路径
	 * @param imageUrl 头像路径
	 */
	public void setHeadUrl(String imageUrl) {
		headImageUrl = imageUrl;
	}

	/**
	 * 获得头像路径
	 * @return 头像路径
	 */
	public String getHeadUrl() {
		return headImageUrl;
	}

	/**
	 * 设置头像图片
	 * @param by 图片内容
	 */
	public void setHeadImage(byte[] by) {
		// The array is stored and returned as the same reference, so changes by a caller show
		// through getHeadImage.
		byImage = by;
	}

	/**
	 * 获得头像图片
	 * @return 图片内容
	 */
	public byte[] getHeadImage() {
		return byImage;
	}
	
	/**
	 * 设置好友名字
	 * @param fn 好友FN
	 */
	public void setFn(String fn) {
		this.FN = fn;
	}

	/**
	 * 获得好友好友名字
	 * @return 好友名字
	 */
	public String getFn() {
		return FN;
	}
	
	/**
	 * 设置昵称
	 * @param nickName 好友昵称
	 */
	public void setNickName(String nickName) {
		NICKNAME = nickName;
	}

	/**
	 * 获得好友昵称,为空时返回jid
	 * @return 好友昵称
	 */
	public String getNickName() {
		// Falls back to jid when the nickname is null or empty. If jid was never set, this returns
		// null.
		if(null != NICKNAME && 0!= NICKNAME.length()){
			return NICKNAME;
	    }
	    return jid;
	}
	
	/**
	 * 获得好友首字母
	 * @return 好友首字母
	 */
	public String getPinying() {
		// Only a getter exists. pingying therefore stays "" unless assigned inside this class.
		return pingying;
	}

	/**
	 * 设置选中好友个性签名
	 * @param signature 个性签名
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * 获得选中好友个性签名
	 * @return 个性签名
	 */
	public String getSignature() {
		// Maps a null signature to "", so callers can use the result without a null check.
		return signature == null ? "" : signature;
	}

	/**
	 * 设置好友城市
	 * @param local 城市
	 */
	public void setLocal(String local) {
		this.local = local;
	}

	/**
	 * 获得好友城市
	 * @return 城市
	 */
	public String getLocal() {
		return local;
	}

	/**
	 * 设置好友生日
	 * @param bday 生日
	 */
	public void setBDAY(String bday) {
		this.BDAY = bday;
	}

	/**
	 * 获得好友生日
	 * @return 生日
	 */
	public String getBDAY() {
		return BDAY;
	}

	/**
	 * 设置好友性别
	 * @param sex 性别
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * 获得好友性别
	 * @return 性别
	 */
	public String getSex() {
		// A null or empty sex is replaced by "Y" in the field itself, so the getter also writes
		// state.
		if(sex == null || sex.length() == 0)
		{
			sex = "Y";
		}
		return sex;
	}

	/**
	 * 设置好友群组
	 * @param groupid 群组
	 */
	public void setGroupId(String groupid) {
		this.groupid = groupid;
	}

	/**
	 * 获得好友群组
	 * @return 群组
	 */
	public String getGroupId() {
		return groupid;
	}

	/**
	 * 设置好友名称
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得好友名称
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置好友jid
	 * @param jid 好友jid
	 */
	public void setJid(String jid) {
		// 解析jid后保存
		this.jid = Utils.analyzeJid(jid);
	}

	/**
	 * 获得好友jid
	 * @return jid 好友jid
	 */
	public String getJid() {
		return jid;
	}

	/**
	 * 设置好友状态
	 * @param status 好友状态
	 */
	public void setStatus(int status) {
		//不使用传入值,直接赋值为1
		this.status = 1;
	}

	/**
	 * 获得好友好友状态
	 * @return 好友状态
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 设置好友电话号码
	 * @param phone 电话号码
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 获得好友电话号码
	 * @return 电话号码
	 */
	public String getPhone() {
		return phone;
	}
	
	/**
	 * 设置职位
	 * @param rOLE 职位
	 */
	public void setROLE(String rOLE) {
		this.ROLE = rOLE;
	}

	/**
	 * 获得职位
	 * @return ROLE 职位
	 */
	public String getROLE() {
		return ROLE;
	}

	/**
	 * 设置组织名称
	 * @param name 组织名称
	 */
	public void setORGNAME(String name) {
		this.ORGNAME = name;
	}

	/**
	 * 获得组织名称
	 * @return name 名称
	 */
	public String getORGNAME() {
		return ORGNAME;
	}
	/**
	 * 设置地址
	 * @param name 地址
	 */
	public void setLOCALITY(String name) {
		this.LOCALITY = name;
	}

	/**
	 * 获得地址
	 * @return name 地址
	 */
	public String getLOCALITY() {
		return LOCALITY;
	}
	
	/**
	 * 设置组织描述
	 * @param desc 描述
	 */
	public void setDESC(String desc) {
		this.DESC = desc;
		
	}

	/**
	 * 获得组织描述
	 * @return desc 描述
	 */
	public String getDESC() {
		return DESC;
	}

	/**
	 * 设置组织还是个人
	 * @param type 0.组织1.个人
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获得组织还是个人
	 * @return type 0.组织1.个人
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 获取节点等级
	 * @return 节点等级
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * 设置节点等级(0,父级(组织) 1.子类)
	 * @param level 节点等级
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * 设置是否选择
	 * @param b 是否选择
	 */
	public void setSel(boolean b) {
		bSel = b;
	}

	/**
	 * 是否选择
	 * @return 是否选择
	 */
	public boolean getSel() {
		return bSel;
	}

	/**
	 * 设置公众号类型
	 * @param publictype 公众号类型
	 */
	public void setPublic_Type(String publictype)
	{
		this.publictype = publictype;
	}

	/**
	 * 获取公众号类型
	 * @return 公众号类型
	 */
	public String getPublicType()
	{
		return publictype;
	}

	/**
	 * 工作经历
	 * @return 工作经历
	 */
	public String getJob_histor() {
		return job_histor;
	}

	/**
	 * 设置工作经历
	 * @param job_histor 工作经历
	 */
	public void setJob_histor(String job_histor) {
		this.job_histor = job_histor;
	}

	/**
	 * 获取研究方向
	 * @return 研究方向
	 */
	public String getResearch() {
		return research;
	}

	/**
	 * 设置研究方向
	 * @param research 研究方向
	 */
	public void setResearch(String research) {
		this.research = research;
	}

	/**
	 * 获得公众号重点关注
	 * @return 重点关注
	 */
	public String getFocus() {
		return focus;
	}

	/**
	 * 设置公众号重点关注
	 * @param focus 重点关注
	 */
	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getAgent_usercode() {
		return agent_usercode;
	}

	public void setAgent_usercode(String agent_usercode) {
		this.agent_usercode = agent_usercode;
	}

	public String getAgent_username() {
		return agent_username;
	}

	public void setAgent_username(String agent_username) {
		this.agent_username = agent_username;
	}

	public String getAgent_userheadurl() {
		return agent_userheadurl;
	}

	public void setAgent_userheadurl(String agent_userheadurl) {
		this.agent_userheadurl = agent_userheadurl;
	}

}
