/*
 * Lists whatever the app folder holds, sorted by modification time with the newest first. The
 * files appear in a two-column grid built from an anonymous adapter over that fixed list. Each
 * cell's image is loaded with Glide, and a click on it starts SharingImageScreen with an absolute
 * "path" extra. The folder is read once in onCreate, so files saved later appear only when the
 * activity is created again.
 */
package dorreto.addtext.namert.photomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the images saved in the app folder, newest first. A tap opens SharingImageScreen with the
 * image's path.
 */
public class SavedArtsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_arts);
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // becomes an empty list; every entry is taken, whatever its type.
        File[] files = AppUtils.appFolder().listFiles();
        final ArrayList<File> images = new ArrayList<>();
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order, so larger timestamps (newer files)
                // come first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // The empty-state view shows only when nothing was found.
        findViewById(R.id.no_saved_images).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.saved_arts_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass; the item layout's root is cast
                // to ImageView when binding, so it must be one.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.saved_art_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File file = images.get(position);
                Glide.with(SavedArtsScreen.this).load(file).into((ImageView) holder.itemView);
                // The listener is replaced on every bind because holders are reused for other
                // positions.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SavedArtsScreen.this, SharingImageScreen.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }
}
