/*
 * Keeps the app's HTTP endpoint templates as static strings, one per server call, with each %s
 * marking a value that is filled in left to right. Most are final constants on one fixed HTTPS
 * host. A second group is non-final and is built at class load by prefixing domainName, a base URL
 * on a separate port. updateUrl later rebuilds every member of that group from a base passed in.
 * Readers therefore see the domainName-based values until updateUrl runs and the new base
 * afterwards, while the final constants never change.
 */
package com.ixrorio.xuedao.adult.app;

/**
 * Holds only static fields and one static method, so the class is used through its name, and an
 * instance would carry no state of its own.
 */
public class RequestUrl {
    /**
     * Base for the non-final templates below that start with domainName. It must stay declared
     * above them, because Java runs static initializers in text order; a template declared earlier
     * would be built from null and read "null/servlets/...". Those templates copy the value once
     * at class load, so assigning domainName later changes none of them. updateUrl does not write
     * domainName either, so after a call with a different url this field no longer matches the
     * rebuilt templates.
     */
    public static String domainName = "http://ckglthird.learnapp.example:8098";
    //登录
    public static final String LOGIN = "https://www.learnapp.example/api/xuedao_user_login.php";
    //登录3
    public static final String LOGIN3 = "https://www.learnapp.example/api/xuedao_user_login_v2.php";
    //登录4
    public static final String LOGIN4 = "https://www.learnapp.example/api/xuedao_user_login_v3.php";
    //登录2
    public static final String LOGIN2 = "https://www.learnapp.example/api/login/college_login.php";
    //注册
    public static final String REGISTER = "https://www.learnapp.example/api/xuedao_user_register.php";
    //重置密码
    public static final String RESET_PASSWORD = "https://www.learnapp.example/api/login/set_password.php";
    //验证码获取
    public static final String GEETEST_REGISTER = "https://geetest.learnapp.example/register?t=%s";
    //验证码验证
    public static final String GEETEST_VALIDATE = "https://geetest.learnapp.example/validate";

    //人脸验证接口
    public static final String CHECK_FACELIVE = "https://aip.baidubce.com/rest/2.0/face/v2/faceverify?access_token=%s";
    //活体检测结果校验
    public static final String ALI_LIVE_CHECK = "https://www.learnapp.example/api/aliyun_check_faceid.php?user_id=%s&itype=%s&ifacepic=%s&ticketid=%s";
    //保存人脸验证状态
    public static final String KEEP_FACE_VERIFY = "https://www.learnapp.example/api/set_faceid_checked_v2.php?user_id=%s&act_type=%s";
    //服务器地址
    public static final String SERVICE_URL_BASE = "https://www.learnapp.example/api/muke/get_base_url.php";
    //登出
    public static final String LOGOUT = "https://www.learnapp.example/api/xuedao_user_logout.php?user_id=%s";
    //升级接口
    public static final String UPDATE_VERSION = "https://www.learnapp.example/api/android_adult.php";


    //攻略
    public static final String OPERATE_HELP = "https://www.learnapp.example/api/xuedao_user_help.php?project_type=%s&search_display_position=%s";
    //项目模块
    public static final String PROJECT_MODULE = "https://www.learnapp.example/api/xuedao_project_module.php?project_type=%s";
    //项目模块(新)
    public static final String PROJECT_MODULE2 = "https://www.learnapp.example/api/xuedao_project_module_new.php?project_type=%s";


    //课程类型
    public static final String COURSE_SERIES = "https://www.learnapp.example/api/business_school/course_type.php?user_id=%s&project_type=%s&search_class_level=%s&search_type=%s";

    //签到
    public static final String SIGN_IN = "https://www.learnapp.example/api/xuedao_user_sign.php?user_id=%s";
    //签到
    public static final String SIGN_IN2 = "https://www.learnapp.example/api/user_sign/xuedao_user_sign.php?user_id=%s&project_type=%s";
    //账号检查
    public static final String IF_REGISTER = "https://www.learnapp.example/api/xuedao_user_check_account.php";
    //用户详情
    public static final String USER_DETAILS = "https://www.learnapp.example/api/xuedao_user_detail.php?user_id=%s";
    //文件上传
    public static final String UPLOAD_FILE = "https://www.learnapp.example/ajax/upload_2018.php?user_id=%s";
    //当日课表
    public static final String CLASS_SCHEDULE = "https://www.learnapp.example/api/user_sign/xuedao_current_day_course.php?user_id=%s&project_type=%s&major_code=%s";
    //课表
    public static final String CLASS_SCHEDULE2 = "https://www.learnapp.example/api/muke/study/get_timetable.php?user_id=%s&student_id=%s&project_type=%s&user_muke_type=%s";
    //须知
    public static final String UNDERTAKING = "https://www.learnapp.example/api/get_xuzhi.php?major_code=%s";


    //项目列表
    public static final String COLLEGE_LIST = "https://www.learnapp.example/api/xuedao_select_project.php?search_business_type=%s&search_classify=%s&search_display=%s";

    /**
     * Three slots, in order user_id, project_type, task_type. For example,
     * String.format(MY_STUDY_LIST, 15, 2, 1) gives a query of
     * user_id=15&project_type=2&task_type=1.
     */
    public static final String MY_STUDY_LIST = "https://www.learnapp.example/api/my_study/task.php?user_id=%s&project_type=%s&task_type=%s";
    //我的题库
    public static final String MY_QUESTION_BANK = "https://www.learnapp.example/api/online_learning/my_exam_questions2.php?user_id=%s&project_type=%s";

    /**
     * Five slots: user_id, project_type and course_id, then page and page_size for paging. Filling
     * it with 8, 3, 40, 1, 20 ends the query with course_id=40&page=1&page_size=20. With
     * String.format, fewer than five arguments throw MissingFormatArgumentException, while extra
     * ones are ignored.
     */
    public static final String MY_NOTES = "https://www.learnapp.example/api/question_bank/note_list.php?user_id=%s&project_type=%s&course_id=%s&page=%s&page_size=%s";
    /**
     * Eight slots, the most in the question_bank group. After user_id, project_type and course_id
     * come exam_type, search_year and search_class_id, with page and page_size last. Arguments are
     * placed strictly by position, so swapping the year and the class id sends each one under the
     * other's key.
     */
    public static final String HANDBOOK = "https://www.learnapp.example/api/question_bank/exam_list.php?user_id=%s&project_type=%s&course_id=%s&exam_type=%s&search_year=%s&search_class_id=%s&page=%s&page_size=%s";
    /**
     * Three slots; the level is sent under class_level here, not under search_class_level as in
     * the business_school templates.
     */
    public static final String CLASS_SUBJECT = "https://www.learnapp.example/api/question_bank/subject_list.php?user_id=%s&project_type=%s&class_level=%s";


