/*
 * A single callback an implementer receives when the tutorial should close.
 */
package com.solrezo.colorstory.tutorial;

public interface TutorialAdapterDelegate {
    public void tutorialWantsClose();
}
