// Stand-in for the webtop client's EventBlocker: the host's event queue. It tells the host's forms
// when a mouse drag has ended: the runnable given to onStopDragging runs once, on the event thread,
// after the next mouse release has been dispatched.
package com.calravio.webtop.client;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class EventBlocker extends EventQueue {
    private static Runnable onStopDragging;

    /** Installs an EventBlocker on the system event queue. */
    public static void push() {
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventBlocker());
    }

    public static synchronized void onStopDragging(Runnable runnable) {
        onStopDragging = runnable;
    }

    protected void dispatchEvent(AWTEvent event) {
        super.dispatchEvent(event);
        if (event.getID() == MouseEvent.MOUSE_RELEASED) {
            Runnable runnable;
            synchronized (EventBlocker.class) {
                runnable = onStopDragging;
                onStopDragging = null;
            }
            if (runnable != null)
                runnable.run();
        }
    }
}
