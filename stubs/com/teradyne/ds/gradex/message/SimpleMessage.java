// Stand-in for the host runtime's message with a fixed text.
package com.teradyne.ds.gradex.message;

public class SimpleMessage implements MessageModel {

	private final String text;

	public SimpleMessage(String text) {
		this.text = text;
	}

	@Override
	public String getLocalisedString() {
		return text;
	}
}
