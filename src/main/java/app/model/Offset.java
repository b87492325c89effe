/*
 * A mutable holder for one int value.
 */
package app.model;

public class Offset {
    public int value;

    public Offset(int value) {
        this.value = value;
    }
}
