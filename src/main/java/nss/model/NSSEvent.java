/*
 * Minimal multicast event: each handler is registered at most once, and Raise calls every
 * registered handler synchronously on the caller's thread, in registration order, with a source
 * and a payload.
 */
package nss.model;

import java.util.ArrayList;

public class NSSEvent
{
    private ArrayList<EventHandler> m_HandlerList = new ArrayList<EventHandler>();

    protected void finalize() throws Throwable
    {
        m_HandlerList.clear();
        super.finalize();
    }

    public synchronized void AddHandler(EventHandler handler)
    {
        // Duplicates are judged by equals, so registering the same handler twice leaves one entry.
        if (!m_HandlerList.contains(handler))
        {
            m_HandlerList.add(handler);
        }
    }

    public synchronized void RemoveHandler(EventHandler handler)
    {
        if (m_HandlerList.contains(handler))
        {
            m_HandlerList.remove(handler);
        }
    }

    public void Raise(Object source, Object eventData)
    {
        ArrayList<EventHandler> tempHandlerList = null;
        // duplicate the event handlers so they are iterated outside the lock
        synchronized (this)
        {
            // With no handlers there is nothing to copy or call.
            if (m_HandlerList.size() == 0)
                return;
            tempHandlerList = (ArrayList<EventHandler>)m_HandlerList.clone();
        }

        for (EventHandler handler : tempHandlerList)
        {
            // Handlers added or removed during this loop take effect on the next Raise, not this
            // one.
            handler.OnEvent(source, eventData);
        }
    }

    public interface EventHandler
    {
        void OnEvent(Object source, Object eventData);
    }


}
