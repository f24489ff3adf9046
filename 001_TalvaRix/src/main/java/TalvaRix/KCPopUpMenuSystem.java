package TalvaRix;

import javax.microedition.lcdui.Graphics;

/**
 * A menu in a framed box over another menu system. The owning menu paints it last and hands it
 * every key first (see KCMenuSystem.setPopUpMenu); place it with SetPosition(x, y, width, height).
 */
public class KCPopUpMenuSystem extends KCMenuSystem
{
	public KCPopUpMenuSystem(KCCanvas _canvas)
	{
		super(_canvas);
	}

	public void OnPaint(Graphics g, boolean _bEnabled)
	{
		g.setColor(m_iSelectShadowColour);
		g.fillRect(m_ix + 3, m_iy + 3, m_iWidth, m_ClipHeight);
		g.setColor(0x000000);
		g.fillRect(m_ix, m_iy, m_iWidth, m_ClipHeight);
		g.setColor(m_iForegroundColour);
		g.drawRect(m_ix, m_iy, m_iWidth - 1, m_ClipHeight - 1);
		OnPaint(g, false, false, _bEnabled);
	}
}
