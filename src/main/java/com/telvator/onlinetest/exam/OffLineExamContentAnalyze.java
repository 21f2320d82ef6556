/*
 * Turns stored exam content JSON into lists of DoTestModel: the string form of content is parsed
 * as an object, the array under the key tqsid is read, and each element becomes one model tagged
 * with the paper name and the number parsed from tpid. The two methods differ only in how
 * TOPICMARK and TOPICCOUNT are read and in whether TOPREMARK is read. A JSONException is printed
 * and gives null, not a partial list, so callers must check for null. A non-numeric tpid throws
 * NumberFormatException out of either method.
 */
package com.telvator.onlinetest.exam;

import com.telvator.onlinetest.DoTestModel;
import com.toolkit.toolkit.json.CommonConvert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffLineExamContentAnalyze {
	// 解析试题数据

	public static List<DoTestModel> getTopicCotent(String tname, String tpid,
			String tqsid, Object content) {
		try {
			List<DoTestModel> list = new ArrayList<DoTestModel>();
			// content must be non-null; its toString is what gets parsed.
			JSONObject obj = new JSONObject(content.toString());
			// A missing tqsid key makes getJSONArray throw, which lands in the catch and returns
			// null.
			JSONArray topic = obj.getJSONArray(tqsid);
			int lenght = topic.length();
			for (int i = 0; i < lenght; i++) {
				DoTestModel model = new DoTestModel();
				CommonConvert convert = new CommonConvert(
						topic.getJSONObject(i));
				model.setPapername(tname);
				model.setEgid(Integer.parseInt(tpid));
				model.setId(convert.getInt("ID"));
				model.setTpid(convert.getInt("TPID"));
				model.setTimelimit(convert.getInt("TIMELIMIT"));
				model.setTopicid(convert.getInt("TOPICID"));
				model.setBasetype(convert.getInt("BASETYPE"));
				model.setBasetitle(convert.getString("BTXTITLE"));
				model.setTopic(convert.getString("TOPIC"));
				model.setTopremark(convert.getString("TOPREMARK"));
				// TOPICMARK is read as a double here, so fractional marks such as 2.5 are kept.
				model.setTopicmark(convert.getDouble("TOPICMARK"));
				// TOPICCOUNT is read as text so that a missing, empty or "null" value becomes 0
				// before parsing; e.g. "null" gives 0 and "4" gives 4.
				String count = convert.getString("TOPICCOUNT");
				if (count == null || count.equals("") || count.equals("null")) {
					count = "0";
				}
				model.setTopiccount(Integer.parseInt(count));

				/**
				 * 答案选项 TOPICOPTION -选项** TOPICKEY - 答案 0 或 1 TOPICCOUNT - 选项数量**TOPICMARK - 该题的总分数 TOPREMARK - 题的备注
				 */

				model.setTopicoption(convert.getString("TOPICOPTION"));
				model.setTopickey(convert.getString("TOPICKEY"));
				// 父id
				model.setParentid(convert.getInt("PARENTID"));
				// 必答正确数
				model.setMustaright(convert.getInt("MUSTRIGHT"));
				// 选项数或是空格数
				model.setSpaceount(convert.getInt("SPACECOUNT"));

				list.add(model);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<DoTestModel> getTopicChildCotent(String tname,
			String tpid, String tqsid, Object content) {
		try {
			List<DoTestModel> list = new ArrayList<DoTestModel>();
			JSONObject obj = new JSONObject(content.toString());
			// As above, a missing key throws here and ends in the catch rather than reaching the
			// null check.
			JSONArray topic = obj.getJSONArray(tqsid);
			if (null != topic) {
				int lenght = topic.length();
				for (int i = 0; i < lenght; i++) {
					DoTestModel model = new DoTestModel();
					CommonConvert convert = new CommonConvert(
							topic.getJSONObject(i));
					model.setPapername(tname);
					model.setEgid(Integer.parseInt(tpid));
					model.setId(convert.getInt("ID"));
					model.setTpid(convert.getInt("TPID"));
					model.setTimelimit(convert.getInt("TIMELIMIT"));
					model.setTopicid(convert.getInt("TOPICID"));
					model.setBasetype(convert.getInt("BASETYPE"));
					model.setBasetitle(convert.getString("BTXTITLE"));
					model.setTopic(convert.getString("TOPIC"));
					// Here TOPICMARK and TOPICCOUNT are read as ints, and TOPREMARK is not read at
					// all.
					model.setTopicmark(convert.getInt("TOPICMARK"));
					model.setTopiccount(convert.getInt("TOPICCOUNT"));

					/**
					 * 答案选项 TOPICOPTION -选项** TOPICKEY - 答案 0 或 1
					 * TOPICCOUNT - 选项数量**TOPICMARK - 该题的总分数 TOPREMARK - 题的备注
					 */

					model.setTopicoption(convert.getString("TOPICOPTION"));
					model.setTopickey(convert.getString("TOPICKEY"));
					// 父id
					model.setParentid(convert.getInt("PARENTID"));
					// 必答正确数
					model.setMustaright(convert.getInt("MUSTRIGHT"));
					// 选项数或是空格数
					model.setSpaceount(convert.getInt("SPACECOUNT"));

					list.add(model);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
