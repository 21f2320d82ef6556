/*
 * Holds the string names of SQLite database files, tables and columns, plus the schema version,
 * that database helpers put into SQL text and ContentValues. In the shown code,
 * QuestionnairesSqliteDb reads QUESTION_SQLNAME, VERSOIN, QUESTIONTABLE with ID and the question
 * column names, and COLLECT_SQLTABLE with COLLECT_TESTID. The user, exam and offline groups are
 * not referenced there. Many fields are public static but not final, so any code can reassign them
 * at runtime, and every query built afterwards uses the new text.
 */
package com.telvator.examdb;

/**
 * Column values are fixed into a table when that table is created. QuestionnairesSqliteDb has an
 * empty upgrade step, so renaming a question column constant after its database exists makes
 * queries name a column that the stored table lacks.
 */
public class SQLValues
{
	
		/**用户数据库的名字*/
		public static String USER_DBNAME="user.db";
		/**表名*/
		public static String USER_TABLENAME="user_table";
		/**用户名*/
		public static String USER_NAME="user_name";
		/**用户ID*/
		public static String USER_ID="user_id";
		
		
		
		/**数据库的名字*/
		public static String SQLNAME="examinfo.db";
		/**ID*/
		public static String ID="_id";
		/**试卷表的名字*/
		public static String EXAMTABLE="examinfo_table";
		/**
		 * Exam table names that have no comment of their own. QuestionnairesSqliteDb neither
		 * creates nor reads these tables.
		 */
		public static String EXAM_TIME_TABLE="exam_time_table";
		public static String EXAM_HISTROY_TABLE="exam_history_table";
		/**用户名字*/
		public static final String EXAM_USERNAME="exam_username";
		/**试卷ID*/
		public static final String EXAM_TOPICID="exam_topicid";
		/**试卷名字*/
		public static final String EXAM_NAME="exam_name";
		/**试卷状态*/
		public static final String EXAM_STATES="exam_states";
		/**打开的时间*/
		public static final String EXAM_TIME="exam_time";
		/**
		 * Sits beside EXAM_TOPICID and EXAM_TPID, which share the same comment text. The three
		 * values differ, so each names a separate column.
		 */
		public static final String EXAM_ID="exam_id";
		/**试卷起始日期(用于展示时升序降序使用)*/
		public static final String EXAM_DATE="exam_date";
		/**试卷ID*/
		public static final String EXAM_TPID="exam_tpid";
		/**试卷规定完成日期*/
		public static final String EXAM_EGID="exam_egid";
		/**试卷类型*/
		public static final String EXAM_TYPE="exam_type";
		/**试卷结果0为通过1为未通过*/
		public static final String EXAM_RESULT="exam_result";
		/**试卷状态为对时间为0为无,1为有时间*/
		public static final String EXAM_INCERTITUDE="incertitude";
		/**试卷的显示方式是按做题方式显示*/
		public static final String EXAM_BASETYPE="exam_basetype";
		/**试卷的显示方式是在做题之前显示*/
		public static final String EXAM_BASESTYLE="exam_basestyle";
		/**版本号*/
		public static final int VERSOIN=1;
		/** 试题的顺序号*/
		public static final String QTID="qtid";
		/**试题集的ID*/
		public static final String QID="qid";
		/**试题的知识点*/
		public static final String KNOWLEDGE="question_name";
		/**试题的类型分单选，多选，判断，简答*/
		public static final String QUESTIONT_STYLE="question_style";
		/**试题的答案结果*/
		public static final String QUESTIONT_RESULT="question_result";
		/**试题所关联的知识点或分组的ID*/
		public static final String QUES_CIDPID="question_cidpid";
		/**试题所关联的知识点名字或分组名字*/
		public static final String QUES_CNAMEPNAME="question_cnamepname";
		
		
		
		/**
		 * 收藏的试卷表及试卷ID
		 */
		public static String COLLECT_SQLTABLE="collect_testtable";
		/**
		 * Created in onCreate as the text column at index 1 of the collect table;
		 * isCollectionTestExist reads it by that index.
		 */
		public static String COLLECT_TESTID="collect_testid";
		
