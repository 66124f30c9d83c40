/*
 * Central table of server addresses for the app: absolute base addresses, page addresses already
 * joined to HOST, and many relative endpoint paths that carry no host. Endpoints that exist in
 * both a teacher and a parent form are also registered under shared role-neutral keys in two
 * private maps, which the static initializer builds once. getUrl picks one map from the stored
 * login type, so a caller can ask for a key such as KEY_REPLY without knowing which role is signed
 * in. Every field is a constant, and nothing here is changed after class loading.
 */
package com.jallalia.app.android.config;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds only static members, so nothing here needs an instance.
 */
public class Urls {

	// 首页地址
	public static final String QINIU_PATH = "http://media-server.example/";

	/**
	 * Base host with no trailing slash; the paths joined to it start with a slash, so plain
	 * concatenation such as HOST + "/schoolApi" yields exactly one separator.
	 */
	public static final String HOST = "http://school-server.example";

	/**
	 * Prefix formed from HOST plus a context segment. STUDENT_TOTAL spells out the same
	 * "/schoolApi" literal instead of reusing this field, so editing the literal here does not
	 * change STUDENT_TOTAL.
	 */
	public static final String HOME_URL = HOST + "/schoolApi";

	public static final String HOME_URL_HOME = HOST + "/CMSHome/android/cms/cmsIndex";

	/**
	 * Absolute base on its own host, built without HOST, so changing HOST leaves it untouched.
	 */
	public static final String AQYH_URL = "http://safety-server.example/aqgl2";


	// 首页页面
	public static final String INTERFACE_WEB_HOME = "/api-android/xytIndex.do";
	// 班级空间
	public static final String INTERFACE_WEB_CLASS = "/api-android/classGarden!list.do";
	// 在线课堂
	public static final String INTERFACE_WEB_ONLINE = "/api-android/onlineClassroom!list.do";
	// 教学资源
	public static final String INTERFACE_WEB_RES = "/api-android/teachingResources!list.do";
	// 关于 意见反馈
	public static final String INTERFACE_PARENT_ABOUT = "/api-android/xytFeedback.do";
	/**
	 * Holds the same path as INTERFACE_PARENT_ABOUT, so KEY_ABOUT resolves to one endpoint
	 * whichever role is signed in.
	 */
	public static final String INTERFACE_TEACHER_ABOUT = "/api-android/xytFeedback.do";

	/**
	 * Page addresses in this group are absolute, unlike the INTERFACE_ paths, because each is
	 * prefixed with HOST when the class loads.
	 */
	public static final String LEAVE = HOST + "/xytjy/leaveITT.html";// 请假
	public static final String ReGISTER = HOST + "/xytjy/registerITT.html";// 报名
	public static final String MIAN = HOST + "/appele/appIndex.html";// 每天一面
	public static final String KITCHEN = HOST + "/kitchenWeb/parents/parentsIndex.html";// 每日菜谱
	public static final String SHOUHUAN = HOST + "/kitchenWeb/parents/parentsIndexcard.html";// 用餐情况
	public static final String TEACHER = HOST + "/kitchenWeb/teacher/teacherIndexKitchen.html";// 每日菜谱
	public static final String TEACHER_5 = HOST + "/kitchenWeb/teacher/teacherIndex.html";// 新-每天一面


	/**
	 * 站点统一请求地址
	 * 
	 * 再此定义注册 用户名 登录 获取个人消息列表 查询班级 查询学校 查询区域 查询年级 查询班级 版本检测
	 */
	public static final String INTERFACE_LOGIN = "/api-ios/login!checkLogin.do";
	/**
	 * A relative path only; like the other INTERFACE_ constants, it has to be appended to a base
	 * address before a request can use it.
	 */
	public static final String INTERFACE_REGISTER = "/api-android-student/register!register.do";
	public static final String INTERFACE_CHECK_UPDATE = "/api-android/login!checkForUpdate.do";
	public static final String INTERFACE_CHECK_USERNAME = "/api-android-student/register!checkStuUserName.do";
	public static final String INTERFACE_HOME = "/api-android/cms!index.do";

