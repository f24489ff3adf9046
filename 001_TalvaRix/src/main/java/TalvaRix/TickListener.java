package TalvaRix;

/**
 * Anything the canvas's tick timer drives: caret blinking, password masking, screens that move
 * on their own.
 */
public interface TickListener
{
	public void tick();
}
