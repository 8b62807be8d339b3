package io.github.telvario.Carousel.core.gui;

public enum Row {
	ONE(9), TWO(18), THREE(27), FOUR(36), FIVE(45), SIX(54);

	private int row;

	private Row(int row) {
		this.row = row;
	}

	/**
	 * Get amount of rows (slots)
	 * 
	 * @return slot count.
	 */
	public int getRows() {
		return row;
	}

	/**
	 * Get the appropriate Row size for this specific slot count.
	 * 
	 * @param slots
	 * @return row size.
	 */
	public static Row getRows(int slots) {
		if (slots < 10)
			return ONE;
		if (slots < 19)
			return TWO;
		if (slots < 28)
			return THREE;
		if (slots < 37)
			return FOUR;
		if (slots < 46)
			return FIVE;

		return SIX;
	}
}
