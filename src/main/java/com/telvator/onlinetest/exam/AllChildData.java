/*
 * Holds one process-wide sorted map from String key to a list of DoTestModel. The map is created
 * empty on the first get, and both accessors lock on the class.
 */
package com.telvator.onlinetest.exam;

import com.telvator.onlinetest.DoTestModel;

import java.util.List;
import java.util.TreeMap;

/**
 * 整理包含子题的数据
 *
 */
public class AllChildData {
	public static TreeMap<String, List<DoTestModel>> topicAllChildData;

	public static synchronized TreeMap<String, List<DoTestModel>> getTopicAllChildData() {
		if (topicAllChildData == null) {
			topicAllChildData = new TreeMap<String, List<DoTestModel>>();
		}
		return topicAllChildData;
	}

	public synchronized static void setTopicAllChildData(TreeMap<String, List<DoTestModel>> data) {
		AllChildData.topicAllChildData = data;
	}
	
}
