package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;

/**
 * Stand-in: Attributgruppe und Aspekt eines Datensatzes.
 */
public record DataDescription(AttributeGroup attributgruppe, Aspect aspekt) {

	public AttributeGroup getAttributeGroup() {
		return attributgruppe;
	}

	public Aspect getAspect() {
		return aspekt;
	}

	@Override
	public String toString() {
		return attributgruppe + " " + aspekt;
	}
}
