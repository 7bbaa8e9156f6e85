/*
 * Wraps an int code, an info text and one nested record in a serializable object. The record is
 * created on first read, so callers can fill it through getRecord without calling setRecord first.
 * The nested record keeps its URLs and addtime as Strings and its status as an int.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

public class GraduateApplyRigth  implements Serializable{
	
	private static final long serialVersionUID = -8028258688476237886L;
	
	/**
	 * Reads as 0 when unset; this class gives no meaning to particular codes.
	 */
	private int code;
	
	private String info;
	
	private GraduateApplyRecord record;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * The new GraduateApplyRecord() here is bound to this object as its enclosing instance and
	 * kept, so repeated calls return the same record. After setRecord(null), the next call makes a
	 * fresh empty one.
	 */
	public GraduateApplyRecord getRecord() {
		if(record==null){
			record = new GraduateApplyRecord();
		}
		return record;
	}

	public void setRecord(GraduateApplyRecord record) {
		this.record = record;
	}

	public class GraduateApplyRecord  implements Serializable {

		private static final long serialVersionUID = -1639499313328656660L;
		private String student_name;
		private String student_id_card;
		/**
		 * An int field, so an unset status reads as 0, not null, and cannot be told apart from an
		 * explicit 0.
		 */
		private int status;
		private String byz_url;
		private String dzba_url;
		private String xlrzbg_url;
		private String zxyzbg_url;
		private String addtime;
		
		public String getStudent_name() {
			return student_name;
		}
		public void setStudent_name(String student_name) {
			this.student_name = student_name;
		}
		public String getStudent_id_card() {
			return student_id_card;
		}
		public void setStudent_id_card(String student_id_card) {
			this.student_id_card = student_id_card;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getByz_url() {
			return byz_url;
		}
		public void setByz_url(String byz_url) {
			this.byz_url = byz_url;
		}
		public String getZxyzbg_url() {
			return zxyzbg_url;
		}
		public void setZxyzbg_url(String zxyzbg_url) {
			this.zxyzbg_url = zxyzbg_url;
		}
		public String getDzba_url() {
			return dzba_url;
		}
		public void setDzba_url(String dzba_url) {
			this.dzba_url = dzba_url;
		}
		public String getXlrzbg_url() {
			return xlrzbg_url;
		}
		public void setXlrzbg_url(String xlrzbg_url) {
			this.xlrzbg_url = xlrzbg_url;
		}
		
		
	}
}
