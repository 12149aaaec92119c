// Stand-in for the ASAM MCD-3D value: a data type code and its content.
package asam.d;

public class MCDValue {

	public static final int ASCIISTRING = 3;
	public static final int BYTEFIELD = 4;
	public static final int UINT8 = 9;
	public static final int UINT16 = 10;
	public static final int UINT32 = 11;
	public static final int UNICODE2STRING = 14;

	private final int dataType;
	private final Object content;

	public MCDValue(int dataType, Object content) {
		this.dataType = dataType;
		this.content = content;
	}

	public int getDataType() throws MCDException {
		return dataType;
	}

	public String getValueAsString() throws MCDException {
		return String.valueOf(content);
	}

	public short getUint8() throws MCDException {
		return number().shortValue();
	}

	public int getUint16() throws MCDException {
		return number().intValue();
	}

	public long getUint32() throws MCDException {
		return number().longValue();
	}

	public String getAsciistring() throws MCDException {
		return text(ASCIISTRING);
	}

	public String getUnicode2string() throws MCDException {
		return text(UNICODE2STRING);
	}

	public byte[] getBytefield() throws MCDException {
		if (!(content instanceof byte[])) {
			throw wrongType("bytefield");
		}
		return (byte[]) content;
	}

	/**
	 * Accepts any Number content whatever the data type code, so getUint8 on a UINT32 value
	 * returns a narrowed number here; the ASAM value rejects a getter that does not match its data
	 * type.
	 */
	private Number number() throws MCDException {
		if (!(content instanceof Number)) {
			throw wrongType("number");
		}
		return (Number) content;
	}

	private String text(int textType) throws MCDException {
		if (dataType != textType || !(content instanceof String)) {
			throw wrongType("string of type " + textType);
		}
		return (String) content;
	}

	private MCDException wrongType(String asked) {
		return new MCDException(new MCDError("Value of type " + dataType + " read as " + asked, 0, ""));
	}
}