    //------我的------
    public static final String MY_COURSE = "https://www.learnapp.example/api/online_learning/my_course.php?user_id=%s&project_type=%s&page=%s&page_size=%s";
    /**
     * Uses the my_study path instead of the online_learning one in MY_COURSE and inserts
     * object_type and object_id between project_type and the paging pair, giving six slots instead
     * of four.
     */
    public static final String MY_COURSE2 = "https://www.learnapp.example/api/my_study/my_course.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";
    //下载课件列表
    public static final String MY_DOCMENT = "https://www.learnapp.example/api/my_study/my_document.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&search_type=%s&page=%s&page_size=%s";
    //考试成绩
    public static final String MY_EXAM_RESULT = "https://www.learnapp.example/api/business_school/user_transcript.php?user_id=%s";
    //我观看过的回放
    public static final String MY_PLAYBACK = "https://www.learnapp.example/api/online_learning/my_live_back2.php?user_id=%s&project_type=%s&page=%s&page_size=%s";
    /**
     * Same six-slot layout as MY_COURSE2: user_id, project_type, object_type, object_id, page,
     * page_size.
     */
    public static final String MY_PLAYBACK2 = "https://www.learnapp.example/api/my_study/my_live_back.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";
    //我的直播列表
    public static final String MY_LIVE_LIST = "https://www.learnapp.example/api/online_learning/my_live2.php?user_id=%s&project_type=%s&page=%s&page_size=%s";
    /**
     * Six slots matching MY_PLAYBACK2; the four-slot MY_LIVE_LIST above lacks the object_type and
     * object_id pair.
     */
    public static final String MY_LIVE_LIST2 = "https://www.learnapp.example/api/my_study/my_live.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";
    //我的题库
    public static final String MY_QUESTION_BANK2 = "https://www.learnapp.example/api/my_study/my_exam_questions.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";
    //我的互动课堂列表
    public static final String MY_ILIVE = "https://www.learnapp.example/api/course/my_interactive_live.php?user_id=%s&project_type=%s";
    /**
     * Like MY_ILIVE with object_type and object_id added, and with no paging slots, so four
     * arguments fill it.
     */
    public static final String MY_ILIVE2 = "https://www.learnapp.example/api/my_study/my_interactive_live.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s";

    //教学计划时间
    public static String EXAM_PLAN_PERIOD = domainName + "/servlets/applyKjInfoToXd?subjectId=%s&kjName=%s&isAll=%s";
    //我的学习记录列表
    public static final String MY_LEARNING_LIST = "https://www.learnapp.example/api/my_study/index.php?user_id=%s&project_type=%s";
    //我的学习记录各项目列表
    public static final String MY_LEARNING_STATE = "https://www.learnapp.example/api/my_study/home.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s";
    //学习统计数据
    public static final String LEARNING_STATISTICAL = "https://www.learnapp.example/api/online_learning/my_study_data2.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s";
    //我的作业
    public static final String MY_HOMEWORK_LIST = "https://www.learnapp.example/api/my_study/my_homework.php?user_id=%s&project_type=%s&order_id=%s";

    //公告
    public static String MY_NOTICE_LIST2 = domainName + "/servlets/notifyToXd?identityCard=%s&offset=%s&limit=%s";
    /**
     * Seven slots: user_id, project_type, message_type, opt_type, user_muke_type, page, page_size.
     * MY_NOTICE_LIST2 is keyed by identity card and pages by offset and limit, whereas this
     * template pages by page number.
     */
    public static final String MY_NOTICE_LIST = "https://www.learnapp.example/api/business_school/message.php?user_id=%s&project_type=%s&message_type=%s&opt_type=%s&user_muke_type=%s&page=%s&page_size=%s";
    /**
     * Five slots. message_id sits fourth, between opt_type and user_muke_type, so it must be the
     * fourth argument, not the last.
     */
    public static final String MY_NOTICE_DETAILS = "https://www.learnapp.example/api/business_school/message_detail.php?user_id=%s&project_type=%s&opt_type=%s&message_id=%s&user_muke_type=%s";
    //报考详情信息
    public static String DETAILS_INFO = domainName + "/servlets/applyExamToXd?identityCard=%s";
    //考试成绩
    public static String STUDENT_RESULT = domainName + "/servlets/cjListToXd?studentId=%s&subjectId=%s&type=%s&curCode=%s";

    //考试计划
    public static String EXAM_PLAN = domainName + "/qljwsys/servlets/searchKsToXd?user_id=%s&project_type=%s&xx_type_id=%s&subject_id=%s&type=%s";
    //考试查询入口
    public static String EXAM_ENTER_QUERY = domainName + "/qljwsys/servlets/searchBkToXd?user_id=%s&project_type=%s&subject_id=%s&exam_id=%s";

    //服务联系人
    public static String SERVICE_CONTACT = domainName + "/servlets/fwLinkManToXd?schoolId=%s";

    // 发送红包
    public static final String PAY_RED_PACKET = "https://www.learnapp.example/api/xuedao_user_pay.php?user_id=%s&project_type=%s";
    //积分兑换课程
    public static final String EXCHAGE_COURSE = "https://www.learnapp.example/api/integral/pay_order.php?user_id=%s&project_type=%s";
    //积分兑换记录
    public static final String EXCHAGE_RECORD = "https://www.learnapp.example/api/integral/get_orders.php?user_id=%s&project_type=%s";
    //积分商品列表
    public static final String INTERGRAL_COURSE = "https://www.learnapp.example/api/integral/index.php?user_id=%s&project_type=%s";
    //积分商品详情
    public static final String INTERGRAL_COURSE_DETAILS = "https://www.learnapp.example/api/integral/goods_detail.php?user_id=%s&project_type=%s&object_id=%s&object_type=%s";
    //积分明细
    public static final String INTERGRAL_DETAILS = "https://www.learnapp.example/api/integral/integral_detail.php?user_id=%s&project_type=%s";


    //论文状态
    public static String THESIS = "https://www.learnapp.example/api/ck_study/lw_status.php?ID_card=%s";
    //论文留言列表
    public static final String THESIS_MESSAGE = "https://www.learnapp.example/api/muke/study/lw_message_list.php?user_id=%s&project_type=%s&student_id=%s&user_muke_type=%s";
    //毕业论文
    public static final String STUDENT_THESIS_INFO = "https://www.learnapp.example/api/muke/study/lw_dbdz_info.php?student_id=%s&project_type=%s&user_muke_type=%s";
    //基本信息
    public static final String CHECK_DETAILS = "https://www.learnapp.example/api/muke/study/basic.php?type=%s&user_muke_type=%s";
    //答辩详情
    public static final String STUDENT_DEFENCE_INFO = "https://www.learnapp.example/api/college/oral_defense/get_user_reply_detail.php?user_id=%s&project_type=%s";

    //实践报告情况
    public static final String MY_PRAXIS = "https://www.learnapp.example/api/muke/study/my_sjbg.php?student_id=%s&user_muke_type=%s";


