/*
 * Keeps the settings of DAIAquaIdentSpecific: two untyped values for function and item, plus flags
 * for hiding and for whitespace removal; they start as null and false. HostExample sets function
 * and item to SimpleMessage objects and turns whitespace removal on.
 */
package com.ixtatia.fusoko.ecuIdentDisplay;

import com.teradyne.ds.gradex.atom.Nucleus;

public class DAIAquaIdentSpecificNucleus extends Nucleus
{
    private Object function;
    private Object item;
    /**
     * HostExample never sets this, so it stays false there.
     */
    private boolean hideOnIdentScreen;
    private boolean removeWhiteSpace;

    public Object getFunction ()
    {
    	return function;
    }

    /**
     * Each setter returns the old value so the caller can fire a property change.
     */
    public Object setFunction (Object value)
    {
    	Object old = function;
    	function = value;
    	return old;
    }

    public Object getItem ()
    {
    	return item;
    }

    public Object setItem (Object value)
    {
    	Object old = item;
    	item = value;
    	return old;
    }

    public boolean getHideOnIdentScreen ()
    {
    	return hideOnIdentScreen;
    }

    public boolean setHideOnIdentScreen (boolean value)
    {
    	boolean old = hideOnIdentScreen;
    	hideOnIdentScreen = value;
    	return old;
    }

    public boolean getRemoveWhiteSpace ()
    {
    	return removeWhiteSpace;
    }

    public boolean setRemoveWhiteSpace (boolean value)
    {
    	boolean old = removeWhiteSpace;
    	removeWhiteSpace = value;
    	return old;
    }
}
