/*
 * A mutable record of one destination whose fields are filled after construction by chained
 * setters, each of which returns the same object.
 */
package net.nordatec.echoescore;

/// One catalogue destination as the chart sees it: plate entry, travel facts, planet model, lore sheet.

final class EohObsDest {
    int page;
    int button;
    int seed;
    String name;
    String dim;
    String sub;
    String unlock;
    boolean locked;
    boolean here;
    float hue;
    float baseW;
    EohObsPlanetTex ptex;
    int[] palette;
    String lore;
    String known;
    String climate;
    String life;
    String advice;
    String recommend;
    int danger;
    String desc1;
    String desc2;
    float atmo;
    float temp;
    float haz;

    /**
     * Danger and atmo start at -1 rather than zero, and stay there until lore or info overwrites
     * them.
     */
    EohObsDest() {
        danger = -1;
        atmo = -1f;
    }

    EohObsDest lore(String lore, String known, String climate, String life, int danger, String advice, String recommend) {
        this.lore = lore;
        this.known = known;
        this.climate = climate;
        this.life = life;
        this.danger = danger;
        this.advice = advice;
        this.recommend = recommend;
        return this;
    }

    EohObsDest info(String desc1, String desc2, float atmo, float temp, float haz) {
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.atmo = atmo;
        this.temp = temp;
        this.haz = haz;
        return this;
    }

    EohObsDest size(float baseW) {
        this.baseW = baseW;
        return this;
    }

    /**
     * Keeps the varargs array itself, so an array passed in directly is shared rather than copied.
     * A call with no arguments stores an empty array, not null.
     */
    EohObsDest palette(int... colors) {
        this.palette = colors;
        return this;
    }

    /**
     * Only sets the flag; nothing in this class clears it again.
     */
    EohObsDest here() {
        this.here = true;
        return this;
    }
}
