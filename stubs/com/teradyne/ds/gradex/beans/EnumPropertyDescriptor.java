// Stand-in for the host editor's enumeration property: display tags, the XML tags they are saved as, and whether the
// property is mandatory. Kept as descriptor values, so they survive java.beans.Introspector's copies.
package com.teradyne.ds.gradex.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EnumPropertyDescriptor extends PropertyDescriptor {

	public static final String TAGS = "tags";
	public static final String XML_TAGS = "xmlTags";
	public static final String MANDATORY = "mandatory";

	public EnumPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public void setTags(String[] tags) {
		setValue(TAGS, tags);
	}

	public void setXmlTags(String[] xmlTags) {
		setValue(XML_TAGS, xmlTags);
	}

	public void setMandatory(int mandatory) {
		setValue(MANDATORY, mandatory);
	}
}
