package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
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
 * system property phone.number).
 */
public class Connection implements MessageConnection, ClosedConnection
{
    private static final Hashtable receivers = new Hashtable();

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
        if (!TEXT_MESSAGE.equals(type))
            throw new IllegalArgumentException("this network carries text messages only");
        Text message = new Text();
        message.setAddress(messageAddress);
        return message;
    }

    public int numberOfSegments(Message message)
    {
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
        Connection receiver = (Connection) receivers.get(to.substring(to.lastIndexOf(':') + 1));
        if (null == receiver)
            throw new IOException("nothing listens at " + to);
        Text delivered = new Text();
        delivered.setAddress("sms://" + System.getProperty("phone.number", "+0"));
        delivered.setPayloadText(((TextMessage) message).getPayloadText());
        delivered.timestamp = new Date();
        receiver.deliver(delivered);
    }

    private synchronized void deliver(Message message) throws IOException
    {
        if (closed)
            throw new IOException("connection closed");
        inbox.addElement(message);
        notifyAll();
    }

    public void setMessageListener(MessageListener listener) throws IOException
    {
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
