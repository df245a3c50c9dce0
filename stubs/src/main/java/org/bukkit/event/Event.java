// Stand-in for Bukkit's Event: something that happens on the server, passed to event handlers.
package org.bukkit.event;

public abstract class Event {
}
