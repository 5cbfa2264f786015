package com.belrolin.bean.order;

/**
 * One bookable day of YearAndMonth. Nothing reads its content yet.
 */
public class PreDay {
}
