/*
 * Holds a count and a list of per-entry records in one serializable container, with every entry
 * field kept as a String. The count and the list are set separately, and nothing here keeps num
 * equal to the list's size. The list is created on first read, so callers can append through
 * getList without calling setList first.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamResult implements Serializable
{
	private static final long serialVersionUID = 2756547119795122192L;
	/**
	 * Set independently of the list: a list holding 3 entries can sit next to a num of 0.
	 */
	private int num;
	private List<ExamResultInfo> list;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Returns the live backing list, so adding to it changes this object. After setList(null), the
	 * next call installs a fresh empty ArrayList instead of returning null.
	 */
	public List<ExamResultInfo> getList() {

		if (list == null) {
			list = new ArrayList<ExamResultInfo>();
		}

		return list;
	}

	public void setList(List<ExamResultInfo> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ExamResult and is created
	 * as outer.new ExamResultInfo(). Serializing one also writes that enclosing object.
	 */
	public class ExamResultInfo implements Serializable{

		private static final long serialVersionUID = -5477464843543811651L;
		private String ks_xh;
		private String ks_zkz;
		private String ks_xm;
		private String zy_dm;
		private String zy_mc;
		private String kc_qh;
		private String kc_dm_b;
		private String kc_mc;
		private String kc_xf;
		private String bk_cj;
		private String ks_rq;
		private String sx_dm;

		public String getSx_dm() {
			return sx_dm;
		}

		public void setSx_dm(String sx_dm) {
			this.sx_dm = sx_dm;
		}

		public String getKs_xh() {
			return ks_xh;
		}

		public void setKs_xh(String ks_xh) {
			this.ks_xh = ks_xh;
		}

		public String getKs_zkz() {
			return ks_zkz;
		}

		public void setKs_zkz(String ks_zkz) {
			this.ks_zkz = ks_zkz;
		}

		public String getKs_xm() {
			return ks_xm;
		}

		public void setKs_xm(String ks_xm) {
			this.ks_xm = ks_xm;
		}

		public String getZy_dm() {
			return zy_dm;
		}

		public void setZy_dm(String zy_dm) {
			this.zy_dm = zy_dm;
		}

		public String getZy_mc() {
			return zy_mc;
		}

		public void setZy_mc(String zy_mc) {
			this.zy_mc = zy_mc;
		}

		public String getKc_qh() {
			return kc_qh;
		}

		public void setKc_qh(String kc_qh) {
			this.kc_qh = kc_qh;
		}

		public String getKc_dm_b() {
			return kc_dm_b;
		}

		public void setKc_dm_b(String kc_dm_b) {
			this.kc_dm_b = kc_dm_b;
		}

		public String getKc_mc() {
			return kc_mc;
		}

		public void setKc_mc(String kc_mc) {
			this.kc_mc = kc_mc;
		}

		public String getKc_xf() {
			return kc_xf;
		}

		public void setKc_xf(String kc_xf) {
			this.kc_xf = kc_xf;
		}

		public String getBk_cj() {
			return bk_cj;
		}

		public void setBk_cj(String bk_cj) {
			this.bk_cj = bk_cj;
		}

		public String getKs_rq() {
			return ks_rq;
		}

		public void setKs_rq(String ks_rq) {
			this.ks_rq = ks_rq;
		}
	}
}
