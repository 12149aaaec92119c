/*
 * Holds two untyped properties, a context folder and a coding domain, beside the state that
 * ContainerTacticSupportNucleus keeps; HostExample sets them to a SimpleInternalFolder and to a
 * domain, null or any object.
 */
package com.dc.tactic;

import com.teradyne.ds.gradex.tactic.ContainerTacticSupportNucleus;

public class GetCodingContextNucleus extends ContainerTacticSupportNucleus
{
    /**
     * Object-typed, so any value, null included, is kept as given.
     */
    private Object contextFolder;
    private Object varCodeDomain;

    public Object getContextFolder()
    {
        return contextFolder;
    }

    /**
     * Each setter returns the old value so the caller can fire a property change.
     */
    public Object setContextFolder(Object contextFolder_)
    {
        Object old = contextFolder;
        contextFolder = contextFolder_;
        return old;
    }

    public Object getVarCodeDomain()
    {
        return varCodeDomain;
    }

    public Object setVarCodeDomain(Object varCodeDomain_)
    {
        Object old = varCodeDomain;
        varCodeDomain = varCodeDomain_;
        return old;
    }
}
