// Stand-in for Bukkit's PlayerInventory: the items a player holds, each added one shown to the
// player.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player owner;
    private final List<ItemStack> contents = new ArrayList<ItemStack>();

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            contents.add(item);
            owner.receive("item " + item.getAmount() + " " + item.getType());
        }
    }

    public List<ItemStack> getContents() {
        return contents;
    }
}
