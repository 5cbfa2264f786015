package com.belrolin.bean.order;

/**
 * One day of a month in YearAndMonth; nothing reads its content.
 */
public class PreDay {
}
