/*
 * Groups one info record, two lists of child records and two plain String fields into a single
 * serializable object. The three nested types are non-static inner classes, so every child
 * instance belongs to an enclosing GraduateApply, and serializing a child also writes that outer
 * object. The getters for the record and both lists create an empty value on first read, so
 * callers can fill them in place without checking for null. status and wgCurr have no such default
 * and can come back null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraduateApply implements Serializable {
	
	private static final long serialVersionUID = -6260955418204590592L;

	/**
	 * Stays null until it is read or set; getExamBysdjbDO fills it on first read.
	 */
	private GraduateApplyInfo examBysdjbDO  ;
	
	private List<GraduateApplyResume> examBysdjbGrjlDOS  ;
	
	private List<StudentFamily> examBysdjbJtgxDOS;
	
	/**
	 * Plain String with no default, and no allowed values are enforced here.
	 */
	private String status;
	
	private String  wgCurr;
	
	/**
	 * Returns the stored list itself, creating an empty ArrayList when the field is null, so the
	 * caller's additions land in this object. Setting null only resets it to a fresh empty list at
	 * the next read.
	 */
	public List<StudentFamily> getExamBysdjbJtgxDOS() {
		if(examBysdjbJtgxDOS==null){
			examBysdjbJtgxDOS = new ArrayList<StudentFamily>();
		}
		return examBysdjbJtgxDOS;
	}

	public void setExamBysdjbJtgxDOS(List<StudentFamily> examBysdjbJtgxDOS) {
		this.examBysdjbJtgxDOS = examBysdjbJtgxDOS;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWgCurr() {
		return wgCurr;
	}

	public void setWgCurr(String wgCurr) {
		this.wgCurr = wgCurr;
	}

	/**
	 * The new GraduateApplyInfo() inside this instance method is bound to this GraduateApply as
	 * its enclosing object. The created instance is stored, so later calls return the same one.
	 */
	public GraduateApplyInfo getExamBysdjbDO() {
		if(examBysdjbDO==null){
			examBysdjbDO=new GraduateApplyInfo();
		}
		return examBysdjbDO;
	}

	public void setExamBysdjbDO(GraduateApplyInfo examBysdjbDO) {
		this.examBysdjbDO = examBysdjbDO;
	}

	/**
	 * Same pattern as the family list: null becomes an empty ArrayList that is kept and returned
	 * by reference.
	 */
	public List<GraduateApplyResume> getExamBysdjbGrjlDOS() {
		if(examBysdjbGrjlDOS==null){
			examBysdjbGrjlDOS = new ArrayList<GraduateApplyResume>();
		}
		return examBysdjbGrjlDOS;
	}

	public void setExamBysdjbGrjlDOS(List<GraduateApplyResume> examBysdjbGrjlDOS) {
		this.examBysdjbGrjlDOS = examBysdjbGrjlDOS;
	}

	/**
	 * Holds every field as a String, including ids and status values, so no numeric parsing or
	 * validation happens on set or get.
	 */
	public class GraduateApplyInfo implements Serializable {
		
		private static final long serialVersionUID = -6525207118688895565L;

		private  String auditStatus;
		
		private  String byzsSrc;
		
		private  String byzsUrl;
		
		private  String cjJobDate;
		
		private  String createdDate;
		
		private  String egjlhcf;
		
		private  String enabledFlag;
		
		private  String fzdwId;
		
		private  String hshdcjgcd;
		
		private  String id;
		
		private  String identityCard;
		
		private  String jkStatus;
		
		private  String jtjjqk;
		
		private  String ksZkz;
		
		private  String sff;
		
		private  String sfhj;
		
		private  String studentId;
		
		private  String userName;
		
		private  String userPhone;
		
		private  String userSex;
		
		private  String userZym;
		
		private  String zwjd;

		public String getAuditStatus() {
			return auditStatus;
		}

		public void setAuditStatus(String auditStatus) {
			this.auditStatus = auditStatus;
		}

		public String getByzsSrc() {
			return byzsSrc;
		}

		public void setByzsSrc(String byzsSrc) {
			this.byzsSrc = byzsSrc;
		}

		public String getByzsUrl() {
			return byzsUrl;
		}

		public void setByzsUrl(String byzsUrl) {
			this.byzsUrl = byzsUrl;
		}

		public String getCjJobDate() {
			return cjJobDate;
		}

		public void setCjJobDate(String cjJobDate) {
			this.cjJobDate = cjJobDate;
		}

		public String getCreatedDate() {
			return createdDate;
		}

		public void setCreatedDate(String createdDate) {
			this.createdDate = createdDate;
		}

		public String getEgjlhcf() {
			return egjlhcf;
		}

		public void setEgjlhcf(String egjlhcf) {
			this.egjlhcf = egjlhcf;
		}

		public String getEnabledFlag() {
			return enabledFlag;
		}

		public void setEnabledFlag(String enabledFlag) {
			this.enabledFlag = enabledFlag;
		}

		public String getFzdwId() {
			return fzdwId;
		}

		public void setFzdwId(String fzdwId) {
			this.fzdwId = fzdwId;
		}

		public String getHshdcjgcd() {
			return hshdcjgcd;
		}

		public void setHshdcjgcd(String hshdcjgcd) {
			this.hshdcjgcd = hshdcjgcd;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIdentityCard() {
			return identityCard;
		}

		public void setIdentityCard(String identityCard) {
			this.identityCard = identityCard;
		}

		public String getJkStatus() {
			return jkStatus;
		}

		public void setJkStatus(String jkStatus) {
			this.jkStatus = jkStatus;
		}

		public String getJtjjqk() {
			return jtjjqk;
		}

		public void setJtjjqk(String jtjjqk) {
			this.jtjjqk = jtjjqk;
		}

		public String getKsZkz() {
			return ksZkz;
		}

		public void setKsZkz(String ksZkz) {
			this.ksZkz = ksZkz;
		}

		public String getSff() {
			return sff;
		}

		public void setSff(String sff) {
			this.sff = sff;
		}

		public String getSfhj() {
			return sfhj;
		}

		public void setSfhj(String sfhj) {
			this.sfhj = sfhj;
		}

		public String getStudentId() {
			return studentId;
		}

		public void setStudentId(String studentId) {
			this.studentId = studentId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}

		public String getUserSex() {
			return userSex;
		}

		public void setUserSex(String userSex) {
			this.userSex = userSex;
		}

		public String getUserZym() {
			return userZym;
		}

		public void setUserZym(String userZym) {
			this.userZym = userZym;
		}

		public String getZwjd() {
			return zwjd;
		}

		public void setZwjd(String zwjd) {
			this.zwjd = zwjd;
		}

		



	}
	
	
	/**
	 * Only getPlace has a null guard; getId, getQzsj and getZmr return null when unset.
	 */
	public class GraduateApplyResume implements Serializable{

		private static final long serialVersionUID = 1586183363740983975L;
		private String id ;
		
		private String place ;
		
		private String qzsj ;
		
		private String zmr  ;

		
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Turns a null place into "" and writes it back to the field, so after the first read the
		 * object holds "" rather than null. A later setPlace(null) is converted again on the next
		 * read.
		 */
		public String getPlace() {
			if(place==null){
				place="";
			}
			return place;
		}

		public void setPlace(String place) {
			this.place = place;
		}

		public String getQzsj() {
			return qzsj;
		}

		public void setQzsj(String qzsj) {
			this.qzsj = qzsj;
		}

		public String getZmr() {
			return zmr;
		}

		public void setZmr(String zmr) {
			this.zmr = zmr;
		}

		
		
	}
	
	/**
	 * Flat set of six String fields with no defaults; creating one from outside needs an enclosing
	 * instance, as in apply.new StudentFamily().
	 */
	public class StudentFamily implements Serializable {
		
		private static final long serialVersionUID = -403846156915525669L;
		private String id;
		private String userName;
		private String userSex;
		private String ybrgx;
		private String zzmm;
		private String unit; 
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserSex() {
			return userSex;
		}
		public void setUserSex(String userSex) {
			this.userSex = userSex;
		}
		public String getYbrgx() {
			return ybrgx;
		}
		public void setYbrgx(String ybrgx) {
			this.ybrgx = ybrgx;
		}
		public String getZzmm() {
			return zzmm;
		}
		public void setZzmm(String zzmm) {
			this.zzmm = zzmm;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		

	}
	
}