		/**题库的名字*/
		public static String QUESTION_SQLNAME="questioninfo.db";
		/**题库的表名*/	
		public static String QUESTIONTABLE="question_table";
		
	
		
		
		/****************************************课程离线文件**************************************************************/
		/**离线文件的名字*/
		public static String OFFLINESQLNAME="offlineres.db";
		/**课程表的名字*/
		public static String EXAM_OFFLINETABLE="offlineres_table";
		
		
		/***离线已考试卷表*/
		public static String OFFLINE_EXAM_TABLE="offline_exam_table";
		/***离线已考试卷ID*/ 
		public static String OFFLINE_EXAM_TPID="offline_exam_tpid";
		/***离线已考试卷名字*/
		public static String OFFLINE_EXAM_TITLE="offline_exam_title";
		/***离线已考试卷结束时间*/
		public static String OFFLINE_EXAM_ENDTIME="offline_exam_edtime";
		/***离线已考试卷 持续时间(为0的时候无时间考试)*/
		public static String OFFLINE_EXAM_TIEM="offline_exam_time";
		/***离线已考试卷 考试模式*/
		public static String OFFLINE_EXAM_MODEL="offline_exam_model";
		/***离线已考试卷 在规定时间内考试没有提交成功保存的时间*/
		public static String OFFLINE_TIME="offline_time";
		/***离线已考试卷 缓存数据大小*/
		public static String OFFLINE_FILECURSIZE="offline_filecursize";
		/**cache缓存文件是否下载好*/
		public static String OFFLINE_EXAMISDOWNEND="offline_examisdownend";
		
		/*pdf缓存表*/
		public static String OFFLINE_CACHEEXAM_TABLE="offline_cacheexam_table";;
		/*pdf图片是试卷的tpid*/
		public static String OFFLINE_TOPICKEY="offline_tpidkey";
		/*pdf图片是是题的tpid*/
		public static String OFFLINE_TOPICCHILDKEY="offline_tpidchildkey";
		
		
		/**离线试卷数据表们*/
		public static String OFFLINE_EXAM_TOPICTPIDKEY="offline_exam_tpidkey";//试卷ID的key
		/**
		 * Paired with OFFLINE_EXAM_TOPICTPIDKEY; the two stored names differ only by the child
		 * marker.
		 */
		public static String OFFLINE_EXAM_TOPICCHILDTPIDKEY="offline_exam_childtpidkey";
		public static String OFFLINE_EXAM_STATE="offline_exam_state";//试卷状态的值
		
		/**
		 * Offline answer-record table. The seven constants that follow share the OFFLINE_RM prefix
		 * and carry notes for answer, answer time, check state and current exam time.
		 */
		public static String OFFLINE_EXAMRM_TABLE="offline_examrm_table";
		public static String OFFLINE_RMNAME="offline_rmname";
		public static String OFFLINE_RMTPID="offline_rmtpid";
		public static String OFFLINE_RMID="offline_rmid";
		/**
		 * The stored text is spelled offline_rmanswaer, which differs from the field name. SQL
		 * sees the value, so any table must use that exact spelling.
		 */
		public static String OFFLINE_RMANSWEAR="offline_rmanswaer";//答案
		public static String OFFLINE_RMTIME="offline_rmtime";//答题时间
		/**
		 * The stored value is offline_rmarup, much shorter than the field name.
		 */
		public static String OFFLINE_RMANSWEARUP_STATE="offline_rmarup";//答案检测状态
		public static String OFFLINE_RMEXAM_TIME="offline_rmexamtime";//当前考试时间
		
		
		
		/*离线视频，文档,图片,课程表*/
		public static String OFFLINE_LEARNING_TABLE="offline_learning_table";
		/**
		 * The offline learning constants start here. Each value is the column text, and the
		 * trailing note gives what that column holds.
		 */
		public static String OFFLINE_LEARNING_LDID="offline_learning_ldid";//课程视频文档图片ID
		public static String OFFLINE_LEARNING_HEADIMG="offline_learning_headimg";//课程图片
		public static String OFFLINE_LEARNING_LDNAME="offline_learning_ldname";//课程名字
		public static String OFFLINE_LEARNING_PNAMET="offline_learning_pnamet";//文件名字
		public static String OFFLINE_LEARNING_SINGUPMODE="offline_learning_singupmode";//签到模式
		public static String OFFLINE_LEARNING_PERIOD="offline_learning_period";//持续时间
		/**
		 * The field is spelled DOENTIME, while the stored text is offline_learning_downtime.
		 */
		public static String OFFLINE_LEARNING_DOENTIME="offline_learning_downtime";//下载时间
		public static String OFFLINE_LEARNING_STATE="offline_learning_state";//下载状态，是否完整下载
		
