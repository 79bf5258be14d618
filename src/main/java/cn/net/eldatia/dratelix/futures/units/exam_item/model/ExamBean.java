/*
 * Holds one exam of an exam item, mapped from the exam's JSON by ExamItemActivity.getData and then
 * passed in a list to the exam item adapter. The course, deadline, explanation, timing, id and
 * paper fields come from that JSON. After mapping, getData sets seid, ranking, score and status
 * from the se_ids key and the user's progress record. All members are plain getters and setters
 * with no checks, and toString prints every field.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.model;

public class ExamBean {
	private String c_no;// 课程编号
	private int latest_time;// 最晚完成日期
	private String exam_explanation;// 考试说明
	private int exercise_time;// 练习时间
	/**
	 * getData turns this id into a string and uses it as the key into the user's exam progress
	 * object, which supplies ranking, score and status.
	 */
	private int id;
	private int submit_time;
	private int start_time;
	private String name;
	private String t_id;
	private int ei_id;
	private String qv_no;// 试卷编号
	/**
	 * Ranking, score and status are filled only when a progress record exists for this exam;
	 * otherwise status is explicitly set to null.
	 */
	private String ranking;
	private String score;
	private String status;
	/**
	 * Set by the caller after mapping, to the se_ids entry that located this exam, so it
	 * overwrites anything the mapping put here.
	 */
	private String seid;

	public String getSeid() {
		return seid;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getC_no() {
		return c_no;
	}

	public void setC_no(String c_no) {
		this.c_no = c_no;
	}

	public int getLatest_time() {
		return latest_time;
	}

	public void setLatest_time(int latest_time) {
		this.latest_time = latest_time;
	}

	public String getExam_explanation() {
		return exam_explanation;
	}

	public void setExam_explanation(String exam_explanation) {
		this.exam_explanation = exam_explanation;
	}

	public int getExercise_time() {
		return exercise_time;
	}

	public void setExercise_time(int exercise_time) {
		this.exercise_time = exercise_time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(int submit_time) {
		this.submit_time = submit_time;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public int getEi_id() {
		return ei_id;
	}

	public void setEi_id(int ei_id) {
		this.ei_id = ei_id;
	}

	public String getQv_no() {
		return qv_no;
	}

	public void setQv_no(String qv_no) {
		this.qv_no = qv_no;
	}

	@Override
	public String toString() {
		return "ExamBean{" +
				"c_no='" + c_no + '\'' +
				", latest_time=" + latest_time +
				", exam_explanation='" + exam_explanation + '\'' +
				", exercise_time=" + exercise_time +
				", id=" + id +
				", submit_time=" + submit_time +
				", start_time=" + start_time +
				", name='" + name + '\'' +
				", t_id='" + t_id + '\'' +
				", ei_id=" + ei_id +
				", qv_no='" + qv_no + '\'' +
				", ranking='" + ranking + '\'' +
				", score='" + score + '\'' +
				", status='" + status + '\'' +
				", seid='" + seid + '\'' +
				'}';
	}
}
