package TalvaRix;

import javax.microedition.lcdui.Graphics;

/**
 *  KCDisplayObject is the Base class.
 */
public abstract class KCDisplayObject 
{
	/** KCCanvas is the container for the KCDisplayObjects */
	protected KCCanvas m_Canvas = null;

	/** Flags is a set of settings which refine how the Item is rendered */
	protected int m_iFlags;

	/** x Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas * */	
	protected int m_x = 0;
	
	/** y Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas * */	
	protected int m_y = 0;
	
	/** Self explanation */
	protected int m_iWidth = 0;

	/** True if the Item is able to get the focus */
	private boolean isFocusable = true;

	/** True if the Item has focus */
	private boolean m_bSelected = false;

	/** True if the Item is enabled */
	protected boolean m_bEnabled = true;

	/** Self explanation */		
	protected boolean m_bBackground = false;
    
	/** Self explanation */
	protected int m_BackgroundColor = 0x00000000;
	
		
	/**
	 * Constructor.
	 * @param _canvas - the parent canvas.
	 * @param _width - width of the display Object.
	 * @param _flags - KCDisplayObject Flags.
	 */
	public KCDisplayObject ( KCCanvas _canvas, int _width, int _flags) 
	{
		m_Canvas = _canvas;
		m_iWidth = _width;
		m_iFlags = _flags;	
	}
	

	/*
	 * Constructor to specify bg colour of the KCDisplayObject
	 */
	
	public KCDisplayObject ( KCCanvas _canvas, int _width, int _flags, int _BackgroundColor) 
	{
		m_Canvas = _canvas;
		m_iWidth = _width;
		m_iFlags = _flags;
    		// Only this constructor sets m_bBackground, so objects built with the other
    		// constructor report no background.
    		m_bBackground=true;
		m_BackgroundColor=_BackgroundColor;
	}
	
	/**
	 * Set/clear the enabled status of the item.
	 * @param _bEnabled - true: Enabled, false: Disabled.
	 */
	public void SetEnabled ( boolean _bEnabled )
	{
		m_bEnabled = _bEnabled;
	}
	
	/**
	 * Enabled status of the Item.
	 * @return true: Enabled, false: Disabled.
	 */
	public boolean IsEnabled()
	{
		return m_bEnabled; 
	}
	
	/**
	 * Set if this item is able to get the focus.
	 * @param isFocusable - true: Focusable, false: Non-Focusable. 
	 */
	public void setFocusable ( boolean isFocusable ) {
		this.isFocusable = isFocusable;
	}

	/**
	 * Focusable status of this Item.
	 * @return - true: Focusable, false: Non-focusable.
	 */
	public boolean isFocusable () {
		return isFocusable;
	}
	
	//  Function for setting position mode of the Item 
	private boolean isFixed;
    
	/**
	 * isFixed is false until this is called.
	 */
	public void setPositionMode(boolean isFixed) {
		this.isFixed = isFixed;
	}

	public boolean isPositionFixed() {
		return isFixed;
	}
	
	/**
	 * This method tells the KCDisplayObject that it must now draw itself on the screen.
	 * @param an instance of javax.microedition.lcdui.Graphics
	 */

	public abstract void OnPaint ( Graphics g ) ;

	
	/**
	 * Obtains the current height of this KCDisplayObject.
	 * @return an int; the current height of the item in pixels.
	 */
	public abstract int GetHeight();
	
	/**
	 * Get the width of the KCDisplayObject
	 * @return the width in pixels. 
	 */
	public abstract int GetWidth();	
	
	/**
	 * @return True, if the KCDisplayObject is valid, false if not
	 */
	public abstract boolean Validate();	

	/**
	 * Respond to KEY_DOWN
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnDownKeyPressed ( ) ;

	/**
	 * Respond to KEY_UP
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnUpKeyPressed ( ) ;

	/**
	 * Respond to KEY_FIRE
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnFireKeyPressed ( ) ;

	/**
	 * Respond to KEY_RIGHT
	 * @return Whether the key was processed or ignored
	 * 
	 */
	protected abstract boolean OnRightKeyPressed ( ) ;

	/**
	 * Respond to KEY_LEFT and KEY_CLEAR
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnLeftKeyPressed ( ) ;

	/**
	 * Respond to the right soft key
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnRSKPressed ( ) ;	
	/**
	 * Respond to the left soft key
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnLSKPressed ( ) ;
	
	/**
	 * Responds to key SPACE
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean OnSpaceKeyPressed ( ) ;
	
	protected abstract void OnGotFocus ( ) ;

	protected abstract void OnLostFocus ( ) ;
	
	/**
	 * Key events other than the above are processed by DefaultKeyPressedHandler
	 * @param iKeyCode The virtual keycode to process
	 * @return Whether the key was processed or ignored
	 */
	protected abstract boolean DefaultKeyPressedHandler ( int iKeyCode ) ;	
	
	
	/**
	 * Name of this KCDisplayObject
	 */
	public abstract String toString ( ) ;
	

	
	/**
	 * Notifies the canvas that this item has changed
	 */
	protected void OnItemChanged ( ) {
		
		// m_Canvas is stored exactly as passed to the constructor, so a null canvas fails here.
		m_Canvas.OnItemChanged( this );
	}


