/*
 * Reads the whole quotes.json asset into one string and takes the array under the category name
 * chosen by the "position" argument. Its strings are shown in a ListView. Choosing a row sets the
 * host activity's result and finishes that activity, so the activity delivers the quote.
 */
package dorreto.addtext.namert.photomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Lists the quotes of AppUtils.categories[position] from assets/quotes.json. A tap returns the
 * quote to the caller under "quote".
 */
public class QuotesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quotes_fragment, container, false);
        // Requires an arguments bundle whose "position" is a valid index into AppUtils.categories.
        int position = getArguments().getInt("position");
        final ArrayList<String> quotes = new ArrayList<>();
        try (InputStream stream = requireActivity().getAssets().open("quotes.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token.
            String json = new Scanner(stream, "UTF-8").useDelimiter("\\A").next();
            JSONArray array = new JSONObject(json).getJSONArray(AppUtils.categories[position]);
            for (int i = 0; i < array.length(); i++) {
                quotes.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = rootView.findViewById(R.id.quotes_list);
        // The adapter and the click handler share the same quotes list, so row i is quotes.get(i).
        listView.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, quotes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent();
                intent.putExtra("quote", quotes.get(i));
                // The result is set on the host activity, which is then closed.
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            }
        });
        return rootView;
    }
}
