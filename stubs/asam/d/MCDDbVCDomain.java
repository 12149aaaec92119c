// Stand-in for the ASAM MCD-3D variant-coding domain in the DB, with its segment number.
package asam.d;

public class MCDDbVCDomain {

	final String shortName;
	final int segmentNumber;

	public MCDDbVCDomain(String shortName, int segmentNumber) {
		this.shortName = shortName;
		this.segmentNumber = segmentNumber;
	}
}
