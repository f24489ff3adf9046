package TalvaRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-width object that draws the given lines centred and scrolls them up on each paint until
 * they reach their resting position.
 */
public class KCAboutScreen extends KCDisplayObject {

	private String[] aboutStrings;
	private int aboutScreenyOffset = 0;
	private int screenWidth , screenHeight;
	private int m_borderColour, m_fontColour;

	/**
	 * Create a Screen which contains some text
	 */
	public KCAboutScreen ( String[] aboutText , KCCanvas canvas , int flags ) {

		super( canvas , canvas.getWidth() , flags );
		
		Font f = Font.getDefaultFont();
		
		// The first constructor draws white text with a black border.
		m_fontColour = 0x00FFFFFF;
		m_borderColour = 0x00000000;

		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();

		// aboutText must not be null, because its length sets the starting scroll offset below.
		// For 10 lines of 16 px on a 320 px canvas that offset is (320 - 160) >> 1 = 80.
		aboutStrings = aboutText;
		/*
		 * Work out how many pixels we need to draw 
		 */
		aboutScreenyOffset = ( canvas.getHeight() - (aboutStrings.length * f.getHeight() ) ) >> 1 ;	
	}
	
	/**
	 * Create a Screen which contains some text
	 */
	public KCAboutScreen ( String[] aboutText , KCCanvas canvas , int flags , int borderColour ,  int fontColour) {

		super( canvas , canvas.getWidth() , flags );

		m_borderColour = borderColour;
		m_fontColour = fontColour;

		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();

		aboutStrings = aboutText;
		/*
		 * Work out how many pixels we need to draw 
		 */
		Font f = Font.getDefaultFont();
		// Same starting offset as the first constructor: half the height left over after all lines
		// are drawn.
		aboutScreenyOffset = ( canvas.getHeight() - (aboutStrings.length * f.getHeight() ) ) >> 1 ;	
	}

	/**
	 *  Method for displaying the form
	 */
	public void OnPaint ( Graphics g ) {
	
		int aboutYOffset = 0;
		
		Font f = Font.getDefaultFont();
		
		// Centres the block as if it held one extra line, e.g. (320 - 11 * 16) >> 1 = 72. The
		// scroll offset is added on top, so the first line starts at 72 + 80 = 152 and rises.
		aboutYOffset = ( (screenHeight) - ((aboutStrings.length + 1) * f.getHeight() ) ) >> 1 ;	
		
		for ( int i = 0 ; i < aboutStrings.length ; i++ ) {
			
			// A line wider than the screen gets a negative x and is cut on both sides.
			KCUtilities.KCDrawText( g , aboutStrings[i] , ( (screenWidth) - f.stringWidth( aboutStrings[i] ) ) >> 1, 
									aboutYOffset + aboutScreenyOffset + ( i * f.getHeight() ) , m_borderColour , m_fontColour,
				 					Graphics.TOP | Graphics.LEFT );				
			}

		// Each paint moves the text up 4 px and stops once the offset is zero or below, so a start
		// of 82 ends at -2. A block taller than the canvas starts with a negative offset and never
		// scrolls.
		if ( aboutScreenyOffset > 0 ) 
			aboutScreenyOffset -= 4;
		
	}

	/**
	 * Always returns -1
	 */
	public int GetWidth ( ) {
		return -1;
	}

	/**
	 * Always returns -1
	 */
	public int GetHeight ( ) {
		return -1;
	}
		
	/**
	 * Simply return true
	 */
	public boolean Validate ( ) {
		return true;
	}

	/**
	 * For telling the canvas how to call us when a key is pressed.
	 * No point to have internal logic here. 
	 */
	protected boolean DefaultKeyPressedHandler ( int iKeyCode ) {
		// Returning false for every key means OnKeyPressed never calls OnItemChanged for this
		// screen.
		return false;
	}

	/**
	 * Returns false.	 
	 */	
	protected boolean OnDownKeyPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */	
	protected boolean OnUpKeyPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */
	protected boolean OnFireKeyPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */
	protected boolean OnRightKeyPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */
	protected boolean OnLeftKeyPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */
	protected boolean OnRSKPressed ( ) {
		return false;
	}
	/**
	 * Returns false.	 
	 */
	protected boolean OnLSKPressed ( ) {
		return false;
	}

	/**
	 * Returns false.	 
	 */
	protected boolean OnSpaceKeyPressed ( ) {
		return false;
	}

	/**
	 * Do nothing when got focus from the canvas.	 
	 */
	public void OnGotFocus ( ) {
	}

	/**
	 * Do nothing when lost focus from the canvas.	 
	 */
	public void OnLostFocus ( ) {
	}


	/**
	 * No need for this function.
	 */	
	public void tick(){};
	
	/**
	 * Return the String "AboutScreen"
	 */
	public String toString ( ) {
		
		return "AboutScreen";
	}	
}
