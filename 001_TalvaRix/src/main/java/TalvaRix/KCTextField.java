package TalvaRix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import TalvaRix.KCInterfaces.KCConstants;

/**
 * This display object displays a caption and corresponding area to display
 * text/numbers handle keypad messages if control has focus. widget can work in
 * single line mode or multiple line modes.
 */
public class KCTextField extends KCDisplayObject implements TickListener
{
	/**
	 * value of the textfield
	 */
	protected String m_szValue;
        protected String sub;
        protected String subx;

	/**
	 * this text appears above the text field
	 */
	protected String m_szCaption, m_szCaptionTemp;

	/**
	 * the number of rows, 1 by default
	 */
	protected int m_iRows = 1;

	/**
	 * the maximum number of characters, 15 by default
	 */
	protected int m_iMaxLength = 15;

	/**
	 * used for calculation of text y start position
	 */
	protected int yPos, ns, _y, changey = 0;

	/**
	 * temp string to the value
	 */
	protected String _szTmp, tempStr = "", _carot = "|";
	private int charIndex;
	public boolean paintCarot = false;

	/**
	 * is set for fire to fire keypressing
	 */
	protected boolean fire_keypressed = false;

	/**
	 * Current y position.
	 */
	protected int cur_y;
	/**
	 * horizantal alignment
	 */
	private int alignment = Graphics.LEFT;

	/**
	 * Ticks since the last key in password mode; the last typed character
	 * stays visible while it is below 2.
	 */
	public int counter = 0;
	public boolean deleteMode = false;

	private char firstChar;
	private int scrollText = 0;
	private char charBuffer[] = null;

	private boolean carDeleted;
	private int availableTextWidth;
	private int _screenWidth;
	private int fieldWidth;

	/**
	 * Constructor for creating an instance of textfield with specified width
	 * and flag
	 * 
	 * @param _width
	 *            specified width of the textfield
	 * @param _flags
	 *            specified flag of the textfield to be created
	 */
	public KCTextField(KCCanvas _canvas, String _szValue, String _szCaption,
			int _width, int _flags)
	{
		super(_canvas, _width, _flags);

		// fieldWidth is kept apart from m_iWidth and used as the caption's measuring and clipping
		// width.
		fieldWidth = _width;
		Initialise(_szValue, _szCaption);
		SetScreenWidth(_canvas.getWidth());
	}

	/**
	 * contsructor for creating a new instance of text field with specified
	 * width,flag and backgcolor
	 * 
	 * @param _width
	 *            sepecified width of the textfield
	 * @param _flags
	 *            specified flag of the textfield to be created
	 * @param _BackgroundColor
	 *            spcified BackGround color of the textfield
	 */
	public KCTextField(KCCanvas _canvas, String _szValue, String _szCaption,
			int _width, int _flags, byte _BackgroundColor)
	{
		super(_canvas, _width, _flags, _BackgroundColor);

		fieldWidth = _width;
		Initialise(_szValue, _szCaption);
		SetScreenWidth(_canvas.getWidth());
	}

	public void tick()
	{

		// Each tick toggles caret visibility. Counters only advance for password fields with
		// content.
		paintCarot = !paintCarot;
		if (m_szValue.length() == 0
				&& (m_iFlags & TextField.PASSWORD) == TextField.PASSWORD)
		{
			// An empty password field forgets the previously masked text.
			counter = 0;
			deleteMode = false;
			tempStr = "";
		}
		else if (m_szValue.length() != 0
				&& (m_iFlags & TextField.PASSWORD) == TextField.PASSWORD
				&& carDeleted)
		{
			// A deletion pushes counter past 2, so the next paint masks every remaining character
			// at once instead of briefly showing the new last character.
			counter = 4;
			deleteMode = false;
			carDeleted = false;
		}
		else if (m_szValue.length() != 0
				&& (m_iFlags & TextField.PASSWORD) == TextField.PASSWORD)
			counter++;

	}

	/**
	 * constructor for new instance of textfield object with specified valued
	 * for text caption,rows,width,flags for the textfield
	 * 
	 * @param _width
	 *            specified width for teh textfield
	 * @param _rows
	 *            specified no of rows for the textfield
	 * @param _flags
	 *            specified flags for the textfield
	 */
	public KCTextField(KCCanvas _canvas, String _szValue, String _szCaption,
			int _width, int _rows, int _flags)
	{
		super(_canvas, _width, _flags);

		fieldWidth = _width;
		Initialise(_szValue, _szCaption, _rows);
		SetScreenWidth(_canvas.getWidth());
	}

