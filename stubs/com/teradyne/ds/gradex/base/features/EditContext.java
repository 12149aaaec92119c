// Stand-in for the host editor's context handed to a manipulator.
package com.teradyne.ds.gradex.base.features;

public class EditContext {
}
