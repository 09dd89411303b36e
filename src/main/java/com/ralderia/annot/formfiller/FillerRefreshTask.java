/*
 * Blocks filler interaction, then runs the filler with a callback that unblocks it on completion.
 */
package com.ralderia.annot.formfiller;

class FillerRefreshTask implements Runnable
{
    final FormFiller filler;

    FillerRefreshTask(FormFiller filler)
    {
        this.filler = filler;
    }

    @Override
    public void run()
    {
        filler.interactive = false;
        filler.runWithCallback(new FillerRefreshCallback(this));
    }
}
