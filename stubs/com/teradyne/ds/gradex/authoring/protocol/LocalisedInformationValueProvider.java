// Stand-in for the host runtime's observer that provides its value as a localised message.
package com.teradyne.ds.gradex.authoring.protocol;

import com.teradyne.ds.gradex.message.MessageModel;

public interface LocalisedInformationValueProvider {

	MessageModel getInformationValueAsMessageModel();
}
