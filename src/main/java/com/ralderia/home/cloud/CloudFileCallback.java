/*
 * Connects the search results to the file browser and the cloud module. The browser reads its rows
 * from the search view's results. Tapping a row opens the local copy if it matches the server's
 * hash; otherwise the file goes to the module's uploadToServer.
 */
package com.ralderia.home.cloud;

import android.view.View;

import java.io.File;
import java.util.List;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

class CloudFileCallback implements FileBrowserHost
{
    final CloudSearchView owner;
    
    CloudFileCallback( CloudSearchView searchView )
    {
        owner = searchView;
    }
    
    public List getItems( )
    {
        return owner.results;
    }
    
    public void onItemClick( View view, FileItem fileItem )
    {
        CloudHomeModule cloudmodule = (CloudHomeModule)AppHub.getInstance().getHomeManager().getCurrentPage();
        // For example, server path "/acct" and file name "a.pdf" give zalteroCloudDir +
        // "/acct/a.pdf".
        String path = CloudHomeModule.zalteroCloudDir + cloudmodule.getCurrentServer().path + "/" + fileItem.name;
        File localFile = new File(path);
        String md5 = CloudUtils.fileDigest(localFile, "MD5");
        String sha1 = CloudUtils.fileDigest(localFile, "SHA1" );
        // The server hash is compared in this form: the MD5 digest, a dash, then the SHA1 digest
        // of the local file.
        String localHash = md5 + "-" + sha1;
        // open the local copy only if it matches the file on the server
        if( localFile.exists() && localHash.equals( ((CloudFile2)fileItem).hash ) )
        {
            AppHub.getInstance().getHomeManager().openFile( path );
        } else {
            // A missing or differing local copy is passed on here instead of being opened.
            cloudmodule.uploadToServer((CloudFile2)fileItem );
        }
        // The keyboard is hidden in both branches.
        owner.hideKeyboard( owner.searchEdit );
         
    }

    /**
     * Search results need no handling for path or selection changes.
     */
    public void onPathChanged( String path )
    {
    }
    
    public void onSelectionChanged( boolean flag, int i, int j )
    {
        
    }
}
