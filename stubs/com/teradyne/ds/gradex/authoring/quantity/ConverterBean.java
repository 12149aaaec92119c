// Stand-in for the host runtime's authored converter.
package com.teradyne.ds.gradex.authoring.quantity;

public interface ConverterBean {
}
