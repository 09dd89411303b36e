/*
 * Builds the transfer-task screen from state shared through FCS_CloudMain. It first empties the
 * shared progress-bar, percent-text and checkbox lists and inflates the task list layout. It then
 * inflates one row for each entry of FCS_CloudMain.taskList and appends it. Each row's widgets are
 * added to those shared lists and tagged from the task id, so a row's controls can be found either
 * by list position or by tag. Click and check events go to CancelClickListener,
 * SelectChangeListener and ItemClickListener, each of which receives this activity, and the
 * finished view becomes the content.
 */
package com.Zaltero.cloud.disk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.filemanager.view.FM_MarqueeTextView;

import java.net.URLDecoder;

public class FCS_TaskList extends Activity
{

    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // All three lists are cleared before any row is added, so position i in progressBars,
        // progressTextViews and taskCheckBoxes always matches position i in taskList.
        FCS_CloudMain.progressBars.clear(); // progress bar list
        FCS_CloudMain.taskCheckBoxes.clear(); // item checkbox list
        FCS_CloudMain.progressTextViews.clear(); // textview list which show download percent
        // Inflated with no parent, so it is attached only by setContentView at the end; it is also
        // kept in FCS_CloudMain so it can be reached from outside this activity.
        FCS_CloudMain.taskListView = View.inflate(this, R.layout.fcs_task_list, null); // task list layout

        backButton = (ImageView) FCS_CloudMain.taskListView.findViewById(R.id.task_back);
        // Fixed tag for the back button; the row controls below are tagged taskId, taskId + 20000
        // and taskId + 25000.
        backButton.setTag(19999);
        // While disabled, the button does not deliver clicks to the listener set on the next line.
        backButton.setEnabled(false);
        backButton.setOnClickListener(new CancelClickListener(
                FCS_TaskList.this));// back button