	/**
	 * Area lookups share one action namespace and differ only in the method name after the '!';
	 * none of them is placed in a role map.
	 */
	public static final String INTERFACE_QUERY_PROVINCE = "/api-android-student/area!queryProvince.do";
	public static final String INTERFACE_QUERY_CITY = "/api-android-student/area!queryCity.do";
	public static final String INTERFACE_QUERY_DISTRICT = "/api-android-student/area!queryDistrict.do";
	public static final String INTERFACE_QUERY_GRADE_CLASS = "/api-android-student/area!queryGradeAndClassInfo.do";
	public static final String INTERFACE_QUERY_SCHOOL = "/api-android-student/area!querySchool.do";
	public static final String INTERFACE_QUERY_GRADE = "/api-android-student/area!queryGrade.do";
	public static final String INTERFACE_QUERY_CLASS = "/api-android-student/area!queryClassInfo.do";

	/**
	 * Parent variant of upload registration. INTERFACE_TEACHER_UPLOAD_REG is its teacher
	 * counterpart, and getUrl chooses between the two through KEY_UPLOAD_REG.
	 */
	public static final String INTERFACE_PARENT_UPLOAD_REG = "/api-android-student/push!uploadReg.do";
	/**
	 * Parent side of KEY_AFFILIATION_REG.
	 */
	public static final String INTERFACE_PARENT_AFFILIATION_REG = "/api-android-student/push!affiliationReg.do";

	
	/** -------统一接口开始--**/
	// 服务条款
	public static final String INTERFACE_SERVICE_TERMS = "/serviceTerms.html";
	/**
	 * Not registered in either map; for parents, KEY_EDIT_INFO resolves to
	 * INTERFACE_PARENT_EDIT_INFO instead, so a caller that wants this path must name the constant
	 * directly.
	 */
	public static final String INTERFACE_PARENT_EDIT = "/api-android-student/student!update.do";
	// 家长端，修改信息（修改年级班级时调用）
	public static final String INTERFACE_PARENT_EDIT_INFO = "/api-android-student/student!edit.do";
	/**
	 * Parent side of KEY_UPDATE_PASSWORD.
	 */
	public static final String INTERFACE_PARENT_UPDATE_PASSWORD = "/api-android-student/student!updatePassword.do";
	// 成绩记录
	public static final String INTERFACE_SCHOOLRECORD = "/api-android-student/examinationScore!list.do";
	// 成绩图片记录
	public static final String INTERFACE_SCHOOLRECORD_UPLOADIMAGE = "/api-android-student/examinationScore!uploadImage.do";
	// 单科成绩折线图
	public static final String INTERFACE_SCHOOLRECORD_SCORELIST = "/api-android-student/examinationScore!scoreList.do";
	// 值班记录
	public static final String INTERFACE_DUTY_LIST = "/api-android-student/studentDuty!dutyList.do";
	// 消费记录
	public static final String INTERFACE_UNICARD_RECORD = "/api-android-student/consumeLog!list.do";

	/**
	 * Parent avatar upload, registered under KEY_CONFIG_HEAD_UPLOAD; the image read path below is
	 * registered under KEY_CONFIG_HEAD_URL.
	 */
	public static final String INTERFACE_PARENT_CONFIG_HEAD_UPLOAD = "/api-android-student/student!uploadImage.do";
	// 图片地址
	public static final String INTERFACE_PARENT_CONFIG_HEAD_URL = "/image!studentImage.do";
	// 声音地址
	public static final String INTERFACE_MSG_SOUND = "/sound!readSound.do";
	/**
	 * Parent side of KEY_MESSAGE_LIST; its teacher twin is INTERFACE_TEACHER_MESSAGE_LIST.
	 */
	public static final String INTERFACE_PARENT_MESSAGE_LIST = "/api-android-student/notification!listQiniu.do";
	/**
	 * Parent side of KEY_RES_LIST.
	 */
	public static final String INTERFACE_PARENT_RES_LIST = "/api-android-student/studentResources!my.do";
	/**
	 * The entry and detail paths sit under "/api/" rather than a role-specific namespace, yet
	 * parents and teachers still get different paths through KEY_RES_ENTRY and KEY_RES_DETAIL.
	 */
	public static final String INTERFACE_PARENT_RES_ENTRY = "/api/resources!resourcesList.do";
	public static final String INTERFACE_PARENT_RES_DETAIL = "/api/resources!getDetails.do";
	/**
	 * Parent side of KEY_CLASSSPACE_INFOLIST; the praise constant below backs
	 * KEY_CLASSSPACE_PRAISE for parents.
	 */
	public static final String INTERFACE_PARENT_CLASSSPACE_INFOLIST = "/api-android-student/classSpace!findClassSpace.do";
	// 点赞
	public static final String INTERFACE_PARENT_CLASSSPACE_PRAISE = "/api-android-student/classSpace!flower.do";
	// 家长端保存班级空间
	public static final String INTERFACE_CLASSSPACE_PA_SAVE = "/api-android-student/classSpace!saveClassSpace.do";
	// 年级班级列表查询
	public static final String INTERFACE_GRADE_AND_CLASS_LIST = "/api-android-teacher/notification!queryGradeAndClassInfo.do";
	
