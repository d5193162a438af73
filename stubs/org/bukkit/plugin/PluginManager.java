// Bukkit API stand-in: registers listeners and calls their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored; Bukkit ties handlers to it and refuses disabled plug-ins.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers non-public handlers declared in the
        // listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                listeners.add(listener);
                handlers.add(method);
            }
        }
    }

    /** Runs every handler that takes this event, LOWEST priority first; a failing handler is printed and the rest still run. */
    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (int i = 0; i < handlers.size(); i++) {
                Method handler = handlers.get(i);
                if (handler.getAnnotation(EventHandler.class).priority() == priority
                        && handler.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.invoke(listeners.get(i), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to a listener:");
                        (e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
                    }
                }
            }
        }
    }
}
