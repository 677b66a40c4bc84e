/*
 * Pairs a ParamType tag with an untyped Object payload, both fixed at construction. The tag is the
 * only shown hint of the payload's type, so whoever reads getObject() must cast it.
 */
package com.garrivan.localnews145;

public class ActivityParam
{
	public enum ParamType
	{
		CATEGORY,
		FEED,
		NEW_STATIONS,
		NODE,
		NODES,
		VISITED_STATIONS
	};
	
    // instance data
	private final ParamType mType;
	private final Object mObject;
	
	//////////////////////////////////////////////////
	//  Constructors
	//////////////////////////////////////////////////

    public ActivityParam(ParamType inType, Object inObject)
    {
    	mObject = inObject;
    	mType = inType;
    }
    
	//////////////////////////////////////////////////
	//  Getters
	//////////////////////////////////////////////////
    
    public Object getObject()
    {
    	return mObject;
    }
    
    public ParamType getType()
    {
    	return mType;
    }
}
