/*
 * Plain holder of the two names that identify a requested function.
 */
package com.selnotro.network.example;

/**
 * 功能消息：模块名称（txnCode）与功能代码（functionCode）
 */
public class NetWorkAction {
	public String modelName;
	public String functionName;
}
