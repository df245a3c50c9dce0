// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    /**
     * Takes plugin.yml as SnakeYAML reads it.
     */
    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    /**
     * Returns each permission under permissions: with its default as written (true, false, op),
     * or "null" where none is written.
     */
    public Map<String, String> getPermissionDefaults() {
        Map<String, String> defaults = new HashMap<String, String>();
        Object permissions = yaml.get("permissions");
        if (permissions instanceof Map) {
            for (Map.Entry<?, ?> permission : ((Map<?, ?>) permissions).entrySet()) {
                Object fallback = permission.getValue() instanceof Map
                        ? ((Map<?, ?>) permission.getValue()).get("default") : null;
                defaults.put(String.valueOf(permission.getKey()), String.valueOf(fallback));
            }
        }
        return defaults;
    }
}
