package ush.yspar.upgrader.configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The upgrade list is kept as one shared instance, read and written by Gson as Messages is.
 */
public class Configuration {

    public Upgrader upgrader;

    private static Configuration instance;

    public Configuration() {
        upgrader = new Upgrader();
    }

    public static Configuration getInstance() {
        // If load was never called, the constructor defaults are used.
        if (Configuration.instance == null) instance = new Configuration();
        return Configuration.instance;
    }

    public static void init(File filePath) {
        if (!filePath.exists()) filePath.mkdirs();
    }

    public static void load(File file) {
        // A missing or empty file gives the defaults. Malformed JSON throws.
        Configuration.instance = Configuration.fromFile(file);
        if (Configuration.instance == null) Configuration.instance = new Configuration();
    }

    public static void load(String file) {
        Configuration.load(new File(file));
    }

    private static Configuration fromFile(File configFile) {
        if (!configFile.exists()) return null;
        try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Configuration.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void toFile(String file) {
        toFile(new File(file));
    }

    public void toFile(File file) {
        try {
            Files.writeString(file.toPath(), toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    /**
     * Upgrades in the order they are bought: the first is the basic item. Names use & colour
     * codes.
     */
    public static class Upgrader {
        public List<Upgrade> list;

        public Upgrader() {
            list = List.of(
                    new Upgrade("&7Podstawowy", 1000, "protection:1, sharpness:1, efficiency:1, unbreaking:1", "DIAMOND"),
                    new Upgrade("&aUlepszony", 5000, "protection:2, sharpness:2, efficiency:2, unbreaking:2", "DIAMOND"),
                    new Upgrade("&9Wzmocniony", 15000, "protection:3, sharpness:4, efficiency:4, unbreaking:3", "NETHERITE"),
                    new Upgrade("&5&lLegendarny", 40000, "protection:5, sharpness:6, efficiency:6, unbreaking:5", "NETHERITE"));
        }

        /**
         * effects lists name:level entries split by a comma and one space; upgradeType is
         * DIAMOND, NETHERITE or SPECIAL.
         */
        public static class Upgrade {
            public String name;
            public double cost;
            public String effects;
            public String upgradeType;

            public Upgrade(String name, double cost, String effects, String upgradeType) {
                this.name = name;
                this.cost = cost;
                this.effects = effects;
                this.upgradeType = upgradeType;
            }
        }
    }
}
