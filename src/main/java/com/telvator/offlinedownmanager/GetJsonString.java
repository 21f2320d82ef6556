/*
 * Reads a cached exam JSON file and sorts its top-level keys into groups by substring: "topic"
 * keys without "topicChild", "topicChild" keys, the first "examPaper" key and the first "file"
 * key. getRandomExamContentInfo picks one topic at random and pairs it with its matching child
 * key, rebuilding each as a one-key JSON string. getExamPaper and getFile return the paper or file
 * group for a path. The methods work on HashMaps built from an org.json JSONObject, so "first"
 * means first in HashMap iteration order, not the order in the file. Unreadable files and
 * unparseable text come back as null.
 */
package com.telvator.offlinedownmanager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json字符串 单例模式
 */
public class GetJsonString {

	/**
	 * The instance holds no state; all other methods are static.
	 */
	public static GetJsonString getJsonString;

	public static synchronized  GetJsonString getInstance(){
		if(getJsonString==null){
			getJsonString=new GetJsonString();
		}
		return getJsonString;
	}

	/**
	 * 从文件中读取jsonString字符串
	 */

	public static String loadExamContent(String path) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		String content = null;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(path);
			InputStreamReader isr = new InputStreamReader(fs, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			// Lines are joined without separators, so a value that spans lines loses its line
			// breaks. Any read error returns null.
			while ((content = br.readLine()) != null) {
				sb.append(content);
			}
			result = sb.toString();
		} catch (Exception e) {

		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e) {
				}
			}
		}
		return result;

	}

	/**
	 * 把已经得到的JsopnString转换成 Map<String,Object>对象
	 */
	public static Map<String, Object> getMapJson(String examResult) {
		JSONObject jsonObject;
		if (examResult == null) {
			return null;
		}
		try {
			jsonObject = new JSONObject(examResult);
			Iterator<?> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			// Only the top level is flattened: nested objects and arrays stay as JSONObject or
			// JSONArray values.
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}

			return valueMap;
		} catch (JSONException e) {
			try {
				throw e;
			} catch (JSONException e1) {
				e.printStackTrace();
			}
		}

		return null;

	}

	// 保存考试考核知识点标题的试题
	public static Map<String, Object> keepTopic(Map<String, Object> allMap) {
		Map<String, Object> topicMap = new HashMap<String, Object>();
		Set<String> set = allMap.keySet();
		String key;
		Object values;
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			key = it.next();
			values = allMap.get(key);
			// "topicChild" contains "topic", so the second test keeps child keys out. For example,
			// "topic1" is kept and "topicChild1" is not.
			if (key.contains("topic")) {
				if (!key.contains("topicChild")) {
					topicMap.put(key, values);
				}

			}

		}
		return topicMap;
	}

	/**
	 * 保存考试题子题集合
	 * 
	 * @param allMap
	 */

	public static Map<String, Object> keepTopicChild(Map<String, Object> allMap) {
		Map<String, Object> topicChildMap = new HashMap<String, Object>();
		Set<String> set = allMap.keySet();
		String key;
		Object values;
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			key = it.next();
			values = allMap.get(key);
			if (key.contains("topicChild")) {
				topicChildMap.put(key, values);

			}

		}
		return topicChildMap;
	}

	/**
	 * 保存考试试卷 只保存一条
	 * 
	 * @param allMap
	 */
	public static Map<String, Object> keepExamPaper(Map<String, Object> allMap) {
		Map<String, Object> examPaper = new HashMap<String, Object>();
		Set<String> set = allMap.keySet();
		String key;
		Object values;
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			key = it.next();
			values = allMap.get(key);
			// Stops at the first match, so with several "examPaper" keys only one is returned,
			// chosen by hash order.
			if (key.contains("examPaper")) {
				examPaper.put(key, values);
				break;
			}
		}
		return examPaper;
	}

	/**
	 * 保存文件 只保存一条
	 * 
	 * @param allMap
	 */
	public static Map<String, Object> keepFile(Map<String, Object> allMap) {
		Map<String, Object> file = new HashMap<String, Object>();
		Set<String> set = allMap.keySet();
		String key;
		Object values;
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				key = it.next();
				values = allMap.get(key);
				// Unlike keepExamPaper, no match returns null rather than an empty map.
				if (key.contains("file")) {
					file.put(key, values);
					return file;
				}
			}
		}
		return null;
	}

	/**
	 * 随机选取一道试题
	 */
	public static Map<String, Object> randomMap(Map<String, Object> valueMap) {
		Set<String> set = valueMap.keySet();
		Random random = new Random();
		// nextInt(size) gives 0 to size-1 and throws for an empty map. With three topics and
		// randomIndex 2, the loop returns the third key in iteration order; index 0 takes the
		// first key at once.
		int randomIndex = Math.abs(random.nextInt(set.size()));
		int count = 0;
		String key;
		Object values;
		Map<String, Object> contentMap = new HashMap<String, Object>();
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			key = it.next();
			values = valueMap.get(key);
			if (randomIndex == 0) {
				contentMap.put(key, values);
				return contentMap;
			} else {
				if (count == randomIndex) {
					contentMap.put(key, values);
					return contentMap;
				}
			}
			count++;

		}

		return null;
	}

	/**
	 * 随机考试：从文件中读取Json字符串，随机选取一个知识点，<br>
	 * 返回该知识点的信息及相应的子知识点信息
	 */
	public static TreeMap<String, Object> getRandomExamContentInfo(String path) {
		String content = loadExamContent(path);
		Map<String, Object> allMap = getMapJson(content);
		if (allMap == null) {
			return null;
		}
		Map<String, Object> topicMap = keepTopic(allMap);	
		Map<String, Object> alltopicMap = randomMap(topicMap);
		Set<String> topicSet = alltopicMap.keySet();
		String key;
		Object values;
		String childkey;
		String sub;
		Object values_;
		String values1;
		String values_1;
		// Parses the text a second time for the child keys, so alltopicMap and topicChildMap come
		// from separate JSONObjects of the same content.
		Map<String, Object> topicChildMap = keepTopicChild(getMapJson(content));
		Set<String> topicChildSet = topicChildMap.keySet();
		TreeMap<String, Object> examMap = new TreeMap<String, Object>();
		for (Iterator<String> it = topicSet.iterator(); it.hasNext();) {
			key = it.next();
			values = alltopicMap.get(key);
			Iterator<String> topicChildit = topicChildSet.iterator();
			while (topicChildit.hasNext()) {
				childkey = topicChildit.next();
				// Removing "Child" maps a child key to its topic: "topicChild3" becomes "topic3",
				// which must equal the chosen key. The first match ends the search.
				sub = childkey.replace("Child", "");
				values_ = topicChildMap.get(childkey);
				if (key.equals(sub)) {
					// Values are rebuilt through toString. For example, key topic3 with value [1]
					// gives {"topic3":[1]}, so the caller can parse each entry as its own JSON
					// object.
					values1 = "{" + "\"" + key + "\"" + ":" + values + "}";
					values_1 = "{" + "\"" + childkey + "\"" + ":" + values_
							+ "}";
					examMap.put(key, values1);
					examMap.put(childkey, values_1);
					return examMap;
				}
			}
		}
		// Reached when the chosen topic has no child key.
		return null;
	}

	/**
	 * 获取考试试卷
	 */
	public static Map<String, Object> getExamPaper(String path) {

		Map<String, Object> paper;
		String content = loadExamContent(path);
		Map<String, Object> allMap = getMapJson(content);
		paper = allMap == null ? null : keepExamPaper(allMap);
		return paper;

	}

	public static Map<String, Object> getFile(String path) {
		String content = loadExamContent(path);
		Map<String, Object> allMap = getMapJson(content);
		Map<String, Object> file = allMap == null ? null : keepFile(allMap);

		TreeMap<String, Object> fileMap = new TreeMap<String, Object>();
		String key;
		String values;
		if (file != null) {
			Set<String> Set1 = file.keySet();
			for (Iterator<String> it = Set1.iterator(); it.hasNext();) {
				key = it.next();
				// Unlike the topic strings, the key written here is the bare word file without
				// quotes, whatever the matched key was.
				values = "{" + "file" + ":" + file.get(key) + "}";
				fileMap.put(key, values);
			}
			return fileMap;
		}
		return null;
	}

	/**
	 * Prints each value to standard output, one per line, and returns nothing.
	 */
	public static void getvalue(Map<String, Object> map) {

		Set<Map.Entry<String, Object>> set = map.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> en = it.next();
			System.out.println(en.getValue() + "       ");
		}

	}
}
