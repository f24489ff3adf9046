/*
 * Draws one menu label centred between two arrows, and scrolls it like a marquee while it is
 * selected. The name is held as a char array that is rotated one step at most every 250 ms. The
 * rotated text is drawn clipped to the space between the arrows. setAlignmentWidth supplies the
 * screen width that centring and clipping use, and SetSelected decides whether anything is drawn.
 */
package TalvaRix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KCMenuItemLeftToRightScroll extends KCMenuItem
{
// scrolls text left to right data 
	private long originalTime = System.currentTimeMillis();
	private boolean redrawMenuItem;
	private int screenWidth;
	private int _menuwidth;
	private int ARROW_Y_POS;
	private int TEXT_Y_POS_OS;
	private int ARROW_WIDTH;
	private static int ARROW_xOFF = 2;
	private boolean _bSelected;
	private int scrollText = 0	;
	private char first;
	private int _xOff = 0;	

	private char[] itemNameAsChars = null;
	
	public KCMenuItemLeftToRightScroll(String _szName, Image img, boolean _bEnabled, int _next, int _prev, int _x, int _y)
	{
		super(_szName, img, _bEnabled, _next, _prev, _x, _y);
		itemName = _szName;
		// Only this copy is rotated; itemName stays intact so width measuring and centring use the
		// real label.
		itemNameAsChars = itemName.toCharArray();
		m_bEnabled = _bEnabled;
		m_nextMenu = _next;
		m_previousMenu = _prev;
		m_iChar = 0;
		m_iOptimumStringLength = -2;
		this.ARROW_Y_POS = 39;
		this.TEXT_Y_POS_OS = 14;
		this.ARROW_WIDTH=11;
		SetLocation(_x, _y);
	}
	
	public void SetSelected(boolean selecetd){
		
		this._bSelected = selecetd;
	}
	
	/** rotates the character array */
	private char[] rotateChars(char[] chars){
		// Moves the first character to the end in place, e.g. "abc" becomes "bca".
		char c = chars[0];
		int src = 1;
		for (int dest = 0; dest<chars.length-1; dest++){
			chars[dest] = chars[src];
			src++;
		}
		chars[chars.length -1] = c;
		return chars;
	}

	
	public void OnPaint(Graphics g)
	{	
		
		if(!_bSelected){
			m_iChar = 0;
		}
		if (m_inView)
		{
			// override if label alignment is centered
	        if ((alignment&Graphics.HCENTER) == Graphics.HCENTER)
	        {
	        	// Without centring, _xOff stays 0 and the max() below pushes the text to 13 px.
	        	_xOff = screenWidth/2 -  g.getFont().stringWidth(itemName)/2;
	        }
	        // Text width between the arrows is screenWidth minus 2 × (11 + 2) = 26 px.
	        int availableTexWidth = KCUtilities.OptimumStringCharacters(g,screenWidth -((this.ARROW_WIDTH+ARROW_xOFF)*2), itemName);
			if (m_bEnabled)
			{
				
				if (true == _bSelected)
				{
					if(availableTexWidth > 0){
							long elapsedTime = System.currentTimeMillis();
						    
						    // Limits scrolling to one step per 250 ms however often paint is
						    // called.
						    if((elapsedTime - originalTime) > 250){
						    	this.itemNameAsChars = rotateChars(itemNameAsChars);
						    	originalTime = elapsedTime;
						    }							   
						     // Clips to the space between the arrows so the rotated text cannot
						     // draw over them; the text starts no further left than the clip.
						     g.setClip( this.ARROW_WIDTH+ARROW_xOFF , 0, screenWidth- ((this.ARROW_WIDTH+ARROW_xOFF)*2) , g.getClipHeight());
							 KCUtilities.KCDrawText(g, this.itemNameAsChars,Math.max(_xOff, this.ARROW_WIDTH+ARROW_xOFF), g.getClipHeight()/2 + this.ARROW_Y_POS - this.TEXT_Y_POS_OS,0, 0xFFFFFF, Graphics.TOP|Graphics.LEFT);
							 // Restores the full-width clip so later drawing is not confined
							 // between the arrows.
							 g.setClip(0,0,screenWidth, g.getClipHeight());
					}else{
					   
					    KCUtilities.KCDrawText(g, itemName,_xOff, g.getClipHeight()/2 + this.ARROW_Y_POS - this.TEXT_Y_POS_OS,0, 0xFFFFFF, Graphics.TOP|Graphics.LEFT);
					}	
					
				
				}	
			} //if m_bEnabled

		}//if m_inview
	}

	/**
	 * screenWidth stays 0 until this is called.
	 */
	public void setAlignmentWidth(int alignment,int screen_width) {
		this.alignment = alignment;	
		this.screenWidth = screen_width;
	}	

	
		
}