		/****评论学习表*/
		public static String OFFLINE_LEARNINGRM_TABLE="offline_learningrm_table";
		/**
		 * A second table name under the learning prefix, placed before the OLRM_ column group.
		 */
		public static String OFFLINE_LEARNEND_TABLE="offline_learningend_table";
		/**课程的头像图片*/
		public static String OFFLINE_LEARNINGRM_IMG="OLRM_IMG";
		/**课程名字*/
		public static String OFFLINE_LEARNINGRM_NAME="OLRM_NAME";
		/**课程ID*/
		public static String OFFLINE_LEARNINGRM_LDID="OLRM_LDID";
		/**课程视频文档ID*/
		public static String OFFLINE_LEARNINGRM_CID="OLRM_CID";
		/**课程课件ID*/
		public static String OFFLINE_LEARNINGRM_CWID="OLRM_CWID";
		/**课程加载到哪*/
		public static String OFFLINE_LEARNINGRM_TRACELOCATION="OLRM_TRACELOCATION";
		/**课程MEDIATYPE分为视频，文件*/
		public static String OFFLINE_LEARNINGRM_MEDIATYPE="OLRM_PEMEDIATY";
		/**当前缓存时间*/
		public static String OFFLINE_LEARNINGRM_TIME="OLRM_TIME";
		/**课程是否已看完*/
		public static String OFFLINE_LEARNINGRM_STATE="OLRM_STATE";
		
		
		/*课程缓存表(用于保存课件信息)*/
		public static String OFFLINE_LNCACHE_TABLE="offline_lncache_table";
		/**
		 * Columns of the course cache table declared above. By their notes, LDID and CWID link a
		 * cached courseware entry to its course id and courseware id.
		 */
		public static String OFFLINE_LNCACHE_HEADIMG="offline_lncache_headimg";//课件图
		public static String OFFLINE_LNCACHE_NAME="offline_lncache_name";//课件名字
		public static String OFFLINE_LNCACHE_LDID="offline_lncache_ldid";//课件所属课程ID
		public static String OFFLINE_LNCACHE_CWID="offline_lncache_cwid";//所属课件ID
		public static String OFFLINE_LNCACHE_URL="offline_lncache_url";//所属课件URL
		public static String OFFLINE_LNCACHE_STATE="offline_lncache_state";//文件是否下载好
		
		
		/***离线已下载文件*/
		public static String OFFLINE_DOWNEND_TABLE="offline_downend_table";
		/**离线下载文件名字表*/
		public static String OFFLINE_DOWNEND_NAME="offline_name_table";
		/**离线下载文件路径表*/
		public static String OFFLINE_DOWNEND_PATH="offline_path_table";
		/**离线下载文件是否有时间的变*/
		public static String OFFLINE_DOWNEND_TIME="offline_time_table";
		/**离线下载文件的总大小*/
		public static String OFFLINE_DOWNEND_FILESIZE="offline_filesize_table";
		/**离线下载文件的ldid*/
		public static String OFFLINE_DOWNEND_LDID="offline_ldid_table";
		
		/**题库的离线图片下载路径信息*/
		public static String OFFLINE_DOWNIMG_TABLE="offline_downimg_table";
		/**题库ID*/
		public static String OFFLINE_DOWNIMG_TPID="offline_downimg_tpid";
		/**图片总大小*/
		public static String OFFLINE_DOWNIMG_ALLSIZE="offline_downimg_allsize";
		
		
		/*
		 * 在线的进度表
		 */
		public static String ONLINE_PROGRESS_TABLE="online_progress_table";
		/**
		 * Columns of ONLINE_PROGRESS_TABLE: by their notes, the courseware id under a course and
		 * its progress value.
		 */
		public static String ONLINE_CWID="online_cwid";	//课程ID下的课件ID
		public static String ONLINE_PROGRESS="online_progress";//进度
		
}
