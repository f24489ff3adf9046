// Stand-in for the SMS network, which the emulator does not have.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the SMS network, which the emulator does not have. "sms://:port" opens a receiving
 * connection, "sms://number:port" a sending one. There is one phone here: whatever it sends, to
 * any number, arrives at its own receiving connection on that port, from this phone's number (the
 * system property phone.number), DELIVERY_TIME after it was sent; when nothing listens on the port
 * by then, it is lost.
 */
public class Connection implements MessageConnection, ClosedConnection
{
    public static final long DELIVERY_TIME = 500;

    private static final Hashtable receivers = new Hashtable();
    private static final Timer network = new Timer(true);

    private String address;
    private String port;
    private boolean receiving;
    private boolean closed;
    private final Vector inbox = new Vector();

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        if (!name.startsWith("sms://") || name.lastIndexOf(':') < 6)
            throw new IllegalArgumentException("not an sms address: " + name);
        address = name;
        port = name.substring(name.lastIndexOf(':') + 1);
        receiving = name.lastIndexOf(':') == 6;
        if (receiving)
            receivers.put(port, this);
        return this;
    }

    public Message newMessage(String type)
    {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String messageAddress)
    {
        // Binary messages are refused here with IllegalArgumentException, while the WMA API also
        // builds them for BINARY_MESSAGE.
        if (!TEXT_MESSAGE.equals(type))
            throw new IllegalArgumentException("this network carries text messages only");
        Text message = new Text();
        message.setAddress(messageAddress);
        return message;
    }

    public int numberOfSegments(Message message)
    {
        // Always one segment here, whatever the length; under the WMA API the count depends on the
        // payload's size and encoding.
        return 1;
    }

    public synchronized Message receive() throws IOException
    {
        if (!receiving)
            throw new IOException("not a receiving connection");
        while (!closed && inbox.isEmpty())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                throw new IOException("interrupted");
            }
        }
        if (closed)
            throw new IOException("connection closed");
        Message message = (Message) inbox.elementAt(0);
        inbox.removeElementAt(0);
        return message;
    }

    public void send(Message message) throws IOException
    {
        String to = message.getAddress();
        final String toPort = to.substring(to.lastIndexOf(':') + 1);
        if (null == receivers.get(toPort))
            throw new IOException("nothing listens at " + to);
        final Text delivered = new Text();
        delivered.setAddress("sms://" + System.getProperty("phone.number", "+0"));
        delivered.setPayloadText(((TextMessage) message).getPayloadText());
        delivered.timestamp = new Date();
        network.schedule(new TimerTask()
        {
            public void run()
            {
                Connection receiver = (Connection) receivers.get(toPort);
                if (null != receiver)
                    receiver.deliver(delivered);
            }
        }, DELIVERY_TIME);
    }

    private synchronized void deliver(Message message)
    {
        inbox.addElement(message);
        notifyAll();
    }

    public void setMessageListener(MessageListener listener) throws IOException
    {
        // Always throws here, even on a receiving connection, where the WMA API would register the
        // listener to be told of each incoming message.
        throw new IOException("messages are taken with receive()");
    }

    public synchronized void close()
    {
        closed = true;
        if (receiving && receivers.get(port) == this)
            receivers.remove(port);
        notifyAll();
    }

    private static class Text implements TextMessage
    {
        private String address;
        private String payload;
        Date timestamp;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public Date getTimestamp() { return timestamp; }
        public String getPayloadText() { return payload; }
        public void setPayloadText(String payload) { this.payload = payload; }
    }
}
