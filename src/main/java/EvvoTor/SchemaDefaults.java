/*
 * Fixes the inherited setting's configuration at construction and sets mode to 3.
 */
package EvvoTor;

class SchemaDefaults extends Setting {
    public SchemaDefaults() {
        configure(7, 5, false);
        mode = 3;
    }
}
