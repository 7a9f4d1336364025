/*
 * Builds the first onboarding page, whose message includes a total queue count read by an HTTP
 * GET. The request runs on a background thread, the count is shortened to a word scale, put into a
 * string resource and set on the UI thread. On failure the count part is left empty.
 */
package com.belrerel.orderreadyandroid.modules.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.enums.RequestMethod;
import com.belrerel.orderreadyandroid.ws.rest.client.RestClient;

public class OnboardingFragment1 extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_1, container, false);

        RestClient restClient = new RestClient("http://queue-service.example/totalqueuecount.do");
        TextView message = view.findViewById(R.id.onboarding_1_message);
        // Android allows no network call on the UI thread, so the count is read on another thread
        // and the message is set on the UI thread once it is known.
        new Thread(() -> {
            // Stays empty unless the request succeeds, so errors still produce a message, just
            // without a number.
            String queue_count = "";
            try {
                restClient.execute(RequestMethod.GET);
                // Both 200 and 204 are treated as success.
                if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                    Long queue = Long.parseLong(restClient.getResponse().trim());
                    if (queue >= 1000000000) {
                        // Digits are cut, not rounded: 2,345,678,901 gives 2 and 345,678,901 /
                        // 100,000,000 = 3, so "2.3 billion".
                        queue_count += (queue/1000000000) + "." + (queue % 1000000000) / 100000000 + " billion";
                    } else if (queue >= 1000000) {
                        queue_count += (queue/1000000) + "." + (queue % 1000000) / 100000 + " million";
                    } else if (queue >= 1000) {
                        // For example 1,599 gives 1 and 599 / 100 = 5, so "1.5 thousand".
                        queue_count += (queue/1000) + "." + (queue % 1000) / 100 + " thousand";
                    } else {
                        // Counts below 1000 are shown whole, e.g. "42".
                        queue_count += queue;
                    }
                }
            } catch (Exception e) {
                // Any failure, including a non-numeric body making parseLong throw, leaves
                // queue_count empty.
                e.printStackTrace();
            }

            String text = message.getResources().getString(R.string.onboarding_1_message, queue_count);
            // post hands setText to the view's UI thread, since views may only be changed there.
            message.post(() -> message.setText(text));
        }).start();

        return view;
    }
}
