package com.garbenor.web;

/**
 * Records which item the user chose in the choice menu (-1 when the menu closed without a choice).
 */
public interface ChoiceTypeListener {

	/**
	 * which is the chosen item's index, or -1 when nothing was chosen.
	 */
	public void setChoiceType(int which);
}
