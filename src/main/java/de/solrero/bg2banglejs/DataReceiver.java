/*
 * Turns an incoming broadcast carrying a glucose estimate, slope name and time into one line of
 * JavaScript that stores them as JSON on the watch, then rebroadcasts that line as a UART transmit
 * request for another app to send.
 */
package de.solrero.bg2banglejs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class DataReceiver extends BroadcastReceiver {
    private static final String TAG = "xDripBGReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras fall back to 0 for the estimate and to the current time for the
        // timestamp; a missing slope name stays null.
        double bg = intent.getDoubleExtra("com.eveningoutpost.dexdrip.Extras.BgEstimate", 0);
        String bgSlopeName = intent.getStringExtra("com.eveningoutpost.dexdrip.Extras.BgSlopeName");
        long timeStamp = intent.getLongExtra("com.eveningoutpost.dexdrip.Extras.Time",new Date().getTime());

        Intent uartIntent = new Intent();

        // escape the slope name so it can't break out of the JS string literal sent to the watch
        String safeSlopeName = bgSlopeName == null ? null : escapeJsString(bgSlopeName);

        // The estimate is rounded to a whole number, so 5.6 becomes 6; a null slope name is
        // concatenated as the text null inside the quotes.
        String line = "require(\"Storage\").writeJSON(\"widbgjs.json\", {'bg': " + Math.round(bg) + ",'bgTimeStamp': " + timeStamp + ",'bgDirection': '" + safeSlopeName + "'});";

        uartIntent.setAction("com.banglejs.uart.tx");
        uartIntent.putExtra("line", line);
        context.sendBroadcast(uartIntent);

    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7f) {
                // Control characters become two-digit hex escapes, so a newline (code 10) becomes
                // \x0a.
                sb.append(String.format("\\x%02x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
