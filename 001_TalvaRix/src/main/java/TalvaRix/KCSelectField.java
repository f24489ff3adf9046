/*
 * Shows a named list of items, each with a radio image (single-select) or tick image
 * (multi-select), and tracks which row is highlighted and which rows are selected. Selection lives
 * in a bitmask where bit i stands for item i; the up and down keys move the highlight, and fire or
 * space changes the bits. While painting, rows that are not highlighted are cut short with "...".
 * The highlighted row instead rotates its text one character further on each paint, so repeated
 * repaints scroll it.
 */
package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class encapsulates the multiple and single selection
 * depending on the boolean passed in on construction
 */
public class KCSelectField extends KCDisplayObject {
	public int maxItemHeight;
	public Vector fieldItems = new Vector();
	/**
	 * Bit i set means item i is selected; in single-select mode, setSelected and OnFireKeyPressed
	 * leave at most one bit set.
	 */
	private long m_iSelectedMask = 0;  // for selection
	private int m_iHighlightItem = 0; //current highlighted menu item index
	private boolean m_bMultiSelect = false;
	private String m_szName;
	private Image m_imgSelected = null;
	private Image m_imgNotSelected = null;
	private int maxImageHeight = 0; //maximum height or radio images
	private int m_iSelectedItem = -1; //selected item
	private int SelectedFieldWidth;
	private int availableTextWidth;
	private char [] itemChars = null;
	/**
	 * Rotation offset for the highlighted row's text, kept between paints and moved on by one per
	 * paint of that row.
	 */
	private int scrollText = 0;
	private char firstChar;
	private String itemName = null;

	public KCSelectField( KCCanvas _canvas, String _szName, int _width, boolean _bMultiSelect )
	{
		super(_canvas, _width, 0);
		m_szName = _szName;
		this.m_bMultiSelect = _bMultiSelect;
		SelectedFieldWidth = _width;
		try {
			if (false == m_bMultiSelect) {
				m_imgSelected = KCUtilities.LoadSDKImage("radio_enabled_on.png");
				m_imgNotSelected = KCUtilities.LoadSDKImage("radio_enabled_off.png");
			} else {
				m_imgSelected = KCUtilities.LoadSDKImage("tick_enabled_on.png");
				m_imgNotSelected = KCUtilities.LoadSDKImage("tick_enabled_off.png");
			}
		} catch (Exception e) {
			System.out.println("WARNING FATAL EXCEPTION UNABLE TO LOAD RADIOBUTTONS!: " +
					e.toString());
		}
		//Find our Maximum Image Height for initial construction
		if (m_imgSelected.getHeight() > m_imgNotSelected.getHeight()) {
			maxImageHeight = m_imgSelected.getHeight();
		} else {
			maxImageHeight = m_imgNotSelected.getHeight();
		}
		// Row pitch is the taller of the check image and the font plus 2, e.g. image 12 and font
		// 14 give 16.
		maxItemHeight = Math.max(maxImageHeight, KCUtilities.GetCurrentFont().getHeight()) + 2;
	}



	/**
	 * Toggles item i; indexes of 32 or more are ignored, e.g. i = 3 flips mask bit 8.
	 */
	public void setSelected(int i){
		if (i < 32) {
			long _lMask = 1L << i;
			if (true == m_bMultiSelect) {
				if ((m_iSelectedMask & _lMask) == _lMask) {
					m_iSelectedMask &= ~_lMask; //Unset
				} else {
					m_iSelectedMask |= _lMask; //Select Item
				}
			} else {
				// In single mode, selecting the item that is already selected clears the whole
				// selection instead of keeping it.
				if ((m_iSelectedMask & _lMask) == _lMask) {
					m_iSelectedMask = 0; //Unselect Item if selected
				} else {
					m_iSelectedMask = _lMask; //Select new Item
				}
			}
		}
	}

	protected class FieldObject {
		private String m_stext;
		private Image m_img;

		public FieldObject(String _text, Image _img) {
			m_stext = _text;
			m_img = _img;
		}

		public String getText() {
			return m_stext;
		}

		public Image getImage() {
			return m_img;
		}
	}
	
    //==============================================================================
    public int IsFullyDisplayed(int _clippingHeight, int _topBoundary)
    {
        int ret = 0;
        final int labelHeight = m_szName == null ? 0 : maxItemHeight; //Height of the label element at top of select field.
        
        int innerTopBoundary = m_y;
        // For the first row the label is included, so scrolling to item 0 also brings the label
        // into view.
        if (m_iHighlightItem > 0)
        {
        	innerTopBoundary = m_y + (m_iHighlightItem * maxItemHeight) + labelHeight;
        }
        
        if (innerTopBoundary < _topBoundary)
        {
            ret = _topBoundary - innerTopBoundary;
        }
        else
        {
        	int innerBottomBoundary = Math.min(m_y + GetHeight(), m_y + (m_iHighlightItem * maxItemHeight) + maxItemHeight + labelHeight);
            ret = Math.min(_clippingHeight - innerBottomBoundary, 0);
        }
        return ret;
    }


