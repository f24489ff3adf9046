/*
 * Runs a Sudoku game on the kit's canvas, from the splash through the menus and settings to play
 * on the board. Each screen starts with NewScreen, which empties the display objects, the menu and
 * the pop-up. A Show method then adds menu items or one display object and sets the soft-key
 * labels. Selections return through OnMenuItemSelected and the soft-key callbacks, and Go
 * dispatches on the next-menu code they carry. On the board, keyPressed handles digits and cursor
 * keys itself while no box or pop-up shows. m_iBox records what the open message box asked, so
 * OnMessageBoxDismissed knows the follow-up to run.
 */
package sudoku;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCCanvas;
import TalvaRix.KCDisplayObject;
import TalvaRix.KCEditForm;
import TalvaRix.KCImageManager;
import TalvaRix.KCKeyHandler;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCMessageBox;
import TalvaRix.KCPopUpMenuSystem;
import TalvaRix.KCScrollableTextArea;
import TalvaRix.KCSelectField;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;
import TalvaRix.TickListener;

import com.quasaro.gui.components.SudokuTextField;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.TextMessage;

/**
 * The game's canvas: the splash, the menus, and the board of the game in play.
 *
 * m_iGameState is the screen on show. Menu items carry the state they lead to as their next menu.
 * The left soft key's presses arrive at OnRSKPressed and the right one's at OnLSKPressed, as
 * SudokuMIDlet switches the soft keys (KCUtilities.SwitchLeftToRightKeyHandling).
 */
public class SudokuCanvas extends KCCanvas implements TickListener
{
	/** The splash, then the main menu (inMenu) */
	public static final int STATE_MAIN = 0;
	public static final int STATE_NEW_GAME = 1;
	public static final int STATE_SETTINGS = 2;
	public static final int STATE_NAME = 3;
	public static final int STATE_GRID_STYLE = 4;
	public static final int STATE_LANGUAGE = 5;
	public static final int STATE_ABOUT = 6;
	public static final int STATE_HELP = 7;
	public static final int STATE_SHARE = 8;
	public static final int STATE_EXIT = 9;
	public static final int STATE_STATISTICS = 10;
	/**
	 * The states and the ACTION codes share one number space, because both travel as a menu item's
	 * next-menu value; a new code must not reuse a number already taken.
	 */
	public static final int STATE_PLAY = 15;

	/** Menu items that act without leading to a screen of their own */
	private static final int ACTION_HINT = 11;
	/**
	 * Go runs ACTION_RESET_STATISTICS, while the pop-up's ACTION_HINT and ACTION_RESTART are
	 * handled only by OnPopUpItem.
	 */
	private static final int ACTION_RESTART = 12;
	private static final int ACTION_RESET_STATISTICS = 13;

	/** The grid styles, as Globals.gridStyle names them, and the keys of their names */
	private static final String[] GRID_STYLES = { "CHALK", "PLAIN" };
	/**
	 * Index-aligned with GRID_STYLES. ShowGridStyles adds the items in this order, so select-field
	 * item i means GRID_STYLES[i] in OnItemChanged.
	 */
	private static final String[] GRID_STYLE_KEYS = { "keyChalk", "keyPlain" };

	/** The languages Globals.LoadLanguage knows, each named in its own language */
	private static final String[] LANGUAGES = { "en", "de", "es", "it", "fr", "ru" };
	/**
	 * Index-aligned with LANGUAGES; m_iLanguage indexes both arrays.
	 */
	private static final String[] LANGUAGE_NAMES = { "English", "Deutsch", "Espa\u00f1ol", "Italiano", "Fran\u00e7ais",
		"\u0420\u0443\u0441\u0441\u043a\u0438\u0439" };

	/**
	 * Milliseconds from the first tick until EndSplash is queued.
	 */
	private static final long SPLASH_TIME = 1500;

	/** Message keys of the CheckRules codes: 1 row, 2 column, 3 box */
	private static final String[] CLASH_KEYS = { "", "keyClashRow", "keyClashColumn", "keyClashBox" };

	/**
	 * Together with inMenu this tells the splash apart from the main menu: STATE_MAIN with inMenu
	 * false is the splash.
	 */
	public int m_iGameState = STATE_MAIN;
	/**
	 * ShowMainMenu sets this after NewScreen, because NewScreen clears it for every other screen.
	 */
	public boolean inMenu = false;
	/**
	 * False until OnPaint has laid out the language items for this visit; ShowLanguages resets it
	 * so the next paint lays them out again.
	 */
	public boolean languageMenuScreen = false;
	/** Set while the splash is still to be started; m_Timer ends it */
	public boolean m_bFirst = true;
	/**
	 * The one-shot splash timer.
	 */
	public Timer m_Timer = null;

	/** The cursor on the board */
	public int m_iCol = 0;
	/**
	 * Both stay in 0 to BOARD_SIZE - 1 through the wrapping in OnBoardKey, and StartGame resets
	 * them to 0 for a new game.
	 */
	public int m_iRow = 0;

	/** The question or result that the message box on show asks or tells */
	private static final int BOX_CHALLENGE = 1;
	private static final int BOX_CHALLENGE_RESULT = 2;
	private static final int BOX_RESET_STATISTICS = 3;
	/**
	 * Set just before DoMessage, then read and cleared in OnMessageBoxDismissed; 0 means the box
	 * needs no follow-up.
	 */
	private int m_iBox = 0;

