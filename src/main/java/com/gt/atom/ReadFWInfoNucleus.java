/*
 * Keeps four properties, two ints and two Objects: an info type, the link to read through, a
 * verification value and a business unit. HostExample sets the link, sets verification to
 * Boolean.TRUE and, on the third link, sets business unit 1.
 */
package com.gt.atom;

import com.teradyne.ds.gradex.atom.Nucleus;

public class ReadFWInfoNucleus extends Nucleus {

	/**
	 * infoType and businessunit are 0 until set.
	 */
	private int infoType;
	/**
	 * Object-typed: HostExample passes both kinds of Asam3dLink here.
	 */
	private Object asam3d;
	private Object verification;
	private int businessunit;

	public int getInfoType() {
		return infoType;
	}

	/**
	 * Each setter returns the old value so the caller can fire a property change.
	 */
	public int setInfoType(int pInfoType) {
		int old = infoType;
		infoType = pInfoType;
		return old;
	}

	public Object getAsam3d() {
		return asam3d;
	}

	public Object setAsam3d(Object pAsam3d) {
		Object old = asam3d;
		asam3d = pAsam3d;
		return old;
	}

	public Object getVerification() {
		return verification;
	}

	public Object setVerification(Object pVerification) {
		Object old = verification;
		verification = pVerification;
		return old;
	}

	public int getBusinessunit() {
		return businessunit;
	}

	public int setBusinessunit(int pBusinessunit) {
		int old = businessunit;
		businessunit = pBusinessunit;
		return old;
	}
}
