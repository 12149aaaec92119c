/*
 * Bean metadata for the ExecuteReadFWInfo tactic. The display texts come from the resource table
 * under CLSID, and the bean is placed in the communication group. One mandatory, preferred enum
 * property, action, is appended to the inherited descriptors. If building that property fails,
 * getPropertyDescriptors logs the error and returns null.
 */
package com.gt.atom;

import com.teradyne.ds.Res;
import com.teradyne.ds.gradex.beans.EnumPropertyDescriptor;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupportBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecuteReadFWInfoBeanInfo extends ContainerTacticSupportBeanInfo {

    private static final Logger LOGGER = LogManager.getLogger(ExecuteReadFWInfoBeanInfo.class);
    private static final int CLSID = 10040;

    private static class ActionPropertyDescriptor extends EnumPropertyDescriptor {

        ActionPropertyDescriptor(Class<ExecuteReadFWInfo> beanClass) throws Exception {
        	super("action", beanClass);
        	this.setDisplayName(Res.get(CLSID, 2));
        	this.setPreferred(true);
        	this.setMandatory(1);
        	// Display tags and XML tags are paired by array position, so both arrays must keep the
        	// same length and order. The resource indices in tags deliberately do not follow the
        	// XML order.
        	String[] xmlTags = {"DC-ReadAll", "DC-ReadOnlyEcuID", "DC-ReadAllFWs", "DC-FWCode", "DC-FWData", "DC-FWBoot", "DC-Protokoll"};
        	String[] tags = {Res.get(CLSID, 8), Res.get(CLSID, 7), Res.get(CLSID, 9), Res.get(CLSID, 3), Res.get(CLSID, 4), Res.get(CLSID, 5), Res.get(CLSID, 6)};
        	this.setTags(tags);
        	this.setXmlTags(xmlTags);	
        }
    }

    @Override
	protected Class<ExecuteReadFWInfo> getBeanClass() {
        return ExecuteReadFWInfo.class;
    }

    @Override
	public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
    	bd.setValue("BeanGroup1", GROUP_COMMUNICATION);
        return bd;
    }

    @Override
	public PropertyDescriptor[] getPropertyDescriptors() {
    	try {
    		PropertyDescriptor[] ap = new PropertyDescriptor[] {
    				new ActionPropertyDescriptor(this.getBeanClass())
					};    		
    		// The inherited descriptors come first and the action descriptor is added after them.
    		return addPropertyDescriptors(super.getPropertyDescriptors(), ap);

        }
        catch (Exception e) {
        	LOGGER.error("Error adding property descriptors",e);
        }
        // Reached only when building the descriptors threw; the caller then receives null instead
        // of a partial array.
        return null;
    }
}
