/*
 * Shows a splash screen while one HTTP GET fetches JSON text, then either hands that text to
 * MainActivity or offers a retry dialog. onCreate queues the request, both Volley listeners stop
 * the queue and call Execute, and Execute branches on a null, the OFFLINE sentinel or real data.
 * The repaired response body is also kept in the static feedback field.
 */
package evnerix.cygeria.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends AppCompatActivity {

    public static final String domain = "http://203.0.113.10";
    public static final String url = domain + "/app/officials.php";
    /**
     * Public and static, so the last repaired response outlives this activity instance.
     */
    public static String feedback = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);


        // A new queue is made per activity, and both listeners stop it after the single request.
        final RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // Example: a body ending {"a":1},],} becomes {"a":1},]}, dropping the
                        // comma before the final brace.
                        feedback = response.replace("},],}", "},]}");
                        // Only a body starting with {" counts as data; anything else, including an
                        // empty body, takes the offline path.
                        if (feedback.startsWith("{\"")){
                            Execute(feedback);
                        } else{
                            Execute("OFFLINE");
                        }
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Execute("OFFLINE");
                        Log.d("Network Response", "Error 404"+error.getMessage());
                    }
                }
        );

//        5 second timeout, one retry
        stringReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // The request runs off the main thread, and Volley delivers both callbacks back on the
        // main thread.
        queue.add(stringReq);
    }

    /**
     * A real body starting with {" never equals the OFFLINE sentinel, so only the listeners' own
     * calls reach the dialog branch.
     */
    public void Execute(String response){
        if (response == null) {
            finish();
            System.exit(0);
            return;
        }
        if (response.equals("OFFLINE")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(SplashActivity.this);
            builder1.setTitle("Unable to Connect!");
            builder1.setCancelable(true);
            builder1.setMessage("No Connection...");
            builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
//                ReInitialize activity
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry restarts this same activity, so onCreate runs again and sends a fresh
                    // request.
                    Intent i1 = new Intent(SplashActivity.this, SplashActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    startActivity(i1);
                    finish();
                }
            });
            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Cancel ends the activity and then the whole process.
                    System.exit(0);
                }
            });
            builder1.show();
        } else {
            Intent HomePage = new Intent(SplashActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            // The body goes under the key JSON, which the receiving activity must read with that
            // same key.
            bundle.putString("JSON", response);
            HomePage.putExtras(bundle);
            HomePage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity already on the stack
            // instead of creating a new one.
            HomePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            overridePendingTransition(0, 0);
            startActivity(HomePage);
            finish();
        }
    }

}
