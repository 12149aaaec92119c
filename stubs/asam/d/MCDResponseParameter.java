// Stand-in for the ASAM MCD-3D response parameter: a name, one type code (type and data type), a value or children, or an error.
package asam.d;

public class MCDResponseParameter {

	private final String name;
	private final int type;
	private final MCDValue value;
	private final MCDResponseParameters parameters;
	private final MCDError error;

	public MCDResponseParameter(String name, int type, MCDValue value, MCDResponseParameter... parameters) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.parameters = new MCDResponseParameters(parameters);
		this.error = null;
	}

	public MCDResponseParameter(String name, MCDError error) {
		this.name = name;
		this.type = 0;
		this.value = null;
		this.parameters = new MCDResponseParameters();
		this.error = error;
	}

	/**
	 * The long name repeats the short name in this stub; in ASAM MCD-3D the long name is a
	 * separate attribute.
	 */
	public String getLongName() throws MCDException {
		return name;
	}

	public String getShortName() throws MCDException {
		return name;
	}

	public int getType() throws MCDException {
		return type;
	}

	public int getDataType() throws MCDException {
		return type;
	}

	public MCDValue getValue() throws MCDException {
		if (error != null) {
			throw new MCDException(error);
		}
		return value;
	}

	public MCDResponseParameters getParameters() throws MCDException {
		return parameters;
	}

	public boolean hasError() {
		return error != null;
	}
}
