package com.galvelor.GameCore;

/**
 * A unit drawn as an effect, such as the one a Person carries in chao.
 */
public class Effect extends Unit {
}
