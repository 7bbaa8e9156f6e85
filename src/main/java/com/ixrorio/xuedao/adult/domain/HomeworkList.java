/*
 * Holds a count and a lazily created list of entry records in one serializable container. Each
 * entry keeps ids, timing, result and review numbers as ints or a long, while subject_id,
 * exam_title, average_score and submit_type are Strings. num is set apart from the list and is
 * never checked against its size.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkList implements Serializable {

	private static final long serialVersionUID = 6177011320686487801L;
	private int num;
	/**
	 * getList fills this with an empty ArrayList when it is null and returns it by reference, so
	 * callers may add entries directly.
	 */
	private List<HomeworkListInfo> list;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<HomeworkListInfo> getList() {
		if (list == null) {
			list = new ArrayList<HomeworkListInfo>();
		}
		return list;
	}

	public void setList(List<HomeworkListInfo> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so every entry needs an enclosing HomeworkList, as in list.new
	 * HomeworkListInfo(). Serializing an entry also serializes that enclosing object.
	 */
	public class HomeworkListInfo implements Serializable {

		private static final long serialVersionUID = -7578162484573539509L;
		private int exam_id;
		private int exam2_id;
		private String subject_id;
		private String exam_title;
		private int exam_type;
		/**
		 * Kept as a long with a single long setter; int arguments widen on the way in.
		 */
		private long exam_minute;
		private int exam_result_num;
		private int exam_do;
		private int exam_result_id;
		/**
		 * A String here, so any averaging or comparison must parse it first; an unset value reads
		 * as null, not 0.
		 */
		private String average_score;
		private int review;
		private int question_total;
		private int power;
		private String submit_type;
		
		
		public int getPower() {
			return power;
		}

		public void setPower(int power) {
			this.power = power;
		}

		public String getSubmit_type() {
			return submit_type;
		}

		public void setSubmit_type(String submit_type) {
			this.submit_type = submit_type;
		}

		public int getReview() {
			return review;
		}

		public void setReview(int review) {
			this.review = review;
		}

		public int getQuestion_total() {
			return question_total;
		}

		public void setQuestion_total(int question_total) {
			this.question_total = question_total;
		}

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

		public String getSubject_id() {
			return subject_id;
		}

		public void setSubject_id(String subject_id) {
			this.subject_id = subject_id;
		}

		public String getExam_title() {
			return exam_title;
		}

		public void setExam_title(String exam_title) {
			this.exam_title = exam_title;
		}

		public int getExam_type() {
			return exam_type;
		}

		public void setExam_type(int exam_type) {
			this.exam_type = exam_type;
		}

		public long getExam_minute() {
			return exam_minute;
		}

		public void setExam_minute(long exam_minute) {
			this.exam_minute = exam_minute;
		}

		public int getExam_result_num() {
			return exam_result_num;
		}

		public void setExam_result_num(int exam_result_num) {
			this.exam_result_num = exam_result_num;
		}

		public int getExam_do() {
			return exam_do;
		}

		public void setExam_do(int exam_do) {
			this.exam_do = exam_do;
		}

		public int getExam_result_id() {
			return exam_result_id;
		}

		public void setExam_result_id(int exam_result_id) {
			this.exam_result_id = exam_result_id;
		}

		public String getAverage_score() {
			return average_score;
		}

		public void setAverage_score(String average_score) {
			this.average_score = average_score;
		}

	}

}
