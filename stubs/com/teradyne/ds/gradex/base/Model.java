// Stand-in for the host runtime's model type: every configuration atom is a Model.
package com.teradyne.ds.gradex.base;

public interface Model {
}
