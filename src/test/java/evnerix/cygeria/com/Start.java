package evnerix.cygeria.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

/**
 * The start, not a test: starts the stand-in server and runs the app under Robolectric, its host
 * here. It launches SplashActivity, lets its requests finish, follows each activity that the app
 * starts and prints each screen's action-bar title and the texts it shows.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        Host.start(Paths.get("stubs/officials.tsv"));
        boolean passed = false;
        try {
            passed = new JUnitCore().run(Request.method(Start.class, "run")).wasSuccessful();
        } finally {
            Host.stop();
        }
        System.exit(passed ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            Intent next = Host.next(screen);
            System.out.println("== " + screen.getClass().getSimpleName() + ": "
                    + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
            print(screen.findViewById(android.R.id.content));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   [dialog] " + Shadows.shadowOf(dialog).getTitle() + " "
                        + Shadows.shadowOf(dialog).getMessage() + " [Retry] [Cancel]");
            }
            screen = next == null ? null : Host.open(next);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