	// 在线问题列表
	public static final String INTERFACE_ONLINE_ANSWER_MY = "/api-android-teacher/onlineCommunication!teacherQuestionsList.do";
	/**
	 * These question lists have role-specific paths but no map key, so callers choose them by
	 * naming the constant directly.
	 */
	public static final String INTERFACE_ONLINE_QUESTION_ALL = "/api-android-teacher/onlineCommunication!studentQuestionsList.do";
	public static final String INTERFACE_ONLINE_QUESTION_MY = "/api-android-student/onlineCommunication!questionsList.do";
	public static final String INTERFACE_ONLINE_QUESTION_SEND = "/api-android-student/onlineCommunication!questions.do";
	public static final String INTERFACE_ONLINE_QUESTION_DETAIL = "/api-android-student/onlineCommunication!detail.do";
	
	/**
	 * Parent side of KEY_ONLINE_ANSWER; the teacher side is INTERFACE_TEACHER_ONLINE_ANSWER.
	 */
	public static final String INTERFACE_PARENT_ONLINE_ANSWER = "/api-android-student/onlineCommunication!answer.do";
	// 信息回复
	public static final String INTERFACE_PARENT_RELPY = "/api-android-student/notificationReply!reply.do";
	/**
	 * Confirm-receive and confirm-read pair with the teacher paths of the same names through
	 * KEY_CONFIRM_RECEIVE and KEY_CONFIRM_READ.
	 */
	public static final String INTERFACE_PARENT_CONFIRM_RECEIVE = "/api-android-student/notification!confirmReceive.do";
	public static final String INTERFACE_PARENT_CONFIRM_READ = "/api-android-student/notification!confirmRead.do";
	// 回复班级空间留言
	public static final String INTERFACE_PARENT_CLASSSPACE_REPLY = "/api-android-student/classSpace!saveClassSpaceReply.do";
	/**
	 * Parent side of KEY_CLASSSPACE_REVOKE_REPLY; the reply path above backs KEY_CLASSSPACE_REPLY.
	 */
	public static final String INTERFACE_PARENT_CLASSSPACE_REVOKE_REPLY = "/api-android-student/classSpace!deleteClassSpaceReply.do";
	// 撤销
	public static final String INTERFACE_REVOKE_MSG = "/api-android-teacher/notification!revoke.do";
	// 是否已读
	public static final String INTERFACE_MSG_ISNOT_READ = "/api-android-teacher/notification!isNotRead.do";
	// 老师端

	// 老师列表查询
	public static final String INTERFACE_TEACHER_LIST = "/api-android-teacher/notification!getTeacherList.do";
	// 学生列表查询
	public static final String INTERFACE_STUDENT_LIST = "/api-ios-teacher/notification!getStudentList.do";
	// 家长人数统计
	public static final String STUDENT_TOTAL = HOST+"/schoolApi" + "/api-ios-teacher/notification!getStudentCount.do";
	
	// 班组织列表查询
	public static final String INTERFACE_GROUP_LIST = "/api-android-teacher/notification!getGroupList.do";

	// 考勤统计
	public static final String INTERFACE_KAO_QIN = "/api-android-teacher/duty!dutyStatistics.do";

