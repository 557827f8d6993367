/*
 * A content provider for the Ringtone pick tests. For any URI it is queried with, it answers with
 * a single DATA row built from that URI's last segment.
 */
package com.zalsavel.to.clap;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test helper: the phone's audio files as the picker hands them back, content://audio.files/NAME,
 * each a row whose DATA column is /sdcard/Music/NAME.
 */
public class AudioFiles extends ContentProvider {

    /**
     * Registers this provider under the audio.files authority and returns the URI for the given
     * name; for example, a query on pick("song.mp3") yields /sdcard/Music/song.mp3.
     */
    public static Uri pick(String name) {
        Robolectric.setupContentProvider(AudioFiles.class, "audio.files");
        return Uri.parse("content://audio.files/" + name);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are all ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
        cursor.addRow(new Object[]{"/sdcard/Music/" + uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true lets Robolectric finish setting up the provider; the write methods below
        // store nothing.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
