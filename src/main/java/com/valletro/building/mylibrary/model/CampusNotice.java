/*
 * Serializable holder for one notice whose fields are all kept as strings, plus a read flag that
 * starts false. Only the send date and description have accessors. NoticeShowActivity reads the
 * description to pass it on when a row is tapped.
 */
package com.valletro.building.mylibrary.model;

import java.io.Serializable;

public class CampusNotice implements Serializable{
	private String sendDate;
	private String noticeDesc;
	private String discussType;
	private String discussCount;
	private String importantDegree;
	private String noticeTitle;
	private String noticeLevel;
	private String noticeType;
	private String noticeUrl;
	private String visitCount;
	private String praiseCount;
	private String noticeId;
	private boolean read = false;

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getNoticeDesc() {
		return noticeDesc;
	}

	public void setNoticeDesc(String noticeDesc) {
		this.noticeDesc = noticeDesc;
	}

	@Override
	public String toString() {
		// Lists all twelve text fields under upper-case keys for logging; the read flag is left
		// out.
		return "MCampusInfo [SEND_DATE=" + sendDate + ", NOTICE_URL="
				+ noticeUrl + ", NOTICE_DESC=" + noticeDesc
				+ ", IMPORTANT_DEGREE=" + importantDegree + ", NOTICE_TITLE="
				+ noticeTitle + ", NOTICE_LEVERL=" + noticeLevel
				+ ", NOTICE_TYPE=" + noticeType + ", PRAISE_COUNT="
				+ praiseCount + ", VISIT_COUNT=" + visitCount + ", NOTICE_ID="
				+ noticeId + ", DISCUSS_TYPE=" + discussType
				+ ", DISCUSS_COUNT=" + discussCount + "]";
	}

}
