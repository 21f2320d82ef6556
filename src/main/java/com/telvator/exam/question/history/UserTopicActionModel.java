/*
 * Parse target for the research request's response, holding an error message, a paper string and
 * four lists. Each list field names its element class in objClassName, which tells the toolkit's
 * JSON mapping what type of items to build.
 */
package com.telvator.exam.question.history;

import com.telvator.onlinetest.exam.TxModel;
import com.telvator.questionnaires.work.ResearchCataLogItems;
import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class UserTopicActionModel {
			@NetJsonFiled
			public String errorMsg;
			@NetJsonFiled
			public String paper;
			
			@NetJsonFiled(objClassName="com.telvator.exam.question.history.QuestionChildTopicItems")
			public ArrayList<QuestionChildTopicItems>topicChild;
			
			@NetJsonFiled(objClassName="com.telvator.exam.question.history.QuestionTopicItems")
			public ArrayList<QuestionTopicItems>topic;
			
			@NetJsonFiled(objClassName="com.telvator.questionnaires.work.ResearchCataLogItems")
			public ArrayList<ResearchCataLogItems>catalog;			
			@NetJsonFiled(objClassName="com.telvator.onlinetest.exam.TxModel")
			public ArrayList<TxModel>tx;			
}