	/**
	 * constructor for creating instance of textfield object with specified
	 * values for caption,width,rows,flags and background color
	 * 
	 * @param _width
	 *            specified width for the textfield
	 * @param _rows
	 *            specified no of rows for the textfield
	 * @param _flags
	 *            specified flags for the textfield
	 * @param _BackgroundColor
	 *            specified backgroung color for the textfield
	 */
	public KCTextField(KCCanvas _canvas, String _szValue, String _szCaption,
			int _width, int _rows, int _flags, byte _BackgroundColor)
	{
		super(_canvas, _width, _flags, _BackgroundColor);

		fieldWidth = _width;
		Initialise(_szValue, _szCaption, _rows);
		
		SetScreenWidth(_canvas.getWidth());
	}

	public void OnGotFocus()
	{
	}

	public void OnLostFocus()
	{
	}

	public KCTextField(KCCanvas _canvas, int _width, int _flags)
	{
		super(_canvas, _width, _flags);

		fieldWidth = _width;
		Initialise("", "");
		SetScreenWidth(_canvas.getWidth());
	}

	/**
	 * intial validation
	 */
	public boolean Validate()
	{
		// An empty value is invalid.
		if (0 == m_szValue.length())
			return false;

		return true;
	}

	private void SetScreenWidth(int _width)
	{
		_screenWidth = _width;
	}

	/**
	 * performs initalisation of the control
	 */

	private void Initialise(String _szValue, String _szCaption)
	{
		m_szValue = _szValue;
		m_szCaption = _szCaption;
	}

	private void Initialise(String _szValue, String _szCaption, int _rows)
	{
		m_szValue = _szValue;
		m_szCaption = _szCaption;

		m_iRows = _rows;

		// The caption width is not yet measured, so the first paint draws the caption whole until
		// measurement succeeds.
		availableTextWidth = -2;
	}

	/**
	 * gets the value of the control
	 */
	public String GetValue()
	{
		return m_szValue;
	}

	/**
	 * returns the caption of the control
	 */
	public String GetCaption()
	{
		return m_szCaption;
	}

	/**
	 * set max length of the control
	 * 
	 * @param iMaxLength
	 *            the maximum characters the textfield can display
	 */
	public void SetMaxLength(int iMaxLength)
	{
		m_iMaxLength = iMaxLength;
	}

	/**
	 * set value for the control
	 * 
	 * @param _szValue
	 *            the value to be set for the control
	 */
	public void SetValue(String _szValue)
	{
		m_szValue = _szValue;
	}

	/**
	 * set caption for the control
	 * 
	 * @param _szCaption
	 *            caption to set for the control
	 */
	public void SetCaption(String _szCaption)
	{
		m_szCaption = _szCaption;
	}

	/**
	 * handles key press for numeric entry only
	 */
	protected boolean NumericKeyPressHandler(int iKeyCode)
	{
		// Only '0' to '9' are appended, and no maximum length is checked.
		int _ndx = iKeyCode - '0';

		if (!(_ndx < 0 || _ndx > 9))
		{
			m_szValue += String.valueOf(_ndx);
			return true;
		}

		return false;
	}

	/**
	 * auto capitalises the string being entered
	 */
	public boolean ValidateUpperCase()
	{
		// INITIAL_CAPS_WORD capitalises the first letter, any character after leading or
		// trailing whitespace, and the first letter while it is still cycling.
		// INITIAL_CAPS_SENTENCE capitalises only the first letter.
		if (0 == (m_iFlags & TextField.INITIAL_CAPS_WORD))
		{
			if (0 == (m_iFlags & TextField.INITIAL_CAPS_SENTENCE))
				return false;

			if (0 == m_szValue.length()) // first letter
				return true;
		}
		else
		{
			if (0 == m_szValue.length()) // first character should always be in
											// Upper Case
				return true;

			// Surrounding whitespace means a new word is being started
			String _szTmp = m_szValue.trim();
			if (0 != _szTmp.compareTo(m_szValue))
				return true;

			if (m_szValue.length() == 1 && false == KCKeyHandler.m_bNewChar) // first
																				// letter
																				// still
																				// being
																				// cycled
				return true;
		}

		return false;
	}