    /**
     * Nine slots, in order user_id, project_type, search_type, search_free, search_subject_id,
     * search_class_level, search_class_id, page, page_size. The subject id comes before the class
     * level and class id here, the reverse of SUBJECT_LIST's class-first order.
     */
    public static final String PLAYBACK_LIST = "https://www.learnapp.example/api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s";
    /**
     * Three slots; the only filter is search_course_type, and there is no paging.
     */
    public static final String PLAYBACK_LIST2 = "https://www.learnapp.example/api/business_school/course_list2.php?user_id=%s&project_type=%s&search_course_type=%s";
    //科目列表
    public static final String SUBJECT_LIST = "https://www.learnapp.example/api/business_school/subject_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_class_level=%s&page=%s&page_size=%s";
    //科目信息
    public static final String SUBJECT_DETAILS = "https://www.learnapp.example/api/business_school/subject_detail.php?user_id=%s&project_type=%s&subject_id=%s";
    //直播列表
    public static final String LIVING_LIST = "https://www.learnapp.example/api/business_school/live_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_subject_id=%s&is_over=%s&order_by=%s&search_class_level=%s&page=%s&page_size=%s";
    //直播预告
    public static final String LIVING_ADCANCE = "https://www.learnapp.example/api/my_study/live_list_college.php?user_id=%s&project_type=%s&u_muke_type=%s";
    //直播详情
    public static final String LIVE_DETAILS = "https://www.learnapp.example/api/business_school/live_detail.php?user_id=%s&course_id=%s";
    //直播课
    public static final String LIVE_CONTENT = "https://www.learnapp.example/api/online_learning/class_live_list.php?user_id=%s&class_id=%s";
    //视频课
    public static final String VIDEO_CONTENT = "https://www.learnapp.example/api/online_learning/video_list.php?user_id=%s&course_id=%s";
    //下载的教材
    public static final String CLASS_TEXTBOOK = "https://www.learnapp.example/api/online_learning/class_document_list.php?user_id=%s&class_id=%s&type=%s";
    //教材
    public static final String CLASS_TEXTBOOK2 = "https://www.learnapp.example/api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s";

    //提交评论
    public static final String SUBMIT_COMMENT = "https://www.learnapp.example/api/online_learning/video_play_comment_edit.php?user_id=%s";
    //评论列表
    public static final String COMMENT_LIST = "https://www.learnapp.example/api/online_learning/video_play_comment_list.php?user_id=%s&course_id=%s&page=%s&page_size=%s";
    //学习中心考试
    public static final String ONLINE_EXAM = "https://www.learnapp.example/api/my_study/study_center_exam.php?project_type=%s&user_id=%s&bj_fzdw_id=%s&bj_subject_id=%s";
    /**
     * Puts project_type before user_id, the reverse of most templates here. The V2 path replaces
     * the bj_fzdw_id and bj_subject_id slots of ONLINE_EXAM with student_id and major_id and keeps
     * four slots.
     */
    public static final String ONLINE_EXAM_V2 = "https://www.learnapp.example/api/my_study/study_center_exam_v2.php?project_type=%s&user_id=%s&student_id=%s&major_id=%s";
    /**
     * Two slots, user_id then course_id. It is on the online_learning path, not the college
     * exam_bank path that ORGANIZE_EXAM2 uses.
     */
    public static final String ORGANIZE_EXAM = "https://www.learnapp.example/api/online_learning/exam_combination.php?user_id=%s&course_id=%s";
    //报名考试
    public static String MY_EXAM_REGISTER = domainName + "/servlets/bkListToXd?subjectId=%s&studentId=%s&bkNdm=%s&fzdwId=%s";
    //报名英语考试
    public static String ENG_EXAM_REGISTER = domainName + "/servlets/xwyyBkListToXd?studentId=%s&bkNdm=%s&fzdwId=%s";

    //我的专业
    public static String MY_MAJOR_LIST = domainName + "/servlets/loginGetSubToXd";
    //报考详情修改
    public static String AMEND_STUDENT_DETAIL = domainName + "/qljwsys/servlets/updateExamInfoToXd?user_muke_type=%s";
    //生成试卷
    public static final String ORGANIZE_EXAM2 = "https://www.learnapp.example/api/college/exam_bank/exam_combination.php?user_id=%s&project_type=%s&subject_id=%s";

    //练习结果
    public static final String EXAM_RESULT_MOCK = "https://www.learnapp.example/api/college/exam_bank/exam2_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    /**
     * Shares the four-slot layout user_id, project_type, subject_id, exam_result_id with the other
     * result templates; only the script name differs, exam_result here and exam2_result for the
     * mock.
     */
    public static final String EXAM_RESULT = "https://www.learnapp.example/api/college/exam_bank/exam_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    /**
     * Same four slots as EXAM_RESULT, served by exam3_result.
     */
    public static final String EXAM_RESULT_MOCK_ERROR = "https://www.learnapp.example/api/college/exam_bank/exam3_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Same four slots, served by exam5_result, the script number the organize templates also use
     * (exam5_do, exam5_keep, exam5_report).
     */
    public static final String EXAM_RESULT_ORGANIZE = "https://www.learnapp.example/api/college/exam_bank/exam5_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //考试报名提交
    public static String EXAM_APPLY_XJ = domainName + "/qljwsys_hxy/SaveBkServlet";
    //报考查询
    public static String EXAM_APPLY_QUERY = domainName + "/qljwsys/servlets/searchKcBkToXd?user_id=%s&project_type=%s&examId=%s&kjType=%s";
    //查询已报考
    public static String EXAM_APPLY_QUERY_XJ = domainName + "/qljwsys/servlets/zskcBkToXd?user_id=%s&project_type=%s&kjType=%s&examLevel=%s&examSubjectId=%s&examId=%s&examIdentityCard=%s&examSubjectCode=%s&examZkyxId=%s";
    /**
     * Five slots: user_id, project_type, types, examSubjectId, examId. Built from domainName at
     * load and rebuilt by updateUrl.
     */
    public static String EXAM_APPLY_QUERY_TK = domainName + "/qljwsys/servlets/tkkcBkToXd?user_id=%s&project_type=%s&types=%s&examSubjectId=%s&examId=%s";
    //考点地址
    public static String EXAM_APPLY_ADDRESS = domainName + "/qljwsys/servlets/searchKdToXd?project_type=%s&type=%s";
    //查询已报考课程
    public static String EXAM_APPLY_QUERY_XJ2 = domainName + "/qljwsys/servlets/searchKcBkToXd?user_id=%s&project_type=%s&examId=%s&zkxyId=%s";
    /**
     * Has no query string and no slots, so it is used as it stands; updateUrl rebuilds it along
     * with the other domainName templates.
     */
    public static String EXAM_APPLY_XJ2 = domainName + "/qljwsys/servlets/saveKcBkToXd";
    //查询同考已报考
    public static String EXAM_APPLY_QUERY_TK2 = domainName + "/qljwsys/servlets/searchTkKcBkToXd?user_id=%s&project_type=%s&examId=%s";
    /**
     * Has no slots. It shares the /qljwsys/servlets prefix with EXAM_APPLY_QUERY_TK2 above, and
     * updateUrl moves both to a new base together.
     */
    public static String EXAM_APPLY_TK = domainName + "/qljwsys/servlets/saveTkKcBkToXd";
    //查询实践未报考/实践已报考
    public static String EXAM_APPLY_QUERY_SJ = domainName + "/qljwsys//servlets/sjkcBkToXd?user_id=%s&project_type=%s&examKjh=%s&examLevel=%s&examSubjectId=%s&examId=%s&examIdentityCard=%s&examSubjectCode=%s&examZkyxId=%s";
    //查询是否需要统考报考
    public static String JUDGE_EXAM_APPLY = domainName + "/qljwsys/searchBkTysjKm";

