package TalvaRix.KCInterfaces;

import javax.microedition.lcdui.Graphics;

/**
 * Painter of the scroll arrows that a menu shows above and below its items.
 */
public interface KCScrollPainter
{
	public void SetClip(int _x, int _y, int _width, int _height);
	public void SetPosition(int _upX, int _downX);
	public int getHeight();
	public void SetUpScroll();
	public void SetDownScroll();
	public void OnPaint(Graphics g, boolean _bUp, boolean _bDown, boolean _bBar);
}