	/**
	 * handles key press for text entry
	 */
	protected boolean DefaultKeyPressedHandler(int iKeyCode)
	{
		boolean _bNumeric = false;

		if ((m_iFlags & TextField.CONSTRAINT_MASK) == TextField.NUMERIC)
			_bNumeric = true;
		else if ((m_iFlags & TextField.CONSTRAINT_MASK) == 6)
			_bNumeric = true;
		else if ((m_iFlags & TextField.CONSTRAINT_MASK) == TextField.PHONENUMBER)
		{
			// PHONENUMBER rejects '0' as the first key. With one character entered, the key is
			// numeric only when it starts a new character.
			if (m_szValue.length() == 1)
			{
				if (true == KCKeyHandler.NewCharAvailable(iKeyCode))
					_bNumeric = true;
			}
			else if (m_szValue.length() > 1)
				_bNumeric = true;
			else if ('0' != iKeyCode)
				_bNumeric = true;
			else
				_bNumeric = false;// Don't allow 0 as the first numeric
		}

		// Get the key code corresponding to the key pressed
		String _szChar = KCKeyHandler.GetKey(iKeyCode, _bNumeric);
		if (null == _szChar)
			return false;

		if (true == ValidateUpperCase())
			_szChar = _szChar.toUpperCase();

		// Multi-row fields ignore m_iMaxLength. In single-line mode a key at the limit is dropped
		// but still reported as handled.
		if (m_iRows > 1)
		{
			// When the key is still cycling through its letters, the last character is replaced
			// instead of a new one being appended.
			if (true == KCKeyHandler.m_bNewChar)
				m_szValue += _szChar;
			else if (m_szValue.length() > 0)
			{
				m_szValue = m_szValue.substring(0, m_szValue.length() - 1);
				m_szValue += _szChar;
			}
			else
				m_szValue = _szChar;
		}
		else if (m_szValue.length() < m_iMaxLength)
		{
			if (true == KCKeyHandler.m_bNewChar)
				m_szValue += _szChar;
			else if (m_szValue.length() > 0)
			{
				m_szValue = m_szValue.substring(0, m_szValue.length() - 1);
				m_szValue += _szChar;
			}
			else
				m_szValue = _szChar;
		}

		return true;
	}

	/**
	 * sets alignment for the textfield display
	 * 
	 * @param alignment
	 *            the alignment for the textfield for its display
	 */
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	/**
	 * moves the first character of the string to its end
	 */
	public String rotateString(String toRotate)
	{
		// An empty string throws StringIndexOutOfBoundsException. Example: "abc" becomes "bca".
		char firstChar = toRotate.charAt(0);
		return toRotate.substring(1) + firstChar;
	}

