/*
 * Holds an is_pay flag, a count and a list of entry records; each entry mixes per-item and
 * per-exam numbers with a title and a course id. The list is created on first read and returned by
 * reference, so appending through getList changes this object. num is stored separately and is not
 * derived from the list size.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HandBook implements Serializable {
	
	
	private static final long serialVersionUID = -8052225144845168674L;
	/**
	 * Stored as an int that reads 0 when unset; no values are checked here.
	 */
	private int is_pay;
	private int num;
	private List<HandBookListInfo> list;
	
	/**
	 * A null list, whether never set or set to null, is replaced on this call with an empty
	 * ArrayList that is then kept.
	 */
	public List<HandBookListInfo> getList() {
		if (list == null) {
			list = new ArrayList<HandBookListInfo>();
		}
		return list;
	}

	public void setList(List<HandBookListInfo> list) {
		this.list = list;
	}
	

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Non-static inner class tied to an enclosing HandBook. Several fields are declared below the
	 * accessors that use them, which is legal for instance fields, and every int or long field
	 * reads 0 when never set.
	 */
	public class HandBookListInfo implements Serializable{

		private static final long serialVersionUID = 4766803210841195407L;
		private int average_score;
		private int power;
		private int subject_id;
		private int cost_type;
		private int do_num;
		private int object_type;
		private int object_id;
		private int exam_cost_type;
		
		
		public int getDo_num() {
			return do_num;
		}

		public void setDo_num(int do_num) {
			this.do_num = do_num;
		}

		public int getCost_type() {
			return cost_type;
		}

		public void setCost_type(int cost_type) {
			this.cost_type = cost_type;
		}

		public int getObject_type() {
			return object_type;
		}

		public void setObject_type(int object_type) {
			this.object_type = object_type;
		}

		public int getObject_id() {
			return object_id;
		}

		public void setObject_id(int object_id) {
			this.object_id = object_id;
		}

		public int getExam_cost_type() {
			return exam_cost_type;
		}

		public void setExam_cost_type(int exam_cost_type) {
			this.exam_cost_type = exam_cost_type;
		}

		public int getPower() {
			return power;
		}

		public void setPower(int power) {
			this.power = power;
		}

		public int getSubject_id() {
			return subject_id;
		}

		public void setSubject_id(int subject_id) {
			this.subject_id = subject_id;
		}

		public int getExam_result_num() {
			return exam_result_num;
		}

		public void setExam_result_num(int exam_result_num) {
			this.exam_result_num = exam_result_num;
		}

		private int exam_result_num;
		
		public int getAverage_score() {
			return average_score;
		}

		public void setAverage_score(int average_score) {
			this.average_score = average_score;
		}

		
		public int getExam_result_id() {
			return exam_result_id;
		}

		public void setExam_result_id(int exam_result_id) {
			this.exam_result_id = exam_result_id;
		}

		private int exam_result_id;
		private int exam_id;
		public int getExam_id() {
			return exam_id;
		}

		public void setExam_id(int exam_id) {
			this.exam_id = exam_id;
		}

		public int getExam2_id() {
			return exam2_id;
		}

		public void setExam2_id(int exam2_id) {
			this.exam2_id = exam2_id;
		}

		private int exam2_id;

		/**
		 * Reads a long field that has two setters, setExam_minute(int) and setExam_minute(long). A
		 * call with an int argument picks the int overload and widens it, so 90 stores 90L. A long
		 * argument such as 5000000000L can only go through the long overload.
		 */
		public long getExam_minute() {
			return exam_minute;
		}

		public void setExam_minute(int exam_minute) {
			this.exam_minute = exam_minute;
		}

		private long exam_minute;
		public String getExam_title() {
			return exam_title;
		}

		public void setExam_title(String exam_title) {
			this.exam_title = exam_title;
		}

		public int getExam_do_num() {
			return exam_do_num;
		}

		public void setExam_do_num(int exam_do_num) {
			this.exam_do_num = exam_do_num;
		}

		private String exam_title;
		private int exam_do_num;
		public int getExam_average_score() {
			return exam_average_score;
		}

		public void setExam_average_score(int exam_average_score) {
			this.exam_average_score = exam_average_score;
		}

		private int exam_average_score;
		/**
		 * The long overload of the setter; it accepts values beyond the int range that the other
		 * overload cannot receive.
		 */
		public void setExam_minute(long exam_minute) {
			this.exam_minute = exam_minute;
		}
		private int course_id;
		public int getCourse_id() {
			return course_id;
		}

		public void setCourse_id(int course_id) {
			this.course_id = course_id;
		}
	}
	
}
