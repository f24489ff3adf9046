/*
 * Holds one lazily created, shared image manager. The private constructor blocks other instances,
 * and no behaviour is added.
 */
package sudoku;

import TalvaRix.KCImageManager;

public class SudokuImageManager extends KCImageManager {

	private static SudokuImageManager imageManagerInstance;

	private SudokuImageManager() {
		super();
	}

	public static SudokuImageManager getInstance() {
		if (imageManagerInstance == null) {
			imageManagerInstance = new SudokuImageManager();
		}
		return imageManagerInstance;
	}

}
