/*
 * A single callback an implementer receives with a clicked tutorial page's number.
 */
package com.solrezo.colorstory.tutorial;

public interface TutorialPageDelegate {
	public void tutorialPageOnClick(int pageNumber);
}
