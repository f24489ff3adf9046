// Stand-in for the game MIDlet of 002_unnamed, whose engine is not part of this project.
package com.sorrent.game;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.SoundPlayer;

/**
 * Stand-in for the game MIDlet that GameScreen and SoundPlayer belong to; the game's engine is not
 * part of this project. It runs GameScreen's loop, draws what the screen has handed it so far, and
 * plays a sound through SoundPlayer on each key press.
 */
public class GameMIDletWSOP extends MIDlet
{
    /** The sound a key press plays: format 0x0a (WAV) in the high 16 bits, sound 1 in the low */
    public static final int KEY_SOUND = (0x0a << 16) | 1;

    private static final long FRAME_TIME = 50;

    public static boolean useBackBuffer;
    public static Image backBufferImage;
    public static Graphics backBufferGraphics;
    public static int screenWidth;
    public static int screenHeight;

    private static GameMIDletWSOP midlet;
    private static GameScreen canvas;
    private static volatile boolean running;

    /** What the stand-in shows */
    public static int ticks;
    public static int lastKeyPressed;
    public static int lastKeyReleased;
    public static String[] lastCommands;
    public static volatile boolean shown;

    protected void startApp()
    {
        if (null != canvas)
            return;
        GameScreen screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(screen);
        running = true;
        new Thread(screen).start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        running = false;
    }

    public static void init(GameMIDletWSOP parentMidlet, Canvas screen)
    {
        midlet = parentMidlet;
        canvas = (GameScreen) screen;
        screenWidth = screen.getWidth();
        screenHeight = screen.getHeight();
        backBufferImage = Image.createImage(screenWidth, screenHeight);
        backBufferGraphics = backBufferImage.getGraphics();
        useBackBuffer = true;
        shown = true;
    }

    /** Ticks and repaints the screen at a steady rate while it is shown, until destroyApp */
    public static void runGameLoop()
    {
        while (running)
        {
            if (shown)
            {
                canvas.tick();
                canvas.repaint();
            }
            try
            {
                Thread.sleep(FRAME_TIME);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    public static void tick()
    {
        ticks++;
    }

    public static void paintGame(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        int y = 4;
        String[] lines = {
            "Game engine stand-in",
            "ticks: " + ticks,
            "key pressed: " + lastKeyPressed,
            "key released: " + lastKeyReleased,
            "commands: " + (null == lastCommands ? "-" : String.valueOf(lastCommands.length)),
            shown ? "shown" : "hidden"
        };
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], 4, y, Graphics.TOP | Graphics.LEFT);
            y += g.getFont().getHeight() + 2;
        }
    }

    public static void onHideNotify()
    {
        shown = false;
        SoundPlayer.stopPlayer();
    }

    public static void onShowNotify()
    {
        shown = true;
    }

    public static void onKeyPressed(int keyCode)
    {
        lastKeyPressed = keyCode;
        SoundPlayer.play(KEY_SOUND);
    }

    public static void onKeyReleased(int keyCode)
    {
        lastKeyReleased = keyCode;
    }

    public static void handleCommands(String[] commands)
    {
        lastCommands = commands;
    }

    /** The sound resource for the id, of the file type of the format; null when there is none */
    public static InputStream openSoundStream(int format, int id)
    {
        String type;
        switch (format)
        {
            case 0x02: type = ".mid"; break;
            case 0x09: type = ".mp3"; break;
            case 0x0a: type = ".wav"; break;
            default: return null;
        }
        return GameMIDletWSOP.class.getResourceAsStream("/sounds/" + id + type);
    }
}
