package ush.yspar.upgrader.helper;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class MessageHelper {

    private static final Pattern HEX_COLOR = Pattern.compile("#[0-9a-fA-F]{6}");

    /**
     * Turns #RRGGBB hex colours and & colour codes into colours. Text that is already coloured
     * comes back unchanged.
     */
    public static String colored(String text) {
        String hexColored = HEX_COLOR.matcher(text).replaceAll(match -> ChatColor.of(match.group()).toString());
        return ChatColor.translateAlternateColorCodes('&', hexColored);
    }
}
