/*
 * Shows a LocalFileView as the whole activity content, initialising it before it is shown and
 * destroying it before the activity's own teardown.
 */
package com.Zaltero.localfilemanagement;

import android.app.Activity;
import android.os.Bundle;

public class Demo extends Activity
{
	private LocalFileView contentView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = new LocalFileView(this);
		contentView.initialize();
        setContentView(contentView);
    }
    
    @Override
    protected void onDestroy()
    {
		contentView.destroy();
    	super.onDestroy();
    }
}