	/**
	 * Teacher side of KEY_MESSAGE_LIST.
	 */
	public static final String INTERFACE_TEACHER_MESSAGE_LIST = "/api-android-teacher/notification!listQiniu.do";

	/**
	 * Three send variants, one for each kind of recipient (group, student, teacher). None is in a
	 * map, so the caller picks the variant that fits the recipient.
	 */
	public static final String INTERFACE_SEND_NEWMSG_GROUP = "/api-android-teacher/notification!saveToGroupQiniu.do";
	public static final String INTERFACE_SEND_NEWMSG_STUEDNT = "/api-android-teacher/notification!saveToStudentQiniu.do";
	public static final String INTERFACE_SEND_NEWMSG_TEACHER = "/api-android-teacher/notification!saveToTeacherQiniu.do";

	// 发送信息
	public static final String INTERFACE_SEND_MSG_STUEDNT = "/api-android-teacher/notification!saveToStudent.do";
	/**
	 * The same three recipient kinds as the send paths above, under different action names; these
	 * are not mapped either.
	 */
	public static final String INTERFACE_SEND_MSG_TEACHER = "/api-android-teacher/notification!saveToTeacher.do";
	public static final String INTERFACE_SEND_MSG_GROUP = "/api-android-teacher/notification!saveToGroup.do";

	/**
	 * Teacher side of KEY_CONFIG_HEAD_UPLOAD; the image path below backs KEY_CONFIG_HEAD_URL.
	 */
	public static final String INTERFACE_TEACHER_CONFIG_HEAD_UPLOAD = "/api-android-teacher/teacher!uploadImage.do";
	// 图片地址
	public static final String INTERFACE_TEACHER_CONFIG_HEAD_URL = "/image!teacherImage.do";

	/**
	 * Teacher sides of KEY_RES_LIST, KEY_RES_ENTRY and KEY_RES_DETAIL, in that order.
	 */
	public static final String INTERFACE_TEACHER_RES_LIST = "/api-android-teacher/teacherResources!my.do";
	public static final String INTERFACE_TEACHER_RES_ENTRY = "/api/teacherResources!enterMy.do";
	public static final String INTERFACE_TEACHER_RES_DETAIL = "/api/teacherResources!enterDetail.do";

	/** 班级空间教师端 **/

	// 班级空间列表
	public static final String INTERFACE_TEACHER_CLASSSPACE_INFOLIST = "/api-android-teacher/classSpace!findClassSpace.do";
	// 班级列表
	public static final String INTERFACE_CLASSSPACE_CLASS_LIST = "/api-android-teacher/classSpace!findClassInfoList.do";
	// 班级空间图片地址
	public static final String INTERFACE_CLASSSPACE_IMAGE = "/image!classSpaceImage.do";
	// 保存班级空间
	public static final String INTERFACE_CLASSSPACE_SAVE = "/api-android-teacher/classSpace!saveClassSpace.do";
	// 删除班级空间
	public static final String INTERFACE_CLASSSPACE_REVOKE = "/api-android-teacher/classSpace!deleteClassSpace.do";
	// 在线回答
	public static final String INTERFACE_TEACHER_ONLINE_ANSWER = "/api-android-teacher/onlineCommunication!answer.do";
	// 点赞
	public static final String INTERFACE_TEACHER_CLASSSPACE_PRAISE = "/api-android-teacher/classSpace!flower.do";
	// 回复
	public static final String INTERFACE_TEACHER_CLASSSPACE_REPLY = "/api-android-teacher/classSpace!saveClassSpaceReply.do";
	/**
	 * Teacher side of KEY_CLASSSPACE_REVOKE_REPLY; the praise and reply paths just above back
	 * KEY_CLASSSPACE_PRAISE and KEY_CLASSSPACE_REPLY.
	 */
	public static final String INTERFACE_TEACHER_CLASSSPACE_REVOKE_REPLY = "/api-android-teacher/classSpace!deleteClassSpaceReply.do";
	// 信息回复
	public static final String INTERFACE_TEACHER_RELPY = "/api-android-teacher/notificationReply!reply.do";
	/**
	 * Teacher sides of KEY_CONFIRM_RECEIVE and KEY_CONFIRM_READ.
	 */
	public static final String INTERFACE_TEACHER_CONFIRM_RECEIVE = "/api-android-teacher/notification!confirmReceive.do";
	public static final String INTERFACE_TEACHER_CONFIRM_READ = "/api-android-teacher/notification!confirmRead.do";

