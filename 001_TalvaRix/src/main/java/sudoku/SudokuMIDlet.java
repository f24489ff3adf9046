package sudoku;

import TalvaRix.KCCanvas;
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
	static SudokuMIDlet instance;
    public String m_imagePath;

    public SudokuMIDlet() {
		instance = this;
    }

	public void startApp() {

        // Set the game's complexity according to the heap available
        long totalMemory = Runtime.getRuntime().totalMemory();
        if ( totalMemory <= 1000000L ) {         
            // below minimum runnable complexity set it to 1
            Globals.m_Complexity = 1;
        }
        else if((totalMemory > 1000000L) && (totalMemory < 1500000L)) {
            Globals.m_Complexity = 2;
        } 
        else if((totalMemory >= 1500000L) && (totalMemory < 2000000L)) {
            Globals.m_Complexity = 3;
        } 
        else if((totalMemory >= 2000000L) && (totalMemory < 3000000L)) {
            Globals.m_Complexity = 4; 
        } 
        else if(totalMemory >= 3000000L){ 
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
            m_imagePath = _szProperty;
			KCUtilities.SetImagesDirectory(_szProperty);
	
			boolean bSmall=false;
			_szProperty=getAppProperty("Sudoku-Emulator");
			_szProperty=getAppProperty("Sudoku-Small");
			bSmall=(null!=_szProperty);
			
			Globals.APPLICATION_NAME=getAppProperty("MIDlet-Name");
			Globals.APPLICATION_VENDOR=getAppProperty("MIDlet-Vendor");
			Globals.APPLICATION_VERSION=getAppProperty("MIDlet-Version");

			KCUtilities.InitialiseKeyHandler(-22,-21,-23,'#','*',8);
			KCUtilities.SwitchLeftToRightKeyHandling(true);

			displayable=new SudokuCanvas(Display.getDisplay(this),bSmall,true,true,true);
		}
		else if(displayable!=null){			
			displayable.startTick(1000,500);
			if(displayable.m_iGameState == 6
				|| displayable.m_iGameState == 15 
					|| displayable.m_iGameState == 10
						|| displayable.m_iGameState == 7) {
				displayable.setRefreshRate(300);
			} else if(displayable.m_iGameState == 4){
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == 2) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == 5) {
				displayable.languageMenuScreen = false;
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == 3) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == 1) {
				displayable.setRefreshRate(15);
			} else if (displayable.m_iGameState == 0) {
				if(displayable.inMenu) {
					displayable.setRefreshRate(15);
				} else {
					displayable.m_bFirst = true;
					displayable.m_Timer = null;
				}
			} else {
				displayable.setRefreshRate(1000);
			}
			if(paused){
				displayable.StartGame(Globals.m_CurrentGame.m_lGameID,false);
				paused = false;
			}
		}
		m_SMSHandler=new SMSListener(displayable,Globals.SMS_PORT);
		m_bFirst=false;
		if(null==displayable.getForm())
			Display.getDisplay(this).setCurrent(displayable);
        else
            Display.getDisplay(this).setCurrent(displayable.getForm());
    }

    public void pauseApp() {
		if(displayable!=null) {
			if(displayable.m_iGameState == 15 && Globals.m_CurrentGame.m_lGameID != -1) {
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

		if((displayable.m_iGameState == 15) &&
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
		
		if (!endingError) {
			instance.notifyDestroyed();
			instance = null;
		}
	}
}
