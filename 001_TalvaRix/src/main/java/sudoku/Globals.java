/*
 * Holds the app-wide Sudoku state as static fields and moves it between memory, the bundled puzzle
 * resource and MIDP record stores. LoadBoards must run first: it reads the puzzle count and sizes
 * m_bGameState, which keeps one serialised SudokuGameData slot per puzzle. CreateGame fills the
 * two 81-cell rows of m_bGame with the clue grid and the solution grid. SetValue and CheckRules
 * then apply player moves to the clue grid, and IsFinished compares it with the solution. Save and
 * Load write and read the slot array, the current puzzle number and the live grid as one record,
 * and smaller stores hold the language, grid style and user name.
 */
package sudoku;

import TalvaRix.KCCanvas;
import TalvaRix.KCImageManager;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Globals
{
    /**
     * Live game record; SetValue reports cell fills and clears to it, and SaveApplicationData
     * writes it back into its slot.
     */
    public static SudokuGameData m_CurrentGame = new SudokuGameData();

    /**
     * Opponent's game for a challenge; the Challenge* methods need it set before they are called.
     */
    public static SudokuGameData m_ChallengeGame;

    /**
     * Shared scratch object that GetGame refills on each call, so a reference from an earlier call
     * sees later loads.
     */
    protected static SudokuGameData m_WorkingGame = new SudokuGameData();

    protected static SudokuGameData m_TempGame = new SudokuGameData();

    /**
     * The save methods compare this with 1 to pick a message with fewer images.
     */
    public static byte m_Complexity = -1;

    public final static long COMPLEXITY_1 = 1000000;
    public final static long COMPLEXITY_2 = 1500000;
    public final static long COMPLEXITY_3 = 2000000;
    public final static long COMPLEXITY_4 = 3000000;
    public final static long COMPLEXITY_5 = 4000000;

    public static int CANVAS_BG_COLOR = 0x8CBB9A;
    public static int DEFAULT_COLOR = 0x00;
    public static int WHITE_COLOR = 0xFFFFFF;

    public static String APPLICATION_NAME = null;
    public static String APPLICATION_VERSION = null;
    public static String APPLICATION_VENDOR = null;

    public static String g_szUserName = "User";

    public static String gridStyle = "CHALK";

    public static String g_langName;

    public static int MAX_GAMES = 500;
    public static int MIN_GAMES = 0;
    public static int MAX_HINTS = 0;

    public static final int SMS_PORT = 5001;

    public final static int BOARD_SIZE = 9;
    /**
     * A clue cell keeps this top bit in its byte, and the low seven bits hold the digit. For
     * example, a clue 5 is stored as 0x85.
     */
    public final static byte FLAG_FIXED = (byte) 0x80; //1000 0000
    public final static byte FLAG_DYNAMIC = (byte) 0x00; //0000 0000

    public static final String APP_RECORDSET = "rsSUDOKU";
    public static final String GAME_RECORDSET = "rsSUDOKU_GAME";
    public static final String GAME_GRID_STYLE = "rsSUDOKU_GAME_GRID_STYLE";
    public static final String GAME_LANGUAGE = "rsSUDOKU_LANGUAGE";
    public static final String GAME_USER_NAME = "rsSUDOKU_USER_NAME";

    /**
     * Row FLAG_GAME holds the grid being played and row FLAG_SOLUTION holds the answer; cell
     * (col,row) sits at row*9+col in each row.
     */
    private static byte m_bGame[][] = new byte[2][BOARD_SIZE * BOARD_SIZE];

    /**
     * One SudokuGameData.Size() slot per puzzle; stays null until LoadBoards allocates it.
     */
    private static byte[] m_bGameState = null;
    public final static int FLAG_GAME = 0;
    public final static int FLAG_SOLUTION = 1;

    /**
     * Number of empty cells in the loaded puzzle, counted by CreateGame; IsFinished treats the
     * grid as full when the fill count reaches it.
     */
    public static int MAX_CELLS = 0;

    /**
     * Aggregates rebuilt by CalculateStats; best time starts at Long.MAX_VALUE so that the first
     * finished game always replaces it.
     */
    public static long m_lbest_time = Long.MAX_VALUE;
    public static int m_icompleted = 0;
    public static int m_ibest_game = -1;
    public static long m_lworst_time = 0;
    public static int m_iworst_game = -1;

    public static long m_loverall_index = 0;
    public static int m_itotal_hints = 0;

    public static Image upArrow = null;
    public static Image downArrow = null;

    private Globals()
    {
    }

    /**
     * Returns true at once if the game is already marked finished. Otherwise it checks the grid
     * only when _bChanged is set, so callers can skip the compare when nothing moved.
     */
    public static boolean IsFinished(boolean _bChanged)
    {
        if (true == m_CurrentGame.IsFinished())
        {
            return true;
        }

        // A full grid alone is not enough; every cell must also match the solution before Finish()
        // marks the game done.
        if (_bChanged)
        {
            // Have we filled out all the grid locations?
            if (m_CurrentGame.GetFillCount() != MAX_CELLS)
            {
                return false;
            }

            // Clue bytes carry FLAG_FIXED in both rows, because CreateGame copies the clue byte
            // into the solution. Player entries carry no flag. A byte-for-byte match therefore
            // means a correct grid.
            String _szGame = new String(m_bGame[FLAG_GAME]);
            String _szSoln = new String(m_bGame[FLAG_SOLUTION]);

            // Are the 2 arrays the same?
            if (0 != _szGame.compareTo(_szSoln))
            {
                return false;
            }

            // We are complete
            m_CurrentGame.Finish();
            return true;
        }
        return false;
    }

    public static byte[] GetGameData()
    {
        return m_bGameState;
    }

    public static void ResetGame(int _iGame)
    {
        // Slot offset is puzzle number times record size; for example, puzzle 3 with a 35-byte
        // record starts at 105.
        int _start = _iGame * SudokuGameData.Size();

        for (int i=_start; i<_start+SudokuGameData.Size(); i++)
        {
            m_bGameState[i] = (byte)0;
        }
    }

    /**
     * Deserialises one slot from the in-memory slot array and tags it with its puzzle number. A
     * read failure is swallowed and the shared object is returned with whatever it held.
     */
    public static SudokuGameData GetGame(int _iGame)
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(m_bGameState);
        DataInputStream dis = new DataInputStream(bis);
        try
        {
            dis.skipBytes(_iGame * SudokuGameData.Size());
            m_WorkingGame.Load(dis);
            m_WorkingGame.m_lGameID = _iGame;
        }
        catch (Exception e)
        {
        }

        KCUtilities.CloseInputStream(dis);
        dis = null;
        bis = null;

        System.gc();

        return m_WorkingGame;
    }

    public static String CreateGameSMS(int _iGame)
    {
        // GetGame returns the shared working object, so the text is built before any further
        // GetGame call can overwrite it.
        SudokuGameData _sgd = GetGame(_iGame);

        // Message is the user name, a '|' separator and the game's SMS text.
        return (new StringBuffer().append(g_szUserName).append("|").append(_sgd.SaveAsSMS())).toString();
    }

    public static String CreateGameSMS()
    {
        return (new StringBuffer().append(g_szUserName).append("|").append(m_CurrentGame.SaveAsSMS())).toString();
    }

    /**
     * Replaces the slot array with a zeroed one of the same length, which wipes every saved game;
     * it needs LoadBoards to have run first.
     */
    public static void Reset()
    {
        int _len = m_bGameState.length;

        m_bGameState = null;
        System.gc();
        m_bGameState = new byte[_len];
    }

    /**
     * Reads the slots in order and aggregates only games that are both started and finished. It
     * returns true if at least one such game exists. A read error ends the scan silently and keeps
     * the totals gathered so far.
     */
    public static boolean CalculateStats()
    {
        boolean _bValid = false;

        ByteArrayInputStream bis = new ByteArrayInputStream(GetGameData());
        DataInputStream dis = new DataInputStream(bis);
        SudokuGameData _gd = new SudokuGameData();

        m_icompleted = 0;
        m_itotal_hints = 0;
        m_loverall_index = 0;
        m_lbest_time = Long.MAX_VALUE;
        m_ibest_game = -1;
        m_lworst_time = 0;
        m_iworst_game = -1;

        try
        {
            for(int i = 0; i < MAX_GAMES; i++)
            {
                _gd.Load(dis);

                // Example: finished games 2 and 7 lasting 300 and 180 give a best time of 180
                // (game 7) and a worst time of 300 (game 2).
                if (true == _gd.IsStarted() && true == _gd.IsFinished())
                {
                    _bValid = true;
                    m_icompleted++;
                    m_itotal_hints += _gd.GetHintCount();
                    m_loverall_index += _gd.SudokuIndex();

                    if(_gd.GameLength() < m_lbest_time)
                    {
                        m_lbest_time = _gd.GameLength();
                        m_ibest_game = i;
                    }

                    if(_gd.GameLength() > m_lworst_time)
                    {
                        m_lworst_time = _gd.GameLength();
                        m_iworst_game = i;
                    }
                }
            }
        }
        catch (Exception e)
        {            
        }

        KCUtilities.CloseInputStream(dis);

        return _bValid;
    }

    /**
     * Writes a cell value and returns 0, or returns the 1, 2 or 3 code from CheckRules when a
     * non-zero move clashes. With _bForce the write is unconditional and no rule check or counting
     * happens; CreateGame builds grids this way. Without it, clue cells are left alone, yet 0 is
     * still returned.
     */
    public static int SetValue(int _col, int _row, byte _bValue, int _iFlags, boolean _bForce)
    {
        // Example: col 4, row 2 maps to 2*9+4 = 22.
        int _actual = (_row * BOARD_SIZE) + (_col);

        // Writing the value a cell already holds is a no-op, so nothing is counted twice.
        if(m_bGame[_iFlags][_actual] != _bValue)
        {
            if(true == _bForce)
            {
                m_bGame[_iFlags][_actual] = _bValue;
            }
            else
            {
                // (byte)~0x7F is 0x80, so this tests only the FLAG_FIXED bit.
                if((m_bGame[_iFlags][_actual] & (byte)~0x7F) != Globals.FLAG_FIXED)
                {
                    if(_bValue == 0)
                    {
                        // We are clearing a value
                        m_CurrentGame.ClearCell();
                        m_bGame[_iFlags][_actual] = _bValue;
                    }
                    else
                    {
                    	// If in Square/Column/Line > Fail ...
                    	int _iRuleFlag = CheckRules(_col, _row, _bValue, _iFlags);
		                if(_iRuleFlag != 0)
		                {
		                    return _iRuleFlag;
		                }
		
		                // OnCell is counted only when an empty cell gets a value; overwriting one
		                // digit with another leaves the fill count alone.
		                if(m_bGame[_iFlags][_actual] == (byte) 0)
	                	{
	                		// Indicate we are 'on' this cell
	                		m_CurrentGame.OnCell();
	                	}

		                m_bGame[_iFlags][_actual] = _bValue;

                    }
                }
            }
        }
        return 0;
    }

   /**
    * Checks the 3x3 box first, then the row, then the column, and returns 3, 1 or 2 for the first
    * clash found, or 0. It always reads the FLAG_GAME grid, whatever _iFlags says.
    */
   public static int CheckRules(int _col, int _row, byte _bValue, int _iFlags)
   {
        // Integer division snaps to the box origin. Example: row 5, col 7 gives the box spanning
        // rows 3–5 and cols 6–8.
        int _rowOffset = _row / 3;
        int _colOffset = _col / 3;

        int _rowRegionSt = _rowOffset * 3;
        int _colRegionSt = _colOffset * 3;

        // Within Square ?

        for(int i=_rowRegionSt; i<_rowRegionSt+3;i++)
        {
            for(int j=_colRegionSt; j<_colRegionSt+3;j++)
            {
                // Box cells that share the target's row or column are skipped here; the row and
                // column loops below cover them.
                if(i != _row && j != _col)
                {
                    // Masking with 0x7F strips FLAG_FIXED so that clue digits compare equal to
                    // plain digits.
                    if((byte)(GetValue(j, i, FLAG_GAME) & 0x7F) == _bValue)
                    {
                        return 3;
                    }
                }
            }
        }

        // Along the Row ?

        for(int j=0; j<BOARD_SIZE;j++)
        {
            if(j != _col)
            {
                if((byte)(GetValue(j, _row, FLAG_GAME) & 0x7F) == _bValue)
                {
                    return 1;
                }
            }
        }

        // Down the Column ?

        for(int i=0; i<BOARD_SIZE;i++)
        {
            if(i != _row)
            {
                if((byte)(GetValue(_col, i, FLAG_GAME) & 0x7F) == _bValue)
                {
                    return 2;
                }
            }
        }

        return 0;
    }

    /**
     * A lower SudokuIndex is the better score: the player loses when the challenger's index is
     * lower, and a tie is a draw.
     */
    public static String ChallengeStatus()
    {
        String _szTmp = "";

        if (Globals.m_ChallengeGame.SudokuIndex() < Globals.m_CurrentGame.SudokuIndex())
        {
            _szTmp = LocalizationSupport.getMessage("keyYouLose");
        }
        else if (Globals.m_ChallengeGame.SudokuIndex() == Globals.m_CurrentGame.SudokuIndex())
        {
            _szTmp = LocalizationSupport.getMessage("keyDrawGame");
        }
        else
        {
            _szTmp = LocalizationSupport.getMessage("keyYouWin");
        }

        return _szTmp;
    }

    public static boolean ChallengeLost()
    {
        if (Globals.m_ChallengeGame.SudokuIndex() < Globals.m_CurrentGame.SudokuIndex())
        {
            return true;
        }

        return false;
    }

    public static boolean ChallengeWon()
    {
        if (Globals.m_ChallengeGame.SudokuIndex() > Globals.m_CurrentGame.SudokuIndex())
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the raw byte, including FLAG_FIXED; callers mask with 0x7F to get the digit.
     */
    public static byte GetValue(int _col, int _row, int _iFlags)
    {
        return m_bGame[_iFlags][(_row * BOARD_SIZE) + (_col)];
    }

    /**
     * Restores the game record from its slot, then reads puzzle _iGame from the bundled resource.
     * The resource holds 81 ASCII digits for the clue grid, one skipped byte, and 81 digits for
     * the solution.
     */
    public static boolean CreateGame(int _iGame) throws Exception
    {
        MAX_CELLS = 0;

        InputStream is = SudokuMIDlet.instance.getClass().getResourceAsStream("/sudoku/Data/SudokuGames.properties");
        DataInputStream dis = new DataInputStream(is);

        m_CurrentGame.Initialise(GetGame(_iGame));

        //		Load game position
        dis.skipBytes(5 + 165 * _iGame);

        for(int row = 0; row < Globals.BOARD_SIZE; row++)
        {
            for(int col = 0; col < Globals.BOARD_SIZE; col++)
            {
                // Subtracting 48 turns ASCII '0'..'9' into 0..9; 0 marks an empty cell.
                int d = dis.readByte() - 48;

                byte _flags = FLAG_DYNAMIC;

                if(d == 0)
                {
                    _flags = Globals.FLAG_DYNAMIC;
                    // Each empty cell adds one to MAX_CELLS, so it ends equal to the number of
                    // cells the player must fill.
                    MAX_CELLS++;
                }
                else
                {
                    _flags = Globals.FLAG_FIXED;
                }
                // Forced write: clues go in as digit|0x80 and empty cells as 0, with no rule
                // checks.
                SetValue(col, row, (byte) (d | _flags), Globals.FLAG_GAME, true);
            }
        }

        dis.skipBytes(1);   // \n

        for(int row = 0; row < Globals.BOARD_SIZE; row++)
        {
			for(int col = 0; col < Globals.BOARD_SIZE; col++)
			{
				int d = dis.readByte() - 48;
				byte g = GetValue(col, row, Globals.FLAG_GAME);

				// Clue cells copy their flagged byte into the solution, so IsFinished's byte
				// compare matches on clues as well as on digits.
				if(g != (byte) 0)
				{
					SetValue(col, row, g, Globals.FLAG_SOLUTION, true);
				}
				else
				{
					SetValue(col, row, (byte) d, Globals.FLAG_SOLUTION, true);
				}
			}
        }

        //Close resources/streams
        KCUtilities.CloseInputStream(dis);

        is = null;
        dis = null;
        System.gc();

        return true;
    }

    /**
     * Reads the saved language code. If no saved code is available, it takes the first two letters
     * of the microedition.locale property, keeps de, es, it, fr, ru or en, and uses "en" for
     * anything else.
     */
    public static String LoadLanguage()
    {
        RecordStore rsLang = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;

        try
        {
            // Open up the records and read open data
            rsLang = RecordStore.openRecordStore(GAME_LANGUAGE, true);

            if (rsLang == null)
            {
                String locale = System.getProperty("microedition.locale");

                if(locale.substring(0, 2).equals("en"))
                {
                    g_langName = "en";
                }
                else if(locale.substring(0, 2).equals("de"))
                {
                    g_langName = "de";
                }
                else if(locale.substring(0, 2).equals("es"))
                {
                    g_langName = "es";
                }
                else if(locale.substring(0, 2).equals("it"))
                {
                    g_langName = "it";
                }
                else if(locale.substring(0, 2).equals("fr"))
                {
                    g_langName = "fr";
                }
                else if(locale.substring(0, 2).equals("ru"))
                {
                    g_langName = "ru";
                }
                else
                {
                    g_langName = "en";
                }
            }
            else
            {
                bis = new ByteArrayInputStream(rsLang.getRecord(1));
                dis = new DataInputStream(bis);

                g_langName = dis.readUTF();
            }
        }
        catch (Exception e)
        {
            String locale = System.getProperty("microedition.locale");

            if(locale.substring(0, 2).equals("en"))
            {
                g_langName = "en";
            }
            else if(locale.substring(0, 2).equals("de"))
            {
                g_langName = "de";
            }
            else if(locale.substring(0, 2).equals("es"))
            {
                g_langName = "es";
            }
            else if(locale.substring(0, 2).equals("it"))
            {
                g_langName = "it";
            }
            else if(locale.substring(0, 2).equals("fr"))
            {
                g_langName = "fr";
            }
            else if(locale.substring(0, 2).equals("ru"))
            {
                g_langName = "ru";
            }
            else
            {
                g_langName = "en";
            }
        }
        finally
        {
            KCUtilities.CloseRecordStore(rsLang);
            KCUtilities.CloseInputStream(dis);

            dis = null;
            bis = null;
            rsLang = null;
            System.gc();
        }
        return g_langName;
    }

    /**
     * Reads the saved grid style from record 1. Any failure, including an empty store, leaves
     * gridStyle at its current value, which starts as "CHALK".
     */
    public static String LoadGridStyle()
    {
        RecordStore rsGridStyle = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;

        try
        {
            // Open up the records and read open data
            rsGridStyle = RecordStore.openRecordStore(GAME_GRID_STYLE, true);

            if (rsGridStyle == null)
            {
                gridStyle = "CHALK";
            }
            else
            {
                bis = new ByteArrayInputStream(rsGridStyle.getRecord(1));
                dis = new DataInputStream(bis);

                gridStyle = dis.readUTF();
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            KCUtilities.CloseRecordStore(rsGridStyle);
            KCUtilities.CloseInputStream(dis);

            dis = null;
            bis = null;
            rsGridStyle = null;
            System.gc();
        }
        return gridStyle;
    }

    /**
     * Stores the language code as the only record of its store by deleting and recreating the
     * store, moves the progress gauge, then closes the message and frees the saving images.
     */
    public static void SaveLanguage(String langName, KCCanvas _parent)
    {
        _parent.SetGaugePercent(0);

        _parent.SetGaugePercent(10);

        _parent.SetGaugePercent(25);

        g_langName = langName;

        RecordStore rsLang = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        _parent.SetGaugePercent(50);
        try
        {
            // Deleting first means the new record is always record 1, which LoadLanguage reads.
            RecordStore.deleteRecordStore(Globals.GAME_LANGUAGE);
            rsLang = RecordStore.openRecordStore(Globals.GAME_LANGUAGE, true);

            dos.writeUTF(g_langName);
            rsLang.addRecord(bos.toByteArray(), 0, bos.size());

            _parent.SetGaugePercent(75);

            _parent.SetGaugePercent(100);
        }
        catch (Exception e)
        {
        }
        finally
        {
            KCUtilities.CloseRecordStore(rsLang);
            KCUtilities.CloseOutputStream(dos);

            rsLang = null;
            dos = null;
            bos = null;

            System.gc();
            _parent.SetGaugePercent(100);
        }

        _parent.DestroyMessage(-1, true);

        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/trans.png").toString());
        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString());
    }

    /**
     * Shows a saving message, then stores the grid style as record 1 of a recreated store, and
     * removes the message images when done.
     */
    public static void SaveGridStyle(String gridName, KCCanvas _parent)
    {
        _parent.DestroyMessage(-1, true);

        // With complexity 1 the message uses only the saving image and passes null for the
        // transition and background images.
        if (m_Complexity == 1)
        {
            _parent.DoAnitransMessage(LocalizationSupport.getMessage("keySaving"),
                                      LocalizationSupport.getMessage("keySaving"),
                                      null,
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString()),
                                      null,
                                      10);
        }
        else
        {
            _parent.DoAnitransMessage(LocalizationSupport.getMessage("keySaving"),
                                      LocalizationSupport.getMessage("keySaving"),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/trans.png").toString()),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString()),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/bgImage.png").toString()),
                                      10);
        }

        _parent.SetGaugePercent(25);
        gridStyle = gridName;

        RecordStore rsGridStyle = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        _parent.SetGaugePercent(50);

        try
        {
            // Delete-then-create keeps a single record, so LoadGridStyle's getRecord(1) finds it.
            RecordStore.deleteRecordStore(Globals.GAME_GRID_STYLE);
            rsGridStyle = RecordStore.openRecordStore(Globals.GAME_GRID_STYLE, true);

            dos.writeUTF(gridStyle);
            rsGridStyle.addRecord(bos.toByteArray(), 0, bos.size());

            _parent.SetGaugePercent(75);
        }
        catch (Exception e)
        {
        }
        finally
        {
            KCUtilities.CloseRecordStore(rsGridStyle);
            KCUtilities.CloseOutputStream(dos);

            rsGridStyle = null;
            dos = null;
            bos = null;

            System.gc();

            _parent.SetGaugePercent(100);
        }

        _parent.DestroyMessage(-1, true);

        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/trans.png").toString());
        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString());
    }

    /**
     * Reads the first three ASCII digits of the puzzle resource as the puzzle count and sizes the
     * slot array from it. Example: "250" gives MAX_GAMES = 250 and 250 slots.
     */
    public static boolean LoadBoards() throws Exception
    {
        InputStream is = SudokuMIDlet.instance.getClass().getResourceAsStream("/sudoku/Data/SudokuGames.properties");
        DataInputStream dis = new DataInputStream(is);

//		First 3 chars contain the number of games available
        String _szGames = "";

        for (int i = 0; i < 3; i++)
        {
            int b = dis.readByte() - 48;

            // Digits are appended in order, so the first byte is the hundreds digit.
            _szGames = (new StringBuffer(_szGames).append(String.valueOf(b))).toString();
        }
        MAX_GAMES = Integer.parseInt(_szGames);

        m_bGameState = new byte[MAX_GAMES * SudokuGameData.Size()];

        KCUtilities.CloseInputStream(dis);

        dis = null;
        is = null;
        System.gc();

        return true;
    }

    /**
     * Loads the user name from record 1 when the store has records; otherwise the current name,
     * "User" by default, stays. It returns false only when an exception occurs.
     */
    public static boolean LoadUserName()
    {
        RecordStore rs = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;

        boolean _bRet = true;

        try
        {
            rs = RecordStore.openRecordStore(GAME_USER_NAME, true);

            if (rs.getNumRecords() > 0)
            {
                bis = new ByteArrayInputStream(rs.getRecord(1));
                dis = new DataInputStream(bis);

                g_szUserName = dis.readUTF();
            }
        }
        catch (Exception e)
        {
            _bRet = false;
        }
        finally
        {
            KCUtilities.CloseRecordStore(rs);
            KCUtilities.CloseInputStream(dis);

            dis = null;
            bis = null;
            rs = null;
            System.gc();
        }

        return _bRet;
    }

    /**
     * Record 1 layout: 17500 slot bytes, then the int number of the puzzle in progress (-1 for
     * none), then the 81-byte live grid. This is the layout SaveApplicationData writes.
     */
    private static boolean LoadGameData()
    {
        RecordStore rs = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;

        boolean _bRet = true;

        try
        {
            rs = RecordStore.openRecordStore(APP_RECORDSET, false);

            bis = new ByteArrayInputStream(rs.getRecord(1));
            dis = new DataInputStream(bis);

            // The copy length is fixed, so m_bGameState must hold at least 17500 bytes. Otherwise
            // arraycopy throws and the method returns false.
            byte[] bytes = new byte[17500];

            dis.read(bytes, 0, bytes.length);

            System.arraycopy(bytes, 0, m_bGameState, 0, bytes.length);

            int _iGame = dis.readInt();

            if (_iGame != -1)
            {
                // CreateGame rebuilds the clue and solution grids and MAX_CELLS. The saved 81
                // bytes then overwrite the clue grid to restore the player's entries.
                CreateGame(_iGame);
                dis.read(m_bGame[FLAG_GAME],0,81);
            }
        }
        catch (RecordStoreNotFoundException rsnfe)
        {
            // Game is not saved, so create new recordset
            try
            {
                rs = RecordStore.openRecordStore(APP_RECORDSET, true);
            }
            catch (Exception ex)
            {
            }
        }
        catch (Exception e)
        {
            _bRet = false;
        }

        KCUtilities.CloseRecordStore(rs);
        KCUtilities.CloseInputStream(dis);

        dis = null;
        bis = null;
        rs = null;
        System.gc();

        return _bRet;
    }

    /**
     * Ignores LoadGameData's result and always reports success.
     */
    public static boolean Load()
    {
        LoadGameData();

        return true;
    }

    /**
     * Rewrites the user name as the only record of a recreated store, moves the gauge, and closes
     * the message; returns false if any step throws.
     */
    public static boolean SaveUserName(KCCanvas _parent)
    {
        RecordStore rs = null;
        boolean _bRet = true;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try
        {
            _parent.SetGaugePercent(25);
            RecordStore.deleteRecordStore(GAME_USER_NAME);
            rs = RecordStore.openRecordStore(GAME_USER_NAME, true);

            _parent.SetGaugePercent(50);
            dos.writeUTF(g_szUserName);

            _parent.SetGaugePercent(75);
            rs.addRecord(bos.toByteArray(), 0, bos.size());
        }
        catch (Exception e)
        {
            _bRet = false;
        }
        finally
        {
            KCUtilities.CloseRecordStore(rs);
            KCUtilities.CloseOutputStream(dos);

            rs = null;
            dos = null;
            bos = null;
            System.gc();
            _parent.SetGaugePercent(100);
        }

        _parent.DestroyMessage(-1, true);

        return _bRet;
    }

    /**
     * First serialises the current game into its slot when it has a puzzle number. Then it writes
     * the whole slot array, the resume number and the live grid as one record. The store is opened
     * without create, so it must already exist, as LoadGameData ensures.
     */
    private static boolean SaveApplicationData(KCCanvas _parent)
    {
        RecordStore rs = null;

        boolean _bRet = true;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try
        {
            _parent.SetGaugePercent(25);
            if (-1 != m_CurrentGame.m_lGameID)
            {
                m_CurrentGame.Save(dos);
                // The copy lands at slot offset m_lGameID * Size(), the same offset GetGame reads
                // from.
                System.arraycopy(bos.toByteArray(), 0, m_bGameState, m_CurrentGame.m_lGameID * SudokuGameData.Size(), bos.size());
            }

            // Clears the single-game bytes so that the record below starts with the slot array.
            bos.reset();

            dos.write(m_bGameState, 0, m_bGameState.length);

            if (m_CurrentGame.IsFinished())
            {
                // A finished game stores -1, so LoadGameData does not reopen it on the next start.
                dos.writeInt(-1);
            }
            else
            {
                dos.writeInt(m_CurrentGame.m_lGameID);
            }

            dos.write(m_bGame[FLAG_GAME]);

            _parent.SetGaugePercent(50);

            _parent.SetGaugePercent(70);

            _parent.SetGaugePercent(80);

            rs = RecordStore.openRecordStore(APP_RECORDSET, false);

            // An empty store gets its first record; otherwise record 1 is overwritten, so the
            // store keeps a single record.
            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(bos.toByteArray(), 0, bos.toByteArray().length);
            }
            else
            {
                rs.setRecord(1, bos.toByteArray(), 0, bos.toByteArray().length);
            }
            bos.reset();

            _parent.SetGaugePercent(90);

            _parent.SetGaugePercent(100);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            _bRet = false;
        }
        KCUtilities.CloseRecordStore(rs);
        KCUtilities.CloseOutputStream(dos);

        try
        {
            bos.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        rs = null;

        System.gc();

        return _bRet;
    }

    /**
     * Shows the saving message, then saves all game data. MAX_HINTS goes into the current game and
     * then resets to 0 so that it is not carried into the next save.
     */
    public static boolean Save(KCCanvas _parent)
    {
        _parent.DestroyMessage(-1, true);

        if (m_Complexity == 1)
        {
            _parent.DoAnitransMessage(LocalizationSupport.getMessage("keySaving"),
                                      LocalizationSupport.getMessage("keySaving"),
                                      null,
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString()),
                                      null,
                                      10);
        }
        else
        {
            _parent.DoAnitransMessage(LocalizationSupport.getMessage("keySaving"),
                                      LocalizationSupport.getMessage("keySaving"),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/trans.png").toString()),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString()),
                                      KCImageManager.getImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/bgImage.png").toString()),
                                      10);
        }

        m_CurrentGame.m_iMaxHints =(byte) MAX_HINTS;
        MAX_HINTS = 0;

        boolean _bRet = SaveApplicationData(_parent);

        _parent.DestroyMessage(-1, true);

        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/trans.png").toString());
        KCImageManager.removeImage(new StringBuffer().append(SudokuMIDlet.instance.m_imagePath).append("/saving.png").toString());

        return _bRet;
    }

    /**
     * Returns the empty-cell count from the most recent CreateGame, or 0 before one has run.
     */
    public static int getMaxCells()
    {
        return Globals.MAX_CELLS;
    }
}
