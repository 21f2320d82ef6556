/*
 * Sorts exam history records in place, newest exam date first, and returns the same list.
 */
package com.telvator.examdb;

import com.telvator.onlinetest.exam.ExamHistoryModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 考试记录排序：最近参加的考试排在最前
 */
public class SortClass {

	public static List<ExamHistoryModel> SortHaveData(List<ExamHistoryModel> data) {
		Collections.sort(data, new Comparator<ExamHistoryModel>() {
			@Override
			public int compare(ExamHistoryModel a, ExamHistoryModel b) {
				// Dates are compared as text with b before a, so the order is reverse
				// lexicographic; a null date becomes the string "null".
				return (b.getExam_date() + "").compareTo(a.getExam_date() + "");
			}
		});
		return data;
	}
}
