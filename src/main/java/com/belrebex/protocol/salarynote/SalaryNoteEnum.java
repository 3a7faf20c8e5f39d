/*
 * Negative integer error codes for salary-note processing, covering database, parse, file, header,
 * remark and missing-salary failures.
 */
package com.belrebex.protocol.salarynote;

public class SalaryNoteEnum {
	/** 数据库错误 **/
	public static final int DB_ERR = -1;
	/** 解析错误 **/
	public static final int PARSE_ERR = -2;
	/** 无效文件 **/
	public static final int INVALID_FILE = -3;
	/** 表头错误 **/
	public static final int HEAD_ERR = -4;
	/** 备注错误 **/
	public static final int REMARK_ERR = -5;
	/** 无工资 **/
	public static final int NO_SALARY = -8;
}