	/**
	 * Teacher sides of KEY_UPLOAD_REG and KEY_AFFILIATION_REG.
	 */
	public static final String INTERFACE_TEACHER_UPLOAD_REG = "/api-android-teacher/push!uploadReg.do";
	public static final String INTERFACE_TEACHER_AFFILIATION_REG = "/api-android-teacher/push!affiliationReg.do";

	/**
	 * Registered under KEY_EDIT_INFO for teachers, so that one key reaches this path for teachers
	 * and INTERFACE_PARENT_EDIT_INFO for parents.
	 */
	public static final String INTERFACE_TEACHER_EDIT_INFO = "/api-android-teacher/teacher!showInfo.do";

	/**
	 * Teacher side of KEY_UPDATE_PASSWORD.
	 */
	public static final String INTERFACE_TEACHER_UPDATE_PASSWORD = "/api-android-teacher/teacher!editPassword.do";

	/** 网页链接 **/
	// 成绩 课程 安全管理
	public static final String INTERFACE_TEACHER_WEB_CHENGJI = "/api-android-teacher/examination!list.do";
	/**
	 * Teacher sides of KEY_WEB_CHENGJI and KEY_WEB_KECHENG.
	 */
	public static final String INTERFACE_TEACHER_WEB_KECHENG = "/api-android-teacher/curriculum!teacherPlanList.do";
	/**
	 * Teacher-only: it has no parent counterpart, so getUrl returns null for KEY_WEB_ANQUAN when a
	 * parent is signed in.
	 */
	public static final String INTERFACE_TEACHER_WEB_ANQUAN = "/school/mobileProcess";

	/**
	 * Parent sides of KEY_WEB_CHENGJI and KEY_WEB_KECHENG.
	 */
	public static final String INTERFACE_PARENT_WEB_CHENGJI = "/api-android-student/examinationScore!show.do";
	public static final String INTERFACE_PARENT_WEB_KECHENG = "/api-android-student/curriculum!studentPlanList.do";

	/** 时间笔记连接: **/
	// 时间笔记列表HOST
	public static final String INTERFACE_TIMENOTE = "/api-android-student/diary!listStudentId.do";
	// 时间笔记删除HOST
	public static final String INTERFACE_TIMENOTE_DELETE = "/api-android-student/diary!delete.do";
	// 时间笔记保存HOST
	public static final String INTERFACE_TIMENOTE_SAVE = "/api-android-student/diary!save.do";

	/** 统一接口结束--**/
	/** URL_MAP **/
	public static final String KEY_MESSAGE_LIST = "MESSAGE_LIST";
	/**
	 * Key strings only need to differ from one another. Each is used as a HashMap key in both
	 * maps, and if two keys held the same text, the later put would overwrite the earlier one.
	 */
	public static final String KEY_REPLY = "REPLY";
	public static final String KEY_CONFIRM_RECEIVE = "CONFIRM_RECEIVE";
	public static final String KEY_CONFIRM_READ = "CONFIRM_READ";
	public static final String KEY_UPLOAD_REG = "UPLOAD_REG";
	public static final String KEY_AFFILIATION_REG = "AFFILIATION_REG";
	public static final String KEY_EDIT_INFO = "EDIT_INFO";
	public static final String KEY_UPDATE_PASSWORD = "UPDATE_PASSWORD";
	public static final String KEY_WEB_CHENGJI = "WEB_CHENGJI";
	public static final String KEY_WEB_KECHENG = "WEB_KECHENG";
	public static final String KEY_WEB_ANQUAN = "WEB_ANQUAN";
	public static final String KEY_CLASSSPACE_INFOLIST = "CLASSSPACE_INFOLIST";
	public static final String KEY_ONLINE_ANSWER = "ONLINE_ANSWER";
	public static final String KEY_CLASSSPACE_REVOKE_REPLY = "CLASSSPACE_REVOKE_REPLY";
	public static final String KEY_CLASSSPACE_PRAISE = "CLASSSPACE_PRAISE";
	public static final String KEY_CLASSSPACE_REPLY = "CLASSSPACE_REPLY";
	public static final String KEY_CONFIG_HEAD_UPLOAD = "CONFIG_HEAD_UPLOAD";
	public static final String KEY_CONFIG_HEAD_URL = "CONFIG_HEAD_URL";
	public static final String KEY_RES_LIST = "RES_LIST";
	public static final String KEY_RES_ENTRY = "RES_ENTRY";
	public static final String KEY_RES_DETAIL = "RES_DETAIL";

