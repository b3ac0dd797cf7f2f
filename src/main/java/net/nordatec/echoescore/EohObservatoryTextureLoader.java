/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package net.nordatec.echoescore;

public class EohObservatoryTextureLoader {
}
