// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.util;

/**
 * Unlike Bukkit's Vector, this class has no equals or hashCode, so two vectors with the same
 * coordinates compare unequal.
 */
public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector subtract(Vector other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public Vector normalize() {
        return multiply(1 / length());
    }

    public double dot(Vector other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Vector clone() {
        return new Vector(x, y, z);
    }
}