	/**
	 * Both maps send this key to the same path, because the two ABOUT constants are equal.
	 */
	public static final String KEY_ABOUT = "ABOUT";

	/**
	 * Role-specific lookup tables filled in the static initializer. They are private and never
	 * handed out, so getUrl is their only reader, and no code here writes to them after class
	 * loading.
	 */
	private static final HashMap<String, String> TEACHER_URL_MAP;
	private static final HashMap<String, String> PARENT_URL_MAP;

	static {
		// Teacher table with 22 keys, one more than the parent table, because KEY_WEB_ANQUAN
		// appears only here.
		TEACHER_URL_MAP = new HashMap<>();

		TEACHER_URL_MAP.put(KEY_MESSAGE_LIST, INTERFACE_TEACHER_MESSAGE_LIST);
		TEACHER_URL_MAP.put(KEY_REPLY, INTERFACE_TEACHER_RELPY);
		TEACHER_URL_MAP.put(KEY_CONFIRM_RECEIVE, INTERFACE_TEACHER_CONFIRM_RECEIVE);
		TEACHER_URL_MAP.put(KEY_CONFIRM_READ, INTERFACE_TEACHER_CONFIRM_READ);
		TEACHER_URL_MAP.put(KEY_UPLOAD_REG, INTERFACE_TEACHER_UPLOAD_REG);
		TEACHER_URL_MAP.put(KEY_AFFILIATION_REG, INTERFACE_TEACHER_AFFILIATION_REG);
		TEACHER_URL_MAP.put(KEY_EDIT_INFO, INTERFACE_TEACHER_EDIT_INFO);
		TEACHER_URL_MAP.put(KEY_UPDATE_PASSWORD, INTERFACE_TEACHER_UPDATE_PASSWORD);
		TEACHER_URL_MAP.put(KEY_WEB_CHENGJI, INTERFACE_TEACHER_WEB_CHENGJI);
		TEACHER_URL_MAP.put(KEY_WEB_KECHENG, INTERFACE_TEACHER_WEB_KECHENG);
		TEACHER_URL_MAP.put(KEY_WEB_ANQUAN, INTERFACE_TEACHER_WEB_ANQUAN);
		TEACHER_URL_MAP.put(KEY_CLASSSPACE_INFOLIST, INTERFACE_TEACHER_CLASSSPACE_INFOLIST);
		TEACHER_URL_MAP.put(KEY_ONLINE_ANSWER, INTERFACE_TEACHER_ONLINE_ANSWER);
		TEACHER_URL_MAP.put(KEY_CLASSSPACE_REVOKE_REPLY, INTERFACE_TEACHER_CLASSSPACE_REVOKE_REPLY);
		TEACHER_URL_MAP.put(KEY_CLASSSPACE_PRAISE, INTERFACE_TEACHER_CLASSSPACE_PRAISE);
		TEACHER_URL_MAP.put(KEY_CLASSSPACE_REPLY, INTERFACE_TEACHER_CLASSSPACE_REPLY);
		TEACHER_URL_MAP.put(KEY_CONFIG_HEAD_UPLOAD, INTERFACE_TEACHER_CONFIG_HEAD_UPLOAD);
		TEACHER_URL_MAP.put(KEY_CONFIG_HEAD_URL, INTERFACE_TEACHER_CONFIG_HEAD_URL);
		TEACHER_URL_MAP.put(KEY_RES_LIST, INTERFACE_TEACHER_RES_LIST);
		TEACHER_URL_MAP.put(KEY_RES_ENTRY, INTERFACE_TEACHER_RES_ENTRY);
		TEACHER_URL_MAP.put(KEY_RES_DETAIL, INTERFACE_TEACHER_RES_DETAIL);
		TEACHER_URL_MAP.put(KEY_ABOUT, INTERFACE_TEACHER_ABOUT);

		// Parent table, with the same keys as the teacher table except KEY_WEB_ANQUAN.
		PARENT_URL_MAP = new HashMap<>();

		PARENT_URL_MAP.put(KEY_MESSAGE_LIST, INTERFACE_PARENT_MESSAGE_LIST);
		PARENT_URL_MAP.put(KEY_REPLY, INTERFACE_PARENT_RELPY);
		PARENT_URL_MAP.put(KEY_CONFIRM_RECEIVE, INTERFACE_PARENT_CONFIRM_RECEIVE);
		PARENT_URL_MAP.put(KEY_CONFIRM_READ, INTERFACE_PARENT_CONFIRM_READ);
		PARENT_URL_MAP.put(KEY_UPLOAD_REG, INTERFACE_PARENT_UPLOAD_REG);
		PARENT_URL_MAP.put(KEY_AFFILIATION_REG, INTERFACE_PARENT_AFFILIATION_REG);
		PARENT_URL_MAP.put(KEY_EDIT_INFO, INTERFACE_PARENT_EDIT_INFO);
		PARENT_URL_MAP.put(KEY_UPDATE_PASSWORD, INTERFACE_PARENT_UPDATE_PASSWORD);
		PARENT_URL_MAP.put(KEY_WEB_CHENGJI, INTERFACE_PARENT_WEB_CHENGJI);
		PARENT_URL_MAP.put(KEY_WEB_KECHENG, INTERFACE_PARENT_WEB_KECHENG);
		PARENT_URL_MAP.put(KEY_CLASSSPACE_INFOLIST, INTERFACE_PARENT_CLASSSPACE_INFOLIST);
		PARENT_URL_MAP.put(KEY_ONLINE_ANSWER, INTERFACE_PARENT_ONLINE_ANSWER);
		PARENT_URL_MAP.put(KEY_CLASSSPACE_REVOKE_REPLY, INTERFACE_PARENT_CLASSSPACE_REVOKE_REPLY);
		PARENT_URL_MAP.put(KEY_CLASSSPACE_PRAISE, INTERFACE_PARENT_CLASSSPACE_PRAISE);
		PARENT_URL_MAP.put(KEY_CLASSSPACE_REPLY, INTERFACE_PARENT_CLASSSPACE_REPLY);
		PARENT_URL_MAP.put(KEY_CONFIG_HEAD_UPLOAD, INTERFACE_PARENT_CONFIG_HEAD_UPLOAD);
		PARENT_URL_MAP.put(KEY_CONFIG_HEAD_URL, INTERFACE_PARENT_CONFIG_HEAD_URL);
		PARENT_URL_MAP.put(KEY_RES_LIST, INTERFACE_PARENT_RES_LIST);
		PARENT_URL_MAP.put(KEY_RES_ENTRY, INTERFACE_PARENT_RES_ENTRY);
		PARENT_URL_MAP.put(KEY_RES_DETAIL, INTERFACE_PARENT_RES_DETAIL);
		PARENT_URL_MAP.put(KEY_ABOUT, INTERFACE_PARENT_ABOUT);
	}

	/**
	 * Resolves a role-neutral key to the relative path for the signed-in role. It reads the
	 * "loginType" string through ConfigHelper on every call, so a changed stored value takes
	 * effect on the next call without reloading this class.
	 */
	public static String getUrl(Context context, String key) {

		String userType = ConfigHelper.getString(context, "loginType");

		// Only the exact string "1" selects the teacher table; any other value, null included,
		// falls through to the parent table. Example: loginType "1" with KEY_REPLY gives
		// INTERFACE_TEACHER_RELPY, while "2" gives INTERFACE_PARENT_RELPY.
		HashMap<String, String> map = "1".equals(userType) ? TEACHER_URL_MAP : PARENT_URL_MAP;

		// HashMap.get returns null for an unknown key, and for KEY_WEB_ANQUAN under a parent
		// login. Callers must check for null, or concatenating the result with a base address
		// produces the text "null".
		return map.get(key);
	}

}
