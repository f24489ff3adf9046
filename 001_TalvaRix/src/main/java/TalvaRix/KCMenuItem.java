package TalvaRix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A selectable menu entry with one or two labels, an optional icon or animated sprite strip, an
 * enabled flag and the ids of the menus to go to next and back to. Position is in canvas pixels
 * and is set through SetLocation.
 */
public class KCMenuItem
{
	//////////////////////////////////////////
	// Public property variables
	//////////////////////////////////////////
	// Menu item name (string)
	public String itemName;
	//If item has two labels see also the idualLabel flag
	public String itemName2;
	// Current Display Name of the Menu Item
	public String displayName;
	// (Optional) image to be shown next to the item label
	public Image itemImage;
	/**
	 * Vertical gap in pixels between the two labels of a dual-label item. With a 12 px font, a
	 * dual item is 12*2+1 = 25 px high.
	 */
	public final byte labelsPixelDistance = 1;
	//Sets a 2 labels menu item
	public boolean dualLabel = false;

	// is the menu item enabled?
	public boolean m_bEnabled;
	// The menu that this item navigates to (to back to when pressed) (KCTODO: make protected)
	public int m_nextMenu;
	public int m_previousMenu;
	public int frame = 0;
	// is this menu item visible on the screen? (determined by screen size etc.)
	public boolean m_inView = true;
	// Menu item view management (scrolling etc.)
	protected int m_x;
	protected int m_y;
	public int m_iChar;
	public int m_iOptimumStringLength;
	//is this animated?
	public boolean m_aniEnabled = false; 
	 /** Label alignment (left/center/right)*/
	public int alignment = Graphics.LEFT;
	public boolean settingsOn = false;
	/**
	 * Static, so every item shares the frame size last chosen by setSprite. An image that is
	 * neither 32 nor 24 px high reuses the size an earlier item set, or 0 before any.
	 */
	public static int FRAME_WIDTH;
	public static int FRAME_HEIGHT;
	public boolean running = false;
	public Sprite spSpiral;
	public Image pointer;
	public int screen_size;
	public boolean right_left = false;
	
	
	
	//////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////
 
	public KCMenuItem(String _szName, Image _img, boolean _bEnabled, int _next, int _prev, int _x, int _y )
	{
		itemName = _szName;
		itemImage = _img;
		m_bEnabled = _bEnabled;
		m_nextMenu = _next;
		m_previousMenu = _prev;
		m_iChar = 0;
		// -2 means the fitting character count has not been measured yet. OnPaint measures it on
		// the first paint and keeps it, so a later change of itemName or width is not measured
		// again.
		m_iOptimumStringLength = -2;
		SetLocation(_x, _y);
	}
	public KCMenuItem(String _szName, Image _img, boolean _bEnabled, int _next, int _prev, int _x, int _y, boolean right_left, int screen_size  )
	{
		itemName = _szName;
		itemImage = _img;
		m_bEnabled = _bEnabled;
		m_nextMenu = _next;
		m_previousMenu = _prev;
		m_iChar = 0;
		m_iOptimumStringLength = -2;
		this.right_left =right_left;
		this.screen_size = screen_size;
		SetLocation(_x, _y);
	}
	