	/** Draw event of control */
	public void OnPaint(Graphics g)
	{
		// Get font height
		yPos = m_y;
		int xOff = 0;
		int _height = KCUtilities.GetCurrentFont().getHeight() * m_iRows;

		// Draw caption of the text field
		int level = KCUtilities.GetCurrentFont().getHeight();

		// Repaint background area
		// In case the text field is not transparent
		if (m_bBackground)
		{
			g.setColor(KCMenuSystem.txtFieldBackground);
			g.fillRect(m_x, yPos, GetWidth(), _height * 2);

			g.setColor(0x00000000);
			g.drawLine(m_x, yPos - 1, m_x + GetWidth(), yPos - 1);
			g.drawLine(m_x, yPos + _height + 1, m_x + GetWidth(), yPos + _height
					+ 1);
		}

		if ((alignment & Graphics.HCENTER) == Graphics.HCENTER)
		{
			int totalWidth = g.getFont().stringWidth(m_szCaption);
			// Centres the caption, e.g. width 120 and caption width 40 give xOff 40.
			xOff = (GetWidth() / 2) - (totalWidth / 2);
		}
		// The three trailing spaces are the gap between the end and the restart of the scrolling
		// caption.
		m_szCaptionTemp = m_szCaption + "   ";
		int ctx = g.getClipX();
		int cty = g.getClipY();
		int cth = g.getClipHeight();
		int ctw = g.getClipWidth();

		// Optimum Drawing
		int _OptimumWidth = fieldWidth;
		try
		{
			availableTextWidth = KCUtilities.OptimumStringCharacters(g,
					_OptimumWidth, m_szCaptionTemp);
		}
		catch (Exception e)
		{
			System.out.println("Error in optimum width : "
					+ e.toString());
		}

		if (charBuffer == null
				|| charBuffer.length != m_szCaptionTemp.length())
			charBuffer = new char[m_szCaptionTemp.length()];
		m_szCaptionTemp.getChars(0, m_szCaptionTemp.length(),
				charBuffer, 0);

		// A non-positive width means the caption was never measured or was measured as not
		// fitting, so it is drawn whole without scrolling or truncation.
		if (availableTextWidth > 0)
		{
			// The scroll offset wraps back to 0 after a full pass over the caption and its
			// three-space gap.
			if (scrollText >= charBuffer.length)
				scrollText = 0;
				
			if (IsSelected()){
				// Scroll the caption while the field is selected
				firstChar = m_szCaptionTemp.charAt(scrollText);
				
				// Each paint while selected rotates the caption one more character to the left,
				// clipped to fieldWidth so it stays inside the field.
				m_szCaptionTemp = m_szCaptionTemp
						.substring(scrollText)
						+ m_szCaptionTemp.substring(0, scrollText);
				g.setClip(m_x + xOff, yPos, _OptimumWidth, GetHeight());
				KCUtilities.KCDrawText(g, m_szCaptionTemp, m_x + xOff,
						yPos, KCMenuSystem.txtFieldLabelShadow,
						KCMenuSystem.txtFieldLabelFore,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(ctx, cty, ctw, cth);
				scrollText++;
			} else{
				// When not selected, the caption is cut to the measured number of characters and
				// "..." is appended.
				m_szCaptionTemp = m_szCaptionTemp.substring(0,
						availableTextWidth)
						+ "...";
				KCUtilities.KCDrawText(g, m_szCaptionTemp, m_x + xOff,
						yPos, KCMenuSystem.txtFieldLabelShadow,
						KCMenuSystem.txtFieldLabelFore,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		else
		{
			KCUtilities.KCDrawText(g, m_szCaptionTemp, m_x + xOff,
					yPos, KCMenuSystem.txtFieldLabelShadow,
					KCMenuSystem.txtFieldLabelFore, Graphics.LEFT
							| Graphics.TOP);
		}

		// Draw the text area box which will contain the string value
		yPos += level;

		// Draw text box to placed inside the text field
		KCUtilities.KC3DTextBox(g, m_x, yPos, GetWidth(), _height + 1,
				IsSelected(), IsEnabled());

		// Draw string value of the text field
		_szTmp = m_szValue;

		// Draw full string
		g.setColor(true == IsEnabled() ? 0x00000000 : 0x00555555);
		charIndex = 0;
		// Handle date control
		if ((m_iFlags & TextField.CONSTRAINT_MASK) == 6)
		{
			_szTmp = "";
			// Eight digit slots with "?" for each missing digit and " / " after the 2nd and 4th,
			// e.g. value "1203" shows as "12 / 03 / ????".
			for (charIndex = 0; charIndex < 8; charIndex++)
			{
				if (charIndex < m_szValue.length())
					_szTmp += m_szValue.substring(charIndex, charIndex + 1);
				else
					_szTmp += "?";

				if ((charIndex == 1) || (charIndex == 3))
					_szTmp += " / ";
			}
		}
		// Mask password with *
		if ((m_iFlags & TextField.PASSWORD) == TextField.PASSWORD)
		{
			_szTmp = "";
			// Once counter reaches 2 (or deleteMode is set) every character shows as "*" and the
			// result is kept in tempStr. Before that, tempStr from the last masked paint is shown
			// with the value's last character after it, e.g. tempStr "**" and value "abc" give
			// "**c". With no tempStr the whole value shows unmasked.
			for (; charIndex < m_szValue.length(); charIndex++)
			{
				if (!(counter < 2) || deleteMode == true)
				{
					_szTmp += "*";
					tempStr = _szTmp;
				}
				else
				{
					if (!tempStr.equals(""))
						_szTmp = tempStr
								+ m_szValue.substring(m_szValue.length() - 1,
										m_szValue.length());
					else
					{
						_szTmp = m_szValue;
					}

				}
			}
		}
		boolean _bContinue = true;
		int nex, start = 0;
		_y = g.getFont().getHeight() + 5;
		int currentColor;
		// Restricts drawing to the text rows, starting at the current clip top when that lies
		// below the box. The original clip is restored after drawing.
		if (cty < yPos)
		g.setClip(m_x, yPos, GetWidth(), _height);
		else if(yPos + _height > cty)
			g.setClip(m_x, cty, GetWidth(), yPos + _height - cty);

		if (m_iRows > 1)
		{
			// Text area
			while (true == _bContinue)
			{
				boolean allowCarot = false;
				// Lines are split on "\r\n", the separator OnFireKeyPressed appends. Only the last
				// segment may draw the caret. Example: "ab\r\n" draws "ab", then an empty segment
				// with the caret at start 4, then stops when start 6 passes nex 4.
				nex = _szTmp.indexOf("\r\n", start);
				if (nex < 0)
				{
					nex = _szTmp.length();
					allowCarot = true;// allow to insert carot only when there are no returns
				}

				if (nex >= start)
				{
					if (allowCarot)
					{
						yPos = KCUtilities.WrapText(
								_szTmp.substring(start, nex), g, m_x + 2, yPos,
								GetWidth(), KCConstants.KC_ALIGN_LEFT, paintCarot
										& IsSelected());
					}
					else
						yPos = KCUtilities.WrapText(
								_szTmp.substring(start, nex), g, m_x + 2, yPos,
								GetWidth(), KCConstants.KC_ALIGN_LEFT);

				}
				else
					_bContinue = false;

				start = nex + 2;

			}
		}
		else
		{
			// Single line mode
			String tmp = "";
			if (_szTmp.length() > 0)
				tmp = KCUtilities.viewableString(g, _szTmp, GetWidth(),
						0, Graphics.RIGHT);
			else
				tmp = _szTmp;

			currentColor = g.getColor();
			g.setColor(KCMenuSystem.txtFieldForeground);
			g.drawString(tmp, m_x + 2, yPos, Graphics.LEFT | Graphics.TOP);
			g.setColor(currentColor);
		}

		g.setClip(ctx, cty, ctw, cth);

	}

	public String toString()
	{
		return "KCTextField";
	}

	/** returns height of the display object */
	public int GetHeight()
	{
		// One caption row plus m_iRows text rows plus 6 pixels, e.g. font height 12 and 3 rows
		// give 54. Zero rows is sized like one row.
		if (m_iRows != 0)

			return KCUtilities.GetCurrentFont().getHeight() * m_iRows
					+ KCUtilities.GetCurrentFont().getHeight() + 6;
		else
			return (KCUtilities.GetCurrentFont().getHeight() * 2) + 6;

	}

	/** return width of the display object */
	public int GetWidth()
	{
		return m_iWidth;
	}

	/** space key pressed sensor and handler */
	protected boolean OnSpaceKeyPressed()
	{
		// If value is already empty, no need to append spaces
		if (0 == m_szValue.length())
			return false;

		// Any flag with the 2 bit set, which includes types 2, 3 and 6, gets no space.
		if ((m_iFlags & 2) != 2)
		{
			m_szValue += " ";

			// Drop if there is any char remaining
			KCKeyHandler.GetKey(-1, false);
			return true;
		}

		return false;
	}

	/** down key pressed sensor */
	protected boolean OnDownKeyPressed()
	{
		return false;
	}

	/** up key pressed sensor */
	protected boolean OnUpKeyPressed()
	{
		return false;
	}

	/** fire key pressed sensor */
	protected boolean OnFireKeyPressed()
	{
		// If this is allowed to handle fire key press
		if (m_iRows > 1
				&& (m_iFlags & TextField.CONSTRAINT_MASK) != TextField.NUMERIC)
		{
			fire_keypressed = true;

			// Add newline character
			m_szValue += "\r\n";

			return true;
		}

		// This will allow the parent control to handle the key press
		return false;
	}

	/** Right key press sensor and handler */
	protected boolean OnRightKeyPressed()
	{
		// This is to be used by parent control
		return true;
	}

	/** left key press sensor and handler */
	protected boolean OnLeftKeyPressed()
	{
		// Delete the last character
		if (m_szValue.length() > 0)
		{
			m_szValue = m_szValue.substring(0, m_szValue.length() - 1);
			deleteMode = false;
			counter = 0;
			// Tells the next tick to mask the whole remaining value.
			carDeleted = true;
		}
		else if ((m_iFlags & TextField.PASSWORD) == TextField.PASSWORD)
		{
			_szTmp = "";
			tempStr = _szTmp;
			charIndex = 0;
			counter = 0;
			deleteMode = false;
			carDeleted = false;
		}
		return true;
	}

	/** right softkey press sensor */
	protected boolean OnRSKPressed()
	{
		// This is to be used by parent control
		return false;
	}

	/** left softkey press sensor */
	protected boolean OnLSKPressed()
	{
		// This is to be used by parent control
		return false;
	}

}
