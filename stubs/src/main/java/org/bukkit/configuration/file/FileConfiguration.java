// Stand-in for the Bukkit API: a configuration whose dotted paths are nested sections, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{

    Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options()
    {
        return options;
    }

    /**
     * Reads loaded values only, so a path given just through addDefault reads as null until save
     * copies it in; Bukkit falls back to the default.
     */
    private Object get(String path)
    {
        Object value = root;
        for (String key : path.split("\\."))
        {
            if (!(value instanceof Map))
            {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public boolean isSet(String path)
    {
        return get(path) != null;
    }

    public String getString(String path)
    {
        return getString(path, null);
    }

    public String getString(String path, String def)
    {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path)
    {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def)
    {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values)
        {
            for (Object value : values)
            {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++)
        {
            if (!(section.get(keys[i]) instanceof Map))
            {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // A null value is kept as a null entry, where Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public void addDefault(String path, Object value)
    {
        defaults.put(path, value);
    }

    public void save(File file) throws IOException
    {
        if (options.copyDefaults)
        {
            defaults.forEach((path, value) ->
            {
                if (!isSet(path))
                {
                    set(path, value);
                }
            });
        }
        StringBuilder text = new StringBuilder();
        if (options.header != null)
        {
            for (String line : options.header.split("\n"))
            {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumper).dump(root));
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

}