    //==============================================================================
    public String toString() {
        return "KCSelectField";
    }

    // Default key handler
    //==============================================================================
    protected boolean DefaultKeyPressedHandler(int iKeyCode){
        return true;
    }

    //==============================================================================
    public void OnGotFocus(){
        // Nothing To Do Here.
    }

    //==============================================================================
    public void OnLostFocus(){
        // Nothing To Do Here.
    }

    //==============================================================================
    public boolean Validate(){
        return true;
    }

	/*
	 * Add an item to the select field
	 */
	public void AddItem(String _szItem) {
		fieldItems.addElement(new FieldObject(_szItem, null));
	}
	
	public void AddItem(String _szItem, Image _img) {
		fieldItems.addElement(new FieldObject(_szItem, _img));
		//Check maximum image height and increase when necessary
		if (maxImageHeight < _img.getHeight()) {
			maxImageHeight = _img.getHeight();
		}
	}


	/**
	 * Empties the list and moves the highlight back to row 0 so it cannot point past the end.
	 */
	public void RemoveAllItems() {
		m_iSelectedMask = 0L;
		m_iSelectedItem = 0;
		m_iHighlightItem = 0;
		fieldItems.removeAllElements();
	}

	/*
	 * Get the string representation of an item.
	 */
	public String GetItemText(int _iItem) {
		return ((FieldObject) fieldItems.elementAt(_iItem)).getText();
	}

	/*
	 * Query if the given item is selected
	 */
	public boolean IsItemSelected(int _iItem) {
		// Bit test on the mask; returns true only when bit _iItem is set.
		long _lMask = 1L << _iItem;
		if ((m_iSelectedMask & _lMask)==_lMask) {
			return true;
		}
		return false;
	}
	
