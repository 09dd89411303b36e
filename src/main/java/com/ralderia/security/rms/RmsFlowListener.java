/*
 * Turns each RmsTask state change into progress-dialog and toast calls on the owning RmsManager,
 * and passes the Encrypted signal on to that manager's flows.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;

class RmsFlowListener implements FlowListener
{
    final RmsManager owner;

    RmsFlowListener(RmsManager manager)
    {
        owner = manager;
    }

    @Override
    public void onStateChanged(RmsTask rmsTask)
    {
        switch (rmsTask.getState())
        {
            case Starting:
            case Running:
                owner.showProgress(rmsTask.getLabel());
                break;
            case Completed:
            case Cancelled:
                owner.dismissProgress();
                break;
            case Faulted:
                owner.dismissProgress();
                // A Faulted task also shows its label as a toast for 6000 ms, after the progress
                // dialog is gone.
                AppHub.getInstance().getDialogManager().showToast(rmsTask.getLabel(), 6000L);
                break;
            default:
                break;
        }

        // This switch is separate from the state switch above, so a task carrying the Encrypted
        // signal still reaches the flows whatever its state.
        switch (rmsTask.getSignal())
        {
            case Encrypted:
                owner.getFlows().onEncrypted();
                break;
            default:
                break;
        }
    }
}
