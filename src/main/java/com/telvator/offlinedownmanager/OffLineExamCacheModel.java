/*
 * Holds one user's download record for an exam: a base resource id and the key strings for the
 * resource, topic and child entries, along with a state string. Every field is public, starts as a
 * non-null empty string, and has a matching getter and setter, so callers may use either form of
 * access.
 */
package com.telvator.offlinedownmanager;

public class OffLineExamCacheModel {
    /**
     * Fields start non-null, so each getter returns a String even before its setter runs.
     */
    public String username = "";
    public String userid = "";
    public String offline_exam_qtid = ""; //基本资源id(考试)
    public String offline_exam_qtidkey = ""; // 基本资源id(考试)千针
    public String offline_topickey = "";//试题id千针
    public String offline_exam_childqtidkey = ""; //子资源id(考试)千针
    public String offline_topicchildkey = "";//子试题千针
    /**
     * The state is kept as text, so callers compare it with string equality, not as a number.
     */
    public String offline_exam_state = "";//0未下载，1已下载

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOffline_exam_qtid() {
        return offline_exam_qtid;
    }

    public void setOffline_exam_qtid(String offline_exam_qtid) {
        this.offline_exam_qtid = offline_exam_qtid;
    }

    public String getOffline_exam_qtidkey() {
        return offline_exam_qtidkey;
    }

    public void setOffline_exam_qtidkey(String offline_exam_qtidkey) {
        this.offline_exam_qtidkey = offline_exam_qtidkey;
    }

    public String getOffline_exam_state() {
        return offline_exam_state;
    }

    public void setOffline_exam_state(String offline_exam_state) {
        this.offline_exam_state = offline_exam_state;
    }

    public String getOffline_exam_childqtidkey() {
        return offline_exam_childqtidkey;
    }

    public void setOffline_exam_childqtidkey(String offline_exam_childqtidkey) {
        this.offline_exam_childqtidkey = offline_exam_childqtidkey;
    }

    public String getOffline_topickey() {
        return offline_topickey;
    }

    public void setOffline_topickey(String offline_topickey) {
        this.offline_topickey = offline_topickey;
    }

    public String getOffline_topicchildkey() {
        return offline_topicchildkey;
    }

    public void setOffline_topicchildkey(String offline_topicchildkey) {
        this.offline_topicchildkey = offline_topicchildkey;
    }
}