    //模拟考试
    public static final String EXAM_PAPER_MOCK = "https://www.learnapp.example/api/college/exam_bank/exam2_do.php?user_id=%s&project_type=%s&subject_id=%s&object_type=%s&object_id=%s";
    //考试试题
    public static final String EXAM_PAPER = "https://www.learnapp.example/api/online_learning/exam_question.php?user_id=%s&course_id=%s&exam_type=%s&exam_id=%s&exam2_id=%s&exam3_id=%s&group_module_id=%s&group_question_id=%s&exam_result_id=%s";

    /**
     * Eight slots: user_id, project_type, subject_id, object_type, object_id, pattern, do_type,
     * module_id.
     */
    public static final String EXAM_PAPER_CHAPTER = "https://www.learnapp.example/api/college/exam_bank/exam_do.php?user_id=%s&project_type=%s&subject_id=%s&object_type=%s&object_id=%s&pattern=%s&do_type=%s&module_id=%s";


    /**
     * Six slots. After user_id and project_type come four bj_-prefixed values: bj_user_id,
     * bj_subject_id, bj_fzdw_id, bj_rx_time.
     */
    public static final String MY_LEARN_LIST = "https://www.learnapp.example/api/college/learn_system/get_subject.php?user_id=%s&project_type=%s&bj_user_id=%s&bj_subject_id=%s&bj_fzdw_id=%s&bj_rx_time=%s";

    //考试列表
    public static final String OLD_EXAM = "https://www.learnapp.example/api/college/exam_bank/exam1_list.php?user_id=%s&project_type=%s&subject_id=%s&search_year=%s&page=%s&page_size=%s";
    //模拟考试列表
    public static final String MOCK_EXAM = "https://www.learnapp.example/api/college/exam_bank/exam2_list.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";
    //组卷列表
    public static final String ORGANIZE_EXAM_LIST2 = "https://www.learnapp.example/api/college/exam_bank/exam5_list.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";

    /**
     * Seven slots, with both user_id and search_user_id, so the user being queried can differ from
     * the caller. The order is subject_id, search_user_id, search_question_id, then the paging
     * pair.
     */
    public static final String NOTE_LIST2 = "https://www.learnapp.example/api/college/exam_bank/exam_note.php?user_id=%s&project_type=%s&subject_id=%s&search_user_id=%s&search_question_id=%s&page=%s&page_size=%s";
    /**
     * Three slots (user_id, project_type, subject_id) and no paging.
     */
    public static final String WRONG_QUE_BANK2 = "https://www.learnapp.example/api/college/exam_bank/exam4_list.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Three slots, the same user, project and subject triple as the other exam_bank list
     * templates.
     */
    public static final String CHAPTER_LIST2 = "https://www.learnapp.example/api/college/exam_bank/exam_list.php?user_id=%s&project_type=%s&subject_id=%s";
    // 练习记录
    public static final String PRACTICE_RECORDS2 = "https://www.learnapp.example/api/college/exam_bank/exam_result_log.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";
    /**
     * Three slots; the query carries no question id, only the user, project and subject.
     */
    public static final String COLLECT2 = "https://www.learnapp.example/api/college/exam_bank/question_collection_keep.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Six slots: user_id, project_type, subject_id, object_type, object_id, do_type. The doubled
     * ampersand after the first slot adds no placeholder, so six arguments still fill it.
     */
    public static final String CHAPTER_PRACTICE_FILTRATE2 = "https://www.learnapp.example/api/college/exam_bank/exam_module.php?user_id=%s&&project_type=%s&subject_id=%s&object_type=%s&object_id=%s&do_type=%s";
    //错题纠正
    public static final String CORRECT_ERROR2 = "https://www.learnapp.example/api/college/exam_bank/set_question_error.php?user_id=%s&project_type=%s&subject_id=%s";
    //笔记详情
    public static final String NOTE_PAPER2 = "https://www.learnapp.example/api/college/exam_bank/exam_note_detail.php?user_id=%s&project_type=%s&subject_id=%s&note_id=%s";
    //笔记删除
    public static final String DELETE_NOTE2 = "https://www.learnapp.example/api/college/exam_bank/exam_note_delete.php?user_id=%s&project_type=%s&subject_id=%s";

    //笔记提交
    public static final String SUBMIT_NOTE2 = "https://www.learnapp.example/api/college/exam_bank/exam_note_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    // 收藏试题列表
    public static final String COLLECT_QUE_LIST = "https://www.learnapp.example/api/college/exam_bank/exam3_list.php?user_id=%s&project_type=%s&subject_id=%s";
    //提交试卷
    public static final String SUBMIT_EXAM2 = "https://www.learnapp.example/api/college/exam_bank/exam_keep.php?user_id=%s&project_type=%s&subject_id=%s";
    //组卷提交
    public static final String SUBMIT_EXAM_ORGANIZE = "https://www.learnapp.example/api/college/exam_bank/exam5_keep.php?user_id=%s&project_type=%s&subject_id=%s";
    //错题提交
    public static final String SUBMIT_EXAM_ERROR = "https://www.learnapp.example/api/college/exam_bank/exam3_keep.php?user_id=%s&project_type=%s&subject_id=%s";
    //组卷试卷
    public static final String EXAM_PAPER_ORGANIZE = "https://www.learnapp.example/api/college/exam_bank/exam5_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";

    //章节列表
    public static final String CHAPTER_LIST = "https://www.learnapp.example/api/question_bank/chapter_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_subject_id=%s";

