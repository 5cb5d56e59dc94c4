/*
 * Only holds LELE_MODE, which FontManagerImpl compares against Parent to pick text sizes.
 */
package com.eldevan.common.ui;

/**
 * Size modes of the shared widgets: Children for the young mode, Parent for the older one.
 */
public class HeightManager {
	public enum LELE_MODE {
		Children, Parent
	}
}
