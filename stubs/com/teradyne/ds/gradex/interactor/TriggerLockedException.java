// Stand-in for the host runtime's exception for a trigger held by another requester.
package com.teradyne.ds.gradex.interactor;

public class TriggerLockedException extends Exception {
}