	public void OnPaint(Graphics g) {
		int yPos = m_y;
		int yAdjustment = Math.max(0, (g.getFont().getHeight() - maxImageHeight) /2);
		if (null != m_szName) {
			KCUtilities.KCDrawText(g, m_szName, m_x, yPos, KCMenuSystem.m_iForegroundColour, KCMenuSystem.m_iSelectForegroundColour,(Graphics.LEFT | Graphics.TOP));
			// Rows start below the label; without a label they get a 2 pixel top gap instead.
			yPos += g.getFont().getHeight()	+ 2;
		} else {
			yPos+=2;
		}
		for (int i = 0; i < fieldItems.size(); i++) {
			if (true == IsItemSelected(i)) {
				// The check image is pushed down by a quarter of the row step, e.g. font 14 gives
				// (14+2)/4 = 4 pixels.
				g.drawImage(m_imgSelected, m_x, yPos + (g.getFont().getHeight() + 2) / 4, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(m_imgNotSelected, m_x, yPos + (g.getFont().getHeight() + 2) / 4, Graphics.LEFT | Graphics.TOP);
			}
			//Draw selection indicator box if highlighted
			if (i == m_iHighlightItem && true == IsSelected()) {
				g.setColor(KCMenuSystem.m_iSelectBackgroundColour);
				//Draw a box starting 1 pixel above the start of the field item up to the height of the text.
				g.drawRect(m_x, yPos - 1, m_iWidth - 1, g.getFont().getHeight() + 2);
			}
			//Draw the text for this field item
			g.setColor(KCMenuSystem.m_iForegroundColour);
			FieldObject _field = (FieldObject) fieldItems.elementAt(i);
			int _x = m_x + m_imgSelected.getWidth() + 5;
			int imgWidth = 0;
			if (_field.getImage() != null) {
				g.drawImage(_field.getImage(), _x, yPos, Graphics.LEFT | Graphics.TOP);
				_x += 2 + _field.getImage().getWidth();
				imgWidth = _field.getImage().getWidth();
			}

			itemName = _field.getText();
			int ctx = g.getClipX();
            int cty = g.getClipY();
            int cth = g.getClipHeight();
            int ctw = g.getClipWidth();
            // Width left for text after the check image, a 7 pixel gap and any item image.
            int _OptimumWidth = SelectedFieldWidth - (m_x + m_imgSelected.getWidth()+7+imgWidth);
            try{
            	// The result is used below as the count of leading characters kept before "...";
            	// if the call throws, the value from the previous row stays in use.
            	availableTextWidth = KCUtilities.OptimumStringCharacters(g, _OptimumWidth - 5 , itemName);
            }catch (Exception e) {
            	System.out.println("Error in optimum width : "+e.toString());
            }
			if (availableTextWidth > 0) {
				// The buffer is reused while lengths match; its length is the text length without
				// padding, and it bounds scrollText.
				if (itemChars == null || itemChars.length != itemName.length()) itemChars = new char[itemName.length()];
				itemName.getChars(0, itemName.length(), itemChars, 0);
				// Three trailing spaces put a gap between the end and the start of the rotated
				// text.
				itemName = _field.getText()+ "   ";
				
				// Wraps the offset, e.g. "Red" uses offsets 0, 1, 2 and then returns to 0.
				if (scrollText >= itemChars.length) {
					scrollText = 0;
				}
				if (i == m_iHighlightItem && true == IsSelected()) {
					// Rotate the highlighted text by the current scroll offset
					firstChar = itemName.charAt(scrollText);
					// Offset 1 turns "Red   " into "ed   R".
					itemName = itemName.substring(scrollText)+itemName.substring(0,scrollText);
					// The clip keeps the rotated text inside the text column; it is restored right
					// after drawing.
					g.setClip(m_x + m_imgSelected.getWidth()+7+imgWidth, yPos,m_iWidth - 10 -imgWidth-m_imgSelected.getWidth(), GetHeight());
					KCUtilities.KCDrawText(g, itemName, m_x + m_imgSelected.getWidth()+7+imgWidth , yPos, KCMenuSystem.txtFieldLabelShadow, KCMenuSystem.txtFieldLabelFore, (Graphics.LEFT | Graphics.TOP));
					g.setClip(ctx, cty, ctw, cth);
					scrollText++;
				} else {
				// Keeps the prefix only, so the padding spaces never show before "...".
				itemName = itemName.substring(0,availableTextWidth)+"...";
				KCUtilities.KCDrawText(g, itemName, m_x + m_imgSelected.getWidth()+7+imgWidth , yPos, KCMenuSystem.txtFieldLabelShadow, KCMenuSystem.txtFieldLabelFore, (Graphics.LEFT | Graphics.TOP));
				}
			} else if (_field.getText() != null) {
				// When no character count is available, the whole text is drawn without clipping
				// or truncation.
				KCUtilities.KCDrawText(g, itemName, m_x + m_imgSelected.getWidth()+7+imgWidth , yPos, KCMenuSystem.txtFieldLabelShadow, KCMenuSystem.txtFieldLabelFore, (Graphics.LEFT | Graphics.TOP));
			}
			// Rows advance by font height plus 2, not by maxItemHeight.
			yPos += g.getFont().getHeight() + 2;
		}

	}

	/**
	 * The label takes one row pitch, e.g. a label plus 3 items at 16 pixels give 64.
	 */
	public int GetHeight() {
		int nameHeight = maxItemHeight;
		if (m_szName == null) {
			nameHeight = 0;
		}
		return nameHeight + (maxItemHeight * fieldItems.size());
	}

	public int GetWidth() {
		return m_iWidth;
	}

	protected boolean OnSpaceKeyPressed() {
		return OnFireKeyPressed();
	}

	/**
	 * Returns false at the last row so the key can be handled elsewhere; returns true when the
	 * highlight moved.
	 */
	protected boolean OnDownKeyPressed() {
		if (m_iHighlightItem== (fieldItems.size() - 1)) {
			return false;
		} else {
			m_iHighlightItem++;
			return true;
		}
	}

	/**
	 * Same rule at the top: no wrap-around, and false when already on row 0.
	 */
	protected boolean OnUpKeyPressed() {
		if (m_iHighlightItem == 0) {
			return false;
		} else {
			m_iHighlightItem--;
			return true;
		}
	}

	protected boolean OnFireKeyPressed() {
		// Unlike setSelected, this has no 32-item limit, and in single mode pressing fire again on
		// a selected item keeps it selected.
		long _lMask = 1L << m_iHighlightItem;
		if (true == m_bMultiSelect) {
			if ((m_iSelectedMask & _lMask) == _lMask) {
				m_iSelectedMask &= ~_lMask; //Unset
			} else {
				m_iSelectedMask |= _lMask; //Select Item
			}
		} else {
			//Unset previous selection
			m_iSelectedMask = 0;
			m_iSelectedMask |= _lMask; //Select new Item
		}
		//Always return true, doesn't matter whether a newly selected item or unselecting an item
		return true;
	}

    //==============================================================================
    protected boolean OnRightKeyPressed() {
    	return false;
    }

    //==============================================================================
    protected boolean OnLeftKeyPressed() {
    	return false;
    }


	//==============================================================================
	protected boolean OnRSKPressed() 
	{
		return false;
	}

	//==============================================================================
	protected boolean OnLSKPressed() 
	{
		return false;
	}

}
