/*
 * Result callback for a server's startAuth: whatever result arrives, it sets the module back to
 * view mode 0.
 */
package com.ralderia.home.cloud;

class ItemCallback implements CloudCallback
{
	final ItemCallbackDispatcher owner;
	ItemCallback(ItemCallbackDispatcher owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(int result)
	{
		owner.owner.setViewMode(0);
	}
}
