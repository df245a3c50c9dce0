// Stand-in for Bukkit's Material: a few items with their legacy numeric item ids.
package org.bukkit;

public enum Material {
    AIR(0), DIAMOND(264), GOLD_INGOT(266), CAKE(354);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /**
     * Returns the material of a legacy numeric item id, or null when none has it.
     */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
