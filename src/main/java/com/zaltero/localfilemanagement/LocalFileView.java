/*
 * Lists the entries of one folder of the device storage at a time, starting at its root and moving
 * down into a tapped folder or back up through "..". initialize must run before anything else,
 * since showFolder fills the adapter it creates; destroy detaches listener and adapter again. The
 * current field and the adapter's labels together carry the state: each label is a child name of
 * current, with a trailing slash marking a folder.
 */
package com.Zaltero.localfilemanagement;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Browses the folders of the device storage: the entries of the current folder, folders first and
 * marked with a slash; tapping a folder opens it and ".." goes back up.
 */
public class LocalFileView extends ListView implements AdapterView.OnItemClickListener
{
	private final File root = Environment.getExternalStorageDirectory();
	private File current;
	private ArrayAdapter<String> adapter;

	public LocalFileView(Context context)
	{
		super(context);
	}

	public void initialize()
	{
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		setAdapter(adapter);
		setOnItemClickListener(this);
		// The first folder shown is the storage root, so no ".." row appears.
		showFolder(root);
	}

	public void destroy()
	{
		setOnItemClickListener(null);
		setAdapter(null);
	}

	private void showFolder(File folder)
	{
		current = folder;
		adapter.clear();
		// Only below the root is ".." offered, so the list never climbs above it.
		if (!folder.equals(root))
		{
			adapter.add("..");
		}
		File[] files = folder.listFiles();
		if (files == null)
		{
			// When the folder cannot be read, the list keeps only "..", and at the root it is
			// empty.
			return;
		}
		Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
				: a.getName().compareToIgnoreCase(b.getName()));
		for (File f : files)
		{
			adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String name = adapter.getItem(position);
		if (name.equals(".."))
		{
			showFolder(current.getParentFile());
		}
		else if (name.endsWith("/"))
		{
			// Cutting the one trailing slash gives back the folder's real name, e.g. "Download/"
			// opens current/Download; taps on plain files change nothing.
			showFolder(new File(current, name.substring(0, name.length() - 1)));
		}
	}
}
