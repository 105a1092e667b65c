/*
 * Advances a damped spring by an elapsed time with the closed-form solution of the spring
 * equation, choosing the overdamped, critically damped or underdamped formula from dampingRatio.
 * The motion is worked out relative to target, and the new position and velocity are packed as two
 * floats into one long.
 */
package unnamed;

public final class SpringSimulator {
    public double angularFrequency;
    public float target;
    public float dampingRatio;

    /**
     * f is the current value, f2 the velocity and l the elapsed milliseconds, turned into seconds
     * below; the result keeps the position's raw float bits in the high 32 bits and the velocity's
     * in the low 32.
     */
    public final long stepPacked(float f, float f2, long l) {
        float delta = f - this.target;
        double seconds = (double)l / 1000.0;
        double coeffD = (double)this.dampingRatio * this.dampingRatio;
        double coeffC = -this.dampingRatio * this.angularFrequency;
        double newOffset;
        double newVelocity;
        // Example: ratio 2 and frequency 1 give roots -2 + √3 ≈ -0.27 and -2 - √3 ≈ -3.73, two
        // decaying exponentials with no oscillation.
        if ((double)this.dampingRatio > 1.0) {
            double coeffS = Math.sqrt(coeffD - 1.0) * this.angularFrequency;
            double r1 = coeffC + coeffS;
            double r2 = coeffC - coeffS;
            double c2 = (r2 * (double)delta - (double)f2) / (r2 - r1);
            double c1 = (double)delta - c2;
            double eR2t = c1 * Math.exp(r2 * seconds);
            double eR1t = c2 * Math.exp(r1 * seconds);
            newOffset = eR2t + eR1t;
            double deltaR2 = Math.exp(r2 * seconds) * (c1 * r2);
            double deltaR1 = Math.exp(r1 * seconds) * (c2 * r1);
            newVelocity = deltaR2 + deltaR1;
        } else if ((double)this.dampingRatio == 1.0) {
            double r = (double)delta * this.angularFrequency + (double)f2;
            double c1 = (double)delta + r * seconds;
            double eRt = c1 * Math.exp(-this.angularFrequency * seconds);
            newOffset = eRt;
            newVelocity = r * Math.exp(-this.angularFrequency * seconds) + Math.exp(-this.angularFrequency * seconds) * c1 * -this.angularFrequency;
        } else {
            double dampedAngularFrequency = this.angularFrequency * Math.sqrt(1.0 - coeffD);
            double coeffA = delta;
            double coeffB = (-coeffC * (double)delta + (double)f2) * (1.0 / dampedAngularFrequency);
            double cosT = Math.cos(dampedAngularFrequency * seconds);
            double sinT = Math.sin(dampedAngularFrequency * seconds);
            double eRt = Math.exp(coeffC * seconds);
            newOffset = eRt * (coeffA * cosT + coeffB * sinT);
            newVelocity = coeffC * newOffset + Math.exp(coeffC * seconds) * (cosT * (dampedAngularFrequency * coeffB) + sinT * (-dampedAngularFrequency * coeffA));
        }
        long newOffsetBits = Float.floatToRawIntBits((float)(newOffset + (double)this.target));
        // The mask stops the velocity's sign bit from spreading into the high half when the int is
        // widened to long.
        long newVelocityBits = Float.floatToRawIntBits((float)newVelocity) & 0xFFFFFFFFL;
        return newOffsetBits << 32 | newVelocityBits;
    }
}
