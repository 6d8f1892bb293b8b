package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: ein Attributgruppe der Konfiguration.
 */
public interface AttributeGroup extends ConfigurationObject {
}
