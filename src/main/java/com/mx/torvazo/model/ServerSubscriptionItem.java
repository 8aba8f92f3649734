/*
 * Holds one subscription entry: its id, name, parent id and name, subscription flag, haibao, url,
 * description and type. All are strings starting empty except isSubscription, which starts at "0".
 */
package com.mx.torvazo.model;

public class ServerSubscriptionItem {
	private String  subId					=	"";
	private String  subName					=	"";
	/**
	 * Parent id and name are set independently; nothing checks that they refer to the same parent.
	 */
	private String  pareId					=	"";
	private String  pareName				=	"";
	/**
	 * String flag defaulting to "0"; the setter accepts any string, so compare values with equals.
	 */
	private String  isSubscription			=	"0";
	private String  haibao					=	"";
	private String  url						=	"";
	private String  subDesc					=	"";	//学管师-工作分工
	private String  subType					=	"";	//服务号模板
	
    public void setSubId(String subid){ subId=subid;}
    public String getSubId(){ return subId;}
    public void setSubName(String subname){ subName=subname;}  
    public String getSubName(){ return subName;}  
    public void setPareId(String pareid){ pareId=pareid;}  
    public String getPareId(){ return pareId;}  
    public void setPareName(String parename){ pareName=parename;}  
    public String getPareName(){ return pareName;}  
    public void setIsSubscription(String issubscription){ isSubscription=issubscription;}  
    public String getIsSubscription(){ return isSubscription;}
    public void setHaibao(String haibao){ this.haibao=haibao;}  
    public String getHaibao(){ return haibao;}
    public void setUrl(String url){ this.url=url;}  
    public String getUrl(){ return url;}
    public void setSubDesc(String subDesc){ this.subDesc=subDesc;}	//学管师-工作分工
    public String getSubDesc(){ return subDesc;}					//学管师-工作分工
    public void setSubType(String subtype){ subType=subtype;}  
    public String getSubType(){ return subType;}
    
}
