/*
 * Serializable record of one service account: code, name, role, organization, area, channel and
 * parent channel, manager, name spellings, photo, type, creator, validity, times, remark and
 * subscription flag. Every field is a string starting empty except issubscription, which starts at
 * "0". Setters store their arguments as given and getters return them, with nothing derived.
 */
package com.mx.torvazo.model;

import java.io.Serializable;

/**
 * Every field is a String, so the default serialized form covers all of them.
 */
public class ServerNumber implements Serializable  {
	private String code="";
	private String name="";
	private String role="";
	private String orgid="";
	private String area="";
	private String channelid="";
	private String channelname="";
	/**
	 * Parent channel id and name are stored separately from channelid and channelname; nothing
	 * here links or checks them.
	 */
	private String parentchannelid="";
	private String parentchannelname="";
	private String manager="";
	private String jianpin="";
	private String spelling="";
	private String headphoto="";
	private String type="";
	private String orgname="";
	private String createpersion="";
	private String valid="";
	private String createtime="";
	private String updatetime="";
	private String remark="";
	/**
	 * Compare with equals, since the flag is a String rather than a boolean; the setter accepts
	 * any value, not only the two listed.
	 */
	private String issubscription = "0";	// "0":未订阅， "1"：已订阅
	
	
	
    public void setCode(String val){ code=val;}  
    public String getCode(){ return code;}  
    public void setName(String val){ name=val;}  
    public String getName(){ return name;}  
    public void setRole(String val){ role=val;}  
    public String getRole(){ return role;}  
    public void setOrgid(String val){ orgid=val;}  
    public String getOrgid(){ return orgid;}  
    public void setArea(String val){ area=val;}  
    public String getArea(){ return area;}
    public void setChannelid(String val){ channelid=val;}  
    public String getChannelid(){ return channelid;}  
    public void setChannelname(String val){ channelname=val;}  
    /**
     * Returns channelname under the name getChannelnameC, so bean introspection sees a read-only
     * property channelnameC and a write-only channelname.
     */
    public String getChannelnameC(){ return channelname;}
    public void setParentchannelid(String val){ parentchannelid=val;}  
    public String getParentchannelid(){ return parentchannelid;}  
    public void setParentchannelname(String val){ parentchannelname=val;}  
    public String getParentchannelname(){ return parentchannelname;}  
    public void setManager(String val){ manager=val;}  
    public String getManager(){ return manager;}  
    public void setJianpin(String val){ jianpin=val;}  
    public String getJianpin(){ return jianpin;}
    public void setSpelling(String val){ spelling=val;}  
    public String getSpelling(){ return spelling;}  
    public void setHeadphoto(String val){ headphoto=val;}  
    public String getHeadphoto(){ return headphoto;}  
    public void setType(String val){ type=val;}  
    public String getType(){ return type;}  
    public void setOrgname(String val){ orgname=val;}  
    public String getOrgname(){ return orgname;}
    public void setCreatepersion(String val){ createpersion=val;}  
    public String getCreatepersion(){ return createpersion;} 
    public void setValid(String val){ valid=val;}  
    public String getValid(){ return valid;}  
    public void setCreatetime(String val){ createtime=val;}  
    public String getCreatetime(){ return createtime;}
    public void setUpdatetime(String val){ updatetime=val;}  
    public String getUpdatetime(){ return updatetime;}
    public void setRemark(String val){ remark=val;}  
    public String getRemark(){ return remark;}
    public void setIssubscription(String val){ issubscription=val;}  
    public String getIssubscription(){ return issubscription;}
	
}
