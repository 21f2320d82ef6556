/*
 * Holds one offline exam entry for a user: its resource id, title, deadline, duration, mode, fetch
 * time, download progress and completion flag, all stored as strings. OffLineExamAdapter shows the
 * title, deadline and duration, and adds or removes offline_exam_qtid in its delete set when a
 * row's checkbox state is bound. Each field is public and non-null from the start, and has a
 * matching getter and setter.
 */
package com.telvator.offlinedownmanager;

public class OffLineExamResModel {
    public String username = "";
    public String userid = "";
    /**
     * This is the value OffLineExamAdapter collects in delResIdSet, so two entries with the same
     * id share one place in that set.
     */
    public String offline_exam_qtid = "";//资源id
    public String offline_exam_title = "";//标题
    public String offline_exam_edtime = "";//截止时间
    public String offline_exam_time = "";//时长
    public String offline_exam_model = "";//模式
    public String offline_time = "";//获取时间
    /**
     * Progress and the completion flag are stored as text, so any arithmetic or true/false check
     * needs parsing by the caller.
     */
    public String offline_filecursize = "";//当前下载进度
    public String offline_examisdownend = "";//是否下载完毕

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

    public String getOffline_exam_title() {
        return offline_exam_title;
    }

    public void setOffline_exam_title(String offline_exam_title) {
        this.offline_exam_title = offline_exam_title;
    }

    public String getOffline_exam_edtime() {
        return offline_exam_edtime;
    }

    public void setOffline_exam_edtime(String offline_exam_edtime) {
        this.offline_exam_edtime = offline_exam_edtime;
    }

    public String getOffline_exam_time() {
        return offline_exam_time;
    }

    public void setOffline_exam_time(String offline_exam_time) {
        this.offline_exam_time = offline_exam_time;
    }

    public String getOffline_exam_model() {
        return offline_exam_model;
    }

    public void setOffline_exam_model(String offline_exam_model) {
        this.offline_exam_model = offline_exam_model;
    }

    public String getOffline_examisdownend() {
        return offline_examisdownend;
    }

    public void setOffline_examisdownend(String offline_examisdownend) {
        this.offline_examisdownend = offline_examisdownend;
    }

    public String getOffline_filecursize() {
        return offline_filecursize;
    }

    public void setOffline_filecursize(String offline_filecursize) {
        this.offline_filecursize = offline_filecursize;
    }

    public String getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }
}
