// Stand-in for the host runtime's configuration atom: identifier, parent, flags, enable, nucleus and property changes.
package com.teradyne.ds.gradex.atom;

import com.teradyne.ds.gradex.base.Model;
import com.teradyne.ds.gradex.value.BooleanValue;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class GrAtom implements Model {

	private String identifier;
	private ContainerAtom parent;
	private String comment;
	private boolean persistent;
	private Class<?> type;
	private BooleanValue enable;
	private boolean ignoreParentEnable;
	private Nucleus nucleus;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/** The XML tag the atom is saved under. */
	public String getXmlTag() {
		return getClass().getSimpleName();
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public ContainerAtom getParent() {
		return parent;
	}

	/** The owner of an atom is the container it was added to. */
	public ContainerAtom getOwner() {
		return parent;
	}

	void setParent(ContainerAtom parent) {
		this.parent = parent;
	}

	public void setEnable(BooleanValue enable) {
		this.enable = enable;
	}

	public BooleanValue getEnableObject() {
		return enable;
	}

	public void setIgnoreParentEnable(boolean ignoreParentEnable) {
		this.ignoreParentEnable = ignoreParentEnable;
	}

	/** False when the enable object is false, or when the parent is disabled and not ignored. */
	public boolean isEnabled() {
		if (enable != null && !enable.getBooleanValue()) {
			return false;
		}
		return ignoreParentEnable || parent == null || parent.isEnabled();
	}

	public Nucleus getNucleus() {
		if (nucleus == null) {
			nucleus = createNucleus();
		}
		return nucleus;
	}

	protected Nucleus createNucleus() {
		return new Nucleus();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		changes.firePropertyChange(property, oldValue, newValue);
	}

	/** A reference resolves to itself when it is of the asked type, else to null. */
	public Object getRefObject(Object ref, Class<?> refType) {
		return refType.isInstance(ref) ? ref : null;
	}

	public Object getAncestor(Class<?> ancestorType) {
		for (ContainerAtom p = parent; p != null; p = p.getParent()) {
			if (ancestorType.isInstance(p)) {
				return p;
			}
		}
		return null;
	}

	public String getUrlString() {
		return (parent == null ? "" : parent.getUrlString()) + "/" + identifier;
	}
}
