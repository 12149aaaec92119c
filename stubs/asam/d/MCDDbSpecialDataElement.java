// Stand-in for the ASAM MCD-3D special data element: semantic information and content.
package asam.d;

public class MCDDbSpecialDataElement extends MCDDbSpecialData {

	private final String content;

	public MCDDbSpecialDataElement(String semanticInformation, String content) {
		super(semanticInformation);
		this.content = content;
	}

	public String getContent() throws MCDException {
		return content;
	}
}
