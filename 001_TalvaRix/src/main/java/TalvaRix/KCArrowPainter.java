package TalvaRix;

import TalvaRix.KCInterfaces.KCScrollPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints a menu's scroll arrows: the up arrow in a strip along the top of the menu area, the
 * down arrow in a strip along its bottom, and the grey bar between them.
 */
public class KCArrowPainter implements KCScrollPainter
{
	private boolean m_bWhiteBackground;
	private int m_x, m_y, m_width, m_height;
	/** Horizontal position of each arrow, in percent of the menu width */
	private int m_upX = 50, m_downX = 50;
	private boolean m_bUpScroll = false;
	private boolean m_bDownScroll = false;

	public KCArrowPainter(boolean _bWhiteBackground)
	{
		m_bWhiteBackground = _bWhiteBackground;
		KCUtilities.InitialiseArrows();
	}

	public void SetClip(int _x, int _y, int _width, int _height)
	{
		m_x = _x; m_y = _y; m_width = _width; m_height = _height;
	}

	public void SetPosition(int _upX, int _downX)
	{
		m_upX = _upX; m_downX = _downX;
	}

	public int getHeight()
	{
		Image _up = KCUtilities.UpArrow();
		return null == _up ? 0 : _up.getHeight();
	}

	public void SetUpScroll()
	{
		m_bUpScroll = true;
	}

	public void SetDownScroll()
	{
		m_bDownScroll = true;
	}

	public void OnPaint(Graphics g, boolean _bUp, boolean _bDown, boolean _bBar)
	{
		int _h = getHeight();
		if (m_bWhiteBackground)
		{
			g.setColor(0xFFFFFF);
			g.fillRect(m_x, m_y, m_width, _h);
			g.fillRect(m_x, m_y + m_height - _h, m_width, _h);
		}
		if (_bBar && null != KCUtilities.GreyBar())
			g.drawImage(KCUtilities.GreyBar(), m_x + m_width - 1, m_y + _h, Graphics.TOP | Graphics.RIGHT);
		if ((_bUp || m_bUpScroll) && null != KCUtilities.UpArrow())
			g.drawImage(KCUtilities.UpArrow(), m_x + m_width * m_upX / 100, m_y, Graphics.TOP | Graphics.HCENTER);
		if ((_bDown || m_bDownScroll) && null != KCUtilities.DownArrow())
			g.drawImage(KCUtilities.DownArrow(), m_x + m_width * m_downX / 100, m_y + m_height, Graphics.BOTTOM | Graphics.HCENTER);
		// A requested arrow shows for one paint only
		m_bUpScroll = false;
		m_bDownScroll = false;
	}
}
