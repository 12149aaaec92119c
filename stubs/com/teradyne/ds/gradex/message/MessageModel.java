// Stand-in for the host runtime's message: a text in the current language.
package com.teradyne.ds.gradex.message;

public interface MessageModel {

	String getLocalisedString();
}
