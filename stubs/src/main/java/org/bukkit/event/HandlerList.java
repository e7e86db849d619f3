// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

/** The listener methods registered for one event class; the stand-in server calls them in order. */
public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<HandlerList>();
	private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

	public HandlerList() {
		allLists.add(this);
	}

	public void register(Listener listener, Method method) {
		handlers.add(new SimpleEntry<Listener, Method>(listener, method));
	}

	/** Calls each method registered when the event was called, even one unregistered meanwhile. */
	public void call(Event event) {
		for (Entry<Listener, Method> handler : new ArrayList<Entry<Listener, Method>>(handlers)) {
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (InvocationTargetException e) {
				// Unlike Bukkit, which logs a handler's exception and goes on, this stops the
				// call.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void unregisterAll(Listener listener) {
		for (HandlerList list : allLists) {
			list.handlers.removeIf(handler -> handler.getKey() == listener);
		}
	}

	public static void unregisterAll() {
		for (HandlerList list : allLists) {
			list.handlers.clear();
		}
	}
}
