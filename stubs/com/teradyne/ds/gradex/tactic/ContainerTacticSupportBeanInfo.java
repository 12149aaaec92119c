// Stand-in for the host editor's bean info of container tactics: the bean descriptor, the inherited properties
// (identifier and comment) and the property groups.
package com.teradyne.ds.gradex.tactic;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class ContainerTacticSupportBeanInfo extends SimpleBeanInfo {

	public static final String GROUP_COMMUNICATION = "Communication";

	protected abstract Class<?> getBeanClass();

	protected BeanDescriptor getBeanDescriptor(String displayName) {
		BeanDescriptor descriptor = new BeanDescriptor(getBeanClass());
		descriptor.setDisplayName(displayName);
		return descriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return new PropertyDescriptor[] {
					new PropertyDescriptor("identifier", getBeanClass()),
					new PropertyDescriptor("comment", getBeanClass())};
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static PropertyDescriptor[] addPropertyDescriptors(PropertyDescriptor[] inherited, PropertyDescriptor[] added) {
		PropertyDescriptor[] all = new PropertyDescriptor[inherited.length + added.length];
		System.arraycopy(inherited, 0, all, 0, inherited.length);
		System.arraycopy(added, 0, all, inherited.length, added.length);
		return all;
	}
}
