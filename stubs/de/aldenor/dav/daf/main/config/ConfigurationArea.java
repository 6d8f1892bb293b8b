package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: ein Konfigurationsbereich der Konfiguration.
 */
public interface ConfigurationArea extends ConfigurationObject {
}