    //试卷报告
    public static final String EXAM_REPORT2 = "https://www.learnapp.example/api/college/exam_bank/exam_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    //错题练习
    public static final String EXAM_PAPER_ERROR = "https://www.learnapp.example/api/college/exam_bank/exam3_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";
    /**
     * The report templates mirror the result ones: four slots, with exam2_report serving the mock
     * paper.
     */
    public static final String EXAM_REPORT_MOCK = "https://www.learnapp.example/api/college/exam_bank/exam2_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    /**
     * Four slots, served by exam3_report, matching EXAM_RESULT_MOCK_ERROR.
     */
    public static final String EXAM_REPORT_MOCK_ERROR = "https://www.learnapp.example/api/college/exam_bank/exam3_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    /**
     * Four slots, served by exam5_report, matching EXAM_RESULT_ORGANIZE.
     */
    public static final String EXAM_REPORT_ORGANIZE = "https://www.learnapp.example/api/college/exam_bank/exam5_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //课程列表
    public static final String SUBJECT_LIST2 = "https://www.learnapp.example/api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s";
    //选课列表
    public static final String CLASS_LIST2 = "https://www.learnapp.example/api/business_school/class_list2.php?project_type=%s&search_class_level=%s&user_id=%s";
    //选课
    public static final String CLASS_LIST = "https://www.learnapp.example/api/business_school/class_list.php?project_type=%s&search_class_type=%s&search_class_study_type=%s&search_class_level=%s&user_id=%s";
    /**
     * Three slots: user_id, project_type, major_id.
     */
    public static final String FREE_SUBJECT_LIST = "https://www.learnapp.example/api/study/college_sx_subject.php?user_id=%s&project_type=%s&major_id=%s";

    //订单验证
    public static final String CHECK_ORDER2 = "https://www.learnapp.example/api/xuedao_check_order_v2.php?user_id=%s&order_num=%s&app_type=%s&pay_type=%s";
    //确认订单
    public static final String CONFIRM_ORDER = "https://www.learnapp.example/api/xuedao_set_order.php?user_id=%s";
    /**
     * Takes only the user_id slot, like CONFIRM_ORDER; the two differ only in the _v2 script name.
     */
    public static final String CONFIRM_ORDER2 = "https://www.learnapp.example/api/xuedao_set_order_v2.php?user_id=%s";
    //未报名课程列表
    public static final String EXAM_APPLY = "https://www.learnapp.example/api/business_school/exam_apply.php?user_id=%s&project_type=%s";
    //课程报名
    public static final String EXAM_REGISTER = "https://www.learnapp.example/api/business_school/exam_apply_add.php?user_id=%s&project_type=%s";
    //报名列表
    public static final String MY_CLASS_LIST = "https://www.learnapp.example/api/online_learning/order_list.php?user_id=%s";
    //视频试题提交
    public static final String SUBMIT_VIDEO_EXAM = "https://www.learnapp.example/api/online_learning/video_question.php?user_id=%s";
    //取消收藏
    public static final String CANCEL_COLLECT = "https://www.learnapp.example/api/online_learning/cancel_collection.php?user_id=%s";
    //组卷列表
    public static final String ORGANIZE_EXAM_LIST = "https://www.learnapp.example/api/online_learning/exam_list5.php?user_id=%s&course_id=%s";
    //直播记录
    public static final String LIVE_PROGRESS = "https://www.learnapp.example/api/online_learning/set_live_record.php?user_id=%s&project_type=%s";
    //试听列表
    public static final String AUDITION_LIST = "https://www.learnapp.example/api/online_learning/free_video_list.php?page=%s&page_size=%s";
    //教师评价
    public static final String LIVE_EVALUATE = "https://www.learnapp.example/api/online_learning/set_teacher_evaluate.php?user_id=%s&project_type=%s";
    //班级详情
    public static final String CLASS_DETAILS = "https://www.learnapp.example/api/business_school/class_detail.php?user_id=%s&project_type=%s&class_id=%s";
    //科目商品
    public static final String SUBJECT_LIST3 = "https://www.learnapp.example//api/my_study/subject_goods.php?user_id=%s&project_type=%s";
    //订单列表
    public static final String MY_ORDER_LIST = "https://www.learnapp.example/api/my_study/my_goods.php?user_id=%s&project_type=%s";
    //直播列表
    public static final String LIVING_LIST2 = "https://www.learnapp.example/api/business_school/live_list2.php?user_id=%s&project_type=%s&search_class_level=%s";

    //视频转码
    public static String VIDEO_TRANSCODE = "https://www.learnapp.example/api/online_learning/get_video_transcode.php?&project_type=%s&qq_video_id=%s";
    // 学习记录
    public static String STUDY_LOG = "https://www.learnapp.example/api/college/learn_system/study_log.php";
    //学习统计
    public static final String LEARN_STATISTICS = "https://www.learnapp.example/api/college/learn_system/learning_statistics.php?project_type=%s&user_id=%s&subject_id=%s";

    //学员成绩
    public static final String LEARN_SCORE = "https://www.learnapp.example/api/college/learn_system/get_student_score.php?user_id=%s&project_type=%s&subject_id=%s";

    //错题纠正
    public static final String CORRECT_ERROR = "https://www.learnapp.example/api/online_learning/correct_error.php?user_id=%s";
    //练习记录
    public static final String PRACTICE_RECORDS = "https://www.learnapp.example/api/question_bank/exam_result_log.php?user_id=%s&project_type=%s&course_id=%s&page=%s&page_size=%s";
    /**
     * Six slots: user_id, course_id, question_id, type, page, page_size.
     */
    public static final String NOTE_LIST = "https://www.learnapp.example/api/online_learning/question_note_list.php?user_id=%s&course_id=%s&question_id=%s&type=%s&page=%s&page_size=%s";

    /**
     * Seven slots, ending with title. Format substitution inserts values as given, without
     * percent-encoding, so a title containing spaces, '&' or '#' changes the query unless it is
     * encoded before it is passed in.
     */
    public static final String NOTE_PAPER = "https://www.learnapp.example/api/online_learning/note_detail.php?user_id=%s&exam_id=%s&exam2_id=%s&module_id=%s&question_id=%s&exam_result_id=%s&title=%s";
    /**
     * Two slots, user_id then course_id.
     */
    public static final String HIGHEST_SCORE = "https://www.learnapp.example/api/online_learning/user_exam_log.php?user_id=%s&course_id=%s";
    /**
     * Takes only user_id in the query; which note is deleted is not part of this string.
     */
    public static final String DELETE_NOTE = "https://www.learnapp.example/api/online_learning/del_note.php?user_id=%s";
    /**
     * Four slots: user_id, project_type, course_id, exam_type.
     */
    public static final String WRONG_QUE_BANK = "https://www.learnapp.example/api/question_bank/exam34_list.php?user_id=%s&project_type=%s&course_id=%s&exam_type=%s";
    /**
     * Five slots: user_id, course_id, chapter_id, do_type, module_id.
     */
    public static final String CHAPTER_PRACTICE_FILTRATE = "https://www.learnapp.example/api/online_learning/exam_chapter_detail.php?user_id=%s&course_id=%s&chapter_id=%s&do_type=%s&module_id=%s";

