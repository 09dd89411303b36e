/*
 * Creates one instance of each feature module with its no-argument constructor and hands it to the
 * AppHub singleton. The calls run in a fixed sequence, so the order of the lines is the
 * registration order. Each constructor runs here, before loadModule starts any of them.
 */
package com.ralderia.config;

import com.ralderia.annot.DefaultAnnotHandler;
import com.ralderia.annot.circle.CircleAnnotHandler;
import com.ralderia.annot.formfiller.FormFiller;
import com.ralderia.annot.formfiller.FormNavigationModule;
import com.ralderia.annot.ft.callout.CO_Module;
import com.ralderia.annot.link.LinkModule;
import com.ralderia.annot.polygon.PolygonModule;
import com.ralderia.annot.text.NoteTool;
import com.ralderia.annot.textmarkup.underline.UnderlineController;
import com.ralderia.annot.tm.squiggly.SquigglyTool;
import com.ralderia.annot.tm.strikeout.StrikeOutTool;
import com.ralderia.app.AppHub;
import com.ralderia.home.actions.LocalTab;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.cloud.auth.DropboxCloud;
import com.ralderia.home.cloud.auth.KuaiPanCloud;
import com.ralderia.home.recent.RecentTab;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.module.ioport.IOP_Module;
import com.ralderia.module.sharedreview.SharedReviewModule;
import com.ralderia.module.signature.SignatureModule;
import com.ralderia.read.bookmark.BookmarkPanel;
import com.ralderia.read.outline.OutlineComponent;
import com.ralderia.read.panels.BrightnessModule;
import com.ralderia.read.panels.ReaderPanel;
import com.ralderia.read.panels.ShareModule;
import com.ralderia.read.search.SearchModule;
import com.ralderia.security.pubkey.PubkeyHandler;
import com.ralderia.security.rms.RmsModule;
import com.ralderia.security.standard.StandardPwdModule;
import com.ralderia.view.reply.ReplyModule;

/**
 * Registers every module of the app with AppHub. AppHub.loadModules calls registerAll, then starts
 * each registered module through loadModule. Each module in the build is registered here; the home
 * pages come in the order the home screen expects: Local, Recent, Cloud.
 */
public class ModuleRegistry {

	public static void registerAll() {
		// The singleton is fetched once and used for every registration below.
		AppHub app = AppHub.getInstance();
		app.registerModule(new LocalTab());
		app.registerModule(new RecentTab());
		app.registerModule(new CloudHomeModule());
		app.registerModule(new DropboxCloud());
		app.registerModule(new KuaiPanCloud());
		// The registrations from the annot packages follow: links, forms, text markup, shapes,
		// callouts and notes.
		app.registerModule(new LinkModule());
		app.registerModule(new FormNavigationModule());
		app.registerModule(new FormFiller());
		app.registerModule(new UnderlineController());
		app.registerModule(new StrikeOutTool());
		app.registerModule(new SquigglyTool());
		app.registerModule(new CircleAnnotHandler());
		app.registerModule(new PolygonModule());
		app.registerModule(new DefaultAnnotHandler());
		app.registerModule(new CO_Module());
		app.registerModule(new NoteTool());
		app.registerModule(new ReplyModule());
		// Modules from the module, read and security packages follow, with the view's reply module
		// just before them.
		app.registerModule(new FLT_Module());
		app.registerModule(new IOP_Module());
		app.registerModule(new SignatureModule());
		app.registerModule(new ShareModule());
		app.registerModule(new BrightnessModule());
		app.registerModule(new StandardPwdModule());
		app.registerModule(new PubkeyHandler());
		app.registerModule(new RmsModule());
		app.registerModule(new SearchModule());
		app.registerModule(new OutlineComponent());
		app.registerModule(new BookmarkPanel());
		app.registerModule(new ReaderPanel());
		// The shared review module is registered last, after every reader panel.
		app.registerModule(new SharedReviewModule());
	}
}
