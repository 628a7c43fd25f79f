/*
 * Checks that colored turns &a and #FF0000 into section-sign codes, and that a second pass changes
 * nothing because the output holds no & or #.
 */
package ush.yspar.upgrader.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessageHelperTest {

    @Test
    void colorsCodesAndHexOnce() {
        String colored = MessageHelper.colored("&aZielony #FF0000czerwony");
        assertEquals("\u00a7aZielony \u00a7x\u00a7F\u00a7F\u00a70\u00a70\u00a70\u00a70czerwony", colored);
        assertEquals(colored, MessageHelper.colored(colored));
    }
}
