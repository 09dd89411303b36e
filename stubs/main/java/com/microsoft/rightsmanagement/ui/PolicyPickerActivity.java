/*
 * Stand-in for the Microsoft RMS UI library's PolicyPickerActivity (not served by any registry):
 * the user picks one of the templates, or no protection (the callback then gets null).
 */
package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.ui.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PolicyPickerActivity extends StandInActivity {
    private static CompletionCallback<TemplateDescriptor> sCallback;
    private static List<TemplateDescriptor> sTemplates;

    public static void show(int requestCode, Activity activity, List<TemplateDescriptor> templates, TemplateDescriptor selected,
            CompletionCallback<TemplateDescriptor> callback) {
        sCallback = callback;
        sTemplates = templates;
        activity.startActivityForResult(new Intent(activity, PolicyPickerActivity.class)
                .putExtra(EXTRA_RESULT, selected != null ? templates.indexOf(selected) : -1), requestCode);
    }

    public static void onActivityResult(int resultCode, Intent data) {
        CompletionCallback<TemplateDescriptor> callback = sCallback;
        sCallback = null;
        if (callback == null)
            return;
        Logger.getInstance().d("PolicyPickerActivity", "result " + resultCode);
        int index = data != null ? data.getIntExtra(EXTRA_RESULT, -1) : -1;
        if (resultCode == RESULT_OK)
            callback.onSuccess(index >= 0 ? sTemplates.get(index) : null);
        else
            callback.onCancel();
    }

    /** Row 0 is no protection; the templates follow. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        names.add("No protection");
        for (TemplateDescriptor template : sTemplates)
            names.add(template.getName() + "\n" + template.getDescription());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> finishWith(new Intent().putExtra(EXTRA_RESULT, position - 1)));
        mLayout.addView(list);
    }
}
