package io.github.telvario.Carousel.core.abilities;

/**
 * Used to filter abilities so each listener handles only its own kind.
 */
public enum ActivateType {

	CLICK_ITEM, // Click with a specific type of item
	SHOOT_BOW // Shoot an arrow with a specific bow
}
