// Stand-in for the host runtime's container atom: ordered children, loaded lazily on first access.
package com.teradyne.ds.gradex.atom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContainerAtom extends GrAtom {

	private final List<GrAtom> children = new ArrayList<>();
	private boolean childrenLoaded;

	private List<GrAtom> children() {
		if (!childrenLoaded) {
			childrenLoaded = true;
			try {
				loadChildren();
			} catch (Exception e) {
				throw new IllegalStateException("Loading children failed: " + getUrlString(), e);
			}
		}
		return children;
	}

	/** Called once, at the first access to the children. The stand-in keeps no stored configuration to load. */
	protected void loadChildren() throws Exception {
	}

	public boolean isChildrenLoaded() {
		return childrenLoaded;
	}

	public void add(GrAtom child) {
		children().add(child);
		child.setParent(this);
	}

	public GrAtom findChild(String identifier) {
		for (GrAtom child : children()) {
			if (child.getIdentifier() != null && child.getIdentifier().equals(identifier)) {
				return child;
			}
		}
		return null;
	}

	public GrAtom findChild(Class<?> childType) {
		for (GrAtom child : children()) {
			if (childType.isInstance(child)) {
				return child;
			}
		}
		return null;
	}

	/** All descendants of the given type, depth first in insertion order. */
	public <T> Collection<T> getContents(Class<T> contentType) {
		List<T> contents = new ArrayList<>();
		for (GrAtom child : children()) {
			if (contentType.isInstance(child)) {
				contents.add(contentType.cast(child));
			}
			if (child instanceof ContainerAtom) {
				contents.addAll(((ContainerAtom) child).getContents(contentType));
			}
		}
		return contents;
	}

	public int size() {
		return children().size();
	}

	public int childrenCount() {
		return size();
	}

	public ContainerAtom asContainerAtom() {
		return this;
	}
}