        // Container that receives one inflated row per task, also kept in
        // FCS_CloudMain.taskListLayout.
        FCS_CloudMain.taskListLayout = (ViewGroup) FCS_CloudMain.taskListView.findViewById(R.id.list_item);
        for (int i = 0; i < FCS_CloudMain.taskList.size(); i++)// every task item
        {
            View v = View.inflate(this, R.layout.fcs_task_item, null);
            // The row view is tagged taskId + 20000, e.g. task 7 gives 20007.
            v.setTag(FCS_CloudMain.taskList.get(i).taskId + 20000);
            ProgressBar bar = (ProgressBar) v.findViewById(R.id.task_progressbar);
            TextView percentText = (TextView) v.findViewById(R.id.task_progress);
            // Before any progress arrives the text is 0/ followed by the result of
            // R.formatFileSize on totalSize passed as a string.
            percentText.setText("0/" + R.formatFileSize(String.valueOf(FCS_CloudMain.taskList.get(i).totalSize))); // display the default percent message
            // Added in taskList order, so this text view sits at index i, as do the bar and
            // checkbox added later in the same pass.
            FCS_CloudMain.progressTextViews.add(percentText);

            FM_MarqueeTextView tv1;
            tv1 = (FM_MarqueeTextView) v.findViewById(R.id.cloud_file);
            // transferType 1 takes the upload branch and any other value the download branch; both
            // show remoteDir followed by the URL-decoded encodedName, e.g. remoteDir /docs/ and
            // encodedName a%20b.pdf give /docs/a b.pdf.
            if (FCS_CloudMain.taskList.get(i).transferType == 1) // upload
            {
                String filename = FCS_CloudMain.taskList.get(i).remoteDir
                        + URLDecoder.decode(FCS_CloudMain.taskList.get(i).encodedName);
                tv1.setText(filename);// display in panel list

            } else // download
            {
                String filename = FCS_CloudMain.taskList.get(i).remoteDir
                        + URLDecoder.decode(FCS_CloudMain.taskList.get(i).encodedName);
                tv1.setText(filename);
            }
            TextView type = (TextView) v.findViewById(R.id.cloud_filetype);
            type.setText(FCS_CloudMain.taskList.get(i).typeName);// show task type

            FCS_CloudMain.progressBars.add(bar);

            TextView textview = (TextView) v.findViewById(R.id.cloud_filename);
            String filename = FCS_CloudMain.taskList.get(i).localPath;

            // Keeps only the part after the last slash, e.g. /sdcard/x/b.pdf gives b.pdf; with no
            // slash lastIndexOf is -1 and the whole path is kept.
            filename = filename.substring(filename.lastIndexOf("/") + 1);

            textview.setText(filename);// show filename

            ImageView iconImageView = (ImageView) v
                    .findViewById(R.id.cloud_fileicon);
            // The icon is picked from the extension returned by R.getFileExtension, compared
            // without regard to case; any extension not listed gets the default icon.
            if (R.getFileExtension(filename).equalsIgnoreCase("xls")
                    || R.getFileExtension(filename).equalsIgnoreCase("xlsx"))
                iconImageView.setBackgroundResource(R.drawable.csf_excel);// show excel icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("png"))
                iconImageView.setBackgroundResource(R.drawable.cps_general_icon_files_image_72);// show PNG image icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("jpg"))
                iconImageView.setBackgroundResource(R.drawable.cps_general_icon_files_jpg_72);// show JPG image icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("ppt")
                    || R.getFileExtension(filename).equalsIgnoreCase("pptx"))
                iconImageView.setBackgroundResource(R.drawable.csf_ppt);// show PPT icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("txt"))
                iconImageView
                        .setBackgroundResource(R.drawable.cps_general_icon_files_txt_72);// show txt icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("doc")
                    || R.getFileExtension(filename).equalsIgnoreCase("docx"))
                iconImageView.setBackgroundResource(R.drawable.csf_word);// show word icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("xml"))
                iconImageView
                        .setBackgroundResource(R.drawable.cps_general_icon_files_xml_72);// show xml icon
            else if (R.getFileExtension(filename).equalsIgnoreCase("pdf"))
                iconImageView.setBackgroundResource(R.drawable.cps_pdf);// show pdf icon
            else
                iconImageView
                        .setBackgroundResource(R.drawable.cps_default_72);// default icon

            TextView textview2 = (TextView) v.findViewById(R.id.task_time);
            textview2.setText(FCS_CloudMain.taskList.get(i).createTime);// show task create time

            CheckBox checkbox = (CheckBox) v
                    .findViewById(R.id.task_controll_item_check);// item checkbox
            checkbox.setButtonDrawable(R.drawable.cfs_check);
            // Checkbox tag is taskId + 25000, e.g. task 7 gives 25007; the same checkbox is at
            // index i of taskCheckBoxes.
            checkbox.setTag(FCS_CloudMain.taskList.get(i).taskId + 25000);
            FCS_CloudMain.taskCheckBoxes.add(checkbox);
            checkbox.setOnCheckedChangeListener(new SelectChangeListener(
                    FCS_TaskList.this));

            ImageView button = (ImageView) v.findViewById(R.id.state_btn);
            // The state button carries the bare taskId as its tag.
            button.setTag(FCS_CloudMain.taskList.get(i).taskId);
            // Four icon cases from paused and transferType: transferType 1 uses the _down
            // drawables and any other value the _up ones.
            if (FCS_CloudMain.taskList.get(i).paused)// pause
            {
                if (FCS_CloudMain.taskList.get(i).transferType == 1) {
                    button.setBackgroundResource(R.drawable.cps_stop_down);
                } else {
                    button.setBackgroundResource(R.drawable.cps_stop_up);
                }
            } else// start
            {
                if (FCS_CloudMain.taskList.get(i).transferType == 1) {
                    button.setBackgroundResource(R.drawable.cps_start_down);
                } else {
                    button.setBackgroundResource(R.drawable.cps_start_up);
                }
            }

            button.setOnClickListener(new ItemClickListener(FCS_TaskList.this));
            // Rows appear in the same order as taskList.
            FCS_CloudMain.taskListLayout.addView(v);// add every task item into the list
        }
        // Content is set only after every row has been added.
        setContentView(FCS_CloudMain.taskListView);
    }
}