	/**
	 * Cretes an animated menu item (with sprites)
	 */
	public KCMenuItem(String _szName, Image _img, boolean _bEnabled, int _next, int _prev, int _x, int _y, boolean _aniEnabled)
	{
		this.itemName = _szName;
		this.itemImage = _img;
		this.m_bEnabled = _bEnabled;
		this.m_aniEnabled = _aniEnabled;
		this.m_nextMenu = _next;
		this.m_previousMenu = _prev;
		this.m_iChar = 0;
		this.m_iOptimumStringLength = -2;
		SetLocation(_x, _y);
		// The sprite is built only when animation is requested. setSprite may turn m_aniEnabled
		// back off.
		if (true == m_aniEnabled)
			setSprite(this.itemImage);
	}
	/**
	 * Cretes an animated menu item (with sprites)
	 * @param _szName1 Menu item label (first line, can't be <code>null</code>) 
	 * @param _szName2 Menu item label (second line, optional,  
	 * can be <code>null</code>) 
	 */
	public KCMenuItem(String _szName1, String _szName2, Image _img, boolean _bEnabled, int _next, int _prev, int _x, int _y, boolean _aniEnabled)
	{
		// This is set even when _szName2 is null; the paint methods check itemName2 separately.
		this.dualLabel = true;
		this.itemName = _szName1;
		this.itemName2  = _szName2;
		this.itemImage = _img;
		this.m_bEnabled = _bEnabled;
		this.m_aniEnabled = _aniEnabled;
		this.m_nextMenu = _next;
		this.m_previousMenu = _prev;
		this.m_iChar = 0;
		this.m_iOptimumStringLength = -2;
		SetLocation(_x, _y);
		if (true == m_aniEnabled)
			setSprite(this.itemImage);
	}
		
	/*
	 *Changes the default label alignment.
	 */
	public void setAlignment(int alignment){
		this.alignment = alignment;		
	}
	
	 /**
	  * Cuts the image into square frames sized by its height. A null image leaves spSpiral unset.
	  */
	 public void setSprite(Image image)
	   {
		
	    if(image!=null){
	    	try
	        {
	    	int imgHight = image.getHeight();
	        // For example, a 96x32 strip gives three 32x32 frames.
	        if(imgHight==32){
	            FRAME_WIDTH = 32;
	        	FRAME_HEIGHT = 32;
            }else if(imgHight==24){
            	FRAME_WIDTH = 24;
            	FRAME_HEIGHT = 24;
            }
	        // Sprite throws when the image is not a whole multiple of the frame size, or the frame
	        // size is 0. The catch then falls back to non-animated painting.
	        spSpiral = new Sprite(image, FRAME_WIDTH, FRAME_HEIGHT);        
	        // The reference pixel is the frame centre, (16,16) for 32 px frames.
	        spSpiral.defineReferencePixel(FRAME_WIDTH/2, FRAME_HEIGHT/2);
	        spSpiral.setRefPixelPosition(FRAME_WIDTH/2, FRAME_HEIGHT/2);
	        
	        }catch (Exception e)
	        {
	            System.out.println("KCMenuItem() : unable to load sprite disabling sprites " + e.toString());
	            m_aniEnabled = false;
	        }        
	    }
	   }
	 
	// return height 
	public int GetHeight()
	{		
		// Height is the taller of the icon and the text block. With a 12 px font and a 32 px icon,
		// single and dual items are both 32; without an icon they are 12 or 25.
		if(null==this.itemImage) {
			if (dualLabel ){
			 return KCUtilities.GetCurrentFont().getHeight()*2 + this.labelsPixelDistance;
			}else
			 return KCUtilities.GetCurrentFont().getHeight();
		}
		
		if(dualLabel){
			return Math.max(itemImage.getHeight(), KCUtilities.GetCurrentFont().getHeight()*2+this.labelsPixelDistance);
		}else
		 return Math.max(itemImage.getHeight(), KCUtilities.GetCurrentFont().getHeight());
	}

