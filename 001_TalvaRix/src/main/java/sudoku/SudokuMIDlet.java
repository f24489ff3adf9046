/*
 * Runs the Sudoku application's lifecycle. startApp sets a complexity level from the heap size. On
 * the first call it does one-time setup and builds the canvas; on later calls it restarts the
 * canvas tick and resumes a game stopped by pauseApp. It then starts a new SMS listener and shows
 * the screen. pauseApp pauses the game and stops the tick and listener, destroyApp saves a game in
 * play and can refuse to exit, and quitApp drives destroyApp and notifyDestroyed.
 */
package sudoku;

import TalvaRix.KCCanvas;
import TalvaRix.KCInterfaces.KCConstants;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SudokuMIDlet extends MIDlet {

    SudokuCanvas displayable = null;
	SMSListener  m_SMSHandler=null;
	private boolean m_bFirst=true;
	private static String _szProperty;
	private boolean paused = false;
	/**
	 * Set in the constructor so SMSSend and quitApp can reach the running MIDlet, and cleared by
	 * quitApp.
	 */
	static SudokuMIDlet instance;
    public String m_imagePath;

    public SudokuMIDlet() {
		instance = this;
    }

	public void startApp() {

        // Set the game's complexity according to the heap available
        long totalMemory = Runtime.getRuntime().totalMemory();
        // The heap total picks one of five levels, from 1 at or below COMPLEXITY_1 up to 5 at or
        // above COMPLEXITY_4.
        if ( totalMemory <= Globals.COMPLEXITY_1 ) {         
            // below minimum runnable complexity set it to 1
            Globals.m_Complexity = 1;
        }
        else if((totalMemory > Globals.COMPLEXITY_1) && (totalMemory < Globals.COMPLEXITY_2)) {
            Globals.m_Complexity = 2;
        } 
        else if((totalMemory >= Globals.COMPLEXITY_2) && (totalMemory < Globals.COMPLEXITY_3)) {
            Globals.m_Complexity = 3;
        } 
        else if((totalMemory >= Globals.COMPLEXITY_3) && (totalMemory < Globals.COMPLEXITY_4)) {
            Globals.m_Complexity = 4; 
        } 
        else if(totalMemory >= Globals.COMPLEXITY_4){ 
            // above max recomended complexity set it to 5
            Globals.m_Complexity = 5;
        }


		if(true==m_bFirst)
		{
			LocalizationSupport.initLocalizationSupport(Globals.LoadLanguage(),
	                                                    "/sudoku/messages.properties");
			// Re-Load the preferences
			Globals.LoadUserName();
			
			//Initialize the images directory
			_szProperty="/sudoku/Images320x240";
            // Kept for later image loads, such as the message box backgrounds built in SMSSend.
            m_imagePath = _szProperty;
			KCUtilities.SetImagesDirectory(_szProperty);
	
			boolean bSmall=false;
			_szProperty=getAppProperty("Sudoku-Small");
			// The small layout depends only on whether the Sudoku-Small application property
			// exists, not on its value.
			bSmall=(null!=_szProperty);
			
			Globals.APPLICATION_NAME=getAppProperty("MIDlet-Name");
			Globals.APPLICATION_VENDOR=getAppProperty("MIDlet-Vendor");
			Globals.APPLICATION_VERSION=getAppProperty("MIDlet-Version");

			KCUtilities.InitialiseKeyHandler(KCConstants.MOTO_LINUX_RSK,KCConstants.MOTO_LINUX_LSK,KCConstants.MOTO_LINUX_MSK,
											 KCConstants.MOTO_LINUX_HASH,KCConstants.MOTO_LINUX_SPACE,KCConstants.MOTO_LINUX_CLEAR);
			KCUtilities.SwitchLeftToRightKeyHandling(true);

			displayable=new SudokuCanvas(Display.getDisplay(this),bSmall,true,true,true);
		}
		else if(displayable!=null){			
			// On a resume the tick restarts and the refresh rate is set for the screen that was
			// showing.
			displayable.startTick(1000,500);
			if(displayable.m_iGameState == SudokuCanvas.STATE_ABOUT
				|| displayable.m_iGameState == SudokuCanvas.STATE_PLAY 
					|| displayable.m_iGameState == SudokuCanvas.STATE_STATISTICS
						|| displayable.m_iGameState == SudokuCanvas.STATE_HELP) {
				displayable.setRefreshRate(300);
			} else if(displayable.m_iGameState == SudokuCanvas.STATE_GRID_STYLE){
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == SudokuCanvas.STATE_SETTINGS) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == SudokuCanvas.STATE_LANGUAGE) {
				displayable.languageMenuScreen = false;
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == SudokuCanvas.STATE_NAME) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == SudokuCanvas.STATE_NEW_GAME) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == SudokuCanvas.STATE_MAIN) {
				if(displayable.inMenu) {
					displayable.setRefreshRate(15);
				} else {
					displayable.m_bFirst = true;
					displayable.m_Timer = null;
				}
			} else {
				displayable.setRefreshRate(1000);
			}
			// paused is only set by pauseApp for a game in play, so the same game ID is restarted
			// here.
			if(paused){
				displayable.StartGame(Globals.m_CurrentGame.m_lGameID,false);
				paused = false;
			}
		}
		// A fresh listener starts on each start, since pauseApp terminates the previous one.
		m_SMSHandler=new SMSListener(displayable,Globals.SMS_PORT);
		m_bFirst=false;
		if(null==displayable.getForm())
			Display.getDisplay(this).setCurrent(displayable);
        else
            Display.getDisplay(this).setCurrent(displayable.getForm());
    }

    public void pauseApp() {
		if(displayable!=null) {
			// The clock is not paused when a message box is up or no game is loaded (ID -1).
			if(displayable.m_iGameState == SudokuCanvas.STATE_PLAY && Globals.m_CurrentGame.m_lGameID != -1) {
				if(KCCanvas.normalMsgBox == null) {
					Globals.m_CurrentGame.Pause(true);
					paused = true;
				}
			}
			displayable.stopTick();
			if(m_SMSHandler!=null){m_SMSHandler.Terminate();}
		}
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// Refuse to exit if a game in progress could not be saved
		boolean tellOfFailure = false;

		// Save is attempted only in the play state. Exit is refused only when that save fails and
		// the call is not unconditional.
		if((displayable.m_iGameState == SudokuCanvas.STATE_PLAY) &&
		   (!Globals.Save(displayable))     &&
		   (!unconditional ))
			tellOfFailure = true;

		if(tellOfFailure)
			throw new MIDletStateChangeException();
		
		if(m_SMSHandler!=null){m_SMSHandler.Terminate();}
    }
	
	public static void quitApp() {
		boolean endingError = false;
		
		try {
			instance.destroyApp(false);
		}
		catch (MIDletStateChangeException e) {
			endingError = true;
		}
		
		// The MIDlet is only destroyed, and the instance cleared, when destroyApp did not refuse.
		if (!endingError) {
			instance.notifyDestroyed();
			instance = null;
		}
	}
}
