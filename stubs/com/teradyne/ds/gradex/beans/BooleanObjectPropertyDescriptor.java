// Stand-in for the host editor's boolean-object property: reads a property that holds a Boolean or a boolean
// variable through its "is" or "get" method.
package com.teradyne.ds.gradex.beans;

import com.teradyne.ds.gradex.value.BooleanValue;

import java.lang.reflect.Method;

public final class BooleanObjectPropertyDescriptor {

	private BooleanObjectPropertyDescriptor() {
	}

	public static Object getBoolean(Object bean, String propertyName) {
		String suffix = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		for (String prefix : new String[] {"is", "get"}) {
			try {
				Method reader = bean.getClass().getMethod(prefix + suffix);
				Object value = reader.invoke(bean);
				if (value instanceof BooleanValue) {
					return ((BooleanValue) value).getBooleanValue();
				}
				return value instanceof Boolean ? value : null;
			} catch (NoSuchMethodException e) {
				// try the next prefix
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}
		return null;
	}
}
