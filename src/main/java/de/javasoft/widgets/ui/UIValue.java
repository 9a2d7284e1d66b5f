package de.javasoft.widgets.ui;

/**
 * This class manages UI values (dependent on the current <I>LAF</I>), to prevent resetting values having been set by a developer on a
 * component.
 */
public class UIValue<T>
{
	private T		value;
	/**
	 * true marks a value installed by the look and feel, false one set by a developer.
	 */
	private boolean	isUIResource;
	
	/**
	 * Constructs a <I>UIValue</I> which is a <I>UIResource</I>.
	 */
	public UIValue()
	{
		// Starts empty and marked as UI resource, so the first look-and-feel value can be
		// installed over it.
		this(null, true);
	}
	
	/**
	 * Creates a <I>UIValue</I> and sets value and whether it is a <I>UIResource</I>.
	 * 
	 * @param value
	 *            Object the value associated with this property
	 * @param isUIResource
	 *            boolean <I>true</I> if value is a <I>UIResource</I>
	 */
	public UIValue(T value, boolean isUIResource)
	{
		this.value = value;
		this.isUIResource = isUIResource;
	}
	
	/**
	 * Sets value.
	 * 
	 * @param value
	 *            Object
	 */
	public void set(T value)
	{
		// The flag is left untouched; setUIProperty updates both.
		this.value = value;
	}
	
	/**
	 * Returns value.
	 * 
	 * @return value Object
	 */
	public T get()
	{
		return value;
	}

	/**
	 * Sets whether value is a <I>UIResource</I>.
	 * 
	 * @param isUIResource
	 *            boolean <I>true</I> to specify a UI resource
	 */
	public void setUIResource(boolean isUIResource)
	{
		this.isUIResource = isUIResource;
	}
	
	/**
	 * Returns whether value is a <I>UIResource</I>.
	 * 
	 * @return boolean boolean <I>true</I> to specify a UI resource
	 */
	public boolean isUIResource()
	{
		return isUIResource;
	}
}
