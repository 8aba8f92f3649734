/*
 * String keys for the Bundle extras that task screens pass to each other. Each value is the same
 * text as its constant's name, so the sender and the reader must use the same constant or the same
 * text.
 */
package com.campus.conmon;

/**
 * 任务界面之间传递数据的Bundle键
 */
public class AppData {
	/**
	 * Keys share one Bundle, so every value here must stay distinct or one extra would overwrite
	 * another.
	 */
	public static final String TASK_NAME = "TASK_NAME";// 任务名称
	public static final String TASK_TYPE = "TASK_TYPE";// 任务类型
	public static final String TASK_SATUS = "TASK_SATUS";// 任务状态
	public static final String TASK_EXECUTOR = "TASK_EXECUTOR";// 执行人
	public static final String TASK_LEVEL = "TASK_LEVEL";// 优先级
	public static final String TASK_START_TIMER = "TASK_START_TIMER";// 开始时间
	public static final String TASK_EXE_LEN = "TASK_EXE_LEN";// 执行时长
	public static final String TASK_AREA = "TASK_AREA";// 执行区域
	public static final String TASK_CONTENT = "TASK_CONTENT";// 任务内容
	public static final String TASK_CONTENT_TYPE = "TASK_CONTENT_TYPE";// 内容类型
	public static final String TASK_ACTIVITY_FROM = "TASK_ACTIVITY_FROM";// 来自哪个界面
	public static final String TASK_DATA = "TASK_DATA";// 任务数据
	public static final String TASK_EXE_COMON_TYPE = "TASK_EXE_COMON_TYPE";// 执行方式
	public static final String TASK_EXE_ERROR_MSG = "TASK_EXE_ERROR_MSG";// 执行错误信息
	public static final String TASK_EXE_TIMES = "TASK_EXE_TIMES";// 执行次数
	public static final String TASK_RES_ID = "TASK_RES_ID";// 资源id
	public static final String TASK_OUTPUT_ID = "TASK_OUTPUT_ID";// 输出通道id
	public static final String TASK_PUBID = "TASK_PUBID";// 发布id
	public static final String TASK_EDIT_LOG = "TASK_EDIT_LOG";// 编辑记录
}