	////////////////////////////////////////////////////////////////////////
	// toString()
	////////////////////////////////////////////////////////////////////////
	//return a string representation of a menuitem object    
	public String toString()
	{
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////
	// IsFullyDisplayed()
	////////////////////////////////////////////////////////////////////////
	public int IsFullyDisplayed(int _clippingHeight, int _topBoundary)
	{
		// Returns 0 when the item fits, the pixels hidden above _topBoundary as a positive number,
		// or the overflow below _clippingHeight as a negative number. For example, m_y 90, height
		// 20 and clip 100 give -10; m_y 4 with top 10 gives 6.
		int _ret = 0;

		if (m_y < _topBoundary)
		{
			_ret = _topBoundary - m_y;
		}
		else
		{
			int _height = m_y + GetHeight();
			_ret = Math.min(_clippingHeight - _height, 0);
		}

		return _ret;
	}

	////////////////////////////////////////////////////////////////////////
	// IsInView()
	////////////////////////////////////////////////////////////////////////
	/* determine if this a menu item is in current view */
	public boolean IsInView(int _clippingHeight, int _topBoundary) 
	{
		// wide menu items supposedly always must take up full screen size, 
		// so we do not need to test x

		if ( (m_y+GetHeight() < _topBoundary) || (m_y > _clippingHeight) )
		{
			// The result is cached for OnPaint, which draws nothing while it is false, so call
			// this after moving the item. An item touching a boundary still counts as in view.
			m_inView = false;
		}
		else
		{
			m_inView = true;
		}

		return m_inView;
	}

	////////////////////////////////////////////////////////////////////////
	// GetXLocation()
	////////////////////////////////////////////////////////////////////////
	public int GetXLocation()
	{
		return m_x;
	}

	////////////////////////////////////////////////////////////////////////
	// GetYLocation()
	////////////////////////////////////////////////////////////////////////
	public int GetYLocation()
	{
		return m_y;
	}

	////////////////////////////////////////////////////////////////////////
	// SetLocation()
	////////////////////////////////////////////////////////////////////////	
	/* sets the location of the item on the canvas */ 
	public void SetLocation(int _x, int _y)
	{
		m_x = _x;
		m_y = _y;
	}
	
	//sets the grafics for the pencilPointer animation
	public void SetGraphics(boolean settings, Image pointerPencil)
	{
		this.settingsOn = settings;
		this.pointer = pointerPencil;
	}

	////////////////////////////////////////////////////////////////////////
	// OnPaint()
	////////////////////////////////////////////////////////////////////////
	// draw menuitem to the canvas
	// _bSelected : is this selected?
	// g : the graphics object 
		
	public void OnPaint(Graphics g, boolean _bSelected, int _width)
	{
		// m_iChar is the marquee start offset, so leaving the selection restarts the scroll at the
		// first character.
		if(!_bSelected){
			m_iChar = 0;
		}
		if (m_inView)
		{
		int _OptimumWidth = _width;
		if(itemImage != null){
			if(true==m_aniEnabled){
				// One frame of the strip is reserved here. A 128 px strip of 32 px frames leaves
				// _width - 32 - 5.
				_OptimumWidth = _width - spSpiral.getWidth() - 5;
			}else{
				// Leaves a 5 px gap between the icon and the label.
				_OptimumWidth = _width - itemImage.getWidth() - 5;
			}				
		}
		
		if(m_iOptimumStringLength == -2)
		{
			m_iOptimumStringLength = KCUtilities.OptimumStringCharacters(g, _OptimumWidth, itemName);
		}
				
		// Only a positive count takes the truncating or scrolling path; otherwise the whole name
		// is shown.
		if (m_iOptimumStringLength > 0)
		{
				int _iLast = itemName.length()-1;
				int _iOptLast = m_iOptimumStringLength -1;
				if (_bSelected){
					_iOptLast += m_iChar;
				}
				String _szFragment = "";
				// When the window passes the end of the name, it wraps by appending a space and
				// the start of the name. For "SETTINGS" with count 5 and m_iChar 5, this gives
				// "NGS" + " SE" = "NGS SE".
				if ((m_iChar + m_iOptimumStringLength-1) > _iLast){
					_iOptLast = _iLast+1;
					_szFragment = " " + itemName.substring( 0, (m_iChar + m_iOptimumStringLength-1) - _iLast) ;
				}
				displayName = itemName.substring(m_iChar, _iOptLast) + _szFragment;
				if (_bSelected){
					// The wrapped text is measured again, and a positive result keeps only its
					// last _iClipLength characters.
					int _iClipLength = KCUtilities.OptimumStringCharacters(g, _OptimumWidth, displayName);
					if (_iClipLength > 0){
						int _ifirst = (displayName.length())-_iClipLength;
						displayName = displayName.substring(_ifirst);
					}
				} else {
					// An unselected item shows count-1 characters plus "..", e.g. "SETT..".
					displayName = displayName + "..";
				}
				// While selected, the window moves one character per paint and returns to 0 after
				// starting at the last character, so the scroll speed follows the repaint rate.
				if (m_iChar == _iLast)
				{
					m_iChar = 0;
				}
				else
				{
					if (_bSelected){
						m_iChar ++;
					}
				}
	
		}else{
			//display the item name
			displayName  = itemName;
		}
		
		
		
		
		// paintSpriteMenuItem reads itemImage without a null check, so animated items need an
		// image.
		if(this.m_aniEnabled){
			paintSpriteMenuItem( g,  _bSelected,  _width);
		}else{
			paintBasicMenuItem( g,  _bSelected,  _width);
		}
		
		
		
		
		}
	} // OnPaint()
		
	//this paints one frame to the screen
	public  void paintSprite(Graphics g, int x, int y,  boolean next)
	{
		// When next is true, the stored frame is drawn at (x,y) and then advanced; nextFrame wraps
		// after the last frame. The index is kept in frame so the animation resumes where it
		// stopped.
		if(next){
			spSpiral.setFrame(frame);
			spSpiral.setPosition(x, y);
		    spSpiral.paint(g);    
		    spSpiral.nextFrame();
		    this.frame = spSpiral.getFrame();
		}
		else{
			// When next is false, x and y are ignored and the current frame is drawn at the item
			// origin.
			spSpiral.setPosition(this.m_x, this.m_y);
		    spSpiral.paint(g);
		}
	}
	
	/**
	 * The shadow goes at (x,y) and the fill 2 px up-left of it. Callers pass m_x+2 and m_y+2, so
	 * the fill lands on the item origin.
	 */
	private  void paintSelectRect(Graphics g,int x,int y,int width,int height, int shadow, int foreground ){
		g.setColor(shadow);
		g.fillRect(x, y, width, height);
		g.setColor(foreground);
		g.fillRect(x-2,y-2, width, height);
	}
	
	
	public void paintSpriteMenuItem( Graphics g, boolean _bSelected, int width ){
		int imgXOff = 0;
		int _xOff = 0;		
		int _labelDiff = 0;
	    int itemHeight = g.getFont().getHeight();
	    
	    if (!dualLabel){
			// Adjust height to the height containing font or image
		    itemHeight = Math.max(itemImage.getHeight(), g.getFont().getHeight());
	
		    // Adjust label position to center vertically
		    _labelDiff = Math.max(((itemHeight - g.getFont().getHeight())/2), 0);
	
		    
	    	_xOff = spSpiral.getWidth() + 5;
		   
	        if ((alignment&Graphics.HCENTER) == Graphics.HCENTER){
//	        	get the total lenght of image and label
	        	int totalWidth = spSpiral.getWidth() + 5 + g.getFont().stringWidth(displayName);
	        	imgXOff = width/2 -  totalWidth/2;
	        	_xOff = imgXOff + spSpiral.getWidth() + 5;
	        }
	        if (true == _bSelected){
	        	// The highlight covers one text line, not the full item height.
	        	this.paintSelectRect(g,m_x + 2, m_y + _labelDiff + 2,  width,Math.min(itemHeight, g.getFont().getHeight()), KCMenuSystem.m_iSelectShadowColour, KCMenuSystem.m_iSelectBackgroundColour);
				KCUtilities.KCDrawText(g, displayName, m_x + _xOff, m_y + _labelDiff, KCMenuSystem.m_iSelectForegroundColour, KCMenuSystem.m_iForegroundColour, Graphics.TOP|Graphics.LEFT);
				//draw animation frame
				paintSprite( g,m_x  + imgXOff , m_y,  true);
	        }else if((false == _bSelected) && (true == this.m_aniEnabled)){
	        	g.setColor(KCMenuSystem.m_iForegroundColour);
	        	g.drawString(this.displayName, m_x + _xOff, m_y + _labelDiff,Graphics.TOP|Graphics.LEFT );
	        	paintSprite( g,m_x  + imgXOff , m_y,  false);
	        }
        
	    } else {
//	    	 Adjust height to the height containing font or image
		    itemHeight = Math.max(itemImage.getHeight(), g.getFont().getHeight()*2+this.labelsPixelDistance);
	
		    // Adjust label position to center vertically
		    _labelDiff = Math.max(((itemHeight - g.getFont().getHeight()*2 - this.labelsPixelDistance)/2), 0);
	
		    
	    	_xOff = spSpiral.getWidth() + 5;
		   
	        if ((alignment&Graphics.HCENTER) == Graphics.HCENTER){
//	        	get the total lenght of image and label
	        	int totalWidth = spSpiral.getWidth() + 5 + g.getFont().stringWidth(displayName);
	        	imgXOff = width/2 -  totalWidth/2;
	        	_xOff = imgXOff + spSpiral.getWidth() + 5;
	        }
	        // A dual-label item whose itemName2 is null draws nothing here.
	        if (true == _bSelected && itemName2!=null){
	        	this.paintSelectRect(g,m_x + 2, m_y + _labelDiff + 2,  width,Math.min(itemHeight, g.getFont().getHeight()), KCMenuSystem.m_iSelectShadowColour, KCMenuSystem.m_iSelectBackgroundColour);
				
	        	KCUtilities.KCDrawText(g, displayName, m_x + _xOff, m_y + _labelDiff, KCMenuSystem.m_iSelectForegroundColour, KCMenuSystem.m_iForegroundColour, Graphics.TOP|Graphics.LEFT);
	        	int yOff = g.getFont().getHeight() + this.labelsPixelDistance;
				KCUtilities.KCDrawText(g, itemName2, m_x + _xOff, m_y + _labelDiff + yOff, KCMenuSystem.m_iSelectForegroundColour, KCMenuSystem.m_iForegroundColour, Graphics.TOP|Graphics.LEFT);
	         	
				//draw animation frame
				paintSprite( g,m_x  + imgXOff , m_y,  true);
	        }else if((false == _bSelected) && itemName2!=null){
	        	g.setColor(KCMenuSystem.m_iForegroundColour);
	        	// Only the first label is drawn when the item is not selected.
	        	g.drawString(this.displayName, m_x + _xOff, m_y + _labelDiff,Graphics.TOP|Graphics.LEFT );
	        	paintSprite( g,m_x  + imgXOff , m_y,  false);
	        }

	    }
        
	}
	

	/** redraw te menu item on the canvas */
	private void paintBasicMenuItem( Graphics g, boolean _bSelected, int _width ){
		
		// Position offsets (acquire by calculating label placement)
		int _imageDiff = 0;
		int _labelDiff = 0;
		int _xOff = 0;
		int imgXOff = 0;
		
		// Adjust label position to center vertically if only an item is shown
		int itemHeight = g.getFont().getHeight();
		
		// Adjust label position to center vertically if only an item is shown
		if (itemImage != null) {
			// Adjust height to the height containing font or image
			itemHeight = (dualLabel) ? Math.max(itemImage.getHeight(), g.getFont().getHeight()*2+this.labelsPixelDistance) : Math.max(itemImage.getHeight(), g.getFont().getHeight());
		    
		    // Adjust image position to center vertically
		    _imageDiff = Math.max(((Math.max(itemImage.getHeight(), g.getFont().getHeight()) - itemImage.getHeight())/2), 0);

		    // Adjust label position to center vertically if only an item is shown
		    _labelDiff = (dualLabel)?0:Math.max(((itemHeight - g.getFont().getHeight())/2), 0);
		    
		    if ((alignment&Graphics.HCENTER) == Graphics.HCENTER){//		    	get the total lenght of image and label
		    	int totalWidth = itemImage.getWidth() + 5 + g.getFont().stringWidth(displayName);
		    	imgXOff = _width/2 -  totalWidth/2;
		    	_xOff = imgXOff + itemImage.getWidth() + 5;
		    }else{
		    	_xOff = itemImage.getWidth() + 5;
		    }
		    
		    
		}else
		{
			if ((alignment&Graphics.HCENTER) == Graphics.HCENTER)
			{
				int totalWidth = g.getFont().stringWidth(displayName);
				imgXOff = _width/2 - totalWidth/2;
				_xOff = imgXOff;
			} else {
				// Without an icon, the label is inset 2 px from m_x.
				_xOff = 2;
			}
		}
		
		
		
		if (m_bEnabled)
		{
			if (true == _bSelected)
			{
				if(settingsOn){
					// The pointer sits 30 px left of the label, and the highlight then spans only
					// the label width.
					g.drawImage(this.pointer, m_x + _xOff-30, m_y+g.getFont().getHeight()/2 + 7, Graphics.BOTTOM|Graphics.LEFT );
		        		this.paintSelectRect(g,m_x + 2+_xOff, m_y + _labelDiff + 2,  g.getFont().stringWidth(displayName),g.getFont().getHeight(), KCMenuSystem.m_iSelectShadowColour, KCMenuSystem.m_iSelectBackgroundColour);
		        	}else {
		        		this.paintSelectRect(g,m_x + 2, m_y + _labelDiff + 2,  _width,g.getFont().getHeight(), KCMenuSystem.m_iSelectShadowColour, KCMenuSystem.m_iSelectBackgroundColour);
		        	}
		        	// right_left anchors the text at RIGHT, so m_x + _xOff becomes the label's
		        	// right edge. A fill of -1 falls back to the foreground colour.
		        	if (right_left)KCUtilities.KCDrawText(g, displayName, m_x + _xOff, m_y + _labelDiff, KCMenuSystem.m_iSelectForegroundColour, (KCMenuSystem.m_iSelectTxtFill==-1?KCMenuSystem.m_iForegroundColour:KCMenuSystem.m_iSelectTxtFill), Graphics.TOP|Graphics.RIGHT);
		        	else KCUtilities.KCDrawText(g, displayName, m_x + _xOff, m_y + _labelDiff, KCMenuSystem.m_iSelectForegroundColour, (KCMenuSystem.m_iSelectTxtFill==-1?KCMenuSystem.m_iForegroundColour:KCMenuSystem.m_iSelectTxtFill), Graphics.TOP|Graphics.LEFT);
		        	if(this.itemName2 != null && this.dualLabel){
		        		// The second label always stays left-anchored and uses the plain
		        		// foreground fill.
		        		KCUtilities.KCDrawText(g, itemName2, m_x + _xOff, m_y + _labelDiff + g.getFont().getHeight()+this.labelsPixelDistance, KCMenuSystem.m_iSelectForegroundColour, KCMenuSystem.m_iForegroundColour, Graphics.TOP|Graphics.LEFT);	
		        	}
			}
			else if (false == _bSelected)
			{
				g.setColor(KCMenuSystem.m_iForegroundColour);
				g.drawString(displayName, m_x + _xOff, m_y + _labelDiff,Graphics.TOP|Graphics.LEFT );								
			}				
		}else
		{
			// Disabled items ignore the selection and get no highlight.
			g.setColor(KCMenuSystem.menuItemDisabledColour);
			g.drawString(displayName, m_x + _xOff, m_y + _labelDiff,Graphics.TOP|Graphics.LEFT );
		}
		// paint the icon
        if ( null != itemImage ) 
		{
			// The icon is drawn last, so it sits on top of the highlight.
			g.drawImage(itemImage, m_x + imgXOff, m_y + _imageDiff, Graphics.TOP|Graphics.LEFT );
		}	
	}

	
}
