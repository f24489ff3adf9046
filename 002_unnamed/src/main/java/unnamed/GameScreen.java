/*
 * Adapts a MIDP Canvas to the static game code in GameMIDletWSOP: the thread loop, painting,
 * visibility changes, key events, ticks and commands are each passed straight through. Painting
 * can go through a shared back buffer that is then copied to the screen.
 */
package unnamed;

import com.sorrent.game.GameMIDletWSOP;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas implements Runnable {

    /** Creates a new instance of GameScreen */
    public GameScreen( final GameMIDletWSOP parentMidlet ) {
        // Registers this canvas with the static game code, which every method below relies on.
        GameMIDletWSOP.init( parentMidlet, this );
    }

    public final void run() {
        GameMIDletWSOP.runGameLoop();
    }

    public final void paint( Graphics gr ) {
        // Stays null unless back buffering is on; the same flag guards its later use.
        Graphics realGraphics = null;

        // When double buffering, draw into the back buffer and copy it to the screen afterwards
        if ( GameMIDletWSOP.useBackBuffer ) {
            realGraphics = gr;
            gr = GameMIDletWSOP.backBufferGraphics;
            // Opens the buffer's clip to the full screen so paintGame can draw anywhere in it.
            gr.setClip( 0, 0, GameMIDletWSOP.screenWidth, GameMIDletWSOP.screenHeight );
        }

        GameMIDletWSOP.paintGame( gr );

        if ( GameMIDletWSOP.useBackBuffer ) {
            realGraphics.drawImage( GameMIDletWSOP.backBufferImage, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
    }

    public final void hideNotify() {
        GameMIDletWSOP.onHideNotify();
    }

    public final void showNotify() {
        GameMIDletWSOP.onShowNotify();
    }

    public final void keyPressed( int keyCode ) {
        GameMIDletWSOP.onKeyPressed( keyCode );
    }

    public final void keyReleased( int keyCode ) {
        GameMIDletWSOP.onKeyReleased( keyCode );
    }

    public final void tick() {
        GameMIDletWSOP.tick();
    }

    public final void handleCommands( final String[] commands ) {
        GameMIDletWSOP.handleCommands( commands );
    }

    public final int getHeight() {
        // Reports a fixed height of 320, whatever the real display size.
        return 320;
    }
}
