/*
 * Holds one questionnaire's data as public lists and strings, each with a plain getter and setter
 * that neither copies nor checks anything, so callers share the same list objects.
 */
package com.telvator.questionnaires.work;

import java.util.List;

/**
 * 问卷各种类型题的数据集合
 */
public class QuesObjectAllModel {
    /**
     * Fields are public, so code can change them directly without the setters; each getter returns
     * whatever was last stored, including null, which is every field's starting value.
     */
    public List<ResearchAppContentData> data;
    /**
     * 随机题的子数据
     */
    public List<ResearchAppContentData> topicChild;
    public String listId;// ListID
    public String listname;// 标题
    public List<ResearchAppContentData> datiCardData;// 答题卡
    public List<Integer> markPoint;

    public List<ResearchAppContentData> getData() {
        return data;
    }

    public void setData(List<ResearchAppContentData> data) {
        this.data = data;
    }

    public List<ResearchAppContentData> getTopicChild() {
        return topicChild;
    }

    public void setTopicChild(List<ResearchAppContentData> topicChild) {
        this.topicChild = topicChild;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListname() {
        return listname;
    }

    public void setListname(String listname) {
        this.listname = listname;
    }

    public List<ResearchAppContentData> getDatiCardData() {
        return datiCardData;
    }

    public void setDatiCardData(List<ResearchAppContentData> datiCardData) {
        this.datiCardData = datiCardData;
    }

    public List<Integer> getMarkPoint() {
        return markPoint;
    }

    public void setMarkPoint(List<Integer> markPoint) {
        this.markPoint = markPoint;
    }
}
