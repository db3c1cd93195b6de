package com.galnotra.iamenderman.fakeplayer;

/**
 * Marker interface for fake players.
 */
public interface Impostor {
}
