/*
 * Checks that cloning a FilterBlendWithOperations yields a distinct copy with the same id, name
 * and icon, the same picture and mode arrays, and the same view and activity, and that it allows
 * mirror and flip where a plain FilterBlend clone does not.
 */
package com.solrezo.colorstory.operations;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.misc.Unsafe;

public class FilterBlendWithOperationsTest {
	@Test
	public void cloneKeepsFilter() throws Exception {
		String[] pictures = {"light.png"};
		int[] modes = {FilterBlend.SCREEN};
		FilterBlendWithOperations filter = new FilterBlendWithOperations(3, "Light", "light_icon.png", pictures, modes);
		// allocateInstance creates View and Activity objects without running their constructors;
		// they are only compared by identity.
		Field field = Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Unsafe unsafe = (Unsafe) field.get(null);
		filter.view = (View) unsafe.allocateInstance(View.class);
		filter.activity = (Activity) unsafe.allocateInstance(Activity.class);
		FilterBlendWithOperations copy = filter.clone();
		assertNotSame(filter, copy);
		assertEquals(3, copy.id);
		assertEquals("Light", copy.name);
		assertEquals("light_icon.png", copy.imageResource);
		assertSame(pictures, copy.blendResource);
		assertSame(modes, copy.mode);
		assertSame(filter.view, copy.view);
		assertSame(filter.activity, copy.activity);
		assertTrue(copy.allowsMirrorAndFlip());
		assertFalse(new FilterBlend(3, "Light", "light_icon.png", pictures, modes).clone().allowsMirrorAndFlip());
	}
}
