// Stand-in for the Bukkit API's entity: what an event can be about.
package org.bukkit.entity;

public interface Entity {
}
