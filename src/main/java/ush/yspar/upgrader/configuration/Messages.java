/*
 * Holds the plugin's chat and item-lore texts as one shared instance, which Gson reads from and
 * writes to a pretty-printed UTF-8 JSON file. The texts sit in two nested groups, Message and
 * Lore; their public field names become the JSON keys, and their constructors supply the defaults.
 * Callers run init, then load, then toFile on the loaded instance. getInstance falls back to
 * defaults if load never ran.
 */
package ush.yspar.upgrader.configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class Messages {

    public Message message;
    public Lore lore;

    /**
     * Gson skips this field because it is static. Each load replaces the whole object, so
     * references taken earlier keep the old texts.
     */
    private static Messages instance;

    public Messages() {
        message = new Message();
        lore = new Lore();
    }

    /**
     * The instance is created lazily, so texts read before load are never null; a later load
     * discards this default.
     */
    public static Messages getInstance() {
        if (Messages.instance == null) instance = Messages.fromDefaults();
        return Messages.instance;
    }


    /**
     * Creates the folder and any missing parents. This must run before toFile, because writing
     * into a missing folder fails.
     */
    public static void init(File filePath) {
        if (!filePath.exists()) filePath.mkdirs();
    }

    /**
     * A missing file gives defaults, and so does an empty one, because Gson returns null for empty
     * input. Malformed JSON or other read errors propagate unchecked and leave the previous
     * instance in place.
     */
    public static void load(File file) {
        Messages.instance = Messages.fromFile(file);
        if (Messages.instance == null) Messages.instance = Messages.fromDefaults();
    }

    public static void load(String file) {
        Messages.load(new File(file));
    }


    private static Messages fromDefaults() {
        return new Messages();
    }

    /**
     * Gson builds the objects with their no-argument constructors and overwrites only the keys
     * present. For example, a file without lore.riptideLore keeps that default, while a key set to
     * null in the file stays null.
     */
    private static Messages fromFile(File configFile) {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), StandardCharsets.UTF_8))) {

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            return gson.fromJson(reader, Messages.class);

        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

    public void toFile(String file) {
        toFile(new File(file));
    }

    /**
     * The encoder reports unencodable characters instead of replacing them, so such text makes the
     * write throw. Like any IOException here, the error is only printed and the caller is not
     * told.
     */
    public void toFile(File file) {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        try {

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoder));
            writer.write(gson.toJson(this));
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public String toString() {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }

    /**
     * Chat texts keep & codes and {NEW} as raw text; nothing in this class translates or fills
     * them.
     */
    public static class Message {
        public String guiTitle;
        public String listTitle;
        public String maxUpgrade;
        public String succesUpgrade;
        public String succesBuy;
        public String notEnoughMoney;

        public Message() {
            guiTitle = "&6&lᴜʟᴇᴘꜱᴢᴇɴɪᴀ ᴘʀᴢᴇᴅᴍɪᴏᴛᴏᴡ";
            listTitle = "&b&lᴅᴏꜱᴛᴇᴘɴᴇ ᴜʟᴇᴘꜱᴢᴇɴɪᴀ";
            maxUpgrade = "&cPosiadasz maksymalne ulepszenie tego przedmiotu";
            succesUpgrade = "&aPomyślnie ulepszono do poziomu {NEW}";
            succesBuy = "&aZakupiono podstawowy przedmiot {NEW}";
            notEnoughMoney = "&cNie posiadasz wystarczajaco kasy.";
        }

    }

    /**
     * Lore lines carry the {COST}, {NOW}, {NEXT} and {MAX} tokens. Lore.maxUpgrade is its own JSON
     * key under lore, separate from message.maxUpgrade.
     */
    public static class Lore {
        public String emptyLine;
        public String noUpgradeItem;
        public String buyBasicItemFirst;
        public String clickToBuy;
        public String clickToList;
        public String upgradeCost;
        public String nowUpgrade;
        public String maxUpgradeItem;
        public String protectionLore;
        public String fireaspectLore;
        public String sharpnessLore;
        public String fortuneLore;
        public String efficiencyLore;
        public String unbreakingLore;
        public String riptideLore;
        public String maxUpgrade;

        public Lore() {
            emptyLine = " ";
            noUpgradeItem = "&4☣ &cNie posiadasz tego przedmiotu do ulepszenia";
            upgradeCost = "&8» &7Koszt ulepszenia: &6{COST}$";
            buyBasicItemFirst = "&4☣ &cMusisz najpierw kupić &4podstawowy&c.";
            clickToBuy = "&8» &aKliknij &fLPM &aaby &2&nUlepszyć&a.";
            clickToList = "&8» &eKliknij &fPPM &eaby &6&nZobaczyć liste&e.";
            nowUpgrade = "&8» &7Ulepszasz: {NOW} &8&l-> {NEXT}";
            maxUpgradeItem = "&8» &7Maksymalne ulepszenie: {MAX}";
            // These lines mix #-prefixed six-digit tokens with small-capital letters. They are
            // stored and written back unchanged, and the UTF-8 writer keeps those characters
            // intact.
            protectionLore = "#C451FF» #CA62FF[#D074FF❤#D685FF] #DC97FFᴏ#E2A8FFᴄ#E7B9FFʜ#EDCBFFʀ#F3DCFFᴏ#F9EEFFɴ#FFFFFFᴀ";
            fireaspectLore = "#FF5151» #FF5852[#FF6053☼#FF6753] #FF6E54ᴢ#FF7655ᴀ#FF7D56ᴋ#FF8457ʟ#FF8C57ᴇ#FF9358ᴛ#FF9A59ʏ #FFA25Aᴏ#FFA95Bɢ#FFB05Bɪ#FFB85Cᴇ#FFBF5Dɴ";
            sharpnessLore = "#51B8FF» #52AFFF[#54A6FF✝#559DFF] #5794FFᴏ#588BFFꜱ#5981FFᴛ#5B78FFʀ#5C6FFFᴏ#5E66FFꜱ#5F5DFFᴄ";
            fortuneLore = "#85FF51» #85F54A[#85EA44✾#85E03D] #85D536ꜱ#85CB2Fᴢ#86C129ᴄ#86B622ᴢ#86AC1Bᴇ#86A114ꜱ#86970Eᴄ#868C07ɪ#868200ᴇ";
            efficiencyLore = "#FF51FA» #F24AF0[#E544E7☻#D83DDD] #CB36D3ᴡ#BE2FCAʏ#B229C0ᴅ#A522B6ᴀ#981BADᴊ#8B14A3ɴ#7E0E99ᴏ#710790ꜱ#640086ᴄ";
            unbreakingLore = "#51CEFF» #52C3F9[#53B8F2☯#54ADEC] #55A3E6ɴ#5698DFɪ#578DD9ᴇ#5882D2ᴢ#5977CCɴ#5A6CC6ɪ#5B62BFꜱ#5C57B9ᴢ#5D4CB3ᴄ#5E41ACᴢ#5F36A6ᴀ#602B9Fʟ#612199ɴ#621693ᴏ#630B8Cꜱ#640086ᴄ";
            riptideLore = "#51CEFF» #52C3F9[#53B8F2☯#54ADEC] &driptide";
            maxUpgrade = "&cTen przedmiot jest ulepszony na maxa!";
        }

    }

}
