// Stand-in for the host runtime's trigger of an observation.
package com.teradyne.ds.gradex.interactor;

public interface Trigger {
}
