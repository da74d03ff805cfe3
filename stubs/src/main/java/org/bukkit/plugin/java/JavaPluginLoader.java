// Stand-in for the Bukkit API: creates a plug-in's main class from its plugin.yml, its data folder known to JavaPlugin's constructor.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader
{

    private final File pluginsFolder;

    public JavaPluginLoader(File pluginsFolder)
    {
        this.pluginsFolder = pluginsFolder;
    }

    public JavaPlugin loadPlugin(File file) throws Exception
    {
        URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
        // A jar without plugin.yml makes findResource return null and fails here with
        // NullPointerException in this stub, unlike Bukkit, which throws InvalidPluginException.
        try (InputStream in = loader.findResource("plugin.yml").openStream())
        {
            PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(in));
            return loadPlugin(description, loader.loadClass(description.getMain()));
        }
    }

    public JavaPlugin loadPlugin(PluginDescriptionFile description, Class<?> main) throws Exception
    {
        JavaPlugin.loading = description;
        JavaPlugin.loadingFolder = new File(pluginsFolder, description.getName());
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

}
