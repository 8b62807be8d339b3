/*
 * Fixed rotation speeds, each holding a rate in degrees per tick that getDegrees returns, rising
 * from SLOWEST to FASTEST.
 */
package io.github.telvario.Carousel;

public enum Speed {
	SLOWEST(1.43239448785), SLOWER(1.9098593171333331), SLOW(2.29183118056), NORMAL(2.8647889757), FAST(
			3.5809862196249997), FASTER(4.29718346355), FASTEST(5.7295779514);

	public double degreePerTick;

	private Speed(double s) {
		this.degreePerTick = s;
	}

	public double getDegrees() {
		return this.degreePerTick;
	}
}
