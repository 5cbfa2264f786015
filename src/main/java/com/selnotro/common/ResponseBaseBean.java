package com.selnotro.common;

/**
 * 应答对象的基类，ResponseCallback 返回其子类
 */
public class ResponseBaseBean {
}
