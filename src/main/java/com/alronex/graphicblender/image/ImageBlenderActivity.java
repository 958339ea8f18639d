/*
 * Hosts the image-blending screen. It reads an ImageBlenderConfig and a background image path from
 * the launching Intent, applies the config's theme and title before inflating the layout, then
 * puts an ImageBlenderFragment built from both values into the frame layout. Of the
 * ImageBlenderListener callbacks, only onImageDownload acts: it returns the downloaded path to the
 * caller with RESULT_OK and closes the screen, while the others only log.
 */
package com.alronex.graphicblender.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.alronex.graphicblender.R;

/**
 * A simple activity class responsible with managing the entire lifecycle of the Image Blending
 * feature. It hosts the {@link ImageBlenderFragment} instance.
 */
public class ImageBlenderActivity extends AppCompatActivity implements ImageBlenderListener
{
    public static final String TAG = ImageBlenderActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The config extra must be present, because setUpTheme reads it with no null check.
        ImageBlenderConfig config = getIntent().getParcelableExtra("IMAGE_BLENDER_CONFIG_TAG");
        // The theme has to be set before setContentView, otherwise the views being inflated would
        // not use it.
        setUpTheme(config);
        setContentView(R.layout.activity_image_blender);
        initView();
        String backgroundImageFilePath = getIntent().getStringExtra("BACKGROUND_IMAGE_FILE_PATH_TAG");
        // replace swaps out whatever fragment frame_layout holds each time onCreate runs, and the
        // new fragment gets the same config that themed this activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                ImageBlenderFragment.newInstance(backgroundImageFilePath, config)).commit();
    }

    @Override
    public void onImageDownload(String downloadedImagePath)
    {
        Log.i(TAG, "onImageDownload fired, downloadedImagePath = " + downloadedImagePath);
        Intent data = new Intent();
        // The launching screen reads the result path under this key from the returned Intent.
        data.putExtra("RESULT_IMAGE_PATH_TAG", downloadedImagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDownloadTap()
    {
        Log.i(TAG, "onDownloadTap fired");
    }

    @Override
    public void onShareTap()
    {
        Log.i(TAG, "onShareTap fired");
    }

    @Override
    public void onShareableImagePathReady(String shareableImageOutputPath)
    {
        Log.i(TAG, "onShareableImagePathReady fired, shareableImageOutputPath = " + shareableImageOutputPath);
    }

    @Override
    public void onImageSelect(String selectedImageUrl)
    {
        Log.i(TAG, "onImageSelect fired, selectedImageUrl = " + selectedImageUrl);
    }

    @Override
    public void onError(ImageBlenderError error)
    {
        Log.e(TAG, "onError = " + error.getMessage());
    }

    @Override
    public void onStoragePermissionDenial()
    {
        Log.e(TAG, "onStoragePermissionDenial fired");
    }

    private void setUpTheme(ImageBlenderConfig config)
    {
        // A theme id of 0 is the Builder's int default and means none was given, so the activity
        // keeps its own theme.
        if (config.getThemeResId() != 0)
        {
            setTheme(config.getThemeResId());
        }
        setTitle(config.getScreenTitle());
    }

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the toolbar acts as the action bar, so these calls set up its
        // back arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar arrow goes through onBackPressed, so it behaves like the system back
                // key.
                ImageBlenderActivity.this.onBackPressed();
            }
        });
    }
}
