package com.ixtatia.fusoko.ecuIdentDisplay;

import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.authoring.QuantityObserverBean;
import com.teradyne.ds.gradex.ecuIdentDisplay.EcuIdentSpecific;
import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameterQuantitySupport;
import com.teradyne.ds.gradex.message.MessageModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The bean code for 'DAI-AquaIdentSpecific' xml element.
 */
@SuppressWarnings("squid:S1192")
public class DAIAquaIdentSpecific extends EcuIdentSpecific
{
    	/** the shared logger */
    static final Logger LOGGER = LogManager.getLogger(DAIAquaIdentSpecific. class);
    
    public static final String PROPERTY_FUNCTION = "function";
    
    public static final String PROPERTY_ITEM = "item";
    
    public static final String PROPERTY_HIDEONIDENTSCREEN
    	= "hideOnIdentScreen";
    
    	/** @gxtd.olsk "remove whitespace" */
    public static final String PROPERTY_REMOVEWHITESPACE
    	= "removeWhiteSpace";
    
    /**
     * {@inheritDoc}
     * @see com.teradyne.ds.gradex.BaseXmlObjectModel#createNucleus()
     */
    @Override
    protected Nucleus createNucleus ()
    {
    	// The property accessors below cast getNucleus() to DAIAquaIdentSpecificNucleus, so this
    	// must create that type or they throw ClassCastException.
    	return new DAIAquaIdentSpecificNucleus();
    }
    

	/**
	 * {@inheritDoc}
	 * <p>We have our own implementation of a DAIAquaIdentSpecificQuantityObserverBean,
	 * which wraps the original QuantityObserverBean.</p>
	 * 
	 * @see com.teradyne.ds.gradex.ecuIdentDisplay.EcuIdentSpecific#getEcuSpecificAsQuantityObserverBean()
	 */
	@Override
	public QuantityObserverBean getEcuSpecificAsQuantityObserverBean()
	{
		QuantityObserverBean observer = super.getEcuSpecificAsQuantityObserverBean();
			
		// With no base observer, callers get null instead of a wrapper, so they must handle null
		// themselves.
		if (null==observer)
		{
			LOGGER.warn("DAIAquaIdentSpecific: observer not available (null): " + this.getUrlString());
			return null;
		}
		
        // The wrapper forwards everything to the base observer and also writes each observed value
        // to the manual log under this element's function and item.
        return new DAIAquaIdentSpecificQuantityObserverBean(observer, this); 
	}
    
	@Override
	public String getXmlTag() {
        return "DAI-AquaIdentSpecific";
    }
	
   	
    /**
     * Get the info Function.
     * URL value.
     * @return the property value. Should not be null.
     */
    public Object getFunction ()
    {
    	return ((DAIAquaIdentSpecificNucleus)getNucleus()).getFunction();
    }
    
	public MessageModel getFunctionAsMessageModel ()
    {
    	// The resolved message's localised string becomes the function label in the manual log
    	// entry.
    	return (MessageModel) getRefObject (getFunction(), MessageModel.class);
    }

    	

    /**
     * Set the info Function.
     * URL value.
     * @param value - the value to set. Should not be null.
     */
    public  void setFunction (Object value)
    {
    	// The nucleus returns the previous value, and the event fires only after the store, so
    	// listeners see the new state.
    	Object oldValue = ((DAIAquaIdentSpecificNucleus)getNucleus()).setFunction(value);
        		firePropertyChange (PROPERTY_FUNCTION, oldValue, value);
    }

    	

    /**
     * Get the info Item.
     * URL value.
     * @return the property value. Should not be null.
     */
    public Object getItem ()
    {
    	return ((DAIAquaIdentSpecificNucleus)getNucleus()).getItem();
    }
    
	public MessageModel getItemAsMessageModel ()
    {
    	// The resolved message's localised string becomes the item label in the manual log entry.
    	return (MessageModel) getRefObject (getItem(), MessageModel.class);
    }

    	

    /**
     * Set the info Item.
     * URL value.
     * @param value - the value to set. Should not be null.
     */
    public  void setItem (Object value)
    {
    	Object oldValue = ((DAIAquaIdentSpecificNucleus)getNucleus()).setItem(value);
        		firePropertyChange (PROPERTY_ITEM, oldValue, value);
    }
        
    public boolean disableItemProperty() {
    	boolean disabled = false;
    	if (super.getEcuSpecificAsQuantityObserverBean() instanceof ICAsam3dResponseParameterQuantitySupport) {
    	}
    	return disabled;
    }

    
    
	/**
	 * Get the value of property {@link #PROPERTY_HIDEONIDENTSCREEN}.
	 */
    public boolean getHideOnIdentScreen ()
    {
    	// The observer listener only writes a debug note when this is set; the value is still
    	// logged.
    	return ((DAIAquaIdentSpecificNucleus)getNucleus()).getHideOnIdentScreen();
    }
    
	

	/**
	 * Set the value of the property {@link #PROPERTY_HIDEONIDENTSCREEN}.
	 * @param value - the value to set.
	 */
    public  void setHideOnIdentScreen (boolean value)
    {
    	boolean oldValue = ((DAIAquaIdentSpecificNucleus)getNucleus())
    		.setHideOnIdentScreen(value);
        
        firePropertyChange (PROPERTY_HIDEONIDENTSCREEN, oldValue, value);
    }
    
   		/**
         * Get the value of property {@value #PROPERTY_REMOVEWHITESPACE}.
         */
    	
        public boolean getRemoveWhiteSpace ()
        {
        	// Applies only to converted or raw quantities, not to values from a
        	// LocalisedInformationValueProvider; "12 V" becomes "12V".
        	return ((DAIAquaIdentSpecificNucleus) getNucleus ()).getRemoveWhiteSpace ();
        }
                
    	

        /**
         * Set the value of the property {@value #PROPERTY_REMOVEWHITESPACE}.
         */
        public void setRemoveWhiteSpace (boolean value)
        {       	
        	boolean oldValue = ((DAIAquaIdentSpecificNucleus) getNucleus ()).setRemoveWhiteSpace (value);        	
            firePropertyChange (PROPERTY_REMOVEWHITESPACE, oldValue, value);
        }
}
