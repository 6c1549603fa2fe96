/*
 * Immutable drink state made of a type code, a level and the sips left. sip() counts down and
 * returns NONE at the last sip. A refill is allowed when the drink is empty or the water type
 * matches, so a non-empty ENERGY drink never takes one.
 */
package ru.cysavex.survivalmod;

public record DrinkContents(int type, int level, int sips) {
    public static final int EMPTY = 0, WATER = 1, CLEAN = 2, ENERGY = 3;
    public static final DrinkContents NONE = new DrinkContents(EMPTY, 0, 0);

    public boolean empty() { return type == EMPTY || sips <= 0; }
    public DrinkContents sip() { return sips <= 1 ? NONE : new DrinkContents(type, level, sips - 1); }
    public boolean canRefillWith(int waterType) { return empty() || type == waterType && type != ENERGY; }
}
