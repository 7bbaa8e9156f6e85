/*
 * Holds eight independent String fields, read and written through plain accessors and serializable
 * as one unit. No getter supplies a default, so a field never set comes back null, and no setter
 * checks or trims its input.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

public class GraduateApplyNotes implements Serializable{

	private static final long serialVersionUID = -8769890527059423564L;

	/**
	 * All eight fields share the biye_ prefix but are set independently: setting one never changes
	 * another, and nothing here requires any of them to be present.
	 */
	private String biye_byz;
	
	private String biye_xlrzbg;
	
	private String biye_zcbab;
	
	private String biye_zxyzbg;
	
	private String biye_lc;
	
	private String biye_bz_xlrzbg;
	
	private String biye_bz_zcbab;
	
	private String biye_dj_xuzhi;

	public String getBiye_byz() {
		return biye_byz;
	}

	public void setBiye_byz(String biye_byz) {
		this.biye_byz = biye_byz;
	}

	public String getBiye_xlrzbg() {
		return biye_xlrzbg;
	}

	public void setBiye_xlrzbg(String biye_xlrzbg) {
		this.biye_xlrzbg = biye_xlrzbg;
	}

	public String getBiye_zcbab() {
		return biye_zcbab;
	}

	public void setBiye_zcbab(String biye_zcbab) {
		this.biye_zcbab = biye_zcbab;
	}

	public String getBiye_zxyzbg() {
		return biye_zxyzbg;
	}

	public void setBiye_zxyzbg(String biye_zxyzbg) {
		this.biye_zxyzbg = biye_zxyzbg;
	}

	public String getBiye_lc() {
		return biye_lc;
	}

	public void setBiye_lc(String biye_lc) {
		this.biye_lc = biye_lc;
	}

	public String getBiye_bz_xlrzbg() {
		return biye_bz_xlrzbg;
	}

	public void setBiye_bz_xlrzbg(String biye_bz_xlrzbg) {
		this.biye_bz_xlrzbg = biye_bz_xlrzbg;
	}

	public String getBiye_bz_zcbab() {
		return biye_bz_zcbab;
	}

	public void setBiye_bz_zcbab(String biye_bz_zcbab) {
		this.biye_bz_zcbab = biye_bz_zcbab;
	}

	public String getBiye_dj_xuzhi() {
		return biye_dj_xuzhi;
	}

	public void setBiye_dj_xuzhi(String biye_dj_xuzhi) {
		this.biye_dj_xuzhi = biye_dj_xuzhi;
	}

	
	
}
