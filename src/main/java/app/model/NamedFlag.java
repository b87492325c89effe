/*
 * Holds a name with an enabled flag and a count; the two-argument constructor leaves count at 0.
 */
package app.model;

public class NamedFlag {
    public String name;
    public boolean enabled;
    public int count;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public NamedFlag(String name, boolean enabled, int count) {
        this.name = name;
        this.enabled = enabled;
        this.count = count;
    }
}
