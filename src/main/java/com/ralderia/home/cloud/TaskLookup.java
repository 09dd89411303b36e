/*
 * Looks up cloud account entries for the task code and reloads them on completion.
 */
package com.ralderia.home.cloud;

class TaskLookup implements CloudCallback2 {
	final CloudHomeModule owner;

	TaskLookup(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public CloudItem findTask(String serverName, String path) {
		// Returns the first entry whose service name and path both match, or null when none does.
		for (int i = 0; i < owner.cloudServers.size(); i++) {
			if (serverName.equals(((CloudItem) owner.cloudServers.get(i)).service.getName())
					&& path.equals(((CloudItem) owner.cloudServers.get(i)).path)) {
				return (CloudItem) owner.cloudServers.get(i);
			}
		}
		return null;
	}

	@Override
	public void onDone() {
		// Rebuilds the list from loadServers, so later lookups see accounts that were added or
		// removed.
		owner.cloudServers = owner.loadServers();
	};
}