    //收藏
    public static final String COLLECT = "https://www.learnapp.example/api/online_learning/set_collection.php?user_id=%s";
    /**
     * Takes only user_id; the note content is not part of this string.
     */
    public static final String SUBMIT_NOTE = "https://www.learnapp.example/api/online_learning/submit_note.php?user_id=%s";

    //题库
    public static final String QUESTION_BANK = "https://www.learnapp.example/api/online_learning/question_list.php?user_id=%s&class_level=%s";

    /**
     * Takes only user_id in the query, like the other online_learning submit templates.
     */
    public static final String SUBMIT_EXAM = "https://www.learnapp.example/api/online_learning/exam_keep.php?user_id=%s";
    //试题评分提交
    public static final String EXAM_MARK_SUBMIT = "https://www.learnapp.example/api/online_learning/set_question_score.php?user_id=%s";

    /**
     * Six slots: user_id, course_id, exam_id, exam2_id, exam3_id, exam_result_id. This is the id
     * chain of EXAM_PAPER without exam_type and its two group ids.
     */
    public static final String EXAM_REPORT = "https://www.learnapp.example/api/online_learning/exam_result.php?user_id=%s&course_id=%s&exam_id=%s&exam2_id=%s&exam3_id=%s&exam_result_id=%s";
    //提交试卷
    public static final String SUBMIT_EXAM_ONLINE_SYSTEM = "https://www.learnapp.example/api/college/exam_bank/exam7_keep.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Same three slots as SUBMIT_EXAM_ONLINE_SYSTEM; only the _v2 script differs.
     */
    public static final String SUBMIT_EXAM_ONLINE_SYSTEM_V2 = "https://www.learnapp.example/api/college/exam_bank/exam7_keep_v2.php?user_id=%s&project_type=%s&subject_id=%s";

    //网络考试
    public static final String ONLINE_EXAM_CREAT_V2 = "https://www.learnapp.example/api/college/exam_bank/exam7_combination_v2.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Three slots, identical to ONLINE_EXAM_CREAT_V2 above apart from the script name.
     */
    public static final String ONLINE_EXAM_CREAT = "https://www.learnapp.example/api/college/exam_bank/exam7_combination.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Three slots; the V2 form below adds rule_id as a fourth.
     */
    public static final String ONLINE_EXAM_DETAILS = "https://www.learnapp.example/api/college/exam_bank/college_exam7_list.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Four slots: user_id, project_type, subject_id, rule_id.
     */
    public static final String ONLINE_EXAM_DETAILS_V2 = "https://www.learnapp.example/api/college/exam_bank/college_exam7_list_v2.php?user_id=%s&project_type=%s&subject_id=%s&rule_id=%s";
    //考试试卷
    public static final String EXAM_PAPER_ONLINE_SYSTEM = "https://www.learnapp.example/api/college/exam_bank/exam7_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";
    /**
     * Eight slots: the six of EXAM_PAPER_ONLINE_SYSTEM, followed by group_start_time and
     * group_end_time, the same pair that CHECK_EXAM_STATE takes last.
     */
    public static final String EXAM_PAPER_ONLINE_SYSTEM_V2 = "https://www.learnapp.example/api/college/exam_bank/exam7_do_v2.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s&group_start_time=%s&group_end_time=%s";
    //考试报告
    public static final String EXAM_REPORT_ONLINE_SYSTEM = "https://www.learnapp.example/api/college/exam_bank/exam7_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //考试结果
    public static final String EXAM_RESULT_ONLINE_SYSTEM = "https://www.learnapp.example/api/college/exam_bank/exam7_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //科目列表
    public static final String SUBJECT_ALL = "https://www.learnapp.example/api/muke/study/subject_list.php?user_id=%s&project_type=%s&student_id=%s&user_muke_type=%s";
    //学籍修改个人信息
    public static final String AMEND_STUDENT_INFO2 = "https://www.learnapp.example/api/muke/study/set_change_message_info.php?student_id=%s&user_muke_type=%s";
    /**
     * One slot, user_muke_type; AMEND_STUDENT_INFO2 adds student_id before it.
     */
    public static final String AMEND_STUDENT_INFO = "https://www.learnapp.example/api/muke/study/set_info.php?user_muke_type=%s";
    //退学申请
    public static final String DROP_OUT = "https://www.learnapp.example/api/muke/study/apply_tzx.php?user_id=%s&project_type=%s&opt_id=%s&student_id=%s&reason=%s&desc=%s&user_muke_type=%s";
    //申请状态
    public static final String APPLY_STATE = "https://www.learnapp.example/api/muke/study/apply_status.php?student_id=%s&user_muke_type=%s";
    //我的申请记录
    public static final String APPLY_STATE_RECORD = "https://www.learnapp.example/api/muke/study/my_apply.php?student_id=%s&user_muke_type=%s";
    //学习中心课件
    public static String LEARN_COURSEWARE = domainName + "/servlets/kejianToXd?studentId=%s";
    //毕业信息
    public static String GRADUATE2 = domainName + "/servlets/bysqToXd?studentId=%s&fzdwId=%s";
    //毕业
    public static final String GRADUATE = "https://www.learnapp.example/api/muke/study/biye_apply.php?student_id=%s&user_muke_type=%s";
    /**
     * One slot, user_muke_type.
     */
    public static final String GRADUATE_NOTES = "https://www.learnapp.example/api/muke/study/biye_mater.php?user_muke_type=%s";
    //毕业申请
    public static String GRADUATE_APPLY_SUBMIT2 = domainName + "/servlets/bysqSaveToXd";
    /**
     * Built from domainName under /qljwsys with one examId slot. GRADUATE_APPLY_SUBMIT2 has
     * neither the /qljwsys prefix nor a slot; updateUrl rebuilds both.
     */
    public static String GRADUATE_APPLY_SUBMIT = domainName + "/qljwsys/servlets/bysqSaveToXd?examId=%s";
    //学士学位申请
    public static final String DEGREE_APPLY_SUBMIT = "https://www.learnapp.example//api/muke/study/apply_xuewei.php?&user_muke_type=%s";
    /**
     * Has no slots; built from domainName and rebuilt by updateUrl.
     */
    public static String DEGREE_APPLY_SUBMIT2 = domainName + "/servlets/xwsqSaveToXd";
    //学士学位申请资格
    public static String DEGREE_APPLY_POWER = domainName + "/qljwsys/servlets/xwsqToXd?subjectId=%s&examId=%s&ksStatus=%s&zkyxId=%s";
    /**
     * Two slots, studentId and fzdwId, on /servlets. DEGREE_APPLY_POWER above uses
     * /qljwsys/servlets and takes four slots.
     */
    public static String DEGREE_APPLY_POWER2 = domainName + "/servlets/xwsqToXd?studentId=%s&fzdwId=%s";
    //学位英语申请
    public static final String DEGREE_ENGLISH_RIGHT = "https://www.learnapp.example/api/my_study/apply_xwyy.php?project_type=%s&user_id=%s";
    //毕业登记
    public static String GRADUATE_REGISTER_INFO2 = domainName + "/qljwsys/servlets/bydjToXd?examId=%s";
    //毕业登记
    public static final String GRADUATE_REGISTER_INFO = "https://www.learnapp.example/api/muke/study/apply_bydj_detail.php?student_id=%s&user_muke_type=%s";
    //毕业登记提交
    public static String GRADUATE_REGISTER2 = domainName + "/qljwsys/servlets/bydjSaveToXd?examId=%s";
    //毕业登记提交
    public static final String GRADUATE_REGISTER = "https://www.learnapp.example/api/muke/study/apply_bydj.php?student_id=%s&user_muke_type=%s";

