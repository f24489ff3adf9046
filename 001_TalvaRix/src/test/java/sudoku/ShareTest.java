/*
 * Sends and receives SMS on the one phone, whose sent messages come back after a delay. The tests
 * therefore wait on message boxes with await instead of reading them at once. share fills the two
 * fields of the share form and fires its command directly. Game 21 goes out, returns as a
 * challenge, is played and lost, and the reply comes back the same way.
 */
package sudoku;

import static org.junit.Assert.*;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import TalvaRix.KCCanvas;
import TalvaRix.KCEditForm;
import TalvaRix.LocalizationSupport;

/** Share a game by SMS, and take up a challenge; the one phone receives what it sends */
public class ShareTest
{
    private static SudokuCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        canvas = Phone.start("memory");
    }

    @Before
    public void backToTheMainMenu()
    {
        Phone.mainMenu();
    }

    private static void share(String _game, String _number)
    {
        Phone.choose("Share");
        Form form = canvas.getForm();
        assertTrue(form instanceof KCEditForm);
        ((TextField) form.get(0)).setString(_game);
        ((TextField) form.get(1)).setString(_number);
        ((KCEditForm) form).commandAction(new Command(LocalizationSupport.getMessage("keyShare"), Command.OK, 1), form);
        assertNull(canvas.getForm());
    }

    /** Waits for a message box whose text holds the words */
    private static String await(String _words) throws Exception
    {
        // Polls every 20 ms for up to 5 s and returns the first box containing the words. On
        // timeout, the error shows whatever message is up then.
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until)
        {
            String message = Phone.message();
            if (null != message && message.contains(_words))
                return message;
            Thread.sleep(20);
        }
        throw new AssertionError("no message with " + _words + ", but " + Phone.message());
    }

    @Test
    public void aSharedGameComesInAsAChallengeThatIsPlayedAndAnswered() throws Exception
    {
        Phone.newGame(21);
        Phone.solve(0);
        Phone.press(Phone.LEFT_SOFT);
        share("21", "+15550123");
        await("Sent: The game was sent.");
        String challenge = await("challenges you");
        assertTrue(challenge, challenge.matches("Challenge: User challenges you to game 21\r\nTime 00:00:\\d\\d\r\nPlay it now\\?"));

        // LEFT_SOFT accepts, which starts game 21 with no filled cells and records it as the
        // challenge game.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuCanvas.STATE_PLAY, canvas.m_iGameState);
        assertEquals(21, Globals.m_CurrentGame.m_lGameID);
        assertEquals("the challenge starts afresh", 0, Globals.m_CurrentGame.GetFillCount());
        assertEquals(21, Globals.m_ChallengeGame.m_lGameID);

        // Losing the challenge sends a reply without another Share, which this phone receives as a
        // new challenge for game 21.
        String result = Phone.solve(1);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(result, result.endsWith("Hints 1\r\nYou lose!"));
        await("Sent: The game was sent.");
        String reply = await("challenges you");
        assertTrue("the reply carries this result: " + reply, reply.contains("game 21"));

        Phone.press(Phone.RIGHT_SOFT);
        assertNull("No leaves everything as it was", KCCanvas.normalMsgBox);
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
    }

    @Test
    public void aMalformedMessageIsDroppedAndTheListenerGoesOn() throws Exception
    {
        MessageConnection out = (MessageConnection) Connector.open("sms://+15550123:5001");
        TextMessage text = (TextMessage) out.newMessage(MessageConnection.TEXT_MESSAGE);
        // A malformed payload must be dropped silently. The well-formed one after it still
        // arrives, so the receiving side kept running.
        text.setPayloadText("Ann|not a game@");
        out.send(text);
        Thread.sleep(1000);
        assertNull(Phone.message());
        text.setPayloadText("Ann|1000|6000|0|5000|3|0|0@");
        out.send(text);
        assertEquals("Challenge: Ann challenges you to game 3\r\nTime 00:00:05\r\nPlay it now?", await("Ann"));
        out.close();
    }

    @Test
    public void aGameNumberOutOfRangeIsNotShared() throws Exception
    {
        share("500", "+15550123");
        assertEquals("Share a game: Choose a game from 0 - 499", Phone.message());
        // Waits longer than a message needs to arrive, so any box that a send produced would have
        // replaced this one.
        Thread.sleep(1000);
        assertEquals("nothing was sent", "Share a game: Choose a game from 0 - 499", Phone.message());
    }
}
