package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: ein Aspekt der Konfiguration.
 */
public interface Aspect extends ConfigurationObject {
}
