package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//==============================================================================
//Class Methods
//==============================================================================
//==============================================================================
public class KCScrollableTextArea extends KCDisplayObject implements TickListener
{
	//==============================================================================
	//Member Variables
	//==============================================================================
	private String[] wrappedText;
	private int x;
	private int y;
	private int width;
	private int height;
	private int maxLines;
	private Font font;
	private int fontHeight;
	private int dy;
	private int currentTopLine = 0;
	
	//==============================================================================
	//Class Methods
	//==============================================================================
	//==============================================================================
	public KCScrollableTextArea(String[] text, int x, int y, int width, int height, Font font, KCCanvas _canvas, int _iPadding) 
	{
		// Width goes to the base class; the fields below keep their own copy for layout and
		// painting.
		super(_canvas, width, _iPadding);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
		
		// Needs font to be set first, because setText measures with it.
		setText(text);
	}
	
	/**
	 * This constructor leaves font, bounds and text unset, so setText cannot be called until font
	 * holds a value.
	 */
	public KCScrollableTextArea(KCCanvas _canvas, int _width, int _iPadding) 
	{
		super(_canvas, _width, _iPadding);
	}
	
	
	/**
	 * Scrolls back to the first wrapped line without re-wrapping the text.
	 */
	public void resetTopLine() {
		currentTopLine = 0;
	}
	
	/**
	 * Wraps the text and recomputes the layout, then scrolls back to the top so the top line stays
	 * in range for the new text.
	 */
	public void setText(String[] newText)
	{
		wrappedText = convertTextToWrapped(newText);
		
		// Line pitch is the font height plus one, rounded up to an even number: a 14 px font gives
		// 15, then 16.
		fontHeight = font.getHeight() + 1;
		if (fontHeight % 2 > 0) fontHeight++;
		
		// The division drops a partial line at the bottom, so nothing is drawn past the box. For
		// example, height 100 and pitch 16 give 100 / 16 = 6 lines.
		maxLines = height / fontHeight;
		
		// Short text shows fewer lines, so OnPaint never reads past the end of wrappedText.
		if (maxLines > wrappedText.length) maxLines = wrappedText.length;
		
		// Half the leftover pixels go above the text; the 4 px remainder in the example gives a 2
		// px top offset.
		dy = (height % fontHeight) / 2;
		currentTopLine = 0;
	}
	
	/**
	 * Lines that fit the width are kept as they are; only wider lines are split by format.
	 */
	private String[] convertTextToWrapped(String[] textToConvert)
	{
		Vector wrappedTextVector = new Vector();
		for (int i = 0; i < textToConvert.length; i++) 
		{
			if (font.stringWidth(textToConvert[i]) > width)
			{
				String[] splitStrings = format(textToConvert[i]);
				for (int j = 0; j < splitStrings.length; j++)
				{
					wrappedTextVector.addElement(splitStrings[j]);
				}
			}
			else
			{
				wrappedTextVector.addElement(textToConvert[i]);
			}
		}
		
		String[] wrappedText = new String[wrappedTextVector.size()];
		wrappedTextVector.copyInto(wrappedText);
		return wrappedText;
	}
	
	/**
	 * Splits one line into pieces no wider than width. Surrounding whitespace is trimmed first.
	 */
	private final String[] format(String text) {
		int w;
		// Buffer for the resulting lines
		Vector resultBuffer = new Vector();

		// Start at the beginning of the text
		int startIndex = 0;

		// Get rid of any surrounding whitespace
		text = text.trim();

		// We will search for the last punctuation character >= spc.
		// as far as possible from the max number of characters we
		// want on a single line

		final int textLength = text.length();

		while (startIndex < textLength) { 
			// How much of the text can we fit into one line?
			// First get width exactly
			for (w = 1; startIndex+w <= textLength; ++w) {
				// Stops at the first length that overflows, then steps back one so w is the widest
				// fitting prefix.
				if (font.substringWidth(text, startIndex, w) > width) {
					--w;
					break;
				}
			}

			// See if we can fit too much, with wrapping
			// If we have more text than we need to fit in line, clip it.
			if (startIndex + w > textLength) {
				// The loop ran off the end without overflowing, so the rest of the text fits on
				// this line.
				w = textLength - startIndex;
			} else if (startIndex + w < textLength) {
				// We can up to all the remaining text, search for a good punctuation
				// to place the break.
				for (int j = startIndex + w - 1; j > startIndex; --j) {
					// Backs up to the last break character after the line start. The break
					// character stays on this line; with none, the line is cut at the width.
					if (isPunctuation(text.charAt(j))) {
						w = (j - startIndex) + 1;
						break;
					}
				}
			}

			resultBuffer.addElement(text.substring(startIndex, startIndex+w));
			startIndex += w;

			// Skip spaces at the start of the next line
			while (startIndex < textLength && ' ' == text.charAt(startIndex)) 
				++startIndex;
		}  

		final String[] result = new String[resultBuffer.size()];
		resultBuffer.copyInto(result);
		return result;   
	}

	/**
	 * Break characters are space, period, comma, colon, semicolon and newline.
	 */
	private final boolean isPunctuation(char c)  {
		return -1 != " .,:;\n".indexOf(c);	
	}  


	protected boolean DefaultKeyPressedHandler(int iKeyCode) {
		return true;	

	}

	public void OnPaint(Graphics g)
	{
		System.out.println("painting text area");
		int yPos = y + dy;
		int pos = currentTopLine;
		g.setColor(0x000000);
		// Draws maxLines rows from currentTopLine. The clamp in setText and the limit in
		// OnDownKeyPressed keep pos inside wrappedText.
		for (int i = 0; i < maxLines; i++) {
			g.drawString(wrappedText[pos++], x, yPos, Graphics.TOP | Graphics.LEFT);
			yPos += fontHeight;
		}
	}

	public void tick() {
		//Nothing to do
	}

	protected boolean OnDownKeyPressed() {
		// The top line can go no further than length minus maxLines: 12 lines with 5 visible give
		// 0 to 7.
		if (currentTopLine < wrappedText.length - maxLines) currentTopLine++;
		return false;
	}

	protected boolean OnUpKeyPressed() {
		if (currentTopLine > 0) currentTopLine--;
		return false;
	}

	protected boolean OnLSKPressed() {
		return false;
	}

	//==============================================================================
	protected boolean OnRSKPressed() 
	{
		return false; //Nothing To do here.
	}

	//==============================================================================
    public void OnGotFocus() 
    {
        // Nothing To Do Here.
    }

    //==============================================================================
    public void OnLostFocus() 
    {
        // Nothing To Do Here.
    }

    //==============================================================================
    public int GetWidth() {
    	return -1;
    }

    //==============================================================================
    public int GetHeight() {
    	return -1;
    }

    //==============================================================================
    public boolean Validate() {
    	return true;
    }


    //==============================================================================
    public String toString() 
    {
    	return "KCScrollableTextArea";
    }

    //==============================================================================
    protected boolean OnLeftKeyPressed() {
    	return false;
    }

    //==============================================================================
    protected boolean OnRightKeyPressed() {
    	return false;
    }

	protected boolean OnFireKeyPressed() {
		return false;
	}

	protected boolean OnSpaceKeyPressed() {
		return false;
	}

}
//==============================================================================
//End Class
//==============================================================================
