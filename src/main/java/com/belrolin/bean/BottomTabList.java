package com.belrolin.bean;

/**
 * One entry of the home quick-entry list (BeanHomeQuickEntryList); nothing reads its content.
 */
public class BottomTabList {
}
