package com.chinamobile.ots.homebb.exception;

/**
 * 用例文件解析异常
 */
public class CaseParseException extends RuntimeException {
}
