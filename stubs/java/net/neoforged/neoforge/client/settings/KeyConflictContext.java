// Stand-in for NeoForge's key conflict contexts.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