	/** A challenge received and not yet answered, and the message it came in */
	private SudokuGameData m_PendingChallenge;
	/**
	 * The result of a finished challenge is sent back as a reply to this message.
	 */
	private TextMessage m_ChallengeMessage;
	/** Set while the game in play is a challenge */
	private boolean m_bChallenge = false;

	/**
	 * Font of the board digits only; the rest of the screen uses KCUtilities.GetCurrentFont.
	 */
	private Font m_BoardFont;
	/**
	 * Keeps the Globals loading in EndSplash to a single run, even if EndSplash runs again.
	 */
	private boolean m_bLoaded = false;
	/**
	 * Holds menu items only while it is on show: IsPopUpShown reads its item count, and NewScreen
	 * empties it.
	 */
	private KCPopUpMenuSystem m_PopUpMenu;
	private SudokuTextField m_GameNumber;
	private SudokuTextField m_NameField;
	private KCSelectField m_GridStyles;
	private Vector m_vLanguages = new Vector();
	private int m_iLanguage = 0;

	public SudokuCanvas(Display _display, boolean _bSmall, boolean _bFullScreen, boolean _bMenuSystem, boolean _bCommandBar)
	{
		super(_display, _bFullScreen, _bMenuSystem, _bCommandBar);
		// _bSmall picks the small or the large board font.
		m_BoardFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, _bSmall ? Font.SIZE_SMALL : Font.SIZE_LARGE);
		m_PopUpMenu = new KCPopUpMenuSystem(this);
		// Ticks every 500 ms from now; the first tick starts the splash.
		startTick(0, 500);
		// Repaints every 300 ms until a screen's NewScreen sets its own rate.
		setRefreshRate(300);
	}

	public void tick()
	{
		// The splash starts on the first tick, and again on a resume that came before it ended
		if (m_iGameState == STATE_MAIN && !inMenu && m_bFirst)
		{
			// Cleared before scheduling, so later ticks schedule no second timer.
			m_bFirst = false;
			m_Timer = new Timer();
			// A one-shot schedule: it runs once, SPLASH_TIME ms later.
			m_Timer.schedule(new TimerTask()
			{
				public void run()
				{
					// The menu shows on the event thread, between keys and paints
					m_Display.callSerially(new Runnable()
					{
						public void run()
						{
							EndSplash();
						}
					});
				}
			}, SPLASH_TIME);
		}
	}

	private void EndSplash()
	{
		// If the main menu already shows, the late timer leaves it as it is.
		if (inMenu)
			return;
		if (!m_bLoaded)
		{
			try
			{
				// A failure is only printed; the settings and grid style still load, and the menu
				// still shows.
				Globals.LoadBoards();
			}
			catch (Exception e)
			{
				System.out.println("Unable to load the boards: " + e.toString());
			}
			Globals.Load();
			Globals.LoadGridStyle();
			KCKeyHandler.Initialise(Globals.g_langName);
			m_bLoaded = true;
		}
		ShowMainMenu();
	}

	/**
	 * A null key stays null, so SetCommands can leave a soft key without a label.
	 */
	private static String Text(String _szKey)
	{
		return null == _szKey ? null : LocalizationSupport.getMessage(_szKey);
	}

	/** Sets the title and the labels of the left and the right soft key */
	private void SetCommands(String _szTitle, String _szLeftKey, String _szRightKey)
	{
		// The right key's label goes first and the left key's last. The command bar gets the same
		// pair, so the bar shown during play matches the menu's keys.
		m_MenuSystem.SetCommandHandler(_szTitle, Text(_szRightKey), null, Text(_szLeftKey));
		m_CommandBar.SetSudokuCommandHandler(Text(_szRightKey), Text(_szLeftKey));
	}

	/** Clears the screen for the state and sets its repaint rate as SudokuMIDlet does on a resume */
	private void NewScreen(int _iState, int _iRefreshRate)
	{
		m_iGameState = _iState;
		inMenu = false;
		m_bShowCommandBar = false;
		// This also drops the key focus, since RemoveAllDisplayObjects clears m_FocusObject.
		RemoveAllDisplayObjects();
		// Detaching and then emptying the pop-up makes IsPopUpShown false on every new screen.
		m_MenuSystem.setPopUpMenu(null);
		m_PopUpMenu.RemoveAllMenuItems();
		m_MenuSystem.RemoveAllMenuItems();
		m_MenuSystem.SetClip(getWidth() - 10);
		// setRefreshRate cancels the previous repaint timer, so each screen keeps exactly one: 15
		// ms for menus and fields, 300 ms or more for text and the board.
		setRefreshRate(_iRefreshRate);
	}

	private void AddMenuItem(String _szKey, int _iNextMenu)
	{
		// The previous menu is always STATE_MAIN, whatever the menu.
		m_MenuSystem.AddMenuItem(Text(_szKey), null, true, _iNextMenu, STATE_MAIN);
	}

	public void ShowMainMenu()
	{
		NewScreen(STATE_MAIN, 15);
		inMenu = true;
		// Continue only when the game last saved is unfinished
		if (Globals.m_CurrentGame.m_lGameID != -1 && !Globals.m_CurrentGame.IsFinished())
			AddMenuItem("keyContinue", STATE_PLAY);
		AddMenuItem("keyNewGame", STATE_NEW_GAME);
		AddMenuItem("keyStatistics", STATE_STATISTICS);
		AddMenuItem("keyShare", STATE_SHARE);
		AddMenuItem("keySettings", STATE_SETTINGS);
		AddMenuItem("keyHelp", STATE_HELP);
		AddMenuItem("keyAbout", STATE_ABOUT);
		AddMenuItem("keyExit", STATE_EXIT);
		// Only the left key gets a label; the right one is left blank.
		SetCommands(Globals.APPLICATION_NAME, "keySelect", null);
		repaint();
	}

	private void ShowSettings()
	{
		NewScreen(STATE_SETTINGS, 15);
		AddMenuItem("keyName", STATE_NAME);
		AddMenuItem("keyGridStyle", STATE_GRID_STYLE);
		AddMenuItem("keyLanguage", STATE_LANGUAGE);
		AddMenuItem("keyResetStatistics", ACTION_RESET_STATISTICS);
		SetCommands(Text("keySettings"), "keySelect", "keyBack");
		repaint();
	}

	private void ShowStatistics()
	{
		// With no statistics an info box opens and the screen under it stays as it was.
		if (!Globals.CalculateStats())
		{
			DoMessage(Text("keyStatistics"), Text("keyNoStatistics"), KCMessageBox.KC_MB_STYLE_INFO,
					  KCMessageBox.KC_MESSAGE_BOX_OK, true);
			return;
		}
		NewScreen(STATE_STATISTICS, 300);
		SetCommands(Text("keyStatistics"), null, "keyBack");
		repaint();
	}

	/** The lines of the statistics screen, from the last Globals.CalculateStats */
	public String[] StatisticsLines()
	{
		// The average is an integer division of the summed index by the completed count, so a sum
		// of 25 over 4 games shows 6.
		return new String[] {
			Text("keyCompleted") + " " + Globals.m_icompleted,
			Text("keyBestTime") + " " + KCUtilities.FormatTimeSpan(Globals.m_lbest_time) + " (" + Text("keyGame") + " " + Globals.m_ibest_game + ")",
			Text("keyWorstTime") + " " + KCUtilities.FormatTimeSpan(Globals.m_lworst_time) + " (" + Text("keyGame") + " " + Globals.m_iworst_game + ")",
			Text("keyHints") + " " + Globals.m_itotal_hints,
			Text("keyAverageIndex") + " " + Globals.m_loverall_index / Globals.m_icompleted };
	}

	private void AskResetStatistics()
	{
		// Set before the box opens, so that Yes on dismissal runs ResetStatistics.
		m_iBox = BOX_RESET_STATISTICS;
		DoMessage(Text("keyResetStatistics"), Text("keyResetQuestion"), KCMessageBox.KC_MB_STYLE_WARNING,
				  KCMessageBox.KC_MESSAGE_BOX_YES | KCMessageBox.KC_MESSAGE_BOX_NO, true);
	}

	private void ResetStatistics()
	{
		Globals.Reset();
		// A finished game would go back to its slot with the save
		if (Globals.m_CurrentGame.IsFinished())
			Globals.m_CurrentGame.Reset();
		// Saves the cleared statistics together with the current game.
		Globals.Save(this);
	}

	private void ShowName()
	{
		NewScreen(STATE_NAME, 15);
		// Starts from the saved name, with each word's first letter in capitals.
		m_NameField = new SudokuTextField(this, Globals.g_szUserName, Text("keyName"), getWidth() - 20, TextField.INITIAL_CAPS_WORD);
		m_NameField.m_upperCaseFirstLetterInWord = true;
		m_NameField.SetLocation(10, getHeight() / 3);
		AddDisplayObject(m_NameField);
		SetFocus(m_NameField);
		SetCommands(Text("keyName"), "keySave", "keyBack");
		repaint();
	}

	private void SaveName()
	{
		// An invalid name opens an error box and keeps the name screen, with the typed text still
		// in the field.
		if (!m_NameField.Validate())
		{
			DoMessage(Text("keyName"), Text("keyEmptyName"), KCMessageBox.KC_MB_STYLE_ERROR,
					  KCMessageBox.KC_MESSAGE_BOX_OK, true);
			return;
		}
		Globals.g_szUserName = m_NameField.GetValue();
		// The name is stored and saved before the settings menu is rebuilt.
		Globals.SaveUserName(this);
		ShowSettings();
	}

	private void ShowGridStyles()
	{
		NewScreen(STATE_GRID_STYLE, 15);
		m_GridStyles = new KCSelectField(this, Text("keyGridStyle"), getWidth() - 20, false);
		for (int i = 0; i < GRID_STYLES.length; i++)
		{
			m_GridStyles.AddItem(Text(GRID_STYLE_KEYS[i]));
			// Preselects the saved style; if no style matches, none is selected.
			if (GRID_STYLES[i].equals(Globals.gridStyle))
				m_GridStyles.setSelected(i);
		}
		m_GridStyles.SetLocation(10, getHeight() / 4);
		AddDisplayObject(m_GridStyles);
		SetFocus(m_GridStyles);
		SetCommands(Text("keyGridStyle"), null, "keyBack");
		repaint();
	}

	private void ShowLanguages()
	{
		NewScreen(STATE_LANGUAGE, 15);
		// The list is rebuilt on each visit, so it never holds items twice.
		m_vLanguages.removeAllElements();
		for (int i = 0; i < LANGUAGES.length; i++)
		{
			m_vLanguages.addElement(new KCMenuItemLeftToRightScroll(LANGUAGE_NAMES[i], null, true, STATE_MAIN, STATE_SETTINGS, 0, 0));
			// If no language matches, m_iLanguage keeps the value it had before.
			if (LANGUAGES[i].equals(Globals.g_langName))
				m_iLanguage = i;
		}
		// Forces the next paint to lay out the new items.
		languageMenuScreen = false;
		SetCommands(Text("keyLanguage"), "keySelect", "keyBack");
		repaint();
	}

	private void ChooseLanguage()
	{
		String _szLanguage = LANGUAGES[m_iLanguage];
		// The choice is saved, the texts are reloaded from it, and then the main menu is rebuilt,
		// so every label shows in the new language.
		Globals.SaveLanguage(_szLanguage, this);
		LocalizationSupport.initLocalizationSupport(_szLanguage, "/sudoku/messages.properties");
		KCKeyHandler.Initialise(_szLanguage);
		ShowMainMenu();
	}

	private void ShowAbout()
	{
		NewScreen(STATE_ABOUT, 300);
		AddDisplayObject(new KCAboutScreen(new String[] { Globals.APPLICATION_NAME,
			Text("keyVersion") + " " + Globals.APPLICATION_VERSION, Globals.APPLICATION_VENDOR }, this, 0));
		SetCommands(Text("keyAbout"), null, "keyBack");
		repaint();
	}

	private void ShowHelp()
	{
		NewScreen(STATE_HELP, 300);
		Vector _vLines = new Vector();
		// LocalizationSupport turns \n in a value into "\r\n", which this loop splits on. "A\r\nB"
		// gives "A" and "B", while "A\r\n" gives "A" and then an empty last line, because the loop
		// runs while _iStart <= length.
		String _szHelp = Text("keyHelpText");
		for (int _iStart = 0; _iStart <= _szHelp.length(); )
		{
			int _iEnd = _szHelp.indexOf("\r\n", _iStart);
			if (_iEnd < 0)
				_iEnd = _szHelp.length();
			_vLines.addElement(_szHelp.substring(_iStart, _iEnd));
			_iStart = _iEnd + 2;
		}
		String[] _lines = new String[_vLines.size()];
		_vLines.copyInto(_lines);
		// The text area sits between the title bar and the command bar, with 4 px of margin on
		// each side.
		int _iBar = KCUtilities.CommandBarHeight();
		KCScrollableTextArea _help = new KCScrollableTextArea(_lines, 5, _iBar + 4, getWidth() - 10,
			getHeight() - 2 * _iBar - 8, KCUtilities.GetCurrentFont(), this, 0);
		AddDisplayObject(_help);
		SetFocus(_help);
		SetCommands(Text("keyHelp"), null, "keyBack");
		repaint();
	}

	private void ShowNewGame()
	{
		NewScreen(STATE_NEW_GAME, 15);
		String _szCaption = new StringBuffer().append(Text("keyGameNumber")).append(" (")
			.append(Globals.MIN_GAMES).append(" - ").append(Globals.MAX_GAMES - 1).append(")").toString();
		m_GameNumber = new SudokuTextField(this, "", _szCaption, getWidth() - 20, TextField.NUMERIC);
		// At most three digits can be typed.
		m_GameNumber.SetMaxLength(3);
		m_GameNumber.SetLocation(10, getHeight() / 3);
		AddDisplayObject(m_GameNumber);
		SetFocus(m_GameNumber);
		SetCommands(Text("keyNewGame"), "keyStart", "keyBack");
		repaint();
	}

	/**
	 * The game number typed, or -1 with a message under the title when it is not one of
	 * MIN_GAMES to MAX_GAMES - 1
	 */
	private int GameNumber(String _szGame, String _szTitle)
	{
		// Text that does not parse, such as "" or "abc", keeps -1 and fails the range check below.
		int _iGame = -1;
		try
		{
			_iGame = Integer.parseInt(_szGame);
		}
		catch (NumberFormatException e)
		{
		}
		if (_iGame >= Globals.MIN_GAMES && _iGame < Globals.MAX_GAMES)
			return _iGame;
		DoMessage(_szTitle, new StringBuffer().append(Text("keyInvalidGame")).append(" ")
				  .append(Globals.MIN_GAMES).append(" - ").append(Globals.MAX_GAMES - 1).toString(),
				  KCMessageBox.KC_MB_STYLE_ERROR, KCMessageBox.KC_MESSAGE_BOX_OK, true);
		return -1;
	}

	private void StartNumberedGame()
	{
		int _iGame = GameNumber(m_GameNumber.GetValue(), Text("keyNewGame"));
		// On -1 the error box is already open and the form stays.
		if (_iGame >= 0)
			StartGame(_iGame, true);
	}

	/**
	 * Starts game _iGame afresh from a reset slot, or resumes the current game.
	 */
	public void StartGame(int _iGame, boolean _bNewGame)
	{
		if (_bNewGame)
		{
			// A new game resets its slot before creating it. If creation fails, the error is
			// printed and the screen stays as it was.
			Globals.ResetGame(_iGame);
			try
			{
				Globals.CreateGame(_iGame);
			}
			catch (Exception e)
			{
				System.out.println("Unable to create game " + _iGame + ": " + e.toString());
				return;
			}
			m_iCol = 0;
			m_iRow = 0;
			// StartGame clears the challenge flag, so OnMessageBoxDismissed must set it after
			// calling StartGame.
			m_bChallenge = false;
		}
		Globals.m_CurrentGame.Start();
		NewScreen(STATE_PLAY, 300);
		// NewScreen turned the command bar off, and only play shows it.
		m_bShowCommandBar = true;
		SetCommands(null, "keyMenu", null);
		repaint();
	}

	private void ShowPopUpMenu()
	{
		// The game is paused while the pop-up shows; every way out goes through StartGame or
		// ShowMainMenu.
		Globals.m_CurrentGame.Pause(true);
		m_PopUpMenu.RemoveAllMenuItems();
		int _iWidth = getWidth() * 2 / 3;
		// Room for four items, each one font height plus 2 px, plus a 2 px border; with a 16 px
		// font that is 4 * 18 + 2 = 74.
		int _iHeight = 4 * (KCUtilities.GetCurrentFont().getHeight() + 2) + 2;
		m_PopUpMenu.SetPosition((getWidth() - _iWidth) / 2, (getHeight() - _iHeight) / 2, _iWidth, _iHeight);
		m_PopUpMenu.AddMenuItem(Text("keyResume"), null, true, STATE_PLAY, STATE_PLAY);
		m_PopUpMenu.AddMenuItem(Text("keyHint"), null, true, ACTION_HINT, STATE_PLAY);
		m_PopUpMenu.AddMenuItem(Text("keyRestart"), null, true, ACTION_RESTART, STATE_PLAY);
		m_PopUpMenu.AddMenuItem(Text("keySaveQuit"), null, true, STATE_MAIN, STATE_PLAY);
		// Once attached, the menu system paints the pop-up last and hands it every key first.
		m_MenuSystem.setPopUpMenu(m_PopUpMenu);
		SetCommands(null, "keySelect", "keyBack");
		repaint();
	}

	private boolean IsPopUpShown()
	{
		return m_PopUpMenu.m_vMenuItems.size() > 0;
	}

	private void OnPopUpItem(int _iNextMenu)
	{
		// Restart creates the same game number afresh.
		int _iGame = Globals.m_CurrentGame.m_lGameID;
		if (_iNextMenu == ACTION_RESTART)
			StartGame(_iGame, true);
		else if (_iNextMenu == STATE_MAIN)
		{
			// Save and quit stores the game before the menu is rebuilt.
			Globals.Save(this);
			ShowMainMenu();
		}
		else
		{
			// Resume and hint both restart the paused game, and the hint then fills the cursor
			// cell on the board.
			StartGame(_iGame, false);
			if (_iNextMenu == ACTION_HINT)
				Hint();
		}
	}

	/** Moves the cursor, enters and clears digits; other keys go on to the kit */
	private boolean OnBoardKey(int _iKey)
	{
		if (_iKey == KCUtilities.KEY_UP)
			m_iRow = (m_iRow + Globals.BOARD_SIZE - 1) % Globals.BOARD_SIZE;
		else if (_iKey == KCUtilities.KEY_DOWN)
			m_iRow = (m_iRow + 1) % Globals.BOARD_SIZE;
		else if (_iKey == KCUtilities.KEY_LEFT)
			m_iCol = (m_iCol + Globals.BOARD_SIZE - 1) % Globals.BOARD_SIZE;
		else if (_iKey == KCUtilities.KEY_RIGHT)
			m_iCol = (m_iCol + 1) % Globals.BOARD_SIZE;
		else if (_iKey >= '0' && _iKey <= '9')
			EnterValue((byte) (_iKey - '0'));
		else if (_iKey == KCUtilities.KEY_CLEAR)
			EnterValue((byte) 0);
		else
			return false;
		// True tells keyPressed that the board used the key, so the kit does not see it.
		return true;
	}

	private void EnterValue(byte _bValue)
	{
		if (SetCursorCell(_bValue))
			CheckFinished();
	}

	/** Puts the digit in the cursor cell; a clash (1 row, 2 column, 3 box) is told and changes nothing */
	private boolean SetCursorCell(byte _bValue)
	{
		// 0 means the digit was placed. A rule code 1 to 3 indexes CLASH_KEYS, and CheckFinished
		// is skipped.
		int _iRule = Globals.SetValue(m_iCol, m_iRow, _bValue, Globals.FLAG_GAME, false);
		if (_iRule != 0)
			DoMessage(Text("keyClashTitle"), Text(CLASH_KEYS[_iRule]), KCMessageBox.KC_MB_STYLE_WARNING,
					  KCMessageBox.KC_MESSAGE_BOX_OK, true);
		return _iRule == 0;
	}

	/** Puts the solution's digit in the cursor cell, unless it is given or right already */
	private void Hint()
	{
		byte _bCell = Globals.GetValue(m_iCol, m_iRow, Globals.FLAG_GAME);
		// The mask keeps the low seven bits, so the solution is compared as a plain digit without
		// the top bit.
		byte _bSolution = (byte) (Globals.GetValue(m_iCol, m_iRow, Globals.FLAG_SOLUTION) & 0x7F);
		// Given cells and cells that are already right use no hint and add nothing to the hint
		// count.
		if ((_bCell & Globals.FLAG_FIXED) == Globals.FLAG_FIXED || _bCell == _bSolution)
			return;
		if (!SetCursorCell(_bSolution))
			return;
		// The hint is counted only when the digit was actually placed.
		Globals.m_CurrentGame.OnHint();
		CheckFinished();
	}

	private void CheckFinished()
	{
		if (!Globals.IsFinished(true))
			return;
		// The game is saved, and the main menu is built under the result box.
		Globals.Save(this);
		ShowMainMenu();
		StringBuffer _message = new StringBuffer().append(Text("keyTime")).append(" ")
			.append(KCUtilities.FormatTimeSpan(Globals.m_CurrentGame.GameLength())).append("\r\n")
			.append(Text("keyHints")).append(" ").append(Globals.m_CurrentGame.GetHintCount());
		int _iStyle = KCMessageBox.KC_MB_STYLE_INFO;
		if (m_bChallenge)
		{
			// The result goes back to the challenger once this message is read
			_message.append("\r\n").append(Globals.ChallengeStatus());
			// A lost challenge shows as an error and a result neither won nor lost as a warning; a
			// win keeps the info style.
			if (Globals.ChallengeLost())
				_iStyle = KCMessageBox.KC_MB_STYLE_ERROR;
			else if (!Globals.ChallengeWon())
				_iStyle = KCMessageBox.KC_MB_STYLE_WARNING;
			m_bChallenge = false;
			// With this set, dismissing the result box sends the reply.
			m_iBox = BOX_CHALLENGE_RESULT;
		}
		DoMessage(Text("keySolvedTitle"), _message.toString(), _iStyle, KCMessageBox.KC_MESSAGE_BOX_OK, true);
	}

	/**
	 * A challenge from another phone: the sender's name, '|', then SudokuGameData.SaveAsSMS's form.
	 * A message in another form is dropped.
	 */
	public void OnChallengeReceived(TextMessage _message)
	{
		String _szPayload = _message.getPayloadText();
		SudokuGameData _challenge = new SudokuGameData();
		String _szName;
		try
		{
			int _iBar = _szPayload.indexOf('|');
			// A payload without '|' gives indexOf -1, so substring(0, -1) throws and the message
			// is dropped.
			_szName = _szPayload.substring(0, _iBar);
			_challenge.LoadFromSMS(_szPayload.substring(_iBar + 1));
		}
		catch (Exception e)
		{
			return;
		}
		// Game numbers outside the playable range are dropped without any box.
		if (_challenge.m_lGameID < Globals.MIN_GAMES || _challenge.m_lGameID >= Globals.MAX_GAMES)
			return;
		m_PendingChallenge = _challenge;
		m_ChallengeMessage = _message;
		// The Yes/No answer to this box is handled in OnMessageBoxDismissed.
		m_iBox = BOX_CHALLENGE;
		DoMessage(Text("keyChallengeTitle"), new StringBuffer().append(_szName).append(" ")
				  .append(Text("keyChallenge")).append(" ").append(_challenge.m_lGameID).append("\r\n")
				  .append(Text("keyTime")).append(" ").append(KCUtilities.FormatTimeSpan(_challenge.GameLength()))
				  .append("\r\n").append(Text("keyPlayChallenge")).toString(),
				  KCMessageBox.KC_MB_STYLE_INFO, KCMessageBox.KC_MESSAGE_BOX_YES | KCMessageBox.KC_MESSAGE_BOX_NO, true);
	}

	private void ShowShare()
	{
		NewScreen(STATE_SHARE, 1000);
		// m_Form marks that the form is shown instead of the canvas; processFormData calls
		// resetDisplay to undo it.
		m_Form = new KCEditForm(this);
		m_Display.setCurrent(m_Form);
	}

	/** KCEditForm's Share: sends the game's record to the number */
	public void processFormData(String _szGame, String _szNumber)
	{
		// The canvas and its menu come back first, so a range error opens a box on the canvas.
		resetDisplay();
		ShowMainMenu();
		int _iGame = GameNumber(_szGame, Text("keyShareGame"));
		if (_iGame >= 0)
			SMSSend.SendSMS(this, _szNumber, Globals.CreateGameSMS(_iGame));
	}

	protected void keyPressed(int _iKey)
	{
		// Keys are compared by magnitude, so a negative code matches the positive constant; the
		// kit still gets the original code.
		int _iGameKey = Math.abs(_iKey);
		// The board takes keys only in play with no box and no pop-up; keys it does not use go on
		// to the kit.
		if (m_iGameState == STATE_PLAY && null == normalMsgBox && !IsPopUpShown() && OnBoardKey(_iGameKey))
			repaint();
		else if (m_iGameState == STATE_LANGUAGE && null == normalMsgBox
				 && (_iGameKey == KCUtilities.KEY_LEFT || _iGameKey == KCUtilities.KEY_RIGHT))
		{
			// Left and right move between the languages
			m_iLanguage = (m_iLanguage + (_iGameKey == KCUtilities.KEY_LEFT ? LANGUAGES.length - 1 : 1)) % LANGUAGES.length;
			repaint();
		}
		else if (m_iGameState == STATE_LANGUAGE && null == normalMsgBox && _iGameKey == KCUtilities.KEY_FIRE)
			ChooseLanguage();
		else
			super.keyPressed(_iKey);
	}

	private void Go(int _iNextMenu)
	{
		switch (_iNextMenu)
		{
			case STATE_MAIN:
				ShowMainMenu();
				break;
			case STATE_NEW_GAME:
				ShowNewGame();
				break;
			case STATE_SHARE:
				ShowShare();
				break;
			case STATE_SETTINGS:
				ShowSettings();
				break;
			case STATE_NAME:
				ShowName();
				break;
			case STATE_GRID_STYLE:
				ShowGridStyles();
				break;
			case STATE_LANGUAGE:
				ShowLanguages();
				break;
			case STATE_ABOUT:
				ShowAbout();
				break;
			case STATE_HELP:
				ShowHelp();
				break;
			case STATE_STATISTICS:
				ShowStatistics();
				break;
			case ACTION_RESET_STATISTICS:
				AskResetStatistics();
				break;
			case STATE_PLAY:
				StartGame(Globals.m_CurrentGame.m_lGameID, false);
				break;
			case STATE_EXIT:
				SudokuMIDlet.quitApp();
				break;
			// The pop-up's hint and restart codes do nothing here.
			default:
				break;
		}
	}

	public void OnMenuItemSelected(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu)
	{
		// While the pop-up shows, its selections go to OnPopUpItem and not to Go.
		if (IsPopUpShown())
			OnPopUpItem(_iNextMenu);
		else
			Go(_iNextMenu);
	}

	/** The left soft key: the selected item, or the screen's own action */
	public void OnRSKPressed(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu)
	{
		// In play with the pop-up shown this falls through to the selected item, which then
		// reaches OnPopUpItem; a negative index does nothing.
		if (m_iGameState == STATE_PLAY && !IsPopUpShown())
			ShowPopUpMenu();
		else if (m_iGameState == STATE_NEW_GAME)
			StartNumberedGame();
		else if (m_iGameState == STATE_NAME)
			SaveName();
		else if (m_iGameState == STATE_LANGUAGE)
			ChooseLanguage();
		else if (_iIndex >= 0)
			OnMenuItemSelected(_iIndex, _szName, _iNextMenu, _iPreviousMenu);
	}

	/** The right soft key: back */
	public void OnLSKPressed(int _iIndex, String _szName, int _iNextMenu, int _iPreviousMenu)
	{
		// Back from the pop-up resumes the game. In play without the pop-up, and on the main menu
		// itself, back does nothing.
		if (IsPopUpShown())
			OnPopUpItem(STATE_PLAY);
		else if (m_iGameState == STATE_NAME || m_iGameState == STATE_GRID_STYLE || m_iGameState == STATE_LANGUAGE)
			ShowSettings();
		else if (m_iGameState != STATE_PLAY && !inMenu)
			ShowMainMenu();
	}

	public void OnMessageBoxDismissed(int _iResult)
	{
		// The box code is read and cleared, and the box is closed, before any follow-up runs, so a
		// box that a follow-up opens is not cleared by it.
		int _iBox = m_iBox;
		m_iBox = 0;
		DestroyMessage(_iResult, true);
		if (_iBox == BOX_CHALLENGE && _iResult == KCMessageBox.KC_MESSAGE_BOX_YES)
		{
			// A game in play is kept before the challenge's game starts afresh
			if (m_iGameState == STATE_PLAY)
				Globals.Save(this);
			Globals.m_ChallengeGame = m_PendingChallenge;
			StartGame(m_PendingChallenge.m_lGameID, true);
			m_bChallenge = true;
		}
		else if (_iBox == BOX_RESET_STATISTICS && _iResult == KCMessageBox.KC_MESSAGE_BOX_YES)
			ResetStatistics();
		else if (_iBox == BOX_CHALLENGE_RESULT)
			SMSSend.SendSMS(this, m_ChallengeMessage, Globals.CreateGameSMS());
	}

	public void OnItemChanged(KCDisplayObject _item)
	{
		// Choosing a grid style keeps it
		for (int i = 0; _item == m_GridStyles && i < GRID_STYLES.length; i++)
		{
			// Only a change is saved; selecting the style already in use saves nothing.
			if (m_GridStyles.IsItemSelected(i) && !GRID_STYLES[i].equals(Globals.gridStyle))
				Globals.SaveGridStyle(GRID_STYLES[i], this);
		}
		repaint();
	}

	protected void OnPaint(Graphics g)
	{
		g.setColor(Globals.CANVAS_BG_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (m_iGameState == STATE_PLAY)
			PaintBoard(g);
		else if (m_iGameState == STATE_STATISTICS)
		{
			String[] _lines = StatisticsLines();
			// Lines are spaced one font height plus 4 px and centred as a block. For 5 lines of 20
			// px on a 320 px screen, the first line is at (320 - 100) / 2 = 110.
			int _iLine = KCUtilities.GetCurrentFont().getHeight() + 4;
			for (int i = 0; i < _lines.length; i++)
				KCUtilities.KCDrawText(g, _lines[i], getWidth() / 2, (getHeight() - _lines.length * _iLine) / 2 + i * _iLine,
									   0x000000, Globals.WHITE_COLOR, Graphics.TOP | Graphics.HCENTER);
		}
		else if (m_iGameState == STATE_LANGUAGE)
		{
			KCMenuItemLeftToRightScroll _item = (KCMenuItemLeftToRightScroll) m_vLanguages.elementAt(m_iLanguage);
			// The items are laid out for the screen again after a resume
			for (int i = 0; !languageMenuScreen && i < m_vLanguages.size(); i++)
				((KCMenuItemLeftToRightScroll) m_vLanguages.elementAt(i)).setAlignmentWidth(Graphics.HCENTER, getWidth());
			languageMenuScreen = true;
			_item.SetSelected(true);
			_item.OnPaint(g);
			g.setColor(Globals.WHITE_COLOR);
			g.drawString("<", 2, getHeight() / 2 + 25, Graphics.TOP | Graphics.LEFT);
			g.drawString(">", getWidth() - 2, getHeight() / 2 + 25, Graphics.TOP | Graphics.RIGHT);
		}
		else if (m_iGameState == STATE_MAIN && !inMenu)
		{
			// The splash image is centred, with the name drawn just above the centre line.
			Image _bg = KCImageManager.getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png");
			if (null != _bg)
				g.drawImage(_bg, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			if (null != Globals.APPLICATION_NAME)
				KCUtilities.KCDrawText(g, Globals.APPLICATION_NAME, getWidth() / 2, getHeight() / 2, 0x000000,
									   Globals.WHITE_COLOR, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private void PaintBoard(Graphics g)
	{
		boolean _bChalk = "CHALK".equals(Globals.gridStyle);
		int _iBackground = _bChalk ? 0x2E4A36 : 0xFFFFFF;
		int _iLines = _bChalk ? 0xE8E8E0 : 0x000000;
		int _iGiven = _bChalk ? 0xFFFFFF : 0x000000;
		int _iEntered = _bChalk ? 0xF4E27A : 0x1F4FBF;

		Font _font = KCUtilities.GetCurrentFont();
		int _iTop = _font.getHeight() + 4;
		// Each cell is the smaller of the free width and the free height, divided by the board
		// size. For a 240 x 320 screen with a 20 px top and a 20 px bar, that is min(234, 276) / 9
		// = 26 px, and _x0 = (240 - 234) / 2 = 3.
		int _iCell = Math.min(getWidth() - 6, getHeight() - _iTop - m_CommandBar.GetHeight() - 4) / Globals.BOARD_SIZE;
		int _x0 = (getWidth() - _iCell * Globals.BOARD_SIZE) / 2;

		// The time and the hints used
		String _szInfo = new StringBuffer().append(Text("keyTime")).append(" ")
			.append(KCUtilities.FormatTimeSpan(Globals.m_CurrentGame.GameLength())).append("  ")
			.append(Text("keyHints")).append(" ").append(Globals.m_CurrentGame.GetHintCount()).toString();
		g.setFont(_font);
		KCUtilities.KCDrawText(g, _szInfo, getWidth() / 2, 2, 0x000000, Globals.WHITE_COLOR, Graphics.TOP | Graphics.HCENTER);

		g.setColor(_iBackground);
		g.fillRect(_x0, _iTop, _iCell * Globals.BOARD_SIZE, _iCell * Globals.BOARD_SIZE);

		// The cursor
		g.setColor(0xC03030);
		// The 1 px inset keeps the grid lines around the cursor visible.
		g.fillRect(_x0 + m_iCol * _iCell + 1, _iTop + m_iRow * _iCell + 1, _iCell - 1, _iCell - 1);

		g.setFont(m_BoardFont);
		for (int row = 0; row < Globals.BOARD_SIZE; row++)
		{
			for (int col = 0; col < Globals.BOARD_SIZE; col++)
			{
				byte _bCell = Globals.GetValue(col, row, Globals.FLAG_GAME);
				// The digit is in the low seven bits; 0 is an empty cell.
				int _iDigit = _bCell & 0x7F;
				if (_iDigit == 0)
					continue;
				g.setColor((_bCell & Globals.FLAG_FIXED) == Globals.FLAG_FIXED ? _iGiven : _iEntered);
				// The digit is centred in its cell, both across and down.
				g.drawString(String.valueOf(_iDigit), _x0 + col * _iCell + _iCell / 2,
							 _iTop + (row * _iCell) + (_iCell - m_BoardFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}

		// Thin lines between cells, thick ones between boxes
		g.setColor(_iLines);
		for (int i = 0; i <= Globals.BOARD_SIZE; i++)
		{
			g.drawLine(_x0 + i * _iCell, _iTop, _x0 + i * _iCell, _iTop + Globals.BOARD_SIZE * _iCell);
			g.drawLine(_x0, _iTop + i * _iCell, _x0 + Globals.BOARD_SIZE * _iCell, _iTop + i * _iCell);
			if (i % 3 == 0)
			{
				g.drawLine(_x0 + i * _iCell + 1, _iTop, _x0 + i * _iCell + 1, _iTop + Globals.BOARD_SIZE * _iCell);
				g.drawLine(_x0, _iTop + i * _iCell + 1, _x0 + Globals.BOARD_SIZE * _iCell, _iTop + i * _iCell + 1);
			}
		}
		g.setFont(_font);
	}
}
