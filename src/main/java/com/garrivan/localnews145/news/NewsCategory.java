/*
 * A news story row. Its desc is the story's page, which a tap opens; a story with neither desc nor
 * summary shows no disclosure.
 */
package com.garrivan.localnews145.news;

import com.garrivan.localnews145.Category;

import org.dom4j.Node;

public class NewsCategory extends Category {
	public NewsCategory(Node node) {
		super(node);
	}
}
