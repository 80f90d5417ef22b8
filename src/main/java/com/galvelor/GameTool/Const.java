package com.galvelor.GameTool;

/**
 * Marks the game's units and views.
 */
public interface Const {
}
