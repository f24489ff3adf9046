/*
 * Draws a horizontal bar at the object's y position: an optional filled background with a
 * separator line along its top edge, then a left and a right soft-key label in the menu system's
 * title colours. SetSudokuCommandHandler stores the two labels, swapping them when
 * KCUtilities.keySideLeftToRight is true, and SetCommandBarRectangle switches the background and
 * line on or off; both take effect on the next OnPaint.
 */
package TalvaRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class KCCommandBar extends KCDisplayObject {

	public boolean drawRectangle = true;
	
	private String m_leftLabelText, m_rightLabelText;
	
	private int m_width, m_height;
	
	private int m_backgroundColour;

	private static final int COMMAND_BAR_LABEL_Y_PADDING = 2;
	
	private static final int COMMAND_BAR_LABEL_X_PADDING = 2;

	private static final int SEPERATOR_COLOUR = 0x0FFFFFFF;
	
	/**
	 * This constructor leaves m_backgroundColour at 0, so a drawn background is black.
	 */
	public KCCommandBar ( KCCanvas _canvas, int _width, int _flags ) {

		super( _canvas , _width , _flags );

		m_width = _width;
		
		// The height is one default-font line plus 4 pixels, and labels sit 2 pixels below the
		// top; for example, a 16-pixel font gives a 20-pixel bar with 2 pixels spare under the
		// text.
		m_height = Font.getDefaultFont().getHeight() + 4;
	}
	
	public KCCommandBar ( KCCanvas _canvas, int _width, int _flags, int _backgroundColour ) {

		super( _canvas , _width , _flags , _backgroundColour);
		
		m_backgroundColour = _backgroundColour;

		m_width = _width;
		
		m_height = Font.getDefaultFont().getHeight() + 4;
	}

	public void OnPaint(Graphics g) {
		
		if (drawRectangle) {
			g.setColor(m_backgroundColour);
			g.fillRect(0,m_y, m_width, m_height);
			// setColor ignores the top byte, so the separator is drawn white.
			g.setColor(SEPERATOR_COLOUR);
			g.drawLine(0,m_y, m_width, m_y);
		}
		
		if (m_leftLabelText != null)
			KCUtilities.KCDrawText(g, m_leftLabelText, m_x + COMMAND_BAR_LABEL_X_PADDING, m_y + COMMAND_BAR_LABEL_Y_PADDING, 
							KCMenuSystem.titleTxtOutline, KCMenuSystem.titleTxtFill, Graphics.TOP | Graphics.LEFT);
		// The right label is anchored by its right edge, so it is inset from the bar's right end
		// by the same amount as the left label is from the left.
		if (m_rightLabelText != null)
			KCUtilities.KCDrawText(g, m_rightLabelText, m_width - (m_x + COMMAND_BAR_LABEL_X_PADDING) , m_y + COMMAND_BAR_LABEL_Y_PADDING, 
							KCMenuSystem.titleTxtOutline, KCMenuSystem.titleTxtFill, Graphics.TOP | Graphics.RIGHT);
		
}
	
	/*
	 * This function is added to specify whether
	 * the CommandBar rectangle needs to be drawn
	 * or not
	 */

	public void SetCommandBarRectangle(boolean flag_draw_ract)
	{
		
		drawRectangle=flag_draw_ract;
		
	}
	
	public void SetSudokuCommandHandler(String lsk , String rsk) {
		
		if (KCUtilities.keySideLeftToRight == false)  {
			m_leftLabelText = lsk;
			m_rightLabelText = rsk;
		} else {
			
			m_leftLabelText = rsk;
			m_rightLabelText = lsk;
		}

	}

	
	public int GetHeight() {
		
		return m_height;
	}

	public int GetWidth() {
		
		return m_iWidth;
	}

	public boolean Validate() {

		return false;
	}

	protected boolean OnDownKeyPressed() { return false;}

	protected boolean OnUpKeyPressed(){ return false;}

	protected boolean OnFireKeyPressed(){ return false;}
	
	protected boolean OnRightKeyPressed(){ return false;}
	
	protected boolean OnLeftKeyPressed(){ return false;}
	
	protected boolean OnRSKPressed(){ return false;}
	
	protected boolean OnLSKPressed(){ return false;}
	
	protected boolean OnSpaceKeyPressed(){ return false;}
	
	protected void OnGotFocus(){}
	
	protected void OnLostFocus(){}
	
	protected boolean DefaultKeyPressedHandler ( int iKeyCode ) {
			
		return false;
	}		
	
	public String toString ( ) {
		
		return "KCCommandBar";
	}		
}
