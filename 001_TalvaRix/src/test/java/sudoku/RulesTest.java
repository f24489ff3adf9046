/*
 * Drives Globals and SudokuGameData directly, with no keys, to pin down the rules the game logic
 * rests on: which clash CheckRules reports, how SetValue protects given cells and keeps the fill
 * count, when IsFinished holds, that a saved game record reads back the same, and how a challenge
 * is parsed and compared. Globals holds the boards and the current game as shared static state.
 * Before each test both boards are zeroed and a new SudokuGameData becomes the current game.
 */
package sudoku;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;

import TalvaRix.LocalizationSupport;

/** The rules the game rests on: SetValue and CheckRules, IsFinished, the game record and the challenge */
public class RulesTest
{
    /**
     * A complete, valid grid in reading order; board() uses it as both puzzle and solution.
     */
    private static final String SOLVED = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";

    @Before
    public void emptyBoards()
    {
        for (int i = 0; i < 81; i++)
        {
            // Setup writes pass true; the writes that pass false are the ones checked for a
            // returned clash code.
            Globals.SetValue(i % 9, i / 9, (byte) 0, Globals.FLAG_GAME, true);
            Globals.SetValue(i % 9, i / 9, (byte) 0, Globals.FLAG_SOLUTION, true);
        }
        Globals.m_CurrentGame = new SudokuGameData();
    }

    @Test
    public void checkRulesLooksInTheBoxThenTheRowThenTheColumn()
    {
        Globals.SetValue(0, 0, (byte) 5, Globals.FLAG_GAME, true);
        Globals.SetValue(8, 8, (byte) (7 | Globals.FLAG_FIXED), Globals.FLAG_GAME, true);
        // (1,1) shares the box with the 5 at (0,0) but neither its row nor its column, so code 3
        // comes back.
        assertEquals(3, Globals.CheckRules(1, 1, (byte) 5, Globals.FLAG_GAME));
        assertEquals(1, Globals.CheckRules(5, 0, (byte) 5, Globals.FLAG_GAME));
        assertEquals("the box skips its cells in the same row", 1, Globals.CheckRules(1, 0, (byte) 5, Globals.FLAG_GAME));
        assertEquals(2, Globals.CheckRules(0, 5, (byte) 5, Globals.FLAG_GAME));
        // (8,0) shares column 8 with the fixed 7 at (8,8); the digit is compared without
        // FLAG_FIXED, giving code 2.
        assertEquals("a given digit counts without its flag", 2, Globals.CheckRules(8, 0, (byte) 7, Globals.FLAG_GAME));
        assertEquals(0, Globals.CheckRules(4, 4, (byte) 5, Globals.FLAG_GAME));
    }

    @Test
    public void setValueKeepsGivenCellsAndCountsFilledCells()
    {
        Globals.SetValue(0, 0, (byte) (3 | Globals.FLAG_FIXED), Globals.FLAG_GAME, true);
        // A write to a FLAG_FIXED cell returns 0 yet changes nothing, and a clear with 0 changes
        // nothing either.
        assertEquals(0, Globals.SetValue(0, 0, (byte) 4, Globals.FLAG_GAME, false));
        assertEquals(0, Globals.SetValue(0, 0, (byte) 0, Globals.FLAG_GAME, false));
        assertEquals(3 | Globals.FLAG_FIXED, Globals.GetValue(0, 0, Globals.FLAG_GAME));

        assertEquals(0, Globals.SetValue(4, 4, (byte) 4, Globals.FLAG_GAME, false));
        assertEquals(0, Globals.SetValue(4, 4, (byte) 6, Globals.FLAG_GAME, false));
        // The fill count follows cells going from empty to filled. Writing 4 and then 6 at (4,4)
        // counts once. The refused 6 at (5,5) clashes with (4,4) in the box and adds nothing, and
        // clearing (4,4) brings the count back to 0.
        assertEquals("a replaced digit counts once", 1, Globals.m_CurrentGame.GetFillCount());
        assertEquals(3, Globals.SetValue(5, 5, (byte) 6, Globals.FLAG_GAME, false));
        assertEquals(0, Globals.GetValue(5, 5, Globals.FLAG_GAME));
        assertEquals(1, Globals.m_CurrentGame.GetFillCount());
        assertEquals(0, Globals.SetValue(4, 4, (byte) 0, Globals.FLAG_GAME, false));
        assertEquals(0, Globals.m_CurrentGame.GetFillCount());
    }

    /** The solved board, given but for the cells listed, which are left empty */
    private static void board(int... _empty)
    {
        // Every cell is written as a given to both boards. The listed indices are then emptied in
        // the game board and left unflagged in the solution, and MAX_CELLS is set to their count.
        for (int i = 0; i < 81; i++)
        {
            byte given = (byte) ((SOLVED.charAt(i) - '0') | Globals.FLAG_FIXED);
            Globals.SetValue(i % 9, i / 9, given, Globals.FLAG_GAME, true);
            Globals.SetValue(i % 9, i / 9, given, Globals.FLAG_SOLUTION, true);
        }
        for (int i : _empty)
        {
            Globals.SetValue(i % 9, i / 9, (byte) 0, Globals.FLAG_GAME, true);
            Globals.SetValue(i % 9, i / 9, (byte) (SOLVED.charAt(i) - '0'), Globals.FLAG_SOLUTION, true);
        }
        Globals.MAX_CELLS = _empty.length;
    }

