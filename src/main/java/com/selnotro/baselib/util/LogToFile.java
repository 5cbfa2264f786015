/*
 * Declares an empty public class with no fields or methods.
 */
package com.selnotro.baselib.util;

public class LogToFile {
}
