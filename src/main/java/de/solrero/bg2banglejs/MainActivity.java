/*
 * On creation it shows the layout, asks to exempt the app from battery optimisation, starts the
 * KeepMeAlive service, and makes a tap on the center text send a fixed test reading to the watch
 * through DataReceiver.
 */
package de.solrero.bg2banglejs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkBatteryIgnoreStatus();
        startService(new Intent(this, KeepMeAlive.class));
        TextView tv = findViewById(R.id.tv_center);
        tv.setOnClickListener(v -> sendTestMessage()
        );


    }

    void sendTestMessage() {
        Intent intent = new Intent();
        intent.putExtra("com.eveningoutpost.dexdrip.Extras.BgEstimate", 18.0);
        intent.putExtra("com.eveningoutpost.dexdrip.Extras.BgSlopeName", "Flat");
        intent.putExtra("com.eveningoutpost.dexdrip.Extras.Time",new Date().getTime());
        // Calls onReceive directly instead of broadcasting, so the test line goes out through the
        // same path a real reading takes.
        new DataReceiver().onReceive(this, intent);
        Toast.makeText(this, "Test Value send, watch out this is not a valid message from xDrip!", Toast.LENGTH_LONG).show();
    }

    void checkBatteryIgnoreStatus() {
        // On API levels below 23 nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system dialog asking the user to exempt this package from battery
            // optimisation.
            startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())));
        }
    }

}