    @Test
    public void isFinishedWhenEveryEmptyCellHoldsItsSolution()
    {
        // Index 10 is (1,1) with solution 7, and index 80 is (8,8) with solution 9.
        board(10, 80);
        Globals.m_CurrentGame.Start();
        assertEquals(0, Globals.SetValue(1, 1, (byte) 7, Globals.FLAG_GAME, false));
        assertFalse("one cell is still empty", Globals.IsFinished(true));
        assertEquals(0, Globals.SetValue(8, 8, (byte) 9, Globals.FLAG_GAME, false));
        // IsFinished(false) reports not finished even with both cells right; only IsFinished(true)
        // compares the board and marks the game finished.
        assertFalse("nothing is compared unless a change is reported", Globals.IsFinished(false));
        assertTrue(Globals.IsFinished(true));
        assertTrue(Globals.m_CurrentGame.IsFinished());

        emptyBoards();
        board(10, 80);
        // The two solution digits go into each other's cells, and OnCell is called twice so the
        // fill count matches the two empty cells; only the digit comparison then keeps the game
        // unfinished.
        Globals.SetValue(1, 1, (byte) 9, Globals.FLAG_GAME, true);
        Globals.SetValue(8, 8, (byte) 7, Globals.FLAG_GAME, true);
        Globals.m_CurrentGame.OnCell();
        Globals.m_CurrentGame.OnCell();
        assertFalse("a full board with wrong digits is not finished", Globals.IsFinished(true));
    }

    @Test
    public void theGameRecordKeepsItsTimeHintsAndCells() throws Exception
    {
        SudokuGameData game = new SudokuGameData();
        game.m_lGameID = 4;
        game.Start();
        game.OnHint();
        game.OnCell();
        // Sleeping just over a second means one whole second of play is saved, so the loaded
        // record must report exactly 1.
        Thread.sleep(1100);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        game.Save(new DataOutputStream(bytes));
        // Save must write exactly Size() bytes.
        assertEquals(SudokuGameData.Size(), bytes.size());

        SudokuGameData loaded = new SudokuGameData();
        loaded.Load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertTrue(loaded.IsStarted());
        assertFalse(loaded.IsFinished());
        assertEquals(1, loaded.GetHintCount());
        assertEquals(1, loaded.GetFillCount());
        assertEquals("a game saved in play keeps the time played", 1, loaded.GameLengthSecs());
    }

    @Test
    public void aChallengeTravelsAsTextAndIsWonByTheLowerIndex()
    {
        LocalizationSupport.initLocalizationSupport("en", "/sudoku/messages.properties");
        SudokuGameData sent = new SudokuGameData();
        sent.LoadFromSMS("1000|61000|2|60000|17|45|0@@@@@@@@@@");
        // SaveAsSMS must give back the same text, padding included. The fifth field is the game
        // number 17, and by the assertion message the payload stands for 60 s and 2 hints, with a
        // SudokuIndex of 80.
        assertEquals("1000|61000|2|60000|17|45|0@@@@@@@@@@", sent.SaveAsSMS());
        assertEquals(17, sent.m_lGameID);
        assertEquals("60 s and 2 hints", 80, sent.SudokuIndex());
        try
        {
            // A payload cut off after three fields must throw a RuntimeException.
            new SudokuGameData().LoadFromSMS("1000|61000|2");
            fail("a payload without its end is refused");
        }
        catch (RuntimeException expected)
        {
        }

        Globals.m_ChallengeGame = sent;
        Globals.m_CurrentGame = new SudokuGameData();
        // Against the sent challenge, the current game changes only its fourth field and hint
        // count: 79000 with no hints wins, 80000 with no hints draws, and 80000 with one hint
        // loses, so the lower SudokuIndex wins.
        Globals.m_CurrentGame.LoadFromSMS("1000|91000|0|79000|17|45|0@");
        assertEquals("You win!", Globals.ChallengeStatus());
        assertTrue(Globals.ChallengeWon());
        Globals.m_CurrentGame.LoadFromSMS("1000|91000|0|80000|17|45|0@");
        assertEquals("It is a draw!", Globals.ChallengeStatus());
        assertFalse(Globals.ChallengeWon() || Globals.ChallengeLost());
        Globals.m_CurrentGame.LoadFromSMS("1000|91000|1|80000|17|45|0@");
        assertEquals("You lose!", Globals.ChallengeStatus());
        assertTrue(Globals.ChallengeLost());
    }
}