    //论文留言提交
    public static final String THESIS_MESSAGE_SUBMIT = "https://www.learnapp.example/api/muke/study/add_lw_message.php?user_id=%s&project_type=%s";
    //课程成绩
    public static String STUDENT_RESULT2 = domainName + "/servlets/CurCjListToXd?studentId=%s&subjectId=%s&type=%s";
    //成绩详情查询
    public static String STUDENT_RESULT_DETAILS = domainName + "/qljwsys/servlets/cjListToXd?user_id=%s&project_type=%s&search_student_id=%s&course_code=%s&type=%s";
    //订单验证
    public static final String CHECK_ORDER = "https://www.learnapp.example/api/xuedao_check_order.php?user_id=%s&project_type=%s&order_num=%s";
    //实践报告提交
    public static final String SUBMIT_PRAXIS = "https://www.learnapp.example/api/muke/study/set_sjbg.php?student_id=%s&user_muke_type=%s";
    //实践报告详情
    public static final String PRAXIS_DETAILS = "https://www.learnapp.example/api/muke/study/read_task.php?student_id=%s&user_muke_type=%s&read_type=%s";
    /**
     * Three slots: user_id, examId, subjectId. Built from domainName and rebuilt by updateUrl,
     * together with the next template.
     */
    public static String BLIND_WRITE_LIST = domainName + "/qljwsys/servlets/searchTkZdToXd?user_id=%s&examId=%s&subjectId=%s";
    /**
     * Two slots, user_id then type.
     */
    public static String BLIND_WRITE_TIME = domainName + "/qljwsys/servlets/isTimeToXd?user_id=%s&type=%s";

    /**
     * Uses the fixed host rather than domainName, with user_id as its only slot.
     */
    public static final String SUBMIT_BLIND_WRITE = "https://www.learnapp.example/api/muke/study/tkkc_zd.php?user_id=%s";
    //点赞
    public static final String SEND_FLOWER = "https://www.learnapp.example/api/xuedao_set_user_praise.php?user_id=%s&project_type=%s";


    //个人简历
    public static String STUDENT_REMUSE = domainName + "/servlets/applyGrjlToXd?studentId=%s&fzdwId=%s";
    //分类
    public static String CATEGORY = "https://www.learnapp.example/api/xuedao_class_level.php?search_project_type=%s";
    //超级课表
    public static String SUPER_SCHEDULE = domainName + "/servlets/applyPaikeToXd?classId=%s";
    //准考证打印
    public static String TICKER_PRINT = domainName + "/servlets/printZkzToXd?studentId=%s&fzdwId=%s";

    /**
     * Non-final but on the fixed host, so updateUrl leaves it alone. It has four slots; the '&'
     * right after '?' adds no placeholder.
     */
    public static String CHECK_EXAM_STATE = "https://www.learnapp.example/api/college/exam_bank/auto_check_status.php?&user_id=%s&subject_id=%s&group_start_time=%s&group_end_time=%s";


    //保存观看进度
    public static final String SAVE_PROGRESS = "https://www.learnapp.example/api/online_learning/keep_video_watch_log.php?user_id=%s&project_type=%s";
    //时间限制
    public static String TIME_LIMIT = domainName + "/servlets/applyAccountToXd?fzdwId=%s";
    //补充信息
    public static String IMPROVE_INFO = domainName + "/servlets/applyExamYuBaoMingSaveToXd";

    /**
     * One slot, user_id. The host here has no www prefix, unlike the other fixed-host templates.
     */
    public static final String SIG = "https://learnapp.example//tls_sig_api-linux-64/tools/user_sig.php?user_id=%s";
    /**
     * One slot, user_id.
     */
    public static final String SIG2 = "https://www.learnapp.example/api/trtc_sig.php?user_id=%s";
    /**
     * Has no slots and no query string.
     */
    public static final String SIG_ILIVE = "https://www.learnapp.example/tls_sig_api-linux-64/tools/WebRTCSigApi.php";
    //互动课堂列表
    public static final String ILIVE_LIST = "https://www.learnapp.example/api/course/interactive_live_list.php?user_id=%s&project_type=%s";
    //互动课堂详情
    public static final String ILIVE_DETAILS = "https://www.learnapp.example/api/course/interactive_live_detail.php?user_id=%s&il_id=%s";
    //文件上传
    public static String UPLOAD_FILE2 = domainName + "/common/uploadFileToXd";
    /**
     * Has no slots; built from domainName and rebuilt by updateUrl next to UPLOAD_FILE2.
     */
    public static String UPLOAD_FILE4 = domainName + "/common/base64Upload";
    /**
     * Non-final and on the fixed host, so updateUrl does not touch it. It uses the same script as
     * UPLOAD_FILE with bucket and region added, three slots in all.
     */
    public static String UPLOAD_FILE3 = "https://www.learnapp.example/ajax/upload_2018.php?user_id=%s&bucket=%s&region=%s";
    //用户权限
    public static String POWER_V2 = "https://www.learnapp.example/api/xuedao_user_power.php";
    //redis推送
    public static String REDIS_PUSH = "https://www.learnapp.example/ajax/redis_push.php?project_type=%s&user_id=%s";
    //试卷redis
    public static String EXAM_REDIS = "https://www.learnapp.example/api/college/exam_bank/exam7_keep_v2_redis.php?&user_id=%s&user_name=%s&type=%s";
    //试卷redis测试
    public static String EXAM_REDIS_TEST = "https://www.learnapp.example/api/college/exam_bank/exam7_keep_v2_redis_test.php?&user_id=%s&user_name=%s&type=%s";
    //照片修改状态
    public static String PHOTO_CHANGE_STATE = domainName + "/qljwsys/servlets/SeachFacePicOrStatusToXd?examId=%s";


