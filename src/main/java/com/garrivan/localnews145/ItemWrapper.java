/*
 * Pairs a View with a class-name string, both fixed at construction, and leaves filling that View
 * to subclasses through populate. Callers invoke populate at some later point. getItem returns the
 * same View instance before and after population, so it can be placed on screen first and filled
 * in afterwards.
 */
package com.garrivan.localnews145;

import android.view.View;

/**
 * An abstract class for storing resources that are not populated immediately.
 */
public abstract class ItemWrapper {
		
	/**
	 * The <code>String</code> representing the name of 
	 * the class.
	 */	
	private final String mClassName;
	
	/**
	 * The <code>View</code> to be populated later.
	 */
	private final View mItem;
	
	/**
	 * Sole constructor.
	 * 
	 * @param	item	A <code>View</code> to be populated
	 * 
	 * @param	className A <code>String</code> representing the
	 * 					name of the class
	 */
	public ItemWrapper(View item, String className){

		mClassName = className;
		mItem = item;
	}
	
	/**
	 * Gets the name of the class.
	 * 
	 * @return The <code>String</code> containing the class name.
	 */	
	public String getClassName() {
		return mClassName;
	}
	
	/**
	 * Gets the <code>View</code> for use on the screen.
	 * 
	 * @return The <code>View</code>.
	 */
	public View getItem() {
		return mItem;
	}
	
	/**
	 * Abstract method used to populate the <code>View</code>. Must
	 * be overridden.
	 */		
	public abstract void populate();
	
}
