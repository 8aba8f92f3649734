/*
 * Keeps a group's id, name, type, code, version and a selection flag, plus a member list in which
 * the jid identifies each member. Adding, deleting and updating members each scan the list in
 * order and compare jids with equals, so every stored member needs a non-null jid. getRousterList
 * hands out the live list, so changes made through it skip the duplicate check in addRouster.
 */
package com.mx.torvazo.model;

import java.util.ArrayList;
import java.util.List;

public class StudyGroup {

	private List<StudyRouster> listRousters = new ArrayList<StudyRouster>();  //好友列表

	private String groupid = "";   //id
	private String name = "";      //名字
	private int type = 0;          //0.临时1.固定讨论组2.本组织
	private String code = "";      //固定讨论组编号
	private String ver = "";       //版本编号
	private boolean bSel = false;  //是否选择

	public void setId(String id) {
		groupid = id;
	}

	public String getId() {
		return groupid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * 获取好友列表
	 * @return 好友列表
	 */
	public List<StudyRouster> getRousterList()
	{
		return listRousters;
	}

	/**
	 * 增加组员,jid为唯一标识
	 * @param r 增加的组员信息
	 */
	public void addRouster(StudyRouster r) {
		int i = 0;
		StudyRouster m = null;
		int iSize = listRousters.size();
		for (i = 0; i < iSize; i++) {
			m = listRousters.get(i);
			// A matching jid means the earlier entry is kept and r is dropped; adding two members
			// with jid "a" leaves only the first.
			if (m.getJid().equals(r.getJid())) {
				return;
			}
		}
		listRousters.add(r);
	}

	/**
	 * 删除组员
	 * @param r 删除的组员信息
	 */
	public void deleteRouster(StudyRouster r) {
		int i = 0;
		int iSize = listRousters.size();
		while (i < iSize) {
			if (r.getJid().equals(listRousters.get(i).getJid())) {
				// The loop stops after the first match, since iSize still holds the old size after
				// removal and further indexing could run past the end.
				listRousters.remove(i);
				break;
			}
			i++;
		}
	}

	/**
	 * 清除好友列表
	 */
	public void clear() {
		listRousters.clear();
	}

	/**
	 * 更新组员信息
	 * @param r 新的组员信息
	 */
	public void updateRouster(StudyRouster r) {
		int i = 0;
		StudyRouster rr = null;
		int iSize = listRousters.size();
		while (i < iSize) {
			rr = listRousters.get(i);
			if (rr.getJid().equals(r.getJid())) {
				break;
			}
			// Clearing rr on each miss means that after a full scan without a match rr is null, so
			// no member gets overwritten.
			rr = null;
			i++;
		}
		if (rr != null) {
			// Only name and status are copied; StudyRouster.setStatus stores 1 whatever value it
			// gets.
			rr.setName(r.getName());
			rr.setStatus(r.getStatus());
		}
	}

	/**
	 * 设置是否选择
	 * @param b 选择？
	 */
	public void setSel(boolean b) {
		bSel = b;
	}

	/**
	 * 是否选择
	 * @return 选择？
	 */
	public boolean getSel() {
		return bSel;
	}
}