    public static void updateUrl(String url) {

        //报考详情信息
        DETAILS_INFO = url + "/servlets/applyExamToXd?identityCard=%s";
        //考试成绩
        STUDENT_RESULT = url + "/servlets/cjListToXd?studentId=%s&subjectId=%s&type=%s&curCode=%s";
        //考试成绩详情查询
        STUDENT_RESULT_DETAILS = url + "/qljwsys/servlets/cjListToXd?user_id=%s&project_type=%s&search_student_id=%s&course_code=%s&type=%s";
        //考试计划
        EXAM_PLAN = url + "/qljwsys/servlets/searchKsToXd?user_id=%s&project_type=%s&xx_type_id=%s&subject_id=%s&type=%s";
        //教学计划时间
        EXAM_PLAN_PERIOD = url + "/servlets/applyKjInfoToXd?subjectId=%s&kjName=%s&isAll=%s";
        //考试查询入口
        EXAM_ENTER_QUERY = url + "/qljwsys/servlets/searchBkToXd?user_id=%s&project_type=%s&subject_id=%s&exam_id=%s";
        //服务联系人
        SERVICE_CONTACT = url + "/servlets/fwLinkManToXd?schoolId=%s";
        //报名考试
        EXAM_APPLY_QUERY_XJ = url + "/qljwsys/servlets/zskcBkToXd?user_id=%s&project_type=%s&kjType=%s&examLevel=%s&examSubjectId=%s&examId=%s&examIdentityCard=%s&examSubjectCode=%s&examZkyxId=%s";
        // Same five slots as the declaration: user_id, project_type, types, examSubjectId, examId.
        EXAM_APPLY_QUERY_TK = url + "/qljwsys/servlets/tkkcBkToXd?user_id=%s&project_type=%s&types=%s&examSubjectId=%s&examId=%s";
        // Nine slots, as in the declaration. Here the path has a single slash between qljwsys and
        // servlets, where the load-time value has two.
        EXAM_APPLY_QUERY_SJ = url + "/qljwsys/servlets/sjkcBkToXd?user_id=%s&project_type=%s&examKjh=%s&examLevel=%s&examSubjectId=%s&examId=%s&examIdentityCard=%s&examSubjectCode=%s&examZkyxId=%s";
        //报名考试
        MY_EXAM_REGISTER = url + "/servlets/bkListToXd?subjectId=%s&studentId=%s&bkNdm=%s&fzdwId=%s";
        //报考详情修改
        AMEND_STUDENT_DETAIL = url + "/qljwsys/servlets/updateExamInfoToXd?user_muke_type=%s";
        //查询已报考课程
        EXAM_APPLY_QUERY_XJ2 = url + "/qljwsys/servlets/searchKcBkToXd?user_id=%s&project_type=%s&examId=%s&zkxyId=%s";
        //报名考试提交
        EXAM_APPLY_XJ2 = url + "/qljwsys/servlets/saveKcBkToXd";

        //报名同考已报考
        EXAM_APPLY_QUERY_TK2 = url + "/qljwsys/servlets/searchTkKcBkToXd?user_id=%s&project_type=%s&examId=%s";
        //报考查询
        EXAM_APPLY_QUERY = url + "/qljwsys/servlets/searchKcBkToXd?user_id=%s&project_type=%s&examId=%s&kjType=%s";
        //报名同考提交
        EXAM_APPLY_TK = url + "/qljwsys/servlets/saveTkKcBkToXd";

        //是否需要提交统考
        JUDGE_EXAM_APPLY = url + "/qljwsys/searchBkTysjKm";

        //考点地址
        EXAM_APPLY_ADDRESS = url + "/qljwsys/servlets/searchKdToXd?project_type=%s&type=%s";
        //报名英语考试
        ENG_EXAM_REGISTER = url + "/servlets/xwyyBkListToXd?studentId=%s&bkNdm=%s&fzdwId=%s";
        //超级课表
        SUPER_SCHEDULE = url + "/servlets/applyPaikeToXd?classId=%s";
        //准考证
        TICKER_PRINT = url + "/servlets/printZkzToXd?studentId=%s&fzdwId=%s";
        //上传地址
        UPLOAD_FILE2 = url + "/common/uploadFileToXd";
        //课程成绩
        STUDENT_RESULT2 = url + "/servlets/CurCjListToXd?studentId=%s&subjectId=%s&type=%s";
        //毕业
        GRADUATE2 = url + "/servlets/bysqToXd?studentId=%s&fzdwId=%s";
        //学士学位
        DEGREE_APPLY_SUBMIT2 = url + "/servlets/xwsqSaveToXd";
        //毕业申请
        GRADUATE_APPLY_SUBMIT2 = url + "/servlets/bysqSaveToXd";
        //学士学位
        DEGREE_APPLY_POWER2 = url + "/servlets/xwsqToXd?studentId=%s&fzdwId=%s";
        //公告
        MY_NOTICE_LIST2 = url + "/servlets/notifyToXd?identityCard=%s&offset=%s&limit=%s";
        //学习中心课件
        LEARN_COURSEWARE = url + "/servlets/kejianToXd?studentId=%s";
        //补充信息
        IMPROVE_INFO = url + "/servlets/applyExamYuBaoMingSaveToXd";
        //照片修改状态
        PHOTO_CHANGE_STATE = url + "/qljwsys/servlets/SeachFacePicOrStatusToXd?examId=%s";

        //文件上传
        UPLOAD_FILE4 = url + "/common/base64Upload";
        //我的专业
        MY_MAJOR_LIST = url + "/servlets/loginGetSubToXd";
        //考试报名提交
        EXAM_APPLY_XJ = url + "/qljwsys_hxy/SaveBkServlet";
        //毕业申请
        GRADUATE_APPLY_SUBMIT = url + "/qljwsys/servlets/bysqSaveToXd?examId=%s";
        //学士学位申请资格
        DEGREE_APPLY_POWER = url + "/qljwsys/servlets/xwsqToXd?subjectId=%s&examId=%s&ksStatus=%s&zkyxId=%s";
        //毕业登记
        GRADUATE_REGISTER_INFO2 = url + "/qljwsys/servlets/bydjToXd?examId=%s";
        //毕业登记提交
        GRADUATE_REGISTER2 = url + "/qljwsys/servlets/bydjSaveToXd?examId=%s";
        // Three slots, matching the declared BLIND_WRITE_LIST.
        BLIND_WRITE_LIST = url + "/qljwsys/servlets/searchTkZdToXd?user_id=%s&examId=%s&subjectId=%s";
        // Two slots, matching the declared BLIND_WRITE_TIME; the two blind-write templates are
        // rebuilt together.
        BLIND_WRITE_TIME = url + "/qljwsys/servlets/isTimeToXd?user_id=%s&type=%s";
        //个人简历
        STUDENT_REMUSE = url + "/servlets/applyGrjlToXd?studentId=%s&fzdwId=%s";
        //时间限制
        TIME_LIMIT = url + "/servlets/applyAccountToXd?fzdwId=%s";

    }
}
