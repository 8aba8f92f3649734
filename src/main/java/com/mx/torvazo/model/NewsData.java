/*
 * Holds one news item: its title, body, summary, picture, link, sender, organization, area, send
 * time and category. Every string field starts empty and recommended starts at 0, so a new object
 * returns no nulls until a setter is given null. Each setter stores its argument as given and each
 * getter returns the field, so no field is derived from another.
 */
package com.mx.torvazo.model;

public class NewsData{
    private String  id						=	"";
    private String  title					=	"";
    private String	picturePath				=	"";
    private String  contents				=	"";
    private String  summary					=	"";
    /**
     * The only numeric field; any int is accepted, and the meaning of its values is left to the
     * callers.
     */
    private int  	recommended				=	0;
    private String  newsUrl					=	"";
    /**
     * Sender fields are separate strings; nothing links sendUsercode to sendusername, or sendOrgid
     * to sendorgname.
     */
    private String  sendUsercode			= 	"";
    private String  sendusername			=	"";
    private String  sendheadphoto			=	"";
    private String  sendtype				=	"";
    private String  sendOrgid				=	"";
    private String  sendorgname				=	"";
    private String  areaid					=	"";
    private String  areaname				=	"";
    private String  sendtime				=	"";
    /**
     * Stored as given next to sendtime; nothing here computes it from sendtime or keeps the two
     * consistent.
     */
    private String  differencetime			= 	"";
    /**
     * Category and categoryname are independent strings; setting one does not update the other.
     */
    private String	category				=	"";
    private String  categoryname			=	"";
    
    /**
     * Setters take the value as is; passing null overwrites the empty default, after which the
     * getter returns null.
     */
    public void setId				(String val){ id			=val;}
    public String getId             (){ return id;}
    public void setTitle			(String val){ title			=val;}
    public String getTitle      	(){ return title;          }
    public void setPicturePath		(String val){ picturePath  	=val;}
    public String getPicturePath    (){ return picturePath;    }
    public void setContents			(String val){ contents   	=val;}
    public String getContents       (){ return contents;       }
    public void setSummary			(String val){ summary		=val;}
    public String getSummary        (){ return summary;        }
    public void setRecommended		(int val)	{ recommended	=val;}
    public int getRecommended       ()	{ return recommended;    }
    public void setNewsUrl			(String val){ newsUrl		=val;}
    public String getNewsUrl        (){ return newsUrl;        }
    public void setSendUsercode		(String val){ sendUsercode	=val;}
    public String getSendUsercode   (){ return sendUsercode;   }				
    public void setSendusername		(String val){ sendusername	=val;}
    public String getSendusername   (){ return sendusername;   }			
    public void setSendheadphoto	(String val){ sendheadphoto	=val;}
    public String getSendheadphoto  (){ return sendheadphoto;   }			
    public void setSendtype			(String val){ sendtype		=val;}
    public String getSendtype       (){ return sendtype;       }					
    public void setSendOrgid		(String val){ sendOrgid		=val;}
    public String getSendOrgid      (){ return sendOrgid;      }				
    public void setSendorgname		(String val){ sendorgname	=val;}
    public String getSendorgname    (){ return sendorgname;    }			
    public void setAreaid			(String val){ areaid		=val;}
    public String getAreaid         (){ return areaid;         }				
    public void setAreaname			(String val){ areaname		=val;}
    public String getAreaname       (){ return areaname;       }			
    public void setSendtime			(String val){ sendtime		=val;}
    public String getSendtime       (){ return sendtime;       }				
    public void setDifferencetime	(String val){ differencetime=val;}
    public String getDifferencetime (){ return differencetime; }			
    public void setCategory			(String val){ category		=val;}
    public String getCategory       (){ return category;       }				
    public void setCategoryname		(String val){ categoryname	=val;}
    public String getCategoryname   (){ return categoryname;   }				

}
