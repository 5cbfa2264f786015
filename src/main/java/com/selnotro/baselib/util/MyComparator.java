/*
 * Sorts objects by comparing the first field, in each object's declared fields, that carries the
 * Order annotation, reading both values by reflection. The two objects are scanned separately, so
 * they may be of different classes. Only int, Integer and String fields give a nonzero result. A
 * null object, a missing annotated field, any other field type or a failed read leaves the result
 * 0, so the pair counts as equal. The sign is flipped at the end when the constructor was given
 * false.
 */
package com.selnotro.baselib.util;

import com.selnotro.anotation.db.Order;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * 利用自定义comparator实现数据的排序，按带有{@link Order}注解的属性比较<br>
 * 
 * @see {@link java.util.Collections#sort}
 * @param <T>
 */
class MyComparator<T> implements Comparator<T> {

	/**
	 * The constructor always overwrites this default.
	 */
	private boolean isASC = true; //排序规则 true 升序，false降序

	/**
	 * @param isASC 是否升序排列
	 */
	public MyComparator(boolean isASC) {
		this.isASC = isASC;
	}
	
	@Override
	public int compare(T lhs, T rhs) {

		int retval = 0;

		if(lhs != null && rhs != null) {
			// Declared fields cover only the object's own class, so an annotated field inherited
			// from a superclass is not found.
			Field[] field = lhs.getClass().getDeclaredFields();  // 获得对象的所有属性
			Field[] fieldRhs = rhs.getClass().getDeclaredFields();  // 获得对象的所有属性

			Field f = null;
			Field fRhs = null;

			for (int j = 0; j < field.length; j++) {  // 遍历所有属性，取第一个带注解的属性
				if (field[j].isAnnotationPresent(Order.class)) {
					f = field[j];
					break;
				}
			}

			for (int j = 0; j < fieldRhs.length; j++) {  // 遍历所有属性，取第一个带注解的属性
				if (fieldRhs[j].isAnnotationPresent(Order.class)) {
					fRhs = fieldRhs[j];
					break;
				}
			}

			if(f == null || fRhs == null) {
				return retval;
			}

			// The type comes from the left field only. The right value is cast to the same type,
			// so a mismatch throws ClassCastException and is caught below as equal.
			Class<?> type = f.getType();  // 获取类型

			// 如果对象是int或Integer类型
			if ((int.class == type) || (Integer.class == type)) {  
				Integer lhsVal = null, rhsVal = null;
				// Any read failure leaves retval at 0, so the pair counts as equal. This includes
				// a null value.
				try {  
					f.setAccessible(true);
					fRhs.setAccessible(true);
					lhsVal = (Integer) f.get(lhs);  
					rhsVal = (Integer) fRhs.get(rhs);  

					// Example: 3 against 5 gives -2, so in ascending order the left object sorts
					// first.
					retval = lhsVal - rhsVal;
				} catch (Exception e) {  
					// 取值失败时按相等处理
				}  
			} else if (String.class == type) {  
        			  String lhsVal = null, rhsVal = null;
        			  try {  
        				  f.setAccessible(true);
        				  fRhs.setAccessible(true);
        				  lhsVal = (String) f.get(lhs);  
        				  rhsVal = (String) fRhs.get(rhs);  

        				  retval = lhsVal.compareTo(rhsVal);
        			  } catch (Exception e) { 
        				  // 取值失败时按相等处理
        			  }  
        		  } 
		}

		// Descending order only negates the result, so -2 becomes 2.
		if(isASC) {
			return retval;
		} else {
			return -retval;
		}
	} 

}
