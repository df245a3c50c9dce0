// Stand-in for Bukkit's PluginManager: enables and disables the plug-ins, keeps the permission
// defaults of their plugin.yml, and calls their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handlers stay registered after their plug-in is disabled and still get events, unlike Bukkit,
 * which unregisters a plug-in's listeners and skips disabled plug-ins.
 */
public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final Map<String, String> permissionDefaults = new HashMap<String, String>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public String getPermissionDefault(String node) {
        return permissionDefaults.get(node);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        permissionDefaults.putAll(plugin.getDescription().getPermissionDefaults());
        plugin.setEnabled(true);
        plugin.onEnable();
    }

    /**
     * Calls the plug-in's onDisable and cancels its tasks, once.
     */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            plugin.onDisable();
            plugin.getServer().getScheduler().cancelTasks(plugin);
        }
    }

    /**
     * Disables every plug-in, the last enabled first.
     */
    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<JavaPlugin>(plugins.values());
        Collections.reverse(enabled);
        for (JavaPlugin plugin : enabled) {
            disablePlugin(plugin);
        }
    }

    /**
     * Keeps the listener's @EventHandler methods, all handlers in EventPriority order.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new AbstractMap.SimpleEntry<Listener, Method>(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(
                handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Calls each handler that takes this kind of event.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // An exception from a handler is rethrown here and stops the remaining
                    // handlers, whereas Bukkit logs it and goes on.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}