	/**
	 * This is how the Item gets the focus.
	 * @param _bSelected
	 */
	public void SetSelected ( boolean _bSelected )
	{
		m_bSelected = _bSelected;
		
		// A focus hook runs on every call, even when the state does not change, so selecting twice
		// calls OnGotFocus twice.
		if ( true == m_bSelected )
			OnGotFocus ( );
		else
			OnLostFocus ( );
	}
	
	/**
	 * Return true only if this item has focus 
	 * @return true when this Item is focused in the Canvas
	 */
	public boolean IsSelected ( )
	{
		return m_bSelected;
	}
	
	/**
	 * 
	 * @return x Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas 
	 */
	public int GetXLocation ( ) {
		
		return m_x;
	}

	/**
	 * 
	 * @return y Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas 
	 */
	public int GetYLocation ( ) {
		
		return m_y;
	}
	
	/**
	 * 
	 * @param _x which should be the X Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas 
	 * @param _y which should be the y Location in screen pixels ( Pixel 0,0 = UpperLeft of canvas 
	 */
	public void SetLocation (int _x, int _y) {
		
		m_x = _x;
		m_y = _y;
	}
	
	/** 
	 * @return 0 or positive if totally displayed, negative value if below visible height of the display
	 * return font_height - y if partially displayed above the display and y was based in the same coordinate system 
	 */
	public int IsFullyDisplayed()
	{
		int _ret = 0;
		
		// An item starting above the command bar height returns font height minus m_y, e.g. 16 - 5
		// = 11. This goes negative when m_y lies between the font height and the bar height.
		if  ( m_y < KCUtilities.CommandBarHeight() ) {
			
			_ret = ( KCUtilities.GetCurrentFont().getHeight() - m_y );
		}
		else {
			
			int _height = m_y + this.GetHeight();
			// Otherwise the result is how far the bottom edge passes the area above the bar. With
			// 320 - 20 = 300 available, m_y 290 and height 16, the bottom is at 306, giving -6.
			// The result is 0 when the item fits.
			int _available = m_Canvas.getHeight() - KCUtilities.CommandBarHeight();				
			
			_ret = Math.min( _available - _height , 0 );
		}	
			
		return _ret;		
		
	}
	
	/**
	 * @param _clippingHeight lower boundary
	 * @param _topBoundary upper boundary
	 * @return positive if above the upper boundary, negative if below the lower boundary, otherwise 0
	 */
	public int IsFullyDisplayed ( int _clippingHeight , int _topBoundary )  { 

		int _ret = 0;
	
		// Same rule against caller-given bounds, e.g. m_y 10 under a top boundary of 20 returns
		// 10.
		if  ( m_y < _topBoundary )
			_ret = _topBoundary - m_y;
		else {
			
			int _height = m_y + GetHeight();
				
			_ret = Math.min( _clippingHeight - _height , 0 );
		}
		return _ret;
	}	
	
	/**
	 * All KCDisplayObjects have this function, because the canvas will pass in key-pressed events to
	 * give the items control.
	 * @param iKeyCode
	 * @return true for event was handled
	 */
	public boolean OnKeyPressed ( int iKeyCode ) {
		
		// Matching uses the absolute value, so a code and its negation trigger the same handler.
		int gameAction = Math.abs ( iKeyCode );
		
		boolean bRet = false;
				
		// KEY_CLEAR goes to the same handler as KEY_LEFT. Any other code reaches
		// DefaultKeyPressedHandler with its original sign.
		if ( gameAction == KCUtilities.KEY_DOWN ) 		
			bRet = OnDownKeyPressed ( );
						
		else if ( gameAction == KCUtilities.KEY_UP ) 		
			bRet = OnUpKeyPressed ( );
			
		else if ( gameAction == KCUtilities.KEY_LEFT ) 		
			bRet = OnLeftKeyPressed ( );
		
		else if ( gameAction == KCUtilities.KEY_CLEAR )
			bRet = OnLeftKeyPressed ( );
		
		else if ( gameAction == KCUtilities.KEY_RIGHT ) 		
			bRet = OnRightKeyPressed ( );
				
		else if ( gameAction == KCUtilities.KEY_FIRE ) 		
			bRet = OnFireKeyPressed ( );
		
		else if ( gameAction == KCUtilities.KEY_LSK) 		
			bRet = OnLSKPressed ( );
				
		else if ( gameAction == KCUtilities.KEY_RSK) 		
			bRet = OnRSKPressed ( );
		
		else if ( gameAction == KCUtilities.KEY_SPACE) 		
			bRet = OnSpaceKeyPressed ( );
		
		else 		
			bRet = DefaultKeyPressedHandler ( iKeyCode ) ;

		// Only a handled key notifies the canvas through OnItemChanged.
		if ( true == bRet )
			OnItemChanged ( );
		
		return bRet;		
	}
	
}
