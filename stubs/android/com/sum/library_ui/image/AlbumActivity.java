// Stands in for the album screens of com.sum.library_ui and lcw ImagePicker: opens the system picker
// for the given type and hands the picked files back as local paths, in an ArrayList<String> extra
// under the given key. Nothing picked comes back as RESULT_CANCELED without data.
package com.sum.library_ui.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
    public static Intent intent(Context context, String type, int maxCount, String key, String title) {
        return new Intent(context, AlbumActivity.class).putExtra("type", type).putExtra("max", maxCount)
                .putExtra("key", key).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getStringExtra("type"))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max", 1) > 1);
        startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra("title")), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        String type = getIntent().getStringExtra("type");
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            int max = getIntent().getIntExtra("max", 1);
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) paths.add(AppImageUtils.path(this, clip.getItemAt(i).getUri(), type));
            } else if (data.getData() != null) {
                paths.add(AppImageUtils.path(this, data.getData(), type));
            }
        }
        paths.removeAll(java.util.Collections.singleton(null));
        if (paths.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putStringArrayListExtra(getIntent().getStringExtra("key"), paths));
        finish();
    }
}
